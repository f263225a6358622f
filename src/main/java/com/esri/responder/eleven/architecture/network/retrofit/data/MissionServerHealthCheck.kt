/*
 * Maps the health check's JSON "success" flag onto isRunning through Gson's SerializedName.
 */
package com.esri.responder.eleven.architecture.network.retrofit.data

import com.google.gson.annotations.SerializedName

data class MissionServerHealthCheck(
    @SerializedName("success")
    var isRunning: Boolean,
)
