/*
 * Fetches data from the mission server behind an ArcGIS portal, using either a given Portal or
 * SyncedPortal when none is passed. getSelfInfo and getMissionInfo both follow the same path:
 * getServerListInfo lists the portal's servers, then the first mission-function server and the
 * first hosting-role server are picked. getFederatedToken then requests a token from the portal
 * for them, and a mission service built on the mission server's URL makes the final call with that
 * token. Every function rethrows any failure as a Throwable whose message names the function and
 * whose cause passes through checkForUnknownHostException.
 */
package com.esri.responder.eleven.common.util

import android.net.Uri
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.portal.Portal
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.network.arcgis.SyncedPortal
import com.esri.responder.eleven.architecture.network.retrofit.ServiceGenerator
import com.esri.responder.eleven.architecture.network.retrofit.data.FederatedToken
import com.esri.responder.eleven.architecture.network.retrofit.data.ServerListInfo
import com.esri.responder.eleven.architecture.network.retrofit.data.ServerListInfo.ServerFunction.MISSION_SERVER
import com.esri.responder.eleven.architecture.network.retrofit.data.ServerListInfo.ServerInfo
import com.esri.responder.eleven.architecture.network.retrofit.data.ServerListInfo.ServerRole.HOSTING_SERVER
import com.esri.responder.eleven.common.util.arcGIS.await
import com.google.gson.Gson
import java.io.IOException
import java.net.UnknownHostException

// Reports ArcGIS runtime failures caused by an unreachable host as UnknownHostException.
fun Throwable.checkForUnknownHostException(): Throwable = when (val throwable = this) {
    is ArcGISRuntimeException -> when (val cause = throwable.cause) {
        is UnknownHostException -> cause
        is IOException -> if (cause.message?.contains("No message entity in HTTP response") == true) {
            // A fresh exception is returned here, so the original IOException and its message are
            // dropped from the chain.
            UnknownHostException()
        } else throwable
        else -> throwable
    }
    else -> throwable
}

suspend fun getServerListInfo(portal: Portal? = null): ServerListInfo {
    return try {
        // The elvis falls back to SyncedPortal both when portal is null and when the given
        // portal's request completes with null.
        val responseStr = portal?.sendRequestAsync("${portal.uri}/sharing/rest/portals/0123456789ABCDEF/servers/?f=json")?.await()
            ?: SyncedPortal.sendRequestAsync("${SyncedPortal.uri}/sharing/rest/portals/0123456789ABCDEF/servers/?f=json").await()
        Gson().fromJson(responseStr, ServerListInfo::class.java)
    } catch (t: Throwable) {
        // A caller such as getSelfInfo catches this Throwable and wraps it again. Since it is not
        // an ArcGISRuntimeException, it passes through unchanged, which leaves nested causes like
        // getSelfInfo, then getServerListInfo(), then the real error.
        throw Throwable("getServerListInfo()", t.checkForUnknownHostException())
    }
}

suspend fun getFederatedToken(portal: Portal? = null, missionServerInfo: ServerInfo, hostingServerInfo: ServerInfo): FederatedToken {
    return try {
        val uri = if (portal != null) portal.uri else SyncedPortal.uri
        // appendQueryParameter URL-encodes the two server URLs, so they can carry their own
        // slashes and colons.
        val url = Uri.parse("$uri/sharing/rest/generateToken?f=json")
                .buildUpon()
                .appendQueryParameter("serverURL", hostingServerInfo.safeUrl)
                .appendQueryParameter("referer", missionServerInfo.safeUrl)
                .appendQueryParameter("expiration", "720")
                .toString()
        // The same null fallback to SyncedPortal applies as in getServerListInfo.
        val responseStr = portal?.postRequestAsync(url)?.await() ?: SyncedPortal.postRequestAsync(url).await()
        Gson().fromJson(responseStr, FederatedToken::class.java)
    } catch (t: Throwable) {
        throw Throwable("getFederatedToken()", t.checkForUnknownHostException())
    }
}

suspend fun getSelfInfo(portal: Portal): PortalSelfInfo {
    return try {
        val serverListInfo = getServerListInfo(portal)
        // If no server matches, !! throws a NullPointerException, which the catch below wraps like
        // any network error.
        val missionServerInfo = serverListInfo.servers.firstOrNull { it.serverFunction == MISSION_SERVER.value }!!
        val hostingServerInfo = serverListInfo.servers.firstOrNull { it.serverRole == HOSTING_SERVER.value }!!
        val fedToken = getFederatedToken(portal, missionServerInfo, hostingServerInfo)
        // The trailing slash makes the mission server URL a base that relative endpoint paths
        // resolve beneath.
        val apiService = ServiceGenerator.createMissionService("${missionServerInfo.safeUrl}/", portal.credential)
        apiService.getSelf(fedToken.token)
    } catch (t: Throwable) {
        throw Throwable("getSelfInfo", t.checkForUnknownHostException())
    }
}

/**
 * No portal is passed anywhere here, so the server list, the token and the credential all come
 * from SyncedPortal.
 */
suspend fun getMissionInfo(missionId: String): MissionInfo {
    return try {
        val serverListInfo = getServerListInfo()
        val missionServerInfo = serverListInfo.servers.firstOrNull { it.serverFunction == MISSION_SERVER.value }!!
        val hostingServerInfo = serverListInfo.servers.firstOrNull { it.serverRole == HOSTING_SERVER.value }!!
        val fedToken = getFederatedToken(missionServerInfo = missionServerInfo, hostingServerInfo = hostingServerInfo)
        val apiService = ServiceGenerator.createMissionService("${missionServerInfo.safeUrl}/", SyncedPortal.credential)
        apiService.getMissionInfo(missionId, fedToken.token)
    } catch (t: Throwable) {
        throw Throwable("getMissionInfo", t.checkForUnknownHostException())
    }
}
