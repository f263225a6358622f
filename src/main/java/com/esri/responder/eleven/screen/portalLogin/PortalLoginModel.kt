/*
 * Runs the portal login screen. It keeps one ViewState, changes it in response to actions read
 * from a flow, and publishes each new state through a state flow. A URL to continue with is first
 * checked for URL form and then handed out as a loadPortal value, so that the load runs elsewhere
 * and reports back with a LoadedPortal action. On success the URL is saved and the smart button
 * connection is set up. Failures are mapped to PortalUrlError kinds and stored in isError. Every
 * coroutine here is a child of parentJob.
 */
package com.esri.responder.eleven.screen.portalLogin

import android.webkit.URLUtil
import com.esri.responder.eleven.architecture.database.entity.arcgis.PortalUrlRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.arcgis.impl.OAuthMangerImpl
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PortalLoginModel(
    private val portalUrlRepository: PortalUrlRepository,
    private val smartButton: BluetoothMediator
) : MviModel<PortalLoginModel.ViewState, PortalLoginIntent.Action> {

    override var parentJob = ParentJob()

    /**
     * The first state comes from the repository, and toList copies the recent URLs into a List.
     */
    private var viewState = ViewState(
        recentPortals = portalUrlRepository.recentPortalUrls.toList(),
        mobileDeviceManagedPortal = portalUrlRepository.mobileDeviceManagedPortalUrl,
        isLoggedIn = false,
        isLoading = false
    )

    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<PortalLoginIntent.Action>) {
        // flowOn affects only the upstream. handleAction itself runs on the UI dispatcher in a
        // child of parentJob, so cancelling parentJob ends the observation.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
    }

    /**
     *  UTILS
     */

    private fun sendViewState() {
        // Each call starts its own coroutine, which emits the viewState value as it stands when
        // that coroutine runs.
        CoroutineScope(CoroutineDispatchers.UI + parentJob.child()).launch {
            viewStateStream.emit(viewState)
        }
    }

    /**
     *   ACTION HANDLERS
     */
    private fun handleAction(intent: PortalLoginIntent.Action) {
        when (intent) {
            is PortalLoginIntent.Action.RemoveUrl -> portalUrlRepository.removePortalUrl(intent.portalUrl)
            is PortalLoginIntent.Action.ContinueUrl -> loadPortal(intent.portalUrl)
            is PortalLoginIntent.Action.LoadedPortal -> {
                val error = intent.error
                if (error != null) {
                    // a cancelled portal load only ends the loading state
                    if (error.cause is CancellationException) {
                        viewState = viewState.copy(isLoading = false)
                        sendViewState()
                    } else {
                        // For example, an UnsupportedUserRoleException becomes UnSupportedUserRole
                        // with no message, and a PortalUrlError passes through unchanged. Any
                        // other error becomes PortalLoadError.
                        handlePortalError(
                            when (error) {
                                is OAuthMangerImpl.UnsupportedPortalException ->
                                    PortalUrlError.UnSupportedPortalVersion(error.message)
                                is OAuthMangerImpl.UnsupportedUserRoleException ->
                                    PortalUrlError.UnSupportedUserRole()
                                is PortalUrlError -> error
                                else -> PortalUrlError.PortalLoadError()
                            }
                        )
                    }
                } else {
                    // The URL is saved only after a load without error, and this branch clears any
                    // earlier isError.
                    portalUrlRepository.savePortalUrl(intent.portalUrl)
                    smartButton.setupConnection()
                    viewState = viewState.copy(isLoggedIn = true, isLoading = false, isError = null)
                    sendViewState()
                }
            }
        }
    }

    private fun loadPortal(portalUrl: String) {
        // Loading is shown before the URL is validated, so an invalid URL briefly sets isLoading
        // before handlePortalError clears it.
        CoroutineScope(CoroutineDispatchers.NETWORK + parentJob.child()).launch {
            viewState = viewState.copy(isLoading = true)
            sendViewState()
            val error = runCatching {
                if (!URLUtil.isValidUrl(portalUrl)) throw PortalUrlError.InvalidUrl()
            }.exceptionOrNull()
            if (error == null) {
                // isLoading stays true until a LoadedPortal action arrives. The URL goes out
                // wrapped in a SingleRetrieval TransientValue.
                viewState = viewState.copy(
                    isLoading = true,
                    loadPortal = TransientValue(TransientValue.Type.SingleRetrieval, portalUrl)
                )
                sendViewState()
            } else handlePortalError(error)
        }
    }

    /**
     * Both branches set the same fields, so any Throwable ends loading and is stored as the
     * current error.
     */
    private fun handlePortalError(t: Throwable) {
        if (t is PortalUrlError) {
            viewState = viewState.copy(
                isLoading = false,
                isError = t,
            )
            sendViewState()
        } else {
            viewState = viewState.copy(isLoading = false, isError = t)
            sendViewState()
        }
    }

    /**
     *   MODEL STATE
     */
    sealed class PortalUrlError(override val message: String? = null) : Exception() {
        class InvalidUrl(override val message: String? = null) : PortalUrlError()
        class NoServerConnection(override val message: String? = null) : PortalUrlError()
        class PortalLoadError(override val message: String? = null) : PortalUrlError()
        class UnSupportedPortalVersion(override val message: String? = null) : PortalUrlError()
        class UnSupportedUserRole(override val message: String? = null) : PortalUrlError()
    }

    /**
     * isError holds the latest failure and is reset to null only by a successful portal load.
     */
    data class ViewState(
        val recentPortals: List<String>,
        val mobileDeviceManagedPortal: String? = null,
        val isLoggedIn: Boolean,
        val isLoading: Boolean = false,
        // most recent error occurred
        val isError: Throwable? = null,
        val loadPortal: TransientValue<String> = TransientValue()
    ) : MviModel.ViewState

}
