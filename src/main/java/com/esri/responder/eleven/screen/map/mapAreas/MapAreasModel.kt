/*
 * Builds and maintains the screen state for one mission's list of maps: online maps come from the
 * mission info's map ids, and offline map areas come from the database. The current session's map
 * selection decides which item is flagged as current. The constructor builds a first state
 * straight from the database, and nothing else updates until observeActions is called. That call
 * starts the action handler, a one-time network refresh, database observers, per-area
 * download-state collectors and a connectivity collector. Every path rewrites the shared
 * `viewState` through one of the `reduceViewState` overloads and then calls `sendViewState` to
 * publish it.
 */
package com.esri.responder.eleven.screen.map.mapAreas

import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.data.MapType
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.toMapType

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MapAreasModel(
    missionId: String,
    private val db: ResponderDatabaseMediator,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val networkMediator: ResponderNetworkMediator,
    downloadMediator: ResponderFileTransferMediator
) :
    MviModel<MapAreasModel.ViewState, MapAreasIntent.Action> {

    /**
     * Immutable snapshot of the screen. The two transient values carry one-shot navigation
     * requests of type SingleRetrieval. `isLoading` covers both an empty first load and a running
     * refresh.
     */
    data class ViewState(
        val missionTitle: String = "",
        val mapItems: List<MapItem> = emptyList(),
        val viewOnlineMapTransientAction: TransientValue<Mission>? = null,
        val viewOfflineMapAreaTransientAction: TransientValue<OfflineMapArea>? = null,
        val isOfflineMode: Boolean = false,
        val isLoading: Boolean = false
    ) : com.esri.responder.eleven.architecture.mvi.MviModel.ViewState {

        /**
         * `isCurrentMap` marks the item matching the session's current map. At most one item can
         * be flagged, because `currentMapIds` yields either an online id or an area id, never
         * both.
         */
        sealed class MapItem(val isCurrentMap: Boolean) {
            class OnlineMap(
                isCurrentMap: Boolean,
                val onlineMapType: MapType.Online,
                val mission: Mission
            ) :MapItem(isCurrentMap) {
                /**
                 * Online map types are compared by `title` and `mapId` rather than by the MapType
                 * object, so two separately built types with the same fields count as equal.
                 */
                override fun equals(other: Any?): Boolean {
                    return other is OnlineMap &&
                            isCurrentMap   == other.isCurrentMap &&
                            onlineMapType.title == other.onlineMapType.title &&
                            onlineMapType.mapId == other.onlineMapType.mapId &&
                            mission        == other.mission
                }

                /**
                 * `isCurrentMap` is left out of the hash, so items that differ only in that flag
                 * hash alike; equal objects still get equal hashes.
                 */
                override fun hashCode(): Int {
                    var result = onlineMapType.title.hashCode()
                    result = 31 * result + onlineMapType.mapId.hashCode()
                    result = 31 * result + mission.hashCode()
                    return result
                }
            }
            class OfflineMap(
                isCurrentMap: Boolean,
                val offlineMapArea: OfflineMapArea,
                val downloadState: DownloadState
            ) : MapItem(isCurrentMap) {
                override fun equals(other: Any?): Boolean {
                    return other is OfflineMap &&
                            isCurrentMap == other.isCurrentMap &&
                            offlineMapArea == other.offlineMapArea &&
                            downloadState  == other.downloadState
                }

                /**
                 * As with OnlineMap, `isCurrentMap` takes part in equals but not in the hash.
                 */
                override fun hashCode(): Int {
                    var result = offlineMapArea.hashCode()
                    result = 31 * result + downloadState.hashCode()
                    return result
                }
            }
        }
    }

    override var parentJob: ParentJob = ParentJob()
    override val viewStateStream: MutableStateFlow<MapAreasModel.ViewState>

    /**
     * Holds one collector per map area from the latest database emission. The jobs are cancelled
     * and replaced on each emission, so collectors for an older area list cannot keep rewriting
     * the state.
     */
    var downloadStateJobs: List<Job> = emptyList()

    val downloader = downloadMediator.mapAreaFileDownloader

    /**
     * `!!` makes construction throw if the database has no mission with this id.
     */
    private val mission = db.missionDao.getById(missionId)!!

    /**
     * Working copy that the reducers rewrite; the stream only sees a change after `sendViewState`.
     */
    var viewState: MapAreasModel.ViewState

    init {
        // Offline areas must be added first: the online-map reducer below copies OfflineMap items
        // from the state it is given and drops nothing, so the areas survive the second pass.
        var state = reduceViewState(
            ViewState(),
            db.mapAreaDao.getAllByMissionId(mission.id)
        )

        // With no mission info row, the list starts with offline areas only.
        db.missionInfoDao.getById(mission.id)?.also {
            state = reduceViewState(state, it.mapIds.map { mapId -> MapType.Online(mapId, mission.title) })
        }

        // The spinner shows only when nothing is cached. For example, 0 map ids and 0 areas give
        // `isLoading = true`, which stays until `getMapAreas` finishes or connectivity emits.
        viewState = state.copy(isLoading = state.mapItems.isEmpty())
        viewStateStream = MutableStateFlow(viewState)
    }

    override fun observeActions(flow: Flow<MapAreasIntent.Action>) {
        // `flowOn` moves only the upstream action flow to the MVI dispatcher; `handleAction`
        // itself runs in the UI scope.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach(::handleAction)
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        // The fetch result is discarded; the list changes only through the database observers
        // below.
        parentJob.scope(CoroutineDispatchers.UI).launch { getMapAreas() }

        // Mapper
        parentJob.scope(CoroutineDispatchers.UI).launch {
            // `combine` waits until all three flows have emitted. Null mission or info rows are
            // filtered out, so no update happens until both rows exist. Each emission rebuilds the
            // online items first, then replaces the offline items with the new area list.
            combine(
                db.missionDao.getByIdObservable(mission.id).filterNotNull(),
                db.missionInfoDao.getByIdObservable(mission.id).filterNotNull(),
                db.mapAreaDao.getAllByMissionIdObservable(mission.id)
            ) { mission, missionInfo, mapAreas ->
                Triple(mission, missionInfo, mapAreas)
            }.collect { (mission, missionInfo, mapAreas) ->
                viewState = reduceViewState(
                    reduceViewState(viewState, missionInfo.mapIds.map { mapId -> MapType.Online(mapId, mission.title) }),
                    mapAreas
                )
                sendViewState()

                // Old collectors are cancelled before new ones start, so a removed area's download
                // state can no longer be written back.
                downloadStateJobs.forEach { it.cancel() }
                downloadStateJobs = mapAreas.map {
                    parentJob.scope(CoroutineDispatchers.UI).launch {
                        // Every download-state change for this area is written into its matching
                        // OfflineMap item only.
                        downloader.downloadState(it).collect { downloadState ->
                            viewState = reduceViewState(viewState, it, downloadState)

                            sendViewState()
                        }
                    }
                }
            }
        }

        parentJob.scope(CoroutineDispatchers.UI).launch {
            // Each connectivity value toggles offline mode and also clears `isLoading`.
            networkMediator.portalConnectivity.collect {
                viewState = reduceViewState(viewState, it)
                sendViewState()
            }
        }
    }

    fun sendViewState() {
        // The stream is updated on the UI dispatcher whichever coroutine calls this.
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(action: MapAreasIntent.Action) {
        when (action) {
            is MapAreasIntent.Action.Refresh -> parentJob.scope(CoroutineDispatchers.UI).launch {
                getMapAreas()
            }
            is MapAreasIntent.Action.ViewOnlineMap -> {
                // Viewing an online map also makes it current and stores that in the session. It
                // then emits a one-shot request carrying the mission.
                viewState = reduceViewState(viewState, action.item).copy(
                    viewOnlineMapTransientAction = TransientValue(TransientValue.Type.SingleRetrieval, mission)
                )
                sendViewState()
            }
            is MapAreasIntent.Action.MakeOnlineMapCurrent -> {
                viewState = reduceViewState(viewState, action.item)
                sendViewState()
            }
            is MapAreasIntent.Action.ViewMapArea -> {
                // The area is turned into a MapType through the downloader, so the session can
                // store it as the current map.
                viewState = reduceViewState(viewState, action.item.toMapType(downloader)).copy(
                    viewOfflineMapAreaTransientAction = TransientValue(TransientValue.Type.SingleRetrieval, action.item)
                )
                sendViewState()
            }
            is MapAreasIntent.Action.MakeMapAreaCurrent -> {
                viewState = reduceViewState(viewState, action.item.toMapType(downloader))
                sendViewState()
            }
            is MapAreasIntent.Action.DownloadAll -> {
                // Downloads are ignored while offline. `checkDownloadMapArea` skips areas already
                // downloading or downloaded, so repeating DownloadAll does not restart them.
                if (!viewState.isOfflineMode) {
                    viewState.mapItems.filterIsInstance<MapAreasModel.ViewState.MapItem.OfflineMap>().forEach {
                        checkDownloadMapArea(it.offlineMapArea)
                    }
                }
            }
            is MapAreasIntent.Action.Download -> {
                if (!viewState.isOfflineMode) {
                    checkDownloadMapArea(action.item)
                }
            }
            is MapAreasIntent.Action.Update -> {
                if (!viewState.isOfflineMode) {
                    checkDownloadMapArea(action.item)
                }
            }
            is MapAreasIntent.Action.RemoveDownloadedFile -> {
                // If the deleted area was the current map, selection falls back to the first
                // online item. When there is no online item, null is passed: the session is left
                // unchanged, but every item loses its current flag, because `currentMapIds(null)`
                // gives (null, null).
                downloader.deleteDownload(action.item)

                val (_, mapAreaId) = currentMapIds(sessionInfo.sessionInfo?.currentMapType(mission.id))

                // `mapAreaId` is null whenever the session's current map is online, so the
                // comparison fails in that case.
                if ((mapAreaId == action.item.id)) {
                    viewState = reduceViewState(
                        viewState,
                        viewState
                            .mapItems
                            .filterIsInstance<MapAreasModel.ViewState.MapItem.OnlineMap>()
                            .map { it.onlineMapType }
                            .firstOrNull()
                    )
                    sendViewState()
                }
            }
            is MapAreasIntent.Action.CancelDownload -> {
                downloader.cancelDownload(action.item)
            }
        }
    }

    private suspend fun getMapAreas() {
        // Loading is shown, the fetch runs on the NETWORK dispatcher, and loading is cleared on
        // both success and failure. `mapCatching` routes a fetch exception into `onFailure`, which
        // passes it to MainCoordinator.
        runCatching {
            viewState = viewState.copy(isLoading = true)
            sendViewState()
        }.mapCatching {
            withContext(CoroutineDispatchers.NETWORK) { networkMediator.getMissionMapAreas(mission.id) }
        }.onSuccess {
            viewState = viewState.copy(isLoading = false)
            sendViewState()
        }.onFailure { e ->
            viewState = viewState.copy(isLoading = false)
            sendViewState()
            MainCoordinator.handleNetworkErrorMessage(e)
        }
    }

    /**
     * Replaces the online items with `onlineMapTypes` and keeps the existing offline items,
     * refreshing their download state from the downloader. Online items come first in the result.
     */
    private fun reduceViewState(
        currentState: MapAreasModel.ViewState,
        onlineMapTypes: Collection<MapType.Online>
    ): MapAreasModel.ViewState {
        val currentSessionInfo = sessionInfo.sessionInfo
        val (mapId, mapAreaId) =
            currentMapIds(currentSessionInfo?.currentMapType(mission.id))

        var currentMapId = mapId

        // Default selection: when session info exists and holds no current map, the first online
        // map is saved as current. For example, with ids [A, B] and nothing selected, A is stored
        // and only A is flagged. When session info is null, nothing is saved and no online item is
        // flagged.
        currentSessionInfo?.also { sessInfo ->
            if (currentMapId == null && mapAreaId == null && onlineMapTypes.isNotEmpty()) {
                val mapToSave = onlineMapTypes.first()
                sessionInfo.update( sessInfo.reduce(mission, mapToSave))
                currentMapId = mapToSave.mapId
            }
        }

        val mapItems = mutableListOf<MapAreasModel.ViewState.MapItem>()

        mapItems.addAll(onlineMapTypes.map {
            MapAreasModel.ViewState.MapItem.OnlineMap(
                it.mapId == currentMapId,
                it,
                mission
            )
        })

        mapItems.addAll(
            currentState.mapItems
                .filterIsInstance<MapAreasModel.ViewState.MapItem.OfflineMap>()
                .map {
                    MapAreasModel.ViewState.MapItem.OfflineMap(
                        it.offlineMapArea.id == mapAreaId,
                        it.offlineMapArea,
                        downloader.downloadState(it.offlineMapArea).value
                    )
                }
        )

        return currentState.copy(missionTitle = mission.title, mapItems = mapItems)
    }

    /**
     * Mirror of the overload above: online items are kept with refreshed flags, and the offline
     * items are replaced by `offlineMapAreas`. The current flags come from the session as it is
     * now.
     */
    private fun reduceViewState(
        currentState: MapAreasModel.ViewState,
        offlineMapAreas: List<OfflineMapArea>
    ): MapAreasModel.ViewState {
        val (currentMapId, currentMapAreaId) =
            currentMapIds(sessionInfo.sessionInfo?.currentMapType(mission.id))

        val mapItems = mutableListOf<MapAreasModel.ViewState.MapItem>()

        mapItems.addAll(
            currentState.mapItems
                .filterIsInstance<MapAreasModel.ViewState.MapItem.OnlineMap>()
                .map {
                    MapAreasModel.ViewState.MapItem.OnlineMap(
                        it.onlineMapType.mapId == currentMapId,
                        it.onlineMapType,
                        mission
                    )
                }
        )

        mapItems.addAll(offlineMapAreas.map {
            MapAreasModel.ViewState.MapItem.OfflineMap(
                it.id == currentMapAreaId,
                it,
                downloader.downloadState(it).value
            )
        })

        return currentState.copy(missionTitle = mission.title, mapItems = mapItems)
    }

    /**
     * Updates just the area whose id matches, keeping its current flag and taking the new area
     * object. An id not in the list leaves the state unchanged.
     */
    internal fun reduceViewState(
        currentState: MapAreasModel.ViewState,
        offlineMapArea: OfflineMapArea,
        downloadState: DownloadState
    ): MapAreasModel.ViewState {
        val mapItems  = currentState.mapItems.map { mapItem ->
            when (mapItem) {
                is MapAreasModel.ViewState.MapItem.OnlineMap -> mapItem
                is MapAreasModel.ViewState.MapItem.OfflineMap -> {
                    if (mapItem.offlineMapArea.id == offlineMapArea.id)
                        MapAreasModel.ViewState.MapItem.OfflineMap(
                            mapItem.isCurrentMap,
                            offlineMapArea,
                            downloadState
                        )
                    else mapItem
                }
            }
        }

        return currentState.copy(mapItems = mapItems)
    }

    /**
     * Writes the chosen map to the session when both the map and session info are non-null. The
     * flags are then recomputed from `currentMap` itself rather than read back from the session.
     */
    private fun reduceViewState(
        currentState: MapAreasModel.ViewState,
        currentMap: MapType?
    ): MapAreasModel.ViewState {
        currentMap?.also { map ->
            sessionInfo.sessionInfo?.also { sessInfo ->
                sessionInfo.update( sessInfo.reduce(mission.id, map) )
            }
        }

        val (currentMapId, currentMapAreaId) = currentMapIds(currentMap)

        val mapItems = currentState.mapItems.map { mapItem ->
            when (mapItem) {
                is MapAreasModel.ViewState.MapItem.OnlineMap -> {
                    MapAreasModel.ViewState.MapItem.OnlineMap(
                        currentMapId == mapItem.onlineMapType.mapId,
                        mapItem.onlineMapType,
                        mapItem.mission
                    )
                }
                is MapAreasModel.ViewState.MapItem.OfflineMap -> {
                    // The download state is read again here, so a selection change also refreshes
                    // each area's status.
                    MapAreasModel.ViewState.MapItem.OfflineMap(
                        currentMapAreaId == mapItem.offlineMapArea.id,
                        mapItem.offlineMapArea,
                        downloader.downloadState(mapItem.offlineMapArea).value
                    )
                }
            }
        }

        return currentState.copy(mapItems = mapItems)
    }

    private fun reduceViewState(
        currentState: MapAreasModel.ViewState,
        isConnected: Boolean
    ): MapAreasModel.ViewState {
        // Losing connectivity ends loading as well, since the network fetch cannot complete.
        return currentState.copy(isOfflineMode = !isConnected, isLoading = false)
    }

    private fun checkDownloadMapArea(offlineMapArea: OfflineMapArea) {
        // A download starts only from DOWNLOAD_AVAILABLE or UPDATE_AVAILABLE; every other state
        // leaves the area untouched.
        when (downloader.downloadState(offlineMapArea).value) {
            is DownloadState.DOWNLOAD_AVAILABLE -> {
                downloader.download(offlineMapArea)
            }
            is DownloadState.UPDATE_AVAILABLE -> {
                downloader.download(offlineMapArea)
            }
            is DownloadState.DOWNLOADING -> {
                // Do nothing
            }
            is DownloadState.DOWNLOADED -> {
                // Do nothing
            }
        }
    }

    // MapId, MapAreaId
    private fun currentMapIds(currentMapType: MapType?): Pair<String?, String?> {
        // At most one side is non-null, for example an Offline type with `offlineMapId` "x" gives
        // (null, "x").
        return when (currentMapType) {
            is MapType.Offline -> Pair(null, currentMapType.offlineMapId)
            is MapType.Online -> Pair(currentMapType.mapId, null)
            null -> Pair(null, null)
        }
    }
}
