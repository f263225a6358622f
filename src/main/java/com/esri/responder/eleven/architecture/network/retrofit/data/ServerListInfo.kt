/*
 * Models the portal's server list. The ServerRole and ServerFunction enums hold the string values
 * that serverRole and serverFunction can be compared against when picking a hosting mission
 * server.
 */
package com.esri.responder.eleven.architecture.network.retrofit.data

import java.util.Locale

data class ServerListInfo(
    val servers: List<ServerInfo>,
) {

    /**
     * safeUrl is a computed getter, not a stored field. It lowercases url with the device's
     * default locale on every access.
     */
    data class ServerInfo(
        val id: String,
        val name: String,
        val adminUrl: String,
        val url: String,
        val isHosted: Boolean,
        val serverType: String,
        val serverRole: String,
        val serverFunction: String,
    ) {
        // The url should be lowercase
        val safeUrl: String
            get() = url.lowercase(Locale.getDefault())
    }

    enum class ServerRole(val value: String) {
        HOSTING_SERVER("HOSTING_SERVER")
    }

    enum class ServerFunction(val value: String) {
        MISSION_SERVER("MissionServer")
    }
}
