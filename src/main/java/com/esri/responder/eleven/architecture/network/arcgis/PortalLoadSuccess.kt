package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.Portal
import com.esri.responder.eleven.architecture.network.retrofit.data.MissionServerHealthCheck
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Acts as the success callback for a portal load: it runs the injected health check against the
 * newly loaded portal in a new network-dispatcher coroutine, because invoke cannot suspend.
 */
internal class PortalLoadSuccess(
    private val getServerHealthCheck: suspend (Portal) -> MissionServerHealthCheck
) : (Portal) -> Unit {

    override fun invoke(portal: Portal) {
        // The launched job is not kept, so invoke returns at once and the state flow is updated
        // later.
        CoroutineScope(CoroutineDispatchers.NETWORK).launch {
            reportServerHealth(getServerHealthCheck, portal)
        }
    }
}
