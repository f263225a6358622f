package com.esri.responder.eleven.screen.mission.missionOverview

import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MissionOverviewContainerModel(missionId: String) :
    MviModel<MissionOverviewContainerModel.ViewState, MissionOverViewContainerIntent.Action> {

    data class ViewState(
        val mission: Mission,
        val isRefreshing: Boolean,
        val mapAreasUpdateCount: Int,
        val resourcesUpdateCount: Int
    ) : MviModel.ViewState

    override var parentJob = ParentJob()

    private val db: ResponderDatabaseMediator = KoinInjector.koin().get()
    private val downloader: ResponderFileTransferMediator = KoinInjector.koin().get()
    private val network: ResponderNetworkMediator = KoinInjector.koin().get()

    private val mission: Mission
    private var viewState: ViewState

    override val viewStateStream: MutableStateFlow<ViewState>

    init {
        mission = db.missionDao.getById(missionId)!!

        val modelViewState = db.missionDao.getById(missionId)
        if (modelViewState == null) {
            throw Exception("Mission with id does not exist in database: $missionId")
        }

        viewState = ViewState(modelViewState, isRefreshing = false, 0, 0)
        viewStateStream = MutableStateFlow(viewState)
    }

    override fun observeActions(flow: Flow<MissionOverViewContainerIntent.Action>) {
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        getMapAreasAndMaterials()
    }

    private fun getMapAreasAndMaterials() {
        // fetch map areas, then materials; any failure is reported as a network error
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            val result = runCatching {
                network.getMissionMapAreas(mission.id)
            }.mapCatching {
                network.getMissionMaterials(mission.id)
            }

            if (result.isSuccess) {
                updateAndSend()
            }

            result.exceptionOrNull()?.let { MainCoordinator.handleNetworkErrorMessage(it) }
        }
    }

    private fun updateAndSend() {
        if (viewState.isRefreshing) {
            return
        }

        // calculate the update available maps
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            db.mapAreaDao.getAllByMissionIdObservable(mission.id).collect {
                val updateCount =
                    it.count { mapArea ->
                        downloader.mapAreaFileDownloader.downloadState(mapArea).value is DownloadState.UPDATE_AVAILABLE
                    }

                viewState = viewState.copy(mapAreasUpdateCount = updateCount)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
        }

        // calculate the update available resources/material
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            db.materialDao.getAllByMissionIdObservable(mission.id).collect { resources ->
                val updateCount = resources.count { material -> material.isUnread }

                viewState = viewState.copy(resourcesUpdateCount = updateCount)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
        }
    }

    private fun handleAction(action: MissionOverViewContainerIntent.Action) {}
}
