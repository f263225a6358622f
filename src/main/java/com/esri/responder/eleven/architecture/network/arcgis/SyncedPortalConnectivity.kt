package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.arcGIS.await
import kotlinx.coroutines.flow.collect

/**
 * Updates the portal state flow whenever the connectivity status changes.
 *
 * Ensures the portal is loaded when the device connects to a network.
 */
internal suspend fun observeConnectivity(portal: Portal) {
    // Suspends for as long as the connectivity flow keeps emitting; each status produces exactly
    // one state emission.
    SystemUtils.connectivityTool.connectivityStatus.collect { status ->
        if (status.isConnected) {
            // Loads the portal before emitting true, so collectors never see connected with an
            // unloaded portal.
            if (portal.loadStatus != LoadStatus.LOADED) {
                portal.await()
            }
            SyncedPortal.portalStateFlow.emit(true)
        } else {
            SyncedPortal.portalStateFlow.emit(false)
        }
    }
}
