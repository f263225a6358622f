/*
 * Draws a mission's members, chat sketches, tasks and reports as graphics on an ArcGIS MapView,
 * and turns map taps and zoom actions into a selection state. attach adds four overlays and a tap
 * listener to a MapView and builds the model and intent on first use; setActive then feeds the
 * intent's actions into the model and the model's view states into render, so attach must run
 * before setActive. render compares each new item list with the previous one and removes the
 * graphics of items that are gone. It adds or updates the rest with symbols cached per team flag,
 * task status or report thumbnail id. Tap handling and zoom actions share the overlays' selected
 * graphics, the list of selected map elements and selectionFlow, where the reduced selection is
 * published.
 */
package com.esri.responder.eleven.common.view.mapView

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.esri.arcgisruntime.data.Attachment
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISMapImageSublayer
import com.esri.arcgisruntime.layers.ArcGISSublayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.layers.SubtypeFeatureLayer
import com.esri.arcgisruntime.layers.SubtypeSublayer
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.CompositeSymbol
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.architecture.mvi.MviView
import com.esri.responder.eleven.architecture.network.arcgis.getArcGISAttachments
import com.esri.responder.eleven.architecture.network.arcgis.toPoint
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.arcGIS.await
import com.esri.responder.eleven.common.util.arcGIS.computeExtent
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonToGraphic
import com.esri.responder.eleven.common.util.arcGIS.fullExtent
import com.esri.responder.eleven.common.util.arcGIS.onDone
import com.esri.responder.eleven.common.util.getDefaultBitmap
import com.esri.responder.eleven.common.util.initials
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsModel.MissionMapItem.MemberItem
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsModel.MissionMapItem.ReportItem
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsModel.MissionMapItem.SketchItem
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsModel.MissionMapItem.TaskItem
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView.GraphicsType.CHAT_SKETCH
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView.GraphicsType.MEMBER
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView.GraphicsType.REPORT
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView.GraphicsType.TASK
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElement
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElement.MapElementAttachment
import java.io.InputStream
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Owns the map-side drawing and selection for one mission. missionId scopes the model and the task
 * status thumbnail lookups, and downloader supplies the download states of task and report
 * thumbnails.
 */
