/*
 * Backs a mission's materials screen, showing either image or document materials of the current
 * mission with each item's download state. The constructor reads the mission, its materials and
 * each material's current download state, and builds the first state before observeActions is
 * called. observeActions then starts coroutines under parentJob: one handles user actions, one
 * tracks portal connectivity, one rebuilds the list from the database, and one per material
 * follows its download state. All of them overwrite the shared viewState and then call
 * sendViewState, so the last writer wins.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.materials

import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState.DOWNLOADED
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState.DOWNLOAD_AVAILABLE
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState.UPDATE_AVAILABLE
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.mvi.TransientValue.Type.SingleRetrieval
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsIntent.Action.CancelDownload
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsIntent.Action.Delete
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsIntent.Action.Download
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsIntent.Action.DownloadAll
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsIntent.Action.Refresh
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsIntent.Action.Update
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsIntent.Action.ViewItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * category selects which materials survive reduce; fileDownloadMediator is used only to obtain the
 * material downloader.
 */
class MaterialsModel(
    private val category: String,
    private val db: ResponderDatabaseMediator,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val network: ResponderNetworkMediator,
    fileDownloadMediator: ResponderFileTransferMediator
) : MviModel<MaterialsModel.ViewState, MaterialsIntent.Action> {

    /**
     * Both non-null assertions throw during construction if there is no session info or no current
     * mission.
     */
    private val missionId = sessionInfo.sessionInfo!!.currentMissionId!!
    private val downloader = fileDownloadMediator.materialFileDownloader
    /**
     * Holds the ids of materials that already have a download-state collector, so
     * collectDownloadState launches at most one per id until observeActions clears the set.
     */
    private val downloadStateCollectors = mutableSetOf<String>()
    /**
     * Current state, already filtered by category; every writer follows its change with
     * sendViewState.
     */
    internal var viewState: ViewState
    override lateinit var parentJob: ParentJob
    override val viewStateStream: MutableStateFlow<ViewState>

    data class ViewState(
        val mission: Mission,
        val materialStateList: List<MaterialItemState>,
        val isRefreshing: Boolean,
        val isOfflineMode: Boolean,
        val displayFilePath: TransientValue<String>
    ) : MviModel.ViewState

    data class MaterialItemState(val material: Material, val downloadState: DownloadState)

    init {
        /**
         * The mission must exist in the database, or construction throws.
         */
        val mission = db.missionDao.getById(missionId)!!
        val materialStates = db.materialDao.getAllByMissionId(missionId)
            .map {
                MaterialItemState(
                    it,
                    downloader.downloadState(it).value
                )
            }
        /**
         * Offline mode starts as true and stays so until the connectivity collector reports a
         * connection; reduce filters the list before the first emission.
         */
        viewState = ViewState(
            mission,
            materialStates,
            false,
            true,
            TransientValue()
        ).reduce()
        parentJob = ParentJob()
        viewStateStream = MutableStateFlow(viewState)
    }

    override fun observeActions(flow: Flow<MaterialsIntent.Action>) {
        // Clearing the set lets this call launch per-item collectors again even for ids that had
        // them before.
        downloadStateCollectors.clear()
        // Actions are handled one by one, in arrival order, by handleAction.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach(::handleAction)
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
        parentJob.scope(CoroutineDispatchers.UI).launch {
            // Refreshing survives only while connected; for example, with isRefreshing true and
            // isConnected false, the state becomes isRefreshing false and isOfflineMode true.
            network.portalConnectivity.collect { isConnected ->
                viewState = viewState.copy(
                    isRefreshing = isConnected && viewState.isRefreshing,
                    isOfflineMode = isConnected.not()
                )
                sendViewState()
            }
        }
        parentJob.scope(CoroutineDispatchers.UI).launch {
            // Each database emission rebuilds the whole list from fresh downloader snapshots, then
            // starts collectors for any new ids; ids already in the set are skipped.
            db.materialDao.getAllByMissionIdObservable(missionId).collect {
                viewState = it.reduceState()
                sendViewState()
                viewState.materialStateList.forEach { itemState -> collectDownloadState(itemState.material) }
            }
        }
        // Each item in the list gets one per-item download-state collector.
        viewState.materialStateList.forEach { viewState ->
            collectDownloadState(viewState.material)
        }
    }

    private fun collectDownloadState(material: Material) {
        if (!downloadStateCollectors.add(material.id)) return
        parentJob.scope(CoroutineDispatchers.UI).launch {
            // Uses the material currently in the list when one matches by id, falling back to the
            // captured one, so a newer copy from the database is not replaced by the copy captured
            // at launch.
            downloader.downloadState(material).collect { downloadState ->
                val current = viewState.materialStateList
                    .firstOrNull { it.material.id == material.id }?.material ?: material
                // If the material is no longer in the filtered list, no entry matches and only a
                // re-emission of the unchanged list follows.
                reduceState(current, downloadState)
            }
        }
    }

    internal fun sendViewState() {
        // Each call launches its own coroutine; because the state is a data class held in a
        // StateFlow, an emission equal to the current value reaches no collector.
        CoroutineScope(CoroutineDispatchers.UI + parentJob.child()).launch {
            viewStateStream.emit(viewState)
        }
    }

    private fun handleAction(action: MaterialsIntent.Action) {
        when (action) {
            DownloadAll -> {
                // Queues only items whose state compares equal to DOWNLOAD_AVAILABLE(); items that
                // are downloading, downloaded or have an update available are skipped.
                viewState.materialStateList
                    .filter { materialItemState ->
                        materialItemState.downloadState == DOWNLOAD_AVAILABLE()
                    }.forEach {
                        downloader.download(it.material)
                    }
            }
            is Download -> {
                downloader.download(action.item)
            }
            is Update -> {
                // An update is fetched through the same download call as a first download.
                downloader.download(action.item)
            }
            is CancelDownload -> {
                downloader.cancelDownload(action.item)
            }
            is Delete -> {
                // Deletes only when the item is in the filtered list and has a file on the device
                // (UPDATE_AVAILABLE or DOWNLOADED); any other state, or an unknown id, does
                // nothing.
                viewState.materialStateList
                    .firstOrNull { it.material.id == action.item.id }
                    ?.let {
                        when (it.downloadState) {
                            is UPDATE_AVAILABLE, is DOWNLOADED -> {
                                downloader.deleteDownload(action.item)
                            }
                            else -> Unit
                        }
                    }
            }
            is Refresh -> {
                checkForUpdates()
            }
            is ViewItem -> {
                // For an item with a stored file, publishes its path as a single-retrieval value
                // so the screen opens it once; items without a file are ignored.
                viewState.materialStateList
                    .firstOrNull { it.material.id == action.item.id }
                    ?.let {
                        when (it.downloadState) {
                            is UPDATE_AVAILABLE -> {
                                viewState = viewState.copy(displayFilePath = TransientValue(SingleRetrieval, it.downloadState.filePath))
                                sendViewState()
                                return
                            }
                            is DOWNLOADED -> {
                                viewState = viewState.copy(displayFilePath = TransientValue(SingleRetrieval, it.downloadState.filePath))
                                sendViewState()
                                return
                            }
                            else -> Unit
                        }
                    }
            }
        }
    }

    private fun checkForUpdates() {
        // Sets isRefreshing before the request and clears it on both success and failure; failures
        // are also passed to MainCoordinator for an error message.
        CoroutineScope(CoroutineDispatchers.UI + parentJob.child()).launch {
            runCatching {
                viewState = viewState.copy(isRefreshing = true)
                sendViewState()
                // The request runs on the network dispatcher, while the state writes stay on the
                // UI dispatcher.
                withContext(CoroutineDispatchers.NETWORK) { network.getMissionMaterials(missionId) }
            }.onSuccess {
                viewState = viewState.copy(isRefreshing = false)
                sendViewState()
            }.onFailure {
                viewState = viewState.copy(isRefreshing = false)
                sendViewState()
                MainCoordinator.handleNetworkErrorMessage(it)
            }
        }
    }

    private fun List<Material>.reduceState() : ViewState {
        // Sorting by title keeps the order stable across database emissions, whatever order the
        // query returns.
        val materialStates = sortedBy { it.title }
            .map {
                MaterialItemState(
                    it,
                    downloader.downloadState(it).value
                )
            }
        // Keeps the mission, refresh, offline and display-path fields of the current state and
        // replaces only the list.
        return viewState.copy(materialStateList = materialStates).reduce()
    }

    internal fun reduceState(material: Material, downloadState: DownloadState) {
        val items = viewState.materialStateList
            .map {
                // Replaces the entry whose id matches with the given material and state, leaving
                // list order and length unchanged.
                if (it.material.id == material.id) MaterialItemState(material, downloadState) else it
            }
        viewState = viewState.copy(materialStateList = items).reduce()
        sendViewState()
    }

    // Keeps only the materials that belong to this screen's category.
    private fun ViewState.reduce() : ViewState {
        val materialStates = materialStateList.filter {
            // Any category other than "images" gets documents, so an unknown category shows the
            // document list.
            if (category == "images") {
                it.material.type.isImage()
            } else {
                it.material.type.isDocument()
            }
        }
        return copy(materialStateList = materialStates)
    }
}
