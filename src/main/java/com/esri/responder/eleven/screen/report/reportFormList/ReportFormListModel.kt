/*
 * Keeps the state of a screen listing one mission's report forms and pushes every change to the
 * view. The first state is read from the database at construction; each later assignment to
 * viewState goes through the observable delegate, which emits it on viewStateStream. Nothing else
 * starts until observeActions is called. That call routes user actions to handleAction, keeps the
 * list in step with the database and requests fresh forms from the network.
 */
package com.esri.responder.eleven.screen.report.reportFormList

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type.MISSION
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.logError
import java.net.UnknownHostException
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ReportFormListModel(
    private val missionId: String,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator
) : MviModel<ReportFormListModel.ViewState, ReportFormListIntent.Action> {

    /**
     * Built eagerly: the mission must already exist or the !! throws. Until the database flow
     * emits, the list holds every MISSION form, not only the active ones.
     */
    private var viewState: ViewState by Delegates.observable(
        ViewState(
            missionTitle = db.missionDao.getById(missionId)!!.title,
            reportForms = db.reportFormDao.getAllByMissionId(missionId).filter { it.type == MISSION },
        )
    ) { _, _, _ -> sendViewState() }

    override var parentJob: ParentJob = ParentJob()

    /**
     * Seeded directly from viewState, because the delegate does not fire for its initial value.
     */
    override val viewStateStream: MutableStateFlow<ViewState> = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<ReportFormListIntent.Action>) {

        // flowOn moves only the upstream to the MVI dispatcher; handleAction runs in a UI scope
        // that is a child of parentJob.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach(::handleAction)
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Re-filters when either source changes; combine waits until both have emitted and
            // null info is skipped. Example: MISSION forms A and B with only B active leave just
            // B.
            combine(
                db.missionInfoDao.getByIdObservable(missionId).filterNotNull(),
                db.reportFormDao.getAllByMissionIdObservable(missionId)
            ) { info, list -> info to list }.collect { (info, list) ->
                info.config.activeReportForms.let { activeForms ->
                    viewState = viewState.copy(
                        reportForms = list.filter { it.type == MISSION && it.id in activeForms }
                    )
                }
            }
        }

        // The fetch result is discarded here; reportForms changes only through the database flow
        // above.
        getReportForms()
    }

    internal fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(intent: ReportFormListIntent.Action) {
        // The choice is stored as a SingleRetrieval TransientValue, and the assignment triggers an
        // emission.
        when (intent) {
            is ReportFormListIntent.Action.ChooseReportForm -> { viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval, ReportFormListIntent.Action.ChooseReportForm(intent.reportForm))) }
        }
    }

    /**
     * Later list updates use copy, so they carry the last chosen action along.
     */
    data class ViewState(
        val missionTitle: String,
        val reportForms: List<ReportForm>,
        val action: TransientValue<ReportFormListIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    private fun getReportForms() {
        CoroutineScope(CoroutineDispatchers.NETWORK + parentJob.child()).launch {
            // runCatching traps every failure, cancellation included; only failures whose cause is
            // UnknownHostException get logged, and all others are ignored.
            runCatching {
                network.getReportForms(missionId)
                delay(500)
            }.onFailure { e ->
                if (e.cause is UnknownHostException) {
                    e.logError()
                }
            }
        }
    }
}
