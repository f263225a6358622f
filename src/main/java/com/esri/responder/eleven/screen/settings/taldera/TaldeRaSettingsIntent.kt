/*
 * Declares the actions the settings screen sends on a shared flow with no replay or buffer, so an
 * action emitted while nothing collects is not kept for later collectors.
 */
package com.esri.responder.eleven.screen.settings.taldera

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.taldera.android.sdk.frequency.GTFrequencyChannel
import kotlinx.coroutines.flow.MutableSharedFlow

class TaldeRaSettingsIntent : MviIntent<TaldeRaSettingsIntent.Action> {
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class CheckFrequencyValue(
            val isControl: Boolean,
            val frequency: Double
        ) : Action()

        class AddChannel(
            val isControl: Boolean,
            val frequency: Double
        ) : Action()

        class RemoveChannel(val channel: GTFrequencyChannel) : Action()
        object ForgetTaldeRaDevice : Action()
    }
}
