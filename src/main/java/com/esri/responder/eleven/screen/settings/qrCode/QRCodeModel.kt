/*
 * Holds the QR code screen's state, which starts with the current portal URL, and turns incoming
 * actions into view state updates. Each assignment to viewState runs sendViewState, which pushes
 * the state onto viewStateStream on the UI dispatcher. Actions are processed only after
 * observeActions is called, and that collector runs under a child of parentJob.
 */
package com.esri.responder.eleven.screen.settings.qrCode

import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.properties.Delegates

class QRCodeModel(sessionInfo: ResponderSessionInfoRepository) : MviModel<QRCodeModel.ViewState, QRCodeIntent.Action> {

    data class ViewState(val portalUrl: String, val action: TransientValue<QRCodeIntent.Action> = TransientValue()) :
        MviModel.ViewState

    /**
     * Reads the session info once, at construction; the !! throws if it is null. Every later
     * reassignment runs the observer, which re-emits the state.
     */
    private var viewState: ViewState by Delegates.observable(ViewState(sessionInfo.sessionInfo!!.currentPortalUrl)) { _, _, _ -> sendViewState() }

    /**
     * Properties initialize in declaration order, so viewState already holds the initial state
     * here; creating the delegate does not run its callback.
     */
    override val viewStateStream = MutableStateFlow(viewState)
    override var parentJob: ParentJob = ParentJob()

    override fun observeActions(flow: Flow<QRCodeIntent.Action>) {
        flow
                .flowOn(CoroutineDispatchers.MVI)
                .onEach(::handleAction)
                .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
    }

    internal fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    /**
     * Wraps the action as a SingleRetrieval TransientValue and keeps portalUrl; this assignment
     * re-emits the state through the observable delegate.
     */
    private fun handleAction(action: QRCodeIntent.Action) {
        viewState = viewState.copy(action = when (action) {
            is QRCodeIntent.Action.CopyPortalUrl -> TransientValue(
                TransientValue.Type.SingleRetrieval,
                action
            )
        })
    }

}
