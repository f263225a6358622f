/*
 * Gson model of a named channel with a message id, whose JSON "items" array becomes the layers
 * set.
 */
package com.esri.responder.eleven.architecture.database.entity.arcgis.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data-class equality includes layers, so two channels are equal only when their layer sets match.
 */
data class Channel(

    @Expose
    @SerializedName("name")
    var name: String,

    @Expose
    @SerializedName("msgId")
    var msgId: String,

    @Expose
    @SerializedName("items")
    var layers: Set<ConfigLayer>

)
