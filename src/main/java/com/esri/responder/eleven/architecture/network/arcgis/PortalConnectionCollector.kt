/*
 * Updates the shared Mission Server state flow on every network state change. When offline, it
 * reports false at once. When online with a portal that is not loaded or failed to load, it
 * reloads the portal through OAuthManger and lets PortalLoadSuccess or PortalLoadFailure report
 * the outcome. Otherwise it launches a health check directly on the network dispatcher.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.dependencyInjection.getActivity
import com.esri.responder.eleven.architecture.network.retrofit.data.MissionServerHealthCheck
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.system.tool.ConnectivityStatusTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/**
 * Holds one portal for its lifetime; each connectivity state collected from the flow triggers a
 * single check or reload.
 */
class PortalConnectionCollector(
    private val portal: Portal
) : FlowCollector<ConnectivityStatusTool.NetworkState> {

    override suspend fun emit(value: ConnectivityStatusTool.NetworkState) {
        if (!value.isConnected) {
            // don't bother checking the server health when not connected to any network
            SyncedPortal.missionServerStateFlow.emit(false)
            return
        }
        // The check is held as a function reference so that the direct path and the post-reload
        // PortalLoadSuccess callback run the same call.
        val getServerHealthCheck: suspend (Portal) -> MissionServerHealthCheck = ::fetchServerHealthCheck
        // Only these two states trigger a reload; a portal that is loading or already loaded falls
        // through to the direct check.
        if (portal.loadStatus == LoadStatus.FAILED_TO_LOAD || portal.loadStatus == LoadStatus.NOT_LOADED) {
            val sessionInfoRepository = KoinJavaComponent.get<ResponderSessionInfoRepository>(ResponderSessionInfoRepository::class.java)
            // Session info must be present here; a null value throws before any reload is
            // attempted.
            val sessionInfo = sessionInfoRepository.sessionInfo!!
            val onSuccess = PortalLoadSuccess(getServerHealthCheck)
            val onFailure = PortalLoadFailure()
            // try to reload the portal with the stored credential
            runCatching {
                // If the credentialed load throws synchronously, the fallback below retries with
                // only the URL. Anything thrown by the fallback is not caught here.
                KoinJavaComponent.get<OAuthManger>(OAuthManger::class.java).loadPortal(
                    getActivity(),
                    sessionInfo.currentPortalUrl,
                    sessionInfo.currentCredentialJson,
                    onSuccess,
                    onFailure
                )
            }.onFailure { silentReloadError ->
                // fall back to reloading the portal without the stored credential
                KoinJavaComponent.get<OAuthManger>(OAuthManger::class.java).loadPortal(
                    getActivity(),
                    sessionInfo.currentPortalUrl,
                    onSuccess,
                    onFailure
                )
            }
            // There is no direct check on this path, because the load callbacks report the result
            // later.
            return
        }
        // A new scope is created for each emission, so emit returns before the health result is
        // known and the check is not tied to the collector.
        CoroutineScope(CoroutineDispatchers.NETWORK).launch {
            reportServerHealth(getServerHealthCheck, portal)
        }
    }
}
