/*
 * Drives the splash screen. When it starts, it either asks the view to load the stored session's
 * portal or shows the sign-in button, and then it reacts to incoming actions. A successful portal
 * load sets up the Bluetooth connection and posts the signed-in username. A failed load logs the
 * error and falls back to sign-in. Each change copies the single viewState and emits it on the UI
 * dispatcher.
 */
package com.esri.responder.eleven.screen.splash

import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.logError
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.screen.splash.SplashIntent.Action.LoadedPortal
import com.esri.responder.eleven.screen.splash.SplashIntent.Action.SignIn
import com.esri.responder.eleven.screen.splash.SplashIntent.LoginInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SplashModel(
        private val sessionDb: ResponderSessionInfoRepository,
        private val smartButton: BluetoothMediator
) : MviModel<SplashModel.ViewState, SplashIntent.Action> {
    override var parentJob = ParentJob()
    /**
     * Holds the current state; each update replaces it with a copy and re-emits it, so the stream
     * carries the latest value.
     */
    private var viewState = ViewState()
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<SplashIntent.Action>) {
        // flowOn affects only the upstream, so handleAction runs in the UI-dispatcher scope
        // created below.
        flow.flowOn(CoroutineDispatchers.MVI)
                .onEach { handleAction(it) }
                .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        // Resume a stored session, otherwise offer sign-in
        sessionDb.sessionInfo?.let {
            // Packs the stored portal URL, credential JSON and username into loadPortal;
            // showSignInButton stays false on this path.
            viewState = viewState.copy(
                    loadPortal = TransientValue(
                            TransientValue.Type.SingleRetrieval,
                            LoginInfo(
                                    it.currentPortalUrl,
                                    it.currentCredentialJson,
                                    it.currentUserName
                            )
                    )
            )
            viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
        } ?: showSignIn()
    }

    /**
     * Also used as the fallback after a failed load; it sets only the flag and leaves the
     * transient values as they were.
     */
    private fun showSignIn() {
        viewState = viewState.copy(showSignInButton = true)
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(intent: SplashIntent.Action) {
        when {
            // SignIn is an object, so an equality check identifies it; navigation happens without
            // a state change.
            intent == SignIn -> {
                MainCoordinator.showDestination(Screen.PORTAL_LOGIN)
            }

            intent is LoadedPortal -> {
                // A non-null error takes priority even though loginInfo is present: the error is
                // logged and the sign-in button is shown instead.
                intent.error?.let {
                    it.logError()
                    showSignIn()
                } ?:
                run {
                    // The Bluetooth connection is set up only after an error-free load, before the
                    // status is emitted.
                    smartButton.setupConnection()

                    viewState = viewState.copy(
                            showSignedInStatus = TransientValue(
                                    TransientValue.Type.SingleRetrieval,
                                    intent.loginInfo.currentUsername
                            )
                    )
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }
        }
    }

    /**
     * The defaults show no button and empty transient values until observeActions picks one path.
     */
    data class ViewState(
            val showSignInButton: Boolean = false,
            val showSignedInStatus: TransientValue<String> = TransientValue(),
            val loadPortal: TransientValue<LoginInfo> = TransientValue()
    ) : MviModel.ViewState
}
