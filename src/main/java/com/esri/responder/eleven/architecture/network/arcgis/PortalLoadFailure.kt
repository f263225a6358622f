package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.logError

/**
 * Acts as the failure callback for a portal load: it logs the error and sets the Mission Server
 * state to false, emitting on the network dispatcher because invoke cannot suspend.
 */
internal class PortalLoadFailure : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.logError()
        SyncedPortal.missionServerStateFlow
            .emitWithContext(false, CoroutineDispatchers.NETWORK)
    }
}
