/*
 * Builds and publishes the view state for the report details screen. On construction it reads the
 * report, its form, mission and creator from the database to seed the state. Then observeActions
 * starts two jobs: one handles incoming actions, the other syncs attachments and then keeps the
 * state in step with the stored report. Every assignment to viewState pushes the new state to
 * viewStateStream on the UI dispatcher. observeActions must be called for loading to finish, since
 * the seeded state keeps isLoading true until the report stream delivers.
 */
package com.esri.responder.eleven.screen.report.reportDetails

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.attachmentSourcedIds
import com.esri.responder.eleven.common.util.syncAttachments
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReportDetailsModel(
        private val reportId: String,
        private val db: ResponderDatabaseMediator
): MviModel<ReportDetailsModel.ViewState, ReportDetailsIntent.Action> {

    override var parentJob: ParentJob = ParentJob()

    override fun observeActions(flow: Flow<ReportDetailsIntent.Action>) {
        // The upstream runs on the MVI dispatcher and collection runs in a UI scope tied to a
        // child of parentJob.
        flow
                .flowOn(CoroutineDispatchers.MVI)
                .onEach { handleAction(it) }
                .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        parentJob.scope(CoroutineDispatchers.IO).launch {
            withContext(CoroutineDispatchers.NETWORK) {
                // This uses the report loaded at construction and is skipped if that lookup
                // failed; database observation starts only after the sync returns.
                viewState.report?.syncAttachments()
            }
            db.reportDao.getByIdObservable(reportId).collect {
                // A deleted or stale report marks the screen unavailable but keeps the other
                // fields from the previous state.
                viewState = if (it == null || it.isStale) {
                    viewState.copy(isUnavailable = true)
                }
                else {
                    val attachments = db.attachmentDao.getByIds(it.attachmentSourcedIds()).toMutableSet()
                    // Counts referenced attachments not yet stored locally: for example, 5 listed
                    // and 3 found gives 2 placeholders.
                    val numOfPlaceHolderAttachments = it.attachments.size - attachments.size

                    viewState.copy(
                            isLoading = false,
                            report = it,
                            attachments = attachments,
                            numOfPlaceHolderAttachments = numOfPlaceHolderAttachments,
                            isUnavailable = false
                    )
                }
            }
        }
    }

    // Every change of the view state is pushed to the view state stream.
    private var viewState: ViewState by Delegates.observable(run {
        // These lookups run once while the model is constructed, on the constructing thread.
        val report = db.reportDao.getById(reportId)
        val reportForm = report?.let { db.reportFormDao.getById(it.reportFormId) }
        if (report != null && reportForm != null) {
            ViewState(
                    missionTitle = db.missionDao.getById(report.missionId)?.title ?: "",
                    isLoading = true,
                    report = report,
                    reportForm = reportForm,
                    creatorName = db.memberDao.getById(report.creatorUsername)?.fullName ?: report.creatorUsername
            )
        }
        else {
            // Taken when either the report or its form cannot be found.
            ViewState(isUnavailable = true)
        }
    }) { _, _, _ ->
        sendViewState()
    }

    /**
     * This is declared after viewState because it is seeded from it.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    private fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(action: ReportDetailsIntent.Action) {
        // Action declares no subtypes, so every action falls to the empty else branch.
        when (action) {
            else -> {}
        }
    }

    data class ViewState(
            val missionTitle: String? = null,
            val isLoading: Boolean = false,
            val report: Report? = null,
            val reportForm: ReportForm? = null,
            val creatorName: String? = null,
            val attachments: Set<Attachment> = setOf(),
            val numOfPlaceHolderAttachments: Int = 0,
            val isUnavailable: Boolean = false
    ): MviModel.ViewState
}
