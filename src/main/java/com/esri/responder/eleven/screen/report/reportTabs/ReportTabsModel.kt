/*
 * Decides whether the report tabs screen should show sensor reports and publishes that as view
 * state. Once observeActions is called, it merges mission info, the mission's report forms and the
 * Bluetooth connection state. Each merged update rewrites viewState, and the observer on viewState
 * pushes the new state to viewStateStream on the UI dispatcher.
 */
package com.esri.responder.eleven.screen.report.reportTabs

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ReportTabsModel(
    private val missionId: String,
    private val db: ResponderDatabaseMediator,
    private val backgroundSmartButton: BluetoothMediator
) : MviModel<ReportTabsModel.ViewState, ReportTabsIntent.Action> {

    data class ViewState(
        val showSensorReports: TransientValue<Boolean> = TransientValue()
    ) : MviModel.ViewState

    //region MviModel Requirements

    internal var viewState by Delegates.observable(
        ViewState(
            showSensorReports = TransientValue(TransientValue.Type.SingleRetrieval, false)
        )
    ) { _, _, _ -> sendViewState() }

    /**
     * Both the action collector and the combine collector started in observeActions run under this
     * job.
     */
    override var parentJob = ParentJob()

    /**
     * Seeded with the initial viewState; later values arrive only through sendViewState.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<ReportTabsIntent.Action>) {
        // flowOn moves upstream action emission onto the MVI dispatcher, while onEach and
        // handleAction run in the UI scope passed to launchIn.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        parentJob.scope(CoroutineDispatchers.COMPUTATION)
            .launch {
                // combine emits only after all three sources have produced a value, then again on
                // any change; filterNotNull holds back output while the mission row is null.
                combine<MissionInfo, List<ReportForm>, BluetoothMediator.ConnectionState, Triple<MissionInfo, List<ReportForm>, BluetoothMediator.ConnectionState>>(
                    db.missionInfoDao.getByIdObservable(missionId).filterNotNull(),
                    db.reportFormDao.getAllByMissionIdObservable(missionId),
                    backgroundSmartButton.connectionState,
                    ::Triple
                ).collect { (missionInfo, reportForm, connectionState) ->
                    val activeReport = missionInfo.config.activeReportForms
                    // For example, one SENSOR form listed as active plus a Connected state gives
                    // true; the same forms with any other connection state give false.
                    val hasSensorForms = reportForm.any { it.type == ReportForm.Type.SENSOR && activeReport.contains(it.id) }
                    viewState = viewState.copy(
                        showSensorReports = TransientValue(TransientValue.Type.SingleRetrieval, hasSensorForms && connectionState is BluetoothMediator.ConnectionState.Connected)
                    )
                }
            }
    }

    /**
     * Emits the current view state on the UI dispatcher; called whenever [viewState] changes.
     */
    internal fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    //endregion MviModel Requirements

    private fun handleAction(action: ReportTabsIntent.Action) {
        // Every action falls to the else branch and leaves the state unchanged.
        when (action) {
            else -> Unit
        }
    }
}