class MissionMapItemsView(
        val missionId: String,
        internal val downloader: ResponderFileTransferMediator
) : MviView<MissionMapItemsModel.ViewState, MissionMapItemsIntent.Action> {

    /**
     * Created on the first attach and kept across later attaches; reading either before then
     * throws because they are lateinit.
     */
    private lateinit var intent: MissionMapItemsIntent
    private lateinit var model: MissionMapItemsModel

    /**
     * Parent of the coroutines this view launches: tap handling, report thumbnail collection and,
     * through lifeCycleScope, view-state observation. setInactive cancels it.
     */
    val parentJob = ParentJob()
    /**
     * Replaced on every setActive and handed to the model, so setInactive can cancel the model's
     * work separately from the view's.
     */
    private lateinit var modelParentJob: ParentJob
    /**
     * Built in setActive on the UI dispatcher. Until then performAction drops actions and
     * observeViewState cannot run.
     */
    private lateinit var lifeCycleScope: CoroutineScope

    /**
     * Ensures the model and intent are built only once, so attaching to a second MapView reuses
     * them.
     */
    private var isMviInitialized = false
    /**
     * Last state whose item list was drawn; the next render compares its list against this one.
     */
    private var currentViewState: MissionMapItemsModel.ViewState? = null

    /**
     * Map that currently holds the overlays and tap listener; null while detached.
     */
    private var mapView: MapView? = null
    /**
     * Listener the MapView had before attach; detach restores it.
     */
    private var cachedOnTouchListener: View.OnTouchListener? = null

    /**
     * One overlay per kind of mission item. The enum also keys the id sets used for selection.
     */
    internal enum class GraphicsType { MEMBER, CHAT_SKETCH, TASK, REPORT }
    /**
     * Pairs an overlay with the object that synchronizes reads and edits of that overlay's
     * graphics list.
     */
    internal data class GraphicsInfo(val graphicsOverlay: GraphicsOverlay, val graphicsLock: Any)
    /**
     * Result of identifying one popup under a tap. It holds the random id, the MapElement handed
     * out, the layer content used to select and deselect it, the popup, and the attachments keyed
     * by their own random ids.
     */
    internal data class MapElementInfo(
            val id: String,
            val mapElement: MapElement,
            val layerContent: LayerContent,
            val popup: Popup,
            val attachmentIdMap: Map<String, Attachment>
    )

    /**
     * Current selection, starting as None; updates go through emitWithContext on the computation
     * dispatcher.
     */
    internal val selectionFlow = MutableStateFlow<MapItemSelection>(MapItemSelection.None())
    val selection: StateFlow<MapItemSelection> = selectionFlow

    /**
     * All four dynamic-mode overlays are created with the view rather than per map, so they keep
     * their graphics when detached from one MapView and attached to another.
     */
    internal val graphicsInfoMap: Map<GraphicsType, GraphicsInfo> = mapOf(
            MEMBER to GraphicsInfo(
                    GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC), Any()
            ),
            CHAT_SKETCH to GraphicsInfo(
                    GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC), Any()
            ),
            TASK to GraphicsInfo(
                    GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC), Any()
            ),
            REPORT to GraphicsInfo(
                    GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC), Any()
            )
    )

    /**
     * Background symbol per sharesATeam flag, paired with its name prefix; each entry is filled
     * once its symbol has been created.
     */
    private val memberBackgroundSymbolCache =
            mutableMapOf<Boolean, Pair<String, PictureMarkerSymbol>>()
    /**
     * Symbol per task status, paired with a prefix such as downloaded, update_available or
     * default. Once an entry exists, later renders reuse it without checking the download state
     * again.
     */
    internal val taskStatusSymbolCache =
            mutableMapOf<Task.Status, Pair<String, PictureMarkerSymbol>>()
    /**
     * Symbol per report thumbnail unique id. A prefix containing default makes render retry the
     * thumbnail for every report with that id.
     */
    internal val reportFormThumbnailIdSymbolCache =
            mutableMapOf<String, Pair<String, PictureMarkerSymbol>>()

    /**
     * Vertical offset shared by the member background symbol and, plus 2.2, by the initials text
     * drawn over it.
     */
    private val memberBackgroundSymbolOffsetY = 12.2f

    /**
     * Map elements found by taps, keyed by their random ids. getMapElementAttachment and
     * selectItems look them up here, and deselection removes them.
     */
    internal val mapElementInfoIdMap = mutableMapOf<String, MapElementInfo>()
    /**
     * Map elements currently selected; deselection walks this list to clear layer selections.
     */
    private val selectedMapElementList = mutableListOf<MapElementInfo>()

    /**
     * Sends an action into the intent stream from the UI scope. Actions sent before the first
     * setActive are dropped rather than queued.
     */
    override fun performAction(action: MissionMapItemsIntent.Action) {
        if (::lifeCycleScope.isInitialized) {
            lifeCycleScope.launch { intent.intentActionStream.emit(action) }
        }
    }

    /**
     * When the state carries an action that getValueOrNull returns, only that action runs and
     * currentViewState is left unchanged. Otherwise the new item list is compared with the
     * previous one and drawn.
     */
    override fun render(viewState: MissionMapItemsModel.ViewState) {
        viewState.action.getValueOrNull()?.let { onRenderAction(it) } ?: run {
            // Previous items by id for each kind. The loop below removes every entry it matches,
            // so only vanished items remain.
            val currentMemberMap = mutableMapOf<String, MemberItem>()
            val currentSketchMap = mutableMapOf<String, SketchItem>()
            val currentTaskMap = mutableMapOf<String, TaskItem>()
            val currentReportMap = mutableMapOf<String, ReportItem>()

            currentViewState?.let { oldViewState ->
                oldViewState.missionItems?.forEach { missionItem ->
                    when (missionItem) {
                        is MemberItem -> currentMemberMap[missionItem.member.userName] = missionItem
                        is SketchItem -> currentSketchMap[missionItem.sketchMessage.id] = missionItem
                        is TaskItem -> currentTaskMap[missionItem.task.id] = missionItem
                        is ReportItem -> currentReportMap[missionItem.report.id] = missionItem
                    }
                }
            }

            // Stored before any symbol work starts, so the next render compares against this list
            // whether or not the asynchronous symbol creation below has finished.
            currentViewState = viewState

            // Changed members are grouped by sharesATeam, because each group is drawn with one
            // shared background symbol.
            val teamMembers = mutableMapOf<Boolean, MutableList<MemberItem>>()
            val sketches = mutableListOf<SketchItem>()

            // Changed tasks are grouped by status and reports by thumbnail unique id, and each
            // group is drawn with one symbol. The info map keeps the first thumbnail info seen for
            // each id.
            val taskStatusMap = mutableMapOf<Task.Status, MutableList<TaskItem>>()
            val reportThumbnailMap = mutableMapOf<String, MutableList<ReportItem>>()
            val reportThumbnailInfoMap = mutableMapOf<String, ResponderFileTransferMediator.ReportFormThumbnailInfo>()

            // Items left in the current maps after this loop are no longer part of the mission
            viewState.missionItems.forEach { missionItem ->
                when (missionItem) {
                    is MemberItem -> {
                        val userName = missionItem.member.userName
                        val oldMissionItem = currentMemberMap[userName]
                        // Example: the old list has members A and B, the new one has B with a
                        // moved location and C. B fails isUpdated's location check and is queued,
                        // C is new and queued, and A stays in currentMemberMap so it is removed
                        // below.
                        if (oldMissionItem == null || oldMissionItem.isUpdated(missionItem)) {
                            teamMembers.getOrPut(missionItem.sharesATeam) { mutableListOf() }.add(missionItem)
                        }
                        currentMemberMap.remove(userName)
                    }
                    is SketchItem -> {
                        val sketchId = missionItem.sketchMessage.id
                        val oldMissionItem = currentSketchMap[sketchId]
                        if (oldMissionItem == null || oldMissionItem.isUpdated(missionItem)) {
                            sketches.add(missionItem)
                        }
                        currentSketchMap.remove(sketchId)
                    }
                    is TaskItem -> {
                        val taskId = missionItem.task.id
                        val oldMissionItem = currentTaskMap[taskId]
                        if (oldMissionItem == null || oldMissionItem.isUpdated(missionItem)) {
                            taskStatusMap.getOrPut(missionItem.task.status) { mutableListOf() }.add(missionItem)
                        }
                        currentTaskMap.remove(taskId)
                    }
                    is ReportItem -> {
                        val reportId = missionItem.report.id
                        val oldMissionItem = currentReportMap[reportId]
                        // Computed even for unchanged reports, because its unique id is the cache
                        // key that shows whether a default symbol is still drawn.
                        val thumbnailInfo = missionItem.reportForm.thumbnailInfo(missionItem.report)
                        // Reports still drawn with a default symbol get another chance at their thumbnail
                        val defaultSymbol =
                                reportFormThumbnailIdSymbolCache[thumbnailInfo.uniqueId]?.first?.contains("default") ?: false
                        if (oldMissionItem == null || oldMissionItem.isUpdated(missionItem) || defaultSymbol) {
                            // The first report with a given thumbnail id creates that id's list;
                            // later reports with the same id append to it.
                            if (reportThumbnailInfoMap[thumbnailInfo.uniqueId] == null) {
                                reportThumbnailInfoMap[thumbnailInfo.uniqueId] = thumbnailInfo
                                reportThumbnailMap[thumbnailInfo.uniqueId] = mutableListOf()
                            }
                            reportThumbnailMap[thumbnailInfo.uniqueId]!!.add(missionItem)
                        }
                        currentReportMap.remove(reportId)
                    }
                }
            }

            // For each kind, graphics of vanished items are removed before changed and new items
            // are drawn.
            removeMemberGraphics(currentMemberMap.values)

            // With a cached background, the members are drawn synchronously. Otherwise the team or
            // non-team drawable is decoded, the symbol is created asynchronously, then cached with
            // its name and drawn in the callback. If the future yields no symbol, this group is
            // not drawn.
            teamMembers.forEach { (shared, members) ->
                memberBackgroundSymbolCache[shared]?.also { (cacheName, symbol) ->
                    addOrUpdateMemberGraphics(members, symbol, cacheName)
                } ?: let {
                    val backgroundBitmap = if (shared) BitmapFactory.decodeResource(context.resources, R.drawable.mission_member_team)
                    else BitmapFactory.decodeResource(context.resources, R.drawable.mission_member_non_team)
                    val symbolFuture =
                            PictureMarkerSymbol.createAsync(BitmapDrawable(context.resources, backgroundBitmap))
                    symbolFuture.onDone { futureResult ->
                        futureResult.result?.also { symbol ->
                            symbol.offsetY = memberBackgroundSymbolOffsetY
                            // This name becomes part of each graphic's symbol name, so a member
                            // who switches between team and non-team gets a new graphic.
                            val symbolName = if (shared) "team_member_graphic" else "member_graphic"
                            memberBackgroundSymbolCache[shared] = symbolName to symbol

                            addOrUpdateMemberGraphics(members, symbol, symbolName)
                        }
                    }
                }
            }

            // Sketches take their symbology from the sketch JSON itself, so no symbol cache is
            // involved.
            removeSketchGraphics(currentSketchMap.values)
            addOrUpdateSketchGraphics(sketches)

            removeTaskGraphics(currentTaskMap.values)
            // For each status, the cached symbol is reused if present; otherwise one is chosen
            // from the current download state of that status's thumbnail.
            taskStatusMap.forEach { (status, tasksList) ->
                val simpleTasks = tasksList.map { it.task }
                taskStatusSymbolCache[status]?.also { (cacheName, symbol) ->
                    addOrUpdateTaskGraphics(simpleTasks, symbol, "${cacheName}_$status")
                } ?: let {
                    val statusInfo = ResponderFileTransferMediator.TaskStatusInfo(status, missionId)
                    // Fallback symbol from the status's default bitmap, cached under the default
                    // prefix so later renders reuse it.
                    val setDefaultThumbnailInfo: () -> Unit = {
                        val defaultBitmap = statusInfo.getDefaultBitmap()
                        PictureMarkerSymbol.createAsync(BitmapDrawable(context.resources, defaultBitmap))
                                .onDone { futureResult ->
                                    futureResult.result?.also { symbol ->
                                        taskStatusSymbolCache[status] = "default" to symbol
                                        addOrUpdateTaskGraphics(simpleTasks, symbol, "default_$status")
                                    }
                                }
                    }
                    // Decodes the downloaded file. A file that does not decode, or a symbol that
                    // fails to build, falls back to the default.
                    val setThumbnailBitmap: (String, String) -> Unit = { symbolName, filePath ->
                        val thumbnailBitmap = BitmapFactory.decodeFile(filePath)
                        if (thumbnailBitmap == null) {
                            setDefaultThumbnailInfo()
                        } else {
                            PictureMarkerSymbol.createAsync(BitmapDrawable(context.resources, thumbnailBitmap))
                                    .onDone { futureResult ->
                                        futureResult.result?.also { symbol ->
                                            taskStatusSymbolCache[status] = symbolName to symbol
                                            addOrUpdateTaskGraphics(simpleTasks, symbol, "${symbolName}_$status")
                                        } ?: setDefaultThumbnailInfo()
                                    }
                        }
                    }
                    // Reads the download state once, without following later changes. Only
                    // DOWNLOADED and UPDATE_AVAILABLE use the file; for example, DOWNLOADED draws
                    // graphics named downloaded_ followed by the status, and any other state uses
                    // the default bitmap.
                    when (val accessState = downloader.taskStatusThumbnailDownloader.downloadState(statusInfo).value) {
                        is DownloadState.DOWNLOADED -> { setThumbnailBitmap("downloaded", accessState.filePath) }
                        is DownloadState.UPDATE_AVAILABLE -> { setThumbnailBitmap("update_available", accessState.filePath) }
                        else -> setDefaultThumbnailInfo()
                    }
                }
            }

            // Reports follow the same pattern as tasks, except that the download state is followed
            // over time rather than read once.
            removeReportGraphics(currentReportMap.values)
            reportThumbnailMap.forEach { (reportFormId, reportsList) ->
                val thumbnailInfo = reportThumbnailInfoMap.getValue(reportFormId)
                val simpleReports = reportsList.map { it.report }
                reportFormThumbnailIdSymbolCache[reportFormId]?.also { (cacheName, symbol) ->
                    addOrUpdateReportGraphics(simpleReports, symbol, "${cacheName}_$reportFormId")
                }
                        ?: let {
                            // Default symbol for this thumbnail id. Its default prefix makes the
                            // next render offer these reports another chance at the real
                            // thumbnail.
                            val setDefaultThumbnailInfo: () -> Unit = {
                                val defaultBitmap = thumbnailInfo.getDefaultBitmap()
                                PictureMarkerSymbol.createAsync(BitmapDrawable(context.resources, defaultBitmap))
                                        .onDone { futureResult ->
                                            futureResult.result?.also { symbol ->
                                                reportFormThumbnailIdSymbolCache[reportFormId] = "default" to symbol
                                                addOrUpdateReportGraphics(simpleReports, symbol, "default_$reportFormId")
                                            }
                                        }
                            }
                            // Decodes the thumbnail file and draws with it. An unreadable file or
                            // a failed symbol falls back to the default.
                            val setThumbnailBitmap: (String, String) -> Unit = { symbolName, filePath ->
                                val thumbnailBitmap = BitmapFactory.decodeFile(filePath)
                                if (thumbnailBitmap == null) {
                                    setDefaultThumbnailInfo()
                                } else {
                                    PictureMarkerSymbol.createAsync(BitmapDrawable(context.resources, thumbnailBitmap))
                                            .onDone { futureResult ->
                                                futureResult.result?.also { symbol ->
                                                    reportFormThumbnailIdSymbolCache[reportFormId] = symbolName to symbol
                                                    addOrUpdateReportGraphics(simpleReports, symbol, "${symbolName}_$reportFormId")
                                                } ?: setDefaultThumbnailInfo()
                                            }
                                }
                            }
                            // The holder exists before launch so the collector can be handed a
                            // reference to the job that runs it; element is set as soon as launch
                            // returns.
                            val thumbnailJob = Ref.ObjectRef<Job?>()
                            // Collects the download state flow on the computation dispatcher under
                            // parentJob, so setInactive stops the collection.
                            thumbnailJob.element = parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
                                downloader.reportFormThumbnailDownloader
                                        .downloadState(thumbnailInfo)
                                        .collect(ThumbnailDownloadStateCollector(
                                                this@MissionMapItemsView, thumbnailInfo, setThumbnailBitmap, thumbnailJob, setDefaultThumbnailInfo))
                            }
                        }
            }
        }
    }

    /**
     * Renders every state on lifeCycleScope, so setActive must have built that scope first; flowOn
     * moves only the upstream work to the MVI dispatcher.
     */
    override fun observeViewState(flow: Flow<MissionMapItemsModel.ViewState>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach(::render)
            .launchIn(lifeCycleScope)
    }

    /**
     * Requires an earlier attach, which builds model and intent. Creates a fresh model job and the
     * UI scope, then connects states to render and the intent's actions to the model.
     */
    fun setActive() {
        modelParentJob = ParentJob()
        lifeCycleScope = CoroutineScope(CoroutineDispatchers.UI + parentJob.parent())
        model.parentJob = modelParentJob
        observeViewState(model.viewStateStream)
        model.observeActions(intent.intentActionStream)
    }

    /**
     * Cancels the view and model coroutines and resets the selection to None. Graphics already
     * drawn stay on the overlays.
     */
    fun setInactive() {
        parentJob.cancel()
        modelParentJob.cancel()
        selectionFlow.emitWithContext(MapItemSelection.None(), CoroutineDispatchers.COMPUTATION)
    }

    fun attach(mapView: MapView) {
        // Attaching the MapView that is already attached does nothing.
        if (this.mapView != mapView) {
            // Removes the overlays from the previous map and restores its listener before the new
            // map gets them.
            detach()

            setMapItemsOnTouchListener(mapView)

            graphicsInfoMap.values.forEach { mapView.graphicsOverlays.add(it.graphicsOverlay) }

            this.mapView = mapView

            // The model is built only on the first attach, with its dependencies taken from Koin.
            if (!isMviInitialized) {
                model = MissionMapItemsModel(
                        missionId,
                        KoinInjector.koin().get<ResponderDatabaseMediator>(),
                        KoinInjector.koin().get<ResponderNetworkMediator>(),
                        KoinInjector.koin().get<ResponderSessionInfoRepository>()
                )
                intent = MissionMapItemsIntent()

                isMviInitialized = true
            }
        }
    }

    /**
     * When nothing is attached, this only sets mapView to null again.
     */
    fun detach() {
        mapView?.also { mapView ->
            graphicsInfoMap.values.forEach { mapView.graphicsOverlays.remove(it.graphicsOverlay) }
        }
        // Runs before mapView is cleared, while it still refers to the map whose listener was
        // replaced.
        mapView?.also(::resetOnTouchListener)
        mapView = null
    }

    // Selects the mission graphics and map elements found under a single tap
    private fun createMapItemsOnTouchListener(mapView: MapView): View.OnTouchListener {
        // Each confirmed single tap launches a coroutine on the UI dispatcher under parentJob and
        // returns true at once; the resulting selection arrives later through selectionFlow.
        val context = mapView.context
        return object : DefaultMapViewOnTouchListener(context, mapView) {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val screenPoint = Point(e.x.roundToInt(), e.y.roundToInt())
                parentJob.scope(CoroutineDispatchers.UI).launch {
                    // Tolerance 10.0 is in device-independent pixels; false requests graphics
                    // rather than popups only.
                    val graphicsResults = mapView.identifyGraphicsOverlaysAsync(screenPoint, 10.0, false).await()
                    // For each overlay type, the set of string ids of the graphics that were hit.
                    // Types with no hits map to an empty set, so all four keys reach
                    // reduceMapItemSelection.
                    val selectedIdsMap = graphicsInfoMap.mapValues { (_, graphicsInfo) ->
                        graphicsResults.filter { it.graphicsOverlay == graphicsInfo.graphicsOverlay }
                                .flatMap { it.graphics }
                                .mapNotNull { it.attributes[GRAPHIC_ID] as? String }
                                .toSet()
                    }
                    val mapElementInfos = identifyMapElements(screenPoint)
                    // Registered so later getMapElementAttachment or selectItems calls can find
                    // these elements by id.
                    mapElementInfos.forEach { mapElementInfoIdMap[it.id] = it }
                    val mapElements = mapElementInfos.map { it.mapElement }.toSet()
                    // Clears whatever is not under this tap before selecting what is. A tap on
                    // empty map therefore ends with nothing selected and a None selection.
                    deselectAllOtherMapItems(selectedIdsMap, mapElements)
                    selectedIdsMap.forEach { (type, ids) ->
                        val graphicMap = getGraphicMap(type)
                        // Hit ids are looked up again in the current graphics; ids no longer
                        // present are skipped, and an empty list selects nothing.
                        ids.mapNotNull { graphicMap[it] }
                                .takeIf { it.isNotEmpty() }
                                ?.also { graphicsInfoMap.getValue(type).graphicsOverlay.selectGraphics(it) }
                    }
                    mapElementInfos.forEach { selectMapItem(it) }
                    // Reduced with the default type, USER_SELECTED, in contrast to the
                    // SYSTEM_SELECTED used by zoom-driven selection.
                    selectionFlow.emitWithContext(
                            reduceMapItemSelection(selectedIdsMap, mapElements),
                            CoroutineDispatchers.COMPUTATION
                    )
                }
                return true
            }
        }
    }

    /**
     * Keeps the previous listener so resetOnTouchListener can put it back on detach.
     */
    private fun setMapItemsOnTouchListener(mapView: MapView) {
        cachedOnTouchListener = mapView.onTouchListener
        mapView.onTouchListener = createMapItemsOnTouchListener(mapView)
    }

    /**
     * Restores the cached listener, which may be null, and forgets it.
     */
    private fun resetOnTouchListener(mapView: MapView) {
        mapView.onTouchListener = cachedOnTouchListener
        cachedOnTouchListener = null
    }

    /**
     * Zoom actions move the viewpoint and, when setSelected is true, also select the items.
     * ClearAllSelections deselects everything and publishes None.
     */
    private fun onRenderAction(action: MissionMapItemsIntent.Action) {
        when (action) {
            is MissionMapItemsIntent.Action.ClearAllSelections -> {
                deselectAllMapItems()
                selectionFlow.emitWithContext(MapItemSelection.None(), CoroutineDispatchers.COMPUTATION)
            }
            is MissionMapItemsIntent.Action.ZoomToAllMembers -> {
                zoomToAllItems(MEMBER, action.setSelected)
            }
            is MissionMapItemsIntent.Action.ZoomToTeam -> {
                // A team is zoomed as a set of member usernames with no map elements.
                zoomToItems(mapOf(MEMBER to action.teamMemberUsernames), setOf(), action.setSelected)
            }
            is MissionMapItemsIntent.Action.ZoomToMember -> {
                zoomToItem(MEMBER, action.memberUsername, action.setSelected)
            }
            is MissionMapItemsIntent.Action.ZoomToChatSketch -> {
                zoomToItem(CHAT_SKETCH, action.chatId, action.setSelected)
            }
            is MissionMapItemsIntent.Action.ZoomToAllTasks -> {
                zoomToAllItems(TASK, action.setSelected)
            }
            is MissionMapItemsIntent.Action.ZoomToTask -> {
                zoomToItem(TASK, action.taskId, action.setSelected)
            }
            is MissionMapItemsIntent.Action.ZoomToReport -> {
                zoomToItem(REPORT, action.reportId, action.setSelected)
            }
            is MissionMapItemsIntent.Action.ZoomToMapElement -> {
                zoomToItem(action.mapElement, action.setSelected)
            }
            is MissionMapItemsIntent.Action.ZoomToMapItems -> {
                // All four kinds are passed together so one combined extent covers every listed
                // item.
                zoomToItems(mapOf(
                        MEMBER to action.memberUsernames,
                        CHAT_SKETCH to action.chatSketchIds,
                        TASK to action.taskIds,
                        REPORT to action.reportIds
                ),
                        action.mapElements,
                        action.setSelected
                )
            }
        }
    }

    /**
     * Snapshot mapping graphic id to graphic for one overlay, read under that overlay's lock.
     * Graphics without an id are left out, and a repeated id keeps the last graphic.
     */
    private fun getGraphicMap(type: GraphicsType): Map<String, Graphic> = synchronized(graphicsInfoMap.getValue(type).graphicsLock) {
        graphicsInfoMap.getValue(type).graphicsOverlay.graphics
                .filter { (it.attributes[GRAPHIC_ID] as String?) != null }
                .map { (it.attributes[GRAPHIC_ID] as String) to it }
                .toMap()
    }

    /**
     * A member is redrawn when the member record, its track location or its team flag changes.
     */
    private fun MemberItem.isUpdated(update: MemberItem): Boolean {
        return member != update.member
                || memberPresence.locationTrack?.location != update.memberPresence.locationTrack?.location
                || sharesATeam != update.sharesATeam
    }

    /**
     * Matches members to existing graphics by username. With no graphic, one is added; a graphic
     * whose stored symbol name differs is replaced; otherwise only its geometry moves. Example: a
     * team member with initials AB is named team_member_graphic_AB, so becoming non-team
     * (member_graphic_AB) replaces the graphic.
     */
    private fun addOrUpdateMemberGraphics(members: Collection<MemberItem>, symbol: Symbol, graphicSymbolName: String) {
        val currentGraphicMap = getGraphicMap(MEMBER)

        val currentGraphicsInfo = graphicsInfoMap.getValue(MEMBER)

        synchronized(currentGraphicsInfo.graphicsLock) {
            members.forEach { member ->
                val graphic = currentGraphicMap[member.member.userName]
                // The member's location is converted to a WGS84 point for the graphic geometry.
                val point = member.location.toPoint(SpatialReferences.getWgs84())
                val initials = member.member.initials()
                val symbolName = "${graphicSymbolName}_$initials"
                // This branch is empty on purpose: a member without a graphic falls through to the
                // add below.
                if (graphic == null) {
                } else if (graphic.attributes[GRAPHIC_SYMBOL_NAME] != symbolName) {
                    currentGraphicsInfo.graphicsOverlay.graphics.remove(graphic)
                } else {
                    // The symbol is unchanged, so the geometry is set only when the point moved
                    // and the add is skipped.
                    if (graphic.geometry != point) graphic.geometry = point
                    return@forEach
                }

                // The composite draws the background symbol with the member's initials over it as
                // centered white text of size 14.
                currentGraphicsInfo.graphicsOverlay.graphics.add(Graphic(
                        point,
                        CompositeSymbol(listOf(symbol, TextSymbol(
                                14f,
                                "",
                                Color.WHITE,
                                TextSymbol.HorizontalAlignment.CENTER,
                                TextSymbol.VerticalAlignment.MIDDLE
                        ).apply {
                            text = initials
                            offsetX = -0.5f
                            // 12.2 + 2.2 = 14.4, which with offsetX -0.5 places the initials over
                            // the offset background symbol.
                            offsetY = memberBackgroundSymbolOffsetY + 2.2f
                        }))
                ).apply {
                    // The id lets taps and zooms find this graphic, and the symbol name lets the
                    // next update tell whether the symbol changed.
                    attributes[GRAPHIC_ID] = member.member.userName
                    attributes[GRAPHIC_SYMBOL_NAME] = symbolName
                })
            }
        }
    }

    /**
     * Removes the graphics of members who left the mission; usernames without a graphic are
     * ignored.
     */
    private fun removeMemberGraphics(members: Collection<MemberItem>) {
        val currentGraphicMap = getGraphicMap(MEMBER)
        val currentGraphicsInfo = graphicsInfoMap.getValue(MEMBER)

        synchronized(currentGraphicsInfo.graphicsLock) {
            members.forEach { member ->
                currentGraphicMap[member.member.userName]
                        ?.also { currentGraphicsInfo.graphicsOverlay.graphics.remove(it) }
            }
        }
    }

    /**
     * A sketch is redrawn only when its JSON changes.
     */
    private fun SketchItem.isUpdated(update: SketchItem) = sketchJson != update.sketchJson

    /**
     * Each sketch is rebuilt from its JSON and replaces any older graphic with the same id. JSON
     * that yields no graphic is skipped, which leaves any older graphic as it was.
     */
    private fun addOrUpdateSketchGraphics(sketches: Collection<SketchItem>) {
        val currentGraphicMap = getGraphicMap(CHAT_SKETCH)
        val currentGraphicsInfo = graphicsInfoMap.getValue(CHAT_SKETCH)

        synchronized(currentGraphicsInfo.graphicsLock) {
            sketches.forEach { sketch ->
                val graphic = sketch.sketchJson.geomessageSketchJsonToGraphic()
                graphic?.also { newGraphic ->
                    newGraphic.attributes[GRAPHIC_ID] = sketch.sketchMessage.id
                    // zIndex 10 orders the sketch above graphics with a lower zIndex in its
                    // overlay.
                    newGraphic.zIndex = 10

                    currentGraphicMap[sketch.sketchMessage.id]?.also { oldGraphic ->
                        currentGraphicsInfo.graphicsOverlay.graphics.remove(oldGraphic)
                        Log.d(TAG, "Updated Existing Sketch Graphic")
                    } ?: Log.d(TAG, "Added New Sketch Graphic")
                    currentGraphicsInfo.graphicsOverlay.graphics.add(newGraphic)
                }
            }
        }
    }

    /**
     * Removes the graphics of sketches that are no longer in the mission; unknown ids are ignored.
     */
    private fun removeSketchGraphics(sketches: Collection<SketchItem>) {
        val currentGraphicMap = getGraphicMap(CHAT_SKETCH)
        val currentGraphicsInfo = graphicsInfoMap.getValue(CHAT_SKETCH)

        synchronized(currentGraphicsInfo.graphicsLock) {
            sketches.forEach { sketch ->
                val graphic = currentGraphicMap[sketch.sketchMessage.id]
                graphic?.also { currentGraphicsInfo.graphicsOverlay.graphics.remove(graphic) }
            }
        }
    }

    /**
     * A task is redrawn when its status, which picks its symbol, or its location changes.
     */
    private fun TaskItem.isUpdated(update: TaskItem) =
            task.status != update.task.status || task.location != update.task.location

    /**
     * Uses the same matching rule as members, but the symbol name is the group name passed in,
     * such as downloaded_ followed by the status, and is shared by every task of that status.
     */
    internal fun addOrUpdateTaskGraphics(tasks: Collection<Task>, symbol: Symbol, graphicSymbolName: String) {
        val currentGraphicMap = getGraphicMap(TASK)
        val currentGraphicsInfo = graphicsInfoMap.getValue(TASK)

        synchronized(currentGraphicsInfo.graphicsLock) {
            tasks.forEach { task ->
                val graphic = currentGraphicMap[task.id]
                val point = task.location.toPoint(SpatialReferences.getWgs84())
                if (graphic == null) {
                } else if (graphic.attributes[GRAPHIC_SYMBOL_NAME] != graphicSymbolName) {
                    currentGraphicsInfo.graphicsOverlay.graphics.remove(graphic)
                } else {
                    if (graphic.geometry != point) graphic.geometry = point
                    return@forEach
                }

                currentGraphicsInfo.graphicsOverlay.graphics.add(Graphic(
                        task.location.toPoint(SpatialReferences.getWgs84()),
                        symbol
                ).apply {
                    attributes[GRAPHIC_ID] = task.id
                    attributes[GRAPHIC_SYMBOL_NAME] = graphicSymbolName
                })
            }
        }
    }

    /**
     * Removes the graphics of tasks that left the mission; ids without a graphic are ignored.
     */
    private fun removeTaskGraphics(tasks: Collection<TaskItem>) {
        val currentGraphicMap = getGraphicMap(TASK)
        val currentGraphicsInfo = graphicsInfoMap.getValue(TASK)

        synchronized(currentGraphicsInfo.graphicsLock) {
            tasks.forEach { task ->
                currentGraphicMap[task.task.id]
                        ?.also { currentGraphicsInfo.graphicsOverlay.graphics.remove(it) }
            }
        }
    }

    /**
     * A report is redrawn when its form id or location changes. Thumbnail retries are decided
     * separately in render.
     */
    private fun ReportItem.isUpdated(update: ReportItem) =
            reportForm.id != update.reportForm.id || report.location != update.report.location

    /**
     * Uses the same rule as tasks, keyed by report id with names such as default_ followed by the
     * thumbnail id. When a retry yields a downloaded symbol, the name changes and the graphic is
     * replaced.
     */
    internal fun addOrUpdateReportGraphics(reports: Collection<Report>, symbol: Symbol, graphicSymbolName: String) {
        val currentGraphicMap = getGraphicMap(REPORT)
        val currentGraphicsInfo = graphicsInfoMap.getValue(REPORT)

        synchronized(currentGraphicsInfo.graphicsLock) {
            reports.forEach { report ->
                val graphic = currentGraphicMap[report.id]
                val point = report.location.toPoint(SpatialReferences.getWgs84())
                if (graphic == null) {
                } else if (graphic.attributes[GRAPHIC_SYMBOL_NAME] != graphicSymbolName) {
                    currentGraphicsInfo.graphicsOverlay.graphics.remove(graphic)
                } else {
                    if (graphic.geometry != point) graphic.geometry = point
                    return@forEach
                }

                currentGraphicsInfo.graphicsOverlay.graphics.add(Graphic(
                        report.location.toPoint(SpatialReferences.getWgs84()),
                        symbol
                ).apply {
                    attributes[GRAPHIC_ID] = report.id
                    attributes[GRAPHIC_SYMBOL_NAME] = graphicSymbolName
                })
            }
        }
    }

    /**
     * Removes the graphics of reports that left the mission; ids without a graphic are ignored.
     */
    private fun removeReportGraphics(reports: Collection<ReportItem>) {
        val currentGraphicMap = getGraphicMap(REPORT)
        val currentGraphicsInfo = graphicsInfoMap.getValue(REPORT)

        synchronized(currentGraphicsInfo.graphicsLock) {
            reports.forEach { report ->
                currentGraphicMap[report.report.id]
                        ?.also { currentGraphicsInfo.graphicsOverlay.graphics.remove(it) }
            }
        }
    }

    /**
     * Identifies up to 99 results within 10 dp across the map's layers, requesting geo-elements as
     * well as popups. A missing map, or any failure, gives an empty list.
     */
    internal suspend fun identifyMapElements(screenPoint: Point): List<MapElementInfo> = try {
        mapView?.identifyLayersAsync(screenPoint, 10.0, false, 99)
                ?.await()
                ?: listOf()
    } catch (error: Throwable) {
        listOf<IdentifyLayerResult>()
    }.let { results ->
        mutableListOf<MapElementInfo>().also { deferredIdentifiedItems ->
            results.forEach { deferredIdentifiedItems.addAll(it.toIdentifyInfoList()) }
        }
    }

    /**
     * Produces one MapElementInfo per popup on content that is supported, visible and shown in the
     * legend, then appends the same for nested sublayer results, depth first.
     */
    private suspend fun IdentifyLayerResult.toIdentifyInfoList(): List<MapElementInfo> {
        return mutableListOf<MapElementInfo>().also { list ->
            if (layerContent.isSupported() && layerContent.isVisible && layerContent.canShowInLegend()) {
                popups.forEach { popup ->
                    val popupManager = PopupManager(context, popup)
                    list.add(layerContent.toMapElementInfo(popupManager))
                }
            }
            sublayerResults.forEach { sublayerResult ->
                list.addAll(sublayerResult.toIdentifyInfoList())
            }
        }
    }

    /**
     * The five layer content kinds this view can list and select; identify results from other
     * kinds produce no map elements.
     */
    private fun LayerContent.isSupported(): Boolean {
        return this is ArcGISMapImageSublayer ||
                this is ArcGISSublayer ||
                this is FeatureLayer ||
                this is SubtypeFeatureLayer ||
                this is SubtypeSublayer
    }

    /**
     * Only FeatureLayer and SubtypeFeatureLayer hold a feature selection to clear. Callers drop
     * the other kinds from the selected list without touching the layer.
     */
    private fun LayerContent.deselectAll() {
        when (this) {
            is ArcGISMapImageSublayer,
            is ArcGISSublayer -> {
            }
            is FeatureLayer -> {
                this.clearSelection()
            }
            is SubtypeFeatureLayer -> {
                this.clearSelection()
            }
            is SubtypeSublayer -> {
            }
        }
    }

    /**
     * Highlights the feature on FeatureLayer and SubtypeFeatureLayer content, then records the
     * element as selected for all five supported kinds. Content of any other kind is not recorded.
     */
    internal fun selectMapItem(identifyData: MapElementInfo) {
        when (identifyData.layerContent) {
            is ArcGISMapImageSublayer -> {
                selectedMapElementList.add(identifyData)
            }
            is ArcGISSublayer -> {
                selectedMapElementList.add(identifyData)
            }
            is FeatureLayer -> {
                if (identifyData.popup.geoElement is Feature) {
                    (identifyData.popup.geoElement as Feature).let { identifyData.layerContent.selectFeature(it) }
                }
                selectedMapElementList.add(identifyData)
            }
            is SubtypeFeatureLayer -> {
                if (identifyData.popup.geoElement is Feature) {
                    (identifyData.popup.geoElement as Feature).let { identifyData.layerContent.selectFeature(it) }
                }
                selectedMapElementList.add(identifyData)
            }
            is SubtypeSublayer -> {
                selectedMapElementList.add(identifyData)
            }
        }
    }

    /**
     * Every call creates fresh random ids, so the same feature tapped twice yields two different
     * element ids. A Feature's attachments get their own random ids, kept in the returned map for
     * later fetches.
     */
    private suspend fun LayerContent.toMapElementInfo(popupManager: PopupManager): MapElementInfo {
        val mapElementId = UUID.randomUUID().toString()
        val attachmentList = mutableListOf<MapElementAttachment>()
        val idAttachmentMap = mutableMapOf<String, Attachment>()
        if (popupManager.popup.geoElement is Feature) {
            (popupManager.popup.geoElement as Feature).getArcGISAttachments()
                    .forEach { attachment ->
                val attachmentId = UUID.randomUUID().toString()
                idAttachmentMap[attachmentId] = attachment
                attachmentList.add(MapElementAttachment(
                        attachmentId,
                        mapElementId,
                        attachment.name
                ))
            }
        }
        val mapElement = MapElement(mapElementId,
                this.name,
                popupManager.title,
                popupManager.popup.description,
                popupManager.displayedFields.map { MapElement.Attribute(it.label, popupManager.getFormattedValue(it)) },
                popupManager.popup.geoElement.geometry.toJson(),
                popupManager.symbol?.toJson()
                        ?: if (popupManager.popup.geoElement is Feature) {
                            // The popup's own symbol is preferred. For a Feature without one, the
                            // layer's renderer supplies the symbol; otherwise no symbol JSON is
                            // stored.
                            when (this) {
                                is ArcGISMapImageSublayer -> renderer.getSymbol(popupManager.popup.geoElement as Feature).toJson()
                                is ArcGISSublayer -> renderer.getSymbol(popupManager.popup.geoElement as Feature).toJson()
                                is FeatureLayer -> renderer.getSymbol(popupManager.popup.geoElement as Feature).toJson()
                                is SubtypeFeatureLayer -> renderer.getSymbol(popupManager.popup.geoElement as Feature).toJson()
                                else -> null
                            }
                        } else null,
                attachmentList
        )
        return MapElementInfo(
                mapElementId,
                mapElement,
                this,
                popupManager.popup,
                idAttachmentMap
        )
    }

    /**
     * Returns null when the element was never identified, has since been deselected, or has no
     * attachment with that id; otherwise it fetches the data asynchronously.
     */
    suspend fun getMapElementAttachment(mapElementId: String, attachmentId: String): InputStream? {
        return mapElementInfoIdMap[mapElementId]?.attachmentIdMap?.get(attachmentId)?.fetchDataAsync()?.await()
    }

    /**
     * Clears layer selections and unselects every graphic. When any map element was selected, it
     * also forgets all identified elements, so their attachments can no longer be fetched. Returns
     * whether anything had been selected.
     */
    private fun deselectAllMapItems(): Boolean {
        var someItemDeselected = false
        if (selectedMapElementList.isNotEmpty()) {
            selectedMapElementList.forEach { mapElementData -> mapElementData.layerContent.deselectAll() }
            selectedMapElementList.clear()
            mapElementInfoIdMap.clear()
            someItemDeselected = true
        }
        graphicsInfoMap.forEach { (_, value) ->
            val selectedGraphics = value.graphicsOverlay.selectedGraphics.toList()
            if (selectedGraphics.isNotEmpty()) {
                value.graphicsOverlay.unselectGraphics(selectedGraphics)
                someItemDeselected = true
            }
        }
        return someItemDeselected
    }

    // Deselects all graphics and map elements not included in the given params, returns true if an item was deselected
    private fun deselectAllOtherMapItems(
            selectedIdsMap: Map<GraphicsType, Collection<String>> = mutableMapOf(),
            selectedMapElements: Collection<MapElement> = mutableSetOf()): Boolean {
        var someItemDeselected = false
        if (selectedMapElementList.isNotEmpty()) {
            val mapElementsIds = selectedMapElements.map { it.id }
            // Iterates over a copy, because matching entries are removed from the list inside the
            // loop.
            selectedMapElementList.toList().forEach { mapElementData ->
                if (!mapElementsIds.contains(mapElementData.id)) {
                    mapElementData.layerContent.deselectAll()
                    selectedMapElementList.remove(mapElementData)
                    mapElementInfoIdMap.remove(mapElementData.id)
                    someItemDeselected = true
                }
            }
        }
        graphicsInfoMap.forEach { (type, graphicsInfo) ->
            val selectedIds = selectedIdsMap[type] ?: emptySet()
            // Only graphics with a string id that is not in the kept set are unselected; graphics
            // without an id stay selected.
            val selectedGraphics = graphicsInfo.graphicsOverlay.selectedGraphics.filter { graphic ->
                (graphic.attributes[GRAPHIC_ID] as? String)?.let { id -> !selectedIds.contains(id) } ?: false
            }.toSet()
            if (selectedGraphics.isNotEmpty()) {
                graphicsInfo.graphicsOverlay.unselectGraphics(selectedGraphics)
                someItemDeselected = true
            }
        }
        return someItemDeselected
    }

    /**
     * Extent of one graphic, passed to computeExtent with 0.1; null when the id has no graphic.
     */
    private fun getItemEnvelop(type: GraphicsType, id: String): Envelope? {
        val graphicMap = getGraphicMap(type)
        return if (graphicMap.containsKey(id)) {
            graphicMap[id]?.let { computeExtent(0.1, it.geometry.extent) }
        } else null
    }

    /**
     * Combined extent of the listed graphics of one type. Unknown ids are skipped, and finding
     * none gives null.
     */
    private fun getItemsEnvelop(type: GraphicsType, ids: Collection<String>): Envelope? {
        val graphicMap = getGraphicMap(type)
        return mutableListOf<Envelope>().let { extents ->
            ids.filter(graphicMap::containsKey).forEach { id ->
                graphicMap[id]?.geometry?.extent?.also(extents::add)
            }
            if (extents.isNotEmpty()) {
                computeExtent(0.1, *extents.toTypedArray())
            } else null
        }
    }

    /**
     * Combined extent of graphics of several types plus map elements, whose extents come from
     * parsing their geometry JSON. Null when nothing contributes an extent.
     */
    private fun getItemsEnvelop(
        selectedIdsMap: Map<GraphicsType, Collection<String>>,
        mapElements: Collection<MapElement> = mutableSetOf()
    ): Envelope? {
        return mutableListOf<Envelope>().also { allExtents ->

            selectedIdsMap.forEach { (type: GraphicsType, ids: Collection<String>) ->

                    val extents = mutableListOf<Envelope>()

                    getGraphicMap(type)
                            .also { graphicsMap ->
                                ids.forEach { id ->
                                    graphicsMap[id]?.geometry?.extent?.also(extents::add)
                                }
                            }

                    if (extents.isNotEmpty()) {
                        allExtents.addAll(extents)
                    }
            }

            mapElements.forEach { mapElement ->
                Geometry.fromJson(mapElement.geometryJson).extent.also(allExtents::add)
            }
        }.let { extents ->
            if (extents.isNotEmpty()) {
                computeExtent(0.1, *extents.toTypedArray())
            } else null
        }
    }

    /**
     * Null for an empty overlay or for an overlay without an extent.
     */
    private fun getAllItemsEnvelop(type: GraphicsType): Envelope? {
        return graphicsInfoMap.getValue(type).run {
             if (graphicsOverlay.graphics.isNotEmpty()) {
                 graphicsOverlay.extent?.let { computeExtent(0.1, it) }
             } else null
        }
    }

    /**
     * With clearOtherSelections, keeps this graphic among the selected graphics and unselects
     * every map element. It then selects the graphic if it exists and publishes a system
     * selection.
     */
    private fun selectItem(type: GraphicsType, id: String, clearOtherSelections: Boolean = true) {
        if (clearOtherSelections) {
            deselectAllOtherMapItems(mutableMapOf(type to setOf(id)))
        }
        getGraphicMap(type)
                .also { map ->
                    if (map.containsKey(id)) {
                        map[id]?.also { graphicsInfoMap[type]?.graphicsOverlay?.selectGraphics(listOf(it)) }
                    }
                }
        updateMapItemSelection()
    }

    /**
     * Unselects every graphic and every other map element. Nothing here selects the given element,
     * so it counts as selected afterwards only if it was already in selectedMapElementList.
     */
    private fun selectItem(mapElement: MapElement, clearOtherSelections: Boolean = true) {
        if (clearOtherSelections) {
            deselectAllOtherMapItems(selectedMapElements = mutableSetOf(mapElement))
        }
        updateMapItemSelection()
    }

    /**
     * Selects the listed graphics that exist. Map elements are reselected only if their info is
     * still registered from a tap.
     */
    private fun selectItems(
            selectedIdsMap: Map<GraphicsType, Collection<String>>,
            mapElements: Collection<MapElement> = mutableSetOf(),
            clearOtherSelections: Boolean = true
    ) {
        if (clearOtherSelections) {
            deselectAllOtherMapItems(selectedIdsMap, mapElements)
        }
        selectedIdsMap.forEach { (type, ids) ->
            getGraphicMap(type)
                    .also { map ->
                        ids.forEach { id ->
                            if (map.containsKey(id)) {
                                map.getValue(id).run {
                                    graphicsInfoMap[type]?.graphicsOverlay?.selectGraphics(listOf(this))
                                }
                            }
                        }
                    }
        }
        mapElements.forEach { mapElement ->
            mapElementInfoIdMap[mapElement.id]?.also { selectMapItem(it) }
        }
        updateMapItemSelection()
    }

    /**
     * Reads the selection back from the overlays and the element list, so it reports what is
     * actually selected, and publishes it as SYSTEM_SELECTED.
     */
    private fun updateMapItemSelection() {
        val selectedGraphicsMap = graphicsInfoMap.map { (type, graphicInfo) ->
            type to graphicInfo.graphicsOverlay.selectedGraphics.mapNotNull { graphic ->
                (graphic.attributes[GRAPHIC_ID] as? String)
            }.toSet()
        }.toMap()
        val selectedMapElements = selectedMapElementList.map { it.mapElement }.toSet()
        selectionFlow.emitWithContext(
                reduceMapItemSelection(
                        selectedGraphicsMap,
                        selectedMapElements,
                        MapItemSelection.SelectionType.SYSTEM_SELECTED
                ),
                CoroutineDispatchers.COMPUTATION
        )
    }

    /**
     * Reduces selected ids and elements to one selection value. Exactly one item across all kinds
     * gives the matching single variant, none gives None, and anything else gives MultipleItems.
     * Example: MEMBER {u1} with all else empty sums to 1, giving SingleMember(u1); MEMBER {u1}
     * plus TASK {t1} sums to 2, giving MultipleItems.
     */
    internal fun reduceMapItemSelection(
            graphicsTypeIdSetMap: Map<GraphicsType, Set<String>>,
            mapElements: Set<MapElement>,
            selectionType: MapItemSelection.SelectionType = MapItemSelection.SelectionType.USER_SELECTED
    ): MapItemSelection {
        val noItemSelected = mapElements.isEmpty() && !graphicsTypeIdSetMap.values.any { it.isNotEmpty() }
        val onlyOneItemSelected =
                (graphicsTypeIdSetMap.map { it.value.size }.sum() + mapElements.size) == 1
        // getValue requires all four types as keys whenever exactly one item is selected. Both
        // callers in this view build the map from graphicsInfoMap, which always has all four.
        val oneMemberSelected =
                onlyOneItemSelected && graphicsTypeIdSetMap.getValue(MEMBER).size == 1
        val oneChatSketchSelected =
                onlyOneItemSelected && graphicsTypeIdSetMap.getValue(CHAT_SKETCH).size == 1
        val oneTaskSelected = onlyOneItemSelected && graphicsTypeIdSetMap.getValue(TASK).size == 1
        val oneReportSelected =
                onlyOneItemSelected && graphicsTypeIdSetMap.getValue(REPORT).size == 1
        val oneMapElementSelected = onlyOneItemSelected && mapElements.size == 1
        return when {
            noItemSelected -> {
                // Side effect: an empty selection also clears every selection still left on the
                // map.
                deselectAllMapItems()
                MapItemSelection.None()
            }
            oneMemberSelected -> {
                MapItemSelection.SingleMember(
                        graphicsTypeIdSetMap.getValue(MEMBER).first(),
                        selectionType
                )
            }
            oneChatSketchSelected -> {
                MapItemSelection.SingleChatSketch(
                        graphicsTypeIdSetMap.getValue(CHAT_SKETCH).first(),
                        selectionType
                )
            }
            oneTaskSelected -> {
                MapItemSelection.SingleTask(
                        graphicsTypeIdSetMap.getValue(TASK).first(),
                        selectionType
                )
            }
            oneReportSelected -> {
                MapItemSelection.SingleReport(
                        graphicsTypeIdSetMap.getValue(REPORT).first(),
                        selectionType
                )
            }
            oneMapElementSelected -> {
                MapItemSelection.SingleMapElement(mapElements.first(), selectionType)
            }
            else -> {
                MapItemSelection.MultipleItems(
                        graphicsTypeIdSetMap[MEMBER] ?: setOf(),
                        graphicsTypeIdSetMap[CHAT_SKETCH] ?: setOf(),
                        graphicsTypeIdSetMap[TASK] ?: setOf(),
                        graphicsTypeIdSetMap[REPORT] ?: setOf(),
                        mapElements,
                        selectionType
                )
            }
        }
    }

    /**
     * Returns true only when the graphic exists; 1.2 is the padding passed to
     * setViewpointGeometryAsync.
     */
    private fun zoomToItem(type: GraphicsType, id: String, setSelected: Boolean = false): Boolean {
        var result = false
        getItemEnvelop(type, id)
                ?.also { result = true }
                ?.also { mapView?.setViewpointGeometryAsync(it, 1.2) }
                ?.also { if (setSelected) selectItem(type, id) }
        return result
    }

    /**
     * Always returns true. The extent comes from the element's geometry JSON.
     */
    private fun zoomToItem(mapElement: MapElement, setSelected: Boolean = false): Boolean {
        Geometry.fromJson(mapElement.geometryJson).extent.also(::zoomToEnvelop)
        if (setSelected) {
            selectItem(mapElement)
        }
        return true
    }

    private fun zoomToItems(
        selectedIdsMap: Map<GraphicsType, Collection<String>>,
        mapElements: Collection<MapElement> = mutableSetOf(),
        setSelected: Boolean = false
    ) {
        // When none of the items has an extent, neither the viewpoint nor the selection changes;
        // 0.5 is the animation duration in seconds.
        getItemsEnvelop(selectedIdsMap, mapElements)?.also {
            mapView?.setViewpointAsync(Viewpoint(it), 0.5f)
            if (setSelected) selectItems(selectedIdsMap, mapElements)
        }
    }

    private fun zoomToAllItems(type: GraphicsType, setSelected: Boolean = false) {
        // With no arguments, this unselects every graphic and map element before zooming.
        deselectAllOtherMapItems()
        val envelope = if (type == MEMBER) {
            // Members include the device's own location
            val extents = mutableListOf<Envelope>()
            mapView?.locationDisplay?.location?.position?.extent?.also {
                if (!it.isEmpty) extents.add(it)
            }
            graphicsInfoMap.getValue(type).graphicsOverlay.extent?.also {
                if (!it.isEmpty) extents.add(it)
            }
            if (extents.isEmpty()) {
                // With neither a device location nor any member extent, falls back to the map's
                // full extent.
                mapView?.map?.fullExtent
            } else {
                computeExtent(0.1, *extents.toTypedArray())
            }
        } else {
            getAllItemsEnvelop(type)
        }
        envelope?.also {
            mapView?.setViewpointAsync(Viewpoint(it), 0.5f)
            // Selects every graphic id of this type after zooming.
            if (setSelected) selectItems(mapOf(type to getGraphicMap(type).keys), mutableSetOf())
        }
    }

    /**
     * Zooms to the envelope with a padding of 1.2 passed to setViewpointGeometryAsync.
     */
    private fun zoomToEnvelop(envelope: Envelope) {
        mapView?.setViewpointGeometryAsync(envelope, 1.2)
    }

    companion object {
        private const val TAG = "MissionMapItemsView"

        /**
         * Attribute keys stored on each graphic: its item id, and the symbol name used to detect
         * symbol changes.
         */
        private const val GRAPHIC_ID = "graphic_id"
        private const val GRAPHIC_SYMBOL_NAME = "symbol_name"
    }
}
