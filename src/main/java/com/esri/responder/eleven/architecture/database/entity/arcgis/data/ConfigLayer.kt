/*
 * Gson model of one layer entry in a channel, linking an item id and numeric layer id to a display
 * name and service URL.
 */
package com.esri.responder.eleven.architecture.database.entity.arcgis.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Equality over all four fields means a Set<ConfigLayer> drops only exact duplicates.
 */
data class ConfigLayer(

    @Expose
    @SerializedName("itemId")
    var itemId: String,

    @Expose
    @SerializedName("layerId")
    var layerId: Long,

    @Expose
    @SerializedName("name")
    var name: String,

    @Expose
    @SerializedName("serviceUrl")
    var serviceUrl: String

)
