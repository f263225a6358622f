package com.esri.responder.eleven.screen.map.missionMap

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.mvi.TransientValue.Type.SingleRetrieval
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * Mission map container: title, unread badges, map reload/refresh prompts and the state of the
 * smart button and the radio.
 */
class MissionMapContainerModel(
    private val missionId: String,
    private val db: ResponderDatabaseMediator,
    sessionInfo: ResponderSessionInfoRepository,
    private val aggregateServer: AggregateServerMediator,
    private val smartButton: BluetoothMediator,
    private val taldeRa: BluetoothMediator
) : MviModel<MissionMapContainerModel.ViewState, MissionMapContainerIntent.Action> {

    data class ViewState(
        val missionTitle: String,
        val reloadMap: TransientValue<Unit> = TransientValue(),
        val unreadMessages: Int = 0,
        val unreadTasks: Int = 0,
        val unreadMaterials: Int = 0,
        val showRefreshMap: TransientValue<Unit> = TransientValue(),
        val smartButtonConnectionState: TransientValue<BluetoothMediator.ConnectionState> = TransientValue(),
        val isSensorEnabled: Boolean,
        val taldeRaBatteryLevel: Int? = null
    ) : MviModel.ViewState

    override var parentJob = ParentJob()

    private var viewState = ViewState(
        missionTitle = db.missionDao.getById(missionId)?.title ?: "",
        isSensorEnabled = sessionInfo.sessionInfo?.currentPortalSelfInfo?.sensorIntegrations?.firstOrNull()?.enabled ?: false
    )

    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<MissionMapContainerIntent.Action>) {
        // The container has no actions of its own; the flow is collected so the intent stays live.
        flow.flowOn(CoroutineDispatchers.MVI).launchIn(parentJob.scope(CoroutineDispatchers.UI))

        collect(db.missionDao.getByIdObservable(missionId)) { mission ->
            mission?.let { viewState.copy(missionTitle = it.title) }
        }
        collect(db.messageDao.getAllByMissionIdObservable(missionId)) { messages ->
            viewState.copy(unreadMessages = messages.count { it.isUnread })
        }
        collect(db.taskDao.getAllByMissionIdObservable(missionId)) { tasks ->
            viewState.copy(unreadTasks = tasks.count { it.isUnread })
        }
        collect(db.materialDao.getAllByMissionIdObservable(missionId)) { materials ->
            viewState.copy(unreadMaterials = materials.count { it.isUnread })
        }
        // A map change on the server is offered to the user as a refresh.
        collect(aggregateServer.missionEvents.filter { it is MissionEvent.MapUpdated }) {
            viewState.copy(showRefreshMap = TransientValue(SingleRetrieval, Unit))
        }
        // Coming back to the Responder server from a peer or from no connection reloads the map,
        // so its online layers load again.
        var lastStatus: ServerStatus? = null
        collect(aggregateServer.serverStatus) { status ->
            val previous = lastStatus
            lastStatus = status
            if (status is ServerStatus.ResponderServer && previous != null && previous !is ServerStatus.ResponderServer) {
                viewState.copy(reloadMap = TransientValue(SingleRetrieval, Unit))
            } else null
        }
        collect(smartButton.connectionState) { state ->
            viewState.copy(smartButtonConnectionState = TransientValue(SingleRetrieval, state))
        }
        collect(taldeRa.systemInfo) { systemInfo ->
            viewState.copy(taldeRaBatteryLevel = systemInfo?.batteryLevel)
        }
    }

    /**
     * Collects [flow] under the parent job; each non-null state [reduce] returns is sent. The
     * collectors run on several threads, so each reduce and send holds the model's lock: one
     * collector's copy never drops another's change.
     */
    private fun <T> collect(flow: Flow<T>, reduce: (T) -> ViewState?) {
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            flow.collect { value ->
                synchronized(this@MissionMapContainerModel) {
                    reduce(value)?.let {
                        viewState = it
                        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                    }
                }
            }
        }
    }
}
