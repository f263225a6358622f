/*
 * Defines the splash screen's two actions, a sign-in request or the result of loading a portal,
 * sent through a shared flow, plus the serializable login details that a portal load carries.
 */
package com.esri.responder.eleven.screen.splash

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.Serializable

class SplashIntent : MviIntent<SplashIntent.Action> {
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        object SignIn : Action()
        // A null error marks a successful load.
        class LoadedPortal(val loginInfo: LoginInfo, val error: Throwable? = null) : Action()
    }

    @Serializable
    data class LoginInfo(
            val portalUrl: String,
            val credentialJson: String,
            val currentUsername: String
    )
}
