/*
 * Holds the mission's connection info response and resolves the message server URL from it.
 */
package com.esri.responder.eleven.architecture.network.retrofit.data

import com.google.gson.annotations.SerializedName

data class SocketConnectionInfo(
    @SerializedName("token")
    var token: String = "",
    @SerializedName("urls")
    var urls: HashMap<String, String> = hashMapOf(),
    @SerializedName("url")
    var url: String? = "",
) {

    /**
     * A non-null url is returned as is. Otherwise urls["MessageServer"] is used, with "?expires=N"
     * appended when an expiry is given, so 3600 yields the base URL plus "?expires=3600". If
     * neither value exists, the result is "".
     */
    fun getMessageServerUrl(tokenExpirationTime: Long? = null): String {
        return this.url ?: urls["MessageServer"]?.plus(
            tokenExpirationTime?.let { "?expires=$it" } ?: ""
        ) ?: ""
    }

}
