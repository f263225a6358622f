/*
 * Holds the mission info view state, a mission plus its owner's member record, in a state flow.
 * The constructor loads the initial state from the database, and observeActions starts collectors
 * that rebuild it when the mission or its members change. Both collectors overwrite the shared
 * viewState before emitting it, so the most recent emission wins.
 */
package com.esri.responder.eleven.screen.mission.missionInfo

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MissionInfoModel(private val missionId: String, private val db: ResponderDatabaseMediator) :
    MviModel<MissionInfoModel.ViewState, MissionInfoIntent.Action> {
    override var parentJob: ParentJob = ParentJob()

    private var viewState: ViewState

    override val viewStateStream: MutableStateFlow<ViewState>

    init {
        // This throws if no mission has this id, so the model may only be built for an existing
        // mission.
        val mission = db.missionDao.getById(missionId)!!
        viewState = ViewState(mission, db.memberDao.getById(mission.owner))
        viewStateStream = MutableStateFlow(viewState)
    }

    override fun observeActions(flow: Flow<MissionInfoIntent.Action>) {
        // Actions are collected in the UI scope, while flowOn moves upstream emission onto the MVI
        // dispatcher.
        flow.flowOn(CoroutineDispatchers.MVI).onEach(::handleAction)
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        // The owner is found by matching each member's userName against mission.owner, so a change
        // to the mission or to any member rebuilds the state. A null mission is skipped and the
        // previous state stays.
        parentJob.scope(CoroutineDispatchers.UI).launch {
            db.missionDao.getByIdObservable(missionId)
                .combine(db.memberDao.getAllByMissionIdObservable(missionId)) { mission, members ->
                    Pair(mission, members)
                }
                .collect {
                    val mission = it.first
                    val members = it.second

                    if (mission != null) {
                        val missionOwnerMember = members.firstOrNull { it.userName == mission.owner }
                        viewState = ViewState(
                            mission,
                            missionOwnerMember
                        )

                        viewStateStream.emit(viewState)
                    }
                }
        }

        // This second collector watches the same mission and looks the owner up by id, so one
        // mission change can produce two emissions.
        parentJob.scope(CoroutineDispatchers.UI).launch {
            db.missionDao.getByIdObservable(missionId).collect {
                if (it != null) {
                    viewState = ViewState(it, db.memberDao.getById(it.owner))
                    viewStateStream.emit(viewState)
                }
            }
        }
    }

    private fun handleAction(action: MissionInfoIntent.Action) {

    }

    data class ViewState(val mission: Mission, val missionOwnerMember: Member?) : MviModel.ViewState
}
