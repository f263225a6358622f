/*
 * Drives the mission list screen as an MVI model. It keeps one ViewState, built from the session's
 * current user and the stored missions, and publishes each change through viewStateStream on the
 * UI dispatcher. Nothing runs until observeActions is called: it sends incoming intents to their
 * handlers, starts a network fetch, and then follows the database's mission stream. The missions
 * in the state are only ever replaced from that database stream. Map and details actions put a
 * one-shot action or error into the state and write the chosen mission, and any map type, into the
 * session info.
 */
package com.esri.responder.eleven.screen.mission.missionList

import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.data.MapType
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.mvi.TransientValue.Type.SingleRetrieval
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.IO
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.MVI
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.NETWORK
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.UI
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.screen.mission.missionList.MissionListIntent.Action.Refresh
import com.esri.responder.eleven.screen.mission.missionList.MissionListIntent.Action.ViewMissionDetails
import com.esri.responder.eleven.screen.mission.missionList.MissionListIntent.Action.ViewMissionMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MissionListModel(
    private val db: ResponderDatabaseMediator,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val network: ResponderNetworkMediator
) : MviModel<MissionListModel.ViewState, MissionListIntent.Action> {

    /**
     * Both jobs run under parentJob, so they stop together when that job is cancelled.
     */
    override fun observeActions(flow: Flow<MissionListIntent.Action>) {

        flow
            .flowOn(MVI)
            .onEach { action -> handleAction(action) }
            .launchIn(parentJob.scope(UI))

        parentJob.scope(IO).launch {

            // The fetch finishes, with isLoading set and then cleared, before the database
            // collection starts.
            withContext(UI) { getMissions() }

            // This collect keeps running for as long as the IO scope lives. Each emission replaces
            // only the missions and keeps isLoading and any pending transient values.
            db.missionDao.getAllObservable().collect { missions ->
                withContext(UI) {
                    viewState = viewState.copy(missions = missions)
                    viewStateStream.emitWithContext(viewState, UI)
                }
            }
        }
    }

    private fun handleAction(action: MissionListIntent.Action) {
        // Refresh is launched as its own coroutine so the suspending fetch does not hold up later
        // actions. The map and details actions are handled at once.
        when (action) {
            is Refresh -> parentJob.scope(UI).launch { getMissions() }
            is ViewMissionMap -> showMissionMap(action)
            is ViewMissionDetails -> showMissionDetails(action)
        }
    }

    override var parentJob = ParentJob()

    data class ViewState(
        val selfUser: Member,
        val missions: List<Mission>,
        val isLoading: Boolean = false,
        val isError: TransientValue<MissionListError> = TransientValue(),
        val action: TransientValue<MissionListIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    /**
     * Built once from a synchronous database read. The !! throws if no session exists when the
     * model is created.
     */
    private var viewState: ViewState = ViewState(
        sessionInfo.sessionInfo!!.currentUser,
        db.missionDao.getAll()
    )
    /**
     * Every update assigns viewState before emitting it, so this field and the stream's value stay
     * equal.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    private suspend fun getMissions() {

        // A failure in any step of the block, including the network call, lands in onFailure. Both
        // branches clear isLoading.
        runCatching {
            viewState = viewState.copy(isLoading = true)
            viewStateStream.emitWithContext(viewState, UI)
            withContext(NETWORK) { network.getMissions() }
        }
            .onSuccess {
                viewState = viewState.copy(isLoading = false)
                viewStateStream.emitWithContext(viewState, UI)
            }
            .onFailure { e ->
                delay(100)
                // On failure, after a 100 ms pause, loading is cleared and the exception is passed
                // to MainCoordinator for its message.
                viewState = viewState.copy(isLoading = false)
                viewStateStream.emitWithContext(viewState, UI)
                MainCoordinator.handleNetworkErrorMessage(e)
            }
    }

    private fun showMissionMap(action: ViewMissionMap) = with(action) {

        when {
            // Membership is checked by id against the current list. For example, with list ids [1,
            // 2] and a mission with id 3, the result is an InaccessibleMission error and no
            // action.
            viewState.missions.map { it.id }.contains(mission.id).not() -> {

                viewState = viewState.copy(
                    isError = TransientValue(
                        SingleRetrieval,
                        MissionListError.InaccessibleMission(mission)
                    )
                )
                viewStateStream.emitWithContext(viewState, UI)
            }
            else -> {

                // Update session info and use its map type,
                // otherwise an online map without id for the mission
                val mapType = updateSessionInfo(mission) ?: MapType.Online("", mission.title)

                viewState = when {
                    // Any Online map, including the fallback with an empty id, is refused while
                    // portalConnectivity is false. Other map types are forwarded as a one-shot
                    // action whatever the connectivity.
                    mapType is MapType.Online && network.portalConnectivity.value.not() -> {
                        viewState.copy(
                            isError = TransientValue(
                                SingleRetrieval,
                                MissionListError.MapNotAvailable(mapType)
                            )
                        )
                    }
                    else -> {
                        viewState.copy(
                            action = TransientValue(SingleRetrieval, action)
                        )
                    }
                }
                viewStateStream.emitWithContext(viewState, UI)
            }
        }
    }

    private fun showMissionDetails(action: ViewMissionDetails) {

        // Details are forwarded without checking list membership. The map type returned by
        // updateSessionInfo is ignored here.
        viewState = viewState.copy(
            action = TransientValue(SingleRetrieval, action)
        )
        updateSessionInfo(action.mission)
        viewStateStream.emitWithContext(viewState, UI)
    }

    /**
     * The result prefers the map type stored in the session for this mission, then an Online map
     * built from the first of the mission's mapIds. For example, mapIds ["a", "b"] with nothing
     * stored gives Online("a", title). Without a session, nothing is saved and only that online
     * map is returned.
     */
    private fun updateSessionInfo(currentMission: Mission): MapType? {

        val missionInfo = db.missionInfoDao.getById(currentMission.id)

        // Check if mission has online map
        val onlineMap = missionInfo?.mapIds?.firstOrNull()?.let {
            MapType.Online(it, currentMission.title)
        }

        return sessionInfo.sessionInfo?.run {

            // Prefer the map type stored for this mission
            val newMap = currentMapType(currentMission.id) ?: onlineMap

            // Without a map type only the current mission is updated
            (newMap?.let { reduce(currentMission, it) } ?: copy(currentMissionId = currentMission.id))
                .apply { sessionInfo.update(this) }

            // Whether or not a map type was found, the session has already been saved with this
            // mission as current.
            newMap
        } ?: onlineMap
    }

    /**
     * Both errors are carried in isError as values and are not thrown by this class. The message
     * is null unless one is passed in.
     */
    sealed class MissionListError(override val message: String? = null) : Exception() {

        class InaccessibleMission(
            val mission: Mission,
            override val message: String? = null
        ) : MissionListError()

        class MapNotAvailable(
            val map: MapType
        ) : MissionListError()
    }
}
