/*
 * Keeps a view state for one mission's sensor report forms and publishes every change through a
 * state flow on the UI dispatcher. The first state is read synchronously from the database at
 * construction. After observeActions is called, a combined database stream refilters the list on
 * each emission and a network fetch of the mission's report forms starts. Each assignment to
 * viewState fires the observable delegate, which calls sendViewState, so handlers only replace the
 * state.
 */
package com.esri.responder.eleven.screen.report.sensorReportFormList

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.COMPUTATION
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.MVI
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.NETWORK
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.UI
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.logError
import java.net.UnknownHostException
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SensorReportFormListModel(
    private val missionId: String,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator
) : MviModel<SensorReportFormListModel.ViewState, SensorReportFormListIntent.Action> {

    // region view state

    data class ViewState(
        val missionTitle: String,
        val reportForms: List<ReportForm>,
        val action: TransientValue<SensorReportFormListIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    /**
     * The first list holds every sensor form of the mission; only later updates also require the
     * form's id to be active. The getById result is asserted non-null, so construction throws if
     * the mission row is missing.
     */
    private var viewState: ViewState by Delegates.observable(
        ViewState(
            db.missionDao.getById(missionId)!!.title,
            db.reportFormDao
                .getAllByMissionId(missionId)
                .filter { reportForm -> reportForm.type == ReportForm.Type.SENSOR }
        )
    ) { _, _, _ ->
        sendViewState()
    }

    // endregion view state

    // region mvi model

    override var parentJob = ParentJob()
    /**
     * The stream is seeded from viewState, so viewState must be declared first; the delegate does
     * not fire for its initial value.
     */
    override val viewStateStream = MutableStateFlow(viewState)
    /**
     * Actions are collected in a scope tied to parentJob, so cancelling the parent job stops
     * action handling and the database collection.
     */
    override fun observeActions(flow: Flow<SensorReportFormListIntent.Action>) {
        flow.flowOn(MVI).onEach {
            handleAction(it)
        }.launchIn(CoroutineScope(UI + parentJob.child()))

        // combine waits until both streams have emitted, and filterNotNull holds back updates
        // while the mission info is null.
        parentJob.scope(COMPUTATION).launch {
            db.missionInfoDao
                .getByIdObservable(missionId)
                .filterNotNull().combine(db.reportFormDao.getAllByMissionIdObservable(missionId)) { missionInfo, reportForms ->
                    Pair(missionInfo, reportForms)
                }.collect { pair ->
                    val (missionInfo, reportForms) = pair
                    // For active ids [a] and forms a (SENSOR), b (SENSOR) and c (another type),
                    // the list becomes [a].
                    val activeReportFormIds = missionInfo.config.activeReportForms
                    viewState = viewState.copy(
                        reportForms = reportForms.filter { reportForm ->
                            reportForm.type == ReportForm.Type.SENSOR && activeReportFormIds.contains(reportForm.id)
                        }
                    )
                }
        }

        // The fetched result is not used here; the list changes only through the database stream.
        getReportForms()
    }

    internal fun sendViewState() {
        viewStateStream.emitWithContext(viewState, UI)
    }

    // endregion mvi model

    // region action handlers

    private fun handleAction(action: SensorReportFormListIntent.Action) {
        // Taking ::class turns the when into an expression, so the compiler rejects it until every
        // Action subtype is handled.
        when (action) {
            is SensorReportFormListIntent.Action.ShowInfo -> {
                // SingleRetrieval marks the action as a value to be read once.
                viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval, action))
            }
        }::class
    }

    // endregion action handlers

    // region network tasks

    private fun getReportForms() {
        parentJob.scope(NETWORK).launch {
            runCatching {
                network.getReportForms(missionId = missionId)
                    .apply {
                        delay(500)
                    }
            }.onFailure { error ->
                if (error.cause is UnknownHostException) {
                    error.logError()
                }
            }
        }
    }

    // endregion network tasks
}
