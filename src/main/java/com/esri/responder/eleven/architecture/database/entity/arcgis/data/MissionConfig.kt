/*
 * Gson model of a mission configuration: its team configs, the strings read from JSON
 * "activeReports", and a version string.
 */
package com.esri.responder.eleven.architecture.database.entity.arcgis.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MissionConfig(

    @Expose
    @SerializedName("teams")
    var teams: Set<TeamConfig>,

    @Expose
    @SerializedName("activeReports")
    var activeReportForms: Set<String>,

    @Expose
    @SerializedName("version")
    var version: String

)
