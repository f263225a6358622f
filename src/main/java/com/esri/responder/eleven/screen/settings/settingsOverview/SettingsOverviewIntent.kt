/*
 * Lists the user actions the settings overview screen can emit and the shared flow that carries
 * them to whoever collects it. ForgetFlic2Sensor is the only action that carries data: the
 * Flic2Button to forget.
 */
package com.esri.responder.eleven.screen.settings.settingsOverview

import com.esri.responder.eleven.architecture.mvi.MviIntent
import io.flic.flic2libandroid.Flic2Button
import kotlinx.coroutines.flow.MutableSharedFlow

class SettingsOverviewIntent : MviIntent<SettingsOverviewIntent.Action> {

    sealed class Action : MviIntent.Action {
        object SignOut : Action()
        object ShowAbout : Action()
        object ShowWebHelp : Action()
        object ShowQRCode : Action()
        object StartConnectFlic2Sensor : Action()
        class ForgetFlic2Sensor(val button: Flic2Button) : Action()
        object StartConnectTaldeRa : Action()
        object ShowTaldeRaSettings : Action()
    }

    /**
     * With default settings there is no replay and no buffer, so an emit suspends until collectors
     * take the action, and an action emitted with no collector is dropped.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()
}
