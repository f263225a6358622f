/*
 * Defines the four user actions of the about screen and the flow that carries them.
 */
package com.esri.responder.eleven.screen.settings.about

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class AboutIntent : MviIntent<AboutIntent.Action> {

    /**
     * With no replay or buffer, an action emitted while nothing collects is dropped.
     */
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        object ShowLicensing : Action()
        object ShowContributors : Action()
        object ShowAcknowledgements : Action()
        object ProvideFeedback : Action()
    }

}
