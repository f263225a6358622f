/*
 * Asks the portal for its server list as JSON, picks the first entry whose function is Mission
 * Server, and calls that server's health check through a service built with the synced credential.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.Portal
import com.esri.responder.eleven.architecture.network.retrofit.ServiceGenerator
import com.esri.responder.eleven.architecture.network.retrofit.data.MissionServerHealthCheck
import com.esri.responder.eleven.architecture.network.retrofit.data.ServerListInfo
import com.esri.responder.eleven.common.util.arcGIS.await
import com.google.gson.Gson

@Suppress("BlockingMethodInNonBlockingContext")
@Throws(Exception::class)
internal suspend fun fetchServerHealthCheck(portal: Portal): MissionServerHealthCheck {
    val servers = portal.sendRequestAsync(
        "${portal.uri}/sharing/rest/portals/0123456789ABCDEF/servers/?f=json"
    ).await()
    val serverList = Gson().fromJson(servers, ServerListInfo::class.java)
    // Only the first matching entry is used; if none match, the exception thrown here reaches the
    // caller, and reportServerHealth turns it into a false state.
    val server = serverList.servers.firstOrNull {
        it.serverFunction == ServerListInfo.ServerFunction.MISSION_SERVER.value
    } ?: throw Exception("No Mission Server found in servers list")
    // The trailing slash is appended because the service needs a base URL ending in "/". The
    // return inside apply exits the whole function with the health check result.
    ServiceGenerator.createMissionService(server.url + "/", SyncedPortal.credential).apply {
        return getServerHealthCheck()
    }
}
