/*
 * Carries portal login actions on a shared flow: continue with a URL, remove a URL, or report that
 * a portal loaded, with an optional error.
 */
package com.esri.responder.eleven.screen.portalLogin

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class PortalLoginIntent : MviIntent<PortalLoginIntent.Action> {

    /**
     * With no replay, an action emitted while nothing collects is dropped.
     */
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class ContinueUrl(val portalUrl: String) : Action()
        class RemoveUrl(val portalUrl: String) : Action()
        class LoadedPortal(val portalUrl: String, val error: Throwable? = null) : Action()
    }

}
