/*
 * Mutable id and title pair whose Gson annotations map each field to the JSON key of the same
 * name.
 */
package com.esri.responder.eleven.architecture.database.entity.arcgis.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TeamConfig(
        @Expose
        @SerializedName("id")
        var id: String,

        @Expose
        @SerializedName("title")
        var title: String
)
