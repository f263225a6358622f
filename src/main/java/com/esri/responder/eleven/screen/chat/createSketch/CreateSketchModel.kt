/*
 * Holds the state and logic for a screen where the user places a point or draws a freehand line on
 * a map and then sends it, with text and files, as a geomessage in a chat conversation. Actions
 * arrive through observeActions and are handled one at a time by handleAction. It calls a reduce
 * method that builds a new immutable ViewState, stores it in the viewState field and emits it on
 * viewStateStream. The point and drawing reducers clear any smart-shape choice and recompute which
 * toolbar actions are shown, while the smart-shape reducer fits the drawing that is kept. Sending
 * saves the attachments locally, turns the current state into a Message through toGeoMessage, and
 * posts it on a network coroutine whose outcome comes back as a one-shot value in the state.
 */
package com.esri.responder.eleven.screen.chat.createSketch

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Companion.getUnSourcedId
import com.esri.responder.eleven.architecture.database.entity.common.data.ColorRGBA
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.arcgis.createLocalLayerObjectId
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.arcGIS.GeometryUtils
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonLine
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonPoint
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonPolygon
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonPolyline
import com.esri.responder.eleven.common.util.arcGIS.getDefaultGeomessageColor
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.common.util.toLocalAttachment
import com.esri.responder.eleven.common.util.toLocation
import java.io.File
import java.time.Instant
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * isCreatePointMode is fixed for the model's lifetime. It decides which geometry Delete clears and
 * which geometry toGeoMessage reads, so a point and a drawing are never sent together.
 */
class CreateSketchModel(
    private val missionId: String,
    private val conversationKey: String,
    private val chatMemberUserNames: Set<String>,
    private val teamInfoSet: Set<TeamInfo>,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator,
    sessionInfoRepository: ResponderSessionInfoRepository,
    private val isCreatePointMode: Boolean
) : MviModel<CreateSketchModel.ViewState, CreateSketchIntent.Action> {

    /**
     * Action collection and every send are launched in scopes taken from this job.
     */
    override var parentJob = ParentJob()

    /**
     * Read once at construction; its userName is used as sender, creator and last editor of every
     * message built here.
     */
    private val self = sessionInfoRepository.selfMember()
    /**
     * Used as the starting colour and as the colour restored when a drawing is deleted. Deleting a
     * point keeps the current colour instead.
     */
    private val defaultColor = getDefaultGeomessageColor()

    /**
     * Latest state, replaced by a copy on every change and then emitted. It starts with nothing
     * drawn, sketching enabled and every action button hidden.
     */
    private var viewState = ViewState(
        showLoading = false,
        isCreatePointMode = isCreatePointMode,
        enableSketching = true,
        drawing = null,
        smartShapeDrawing = null,
        shapeFit = null,
        drawingColor = defaultColor,
        drawingFilled = false,
        showDeleteAction = false,
        showFillAction = false,
        showSmartShapeCircleAction = false,
        showSmartShapeRectangleAction = false,
        showSmartShapeLineAction = false,
        showSmartShapeRevertAction = false,
        showColorPickerAction = false
    )

    /**
     * Every emission passes the viewState field, so subscribers receive whatever that field holds
     * at the moment of emission.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<CreateSketchIntent.Action>) {
        // Actions are produced on the MVI dispatcher but handled in a UI scope, so the action
        // reducers run one after another and never overlap each other.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { action -> handleAction(action) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))
        // Re-emits the current state once collection has started, so a newly attached observer
        // gets the present state without waiting for an action.
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    /**
     * Each branch updates viewState and then emits it. SendChat emits only the loading state; its
     * final state is emitted later by sendMessage.
     */
    private fun handleAction(action: CreateSketchIntent.Action) {
        when (action) {
            is CreateSketchIntent.Action.SetPoint -> {
                reduceStateByPoint(action.point)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            is CreateSketchIntent.Action.SetDrawing -> {
                reduceStateByDrawing(action.drawing)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            // Only the geometry used by the current mode is cleared, and sketching becomes
            // possible again.
            CreateSketchIntent.Action.Delete -> {
                if (isCreatePointMode) reduceStateByPoint(null)
                else reduceStateByDrawing(null)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            is CreateSketchIntent.Action.SmartShape -> {
                reduceStateBySmartShapeFit(action.shapeFit)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            // Passes the kept original drawing back through reduceStateByDrawing, which clears
            // smartShapeDrawing and shapeFit and offers the fits again. A fit never replaces
            // drawing, so this restores the hand-drawn line. If no drawing is held, the
            // cleared-state path runs instead.
            CreateSketchIntent.Action.RevertSmartShape -> {
                reduceStateByDrawing(viewState.drawing)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            is CreateSketchIntent.Action.SetColor -> {
                // Changing the colour keeps the geometry, the fill flag and any chosen fit.
                viewState = viewState.copy(drawingColor = action.color)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            CreateSketchIntent.Action.ToggleFill -> {
                viewState = viewState.copy(drawingFilled = !viewState.drawingFilled)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            is CreateSketchIntent.Action.SendChat -> {
                // The loading flag is emitted before the attachments are written, so the screen
                // shows that it is busy while the rest of the send runs.
                viewState = viewState.copy(showLoading = true)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

                // Each local path becomes an attachment record for this mission. An empty list
                // gives an empty attachment set on the message.
                val attachments = action.localFilePaths
                    .map { localFilePath -> File(localFilePath).toLocalAttachment(missionId) }
                // Stored before the message is built; the message itself carries only the
                // unsourced ids of these attachments.
                db.attachmentDao.insertOrReplace(attachments)

                // Built from the state as it stands now, including the showLoading flag set above.
                val geomessage = toGeoMessage(viewState, action.message, attachments)
                sendMessage(geomessage)
            }
        }
    }

    /**
     * runCatching turns any exception from the network call into a failure result. A failed send
     * therefore clears the loading flag and raises the error value instead of ending the coroutine
     * with an exception.
     */
    private fun sendMessage(message: Message) {
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            val result = runCatching { network.sendMessage(message) }
            if (result.isSuccess) {
                // The Message returned by the network is wrapped as a single-retrieval value, so
                // the observer can react to completion once.
                viewState = viewState.copy(
                    showLoading = false,
                    showSketchCompleted = TransientValue(TransientValue.Type.SingleRetrieval, result.getOrThrow())
                )
                // The state is updated before the 200 ms delay but is emitted only after it.
                delay(200)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            } else {
                viewState = viewState.copy(
                    showLoading = false,
                    showGeomessageUpdateError = TransientValue(TransientValue.Type.SingleRetrieval, Unit)
                )
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
        }
    }

    /**
     * Placing a point turns sketching off and shows the delete and colour actions. Fill and
     * smart-shape actions stay hidden because they are only offered for drawings. Clearing turns
     * sketching back on, unsets fill and keeps the chosen colour.
     */
    private fun reduceStateByPoint(drawingPoint: Point?) {
        viewState = if (drawingPoint != null) {
            viewState.copy(
                enableSketching = false,
                point = drawingPoint,
                smartShapeDrawing = null,
                shapeFit = null,
                showDeleteAction = true,
                showFillAction = false,
                showSmartShapeCircleAction = false,
                showSmartShapeRectangleAction = false,
                showSmartShapeLineAction = false,
                showSmartShapeRevertAction = false,
                showColorPickerAction = true
            )
        } else {
            viewState.copy(
                enableSketching = true,
                point = null,
                smartShapeDrawing = null,
                shapeFit = null,
                drawingColor = viewState.drawingColor,
                drawingFilled = false,
                showDeleteAction = false,
                showFillAction = false,
                showSmartShapeCircleAction = false,
                showSmartShapeRectangleAction = false,
                showSmartShapeLineAction = false,
                showSmartShapeRevertAction = false,
                showColorPickerAction = false
            )
        }
    }

    /**
     * Setting a drawing shows each smart-shape action only when the matching GeometryUtils
     * conversion returns non-null for this polyline. Fill is shown when polylineCanBeFilled is
     * true. For example, a polyline that toCircle converts but toRectangle and toStraightLine
     * return null for shows only the circle action. drawingFilled is left unchanged, so a fill
     * toggled earlier stays on.
     */
    private fun reduceStateByDrawing(drawingPolyLine: Polyline?) {
        viewState = if (drawingPolyLine != null) {
            viewState.copy(
                enableSketching = false,
                drawing = drawingPolyLine,
                smartShapeDrawing = null,
                shapeFit = null,
                showDeleteAction = true,
                showFillAction = GeometryUtils.polylineCanBeFilled(drawingPolyLine),
                showSmartShapeCircleAction = GeometryUtils.toCircle(drawingPolyLine) != null,
                showSmartShapeRectangleAction = GeometryUtils.toRectangle(drawingPolyLine) != null,
                showSmartShapeLineAction = GeometryUtils.toStraightLine(drawingPolyLine) != null,
                showSmartShapeRevertAction = false,
                showColorPickerAction = true
            )
        } else {
            // Unlike clearing a point, clearing a drawing also resets the colour to defaultColor.
            viewState.copy(
                enableSketching = true,
                drawing = null,
                smartShapeDrawing = null,
                shapeFit = null,
                drawingColor = defaultColor,
                drawingFilled = false,
                showDeleteAction = false,
                showFillAction = false,
                showSmartShapeCircleAction = false,
                showSmartShapeRectangleAction = false,
                showSmartShapeLineAction = false,
                showSmartShapeRevertAction = false,
                showColorPickerAction = false
            )
        }
    }

    /**
     * Requires a held drawing, because the !! throws when drawing is null. The fitted shape is
     * stored apart from drawing, all three fit actions are hidden, and revert is shown.
     */
    private fun reduceStateBySmartShapeFit(smartShape: ViewState.ShapeFit) {
        val smartShapeDrawing = when (smartShape) {
            ViewState.ShapeFit.CIRCLE -> GeometryUtils.toCircle(viewState.drawing!!)
            ViewState.ShapeFit.RECTANGLE -> GeometryUtils.toRectangle(viewState.drawing!!)
            ViewState.ShapeFit.LINE -> GeometryUtils.toStraightLine(viewState.drawing!!)
        }
        viewState = viewState.copy(
            smartShapeDrawing = smartShapeDrawing,
            shapeFit = smartShape,
            showSmartShapeCircleAction = false,
            showSmartShapeRectangleAction = false,
            showSmartShapeLineAction = false,
            showSmartShapeRevertAction = true
        )
    }

    private fun toGeoMessage(
        state: ViewState,
        messageText: String,
        attachments: Collection<Attachment>
    ): Message {
        // Point mode is checked first, then a chosen fit, then the fill flag, and otherwise a
        // plain line is sent. For example, a RECTANGLE fit with fill off gives polygon JSON marked
        // unfilled, while no fit with fill on gives polygon JSON built from the raw drawing.
        val sketchGeoJson = when {
            state.isCreatePointMode -> state.point!!.geomessageSketchJsonPoint(state.drawingColor)
            state.shapeFit != null -> when (state.shapeFit) {
                ViewState.ShapeFit.CIRCLE,
                ViewState.ShapeFit.RECTANGLE -> state.smartShapeDrawing!!.geomessageSketchJsonPolygon(
                    state.drawingColor,
                    state.drawingFilled
                )
                ViewState.ShapeFit.LINE -> state.smartShapeDrawing!!.geomessageSketchJsonPolyline(
                    state.drawingColor
                )
            }
            state.drawingFilled -> state.drawing!!.geomessageSketchJsonPolygon(
                state.drawingColor,
                state.drawingFilled
            )
            else -> state.drawing!!.geomessageSketchJsonLine(state.drawingColor)
        }

        // One timestamp is shared, so the sent, created and edited times are always equal.
        val sentAt = Instant.now()
        // The local object id and a random lowercase UUID identify the message. When no last known
        // location exists, a 0,0 location labelled as unknown is sent instead.
        return Message(
            id = createLocalLayerObjectId(null),
            missionId = missionId,
            messageId = UUID.randomUUID().toString().lowercase(Locale.getDefault()),
            senderMemberType = MemberType.RESPONDER,
            messageType = Message.MessageType.GEOMESSAGE,
            senderUserName = self.userName,
            messageUserNames = chatMemberUserNames,
            messageTeamInfo = teamInfoSet,
            timeStamp = sentAt,
            chatText = messageText,
            chatConversationKey = conversationKey,
            geomessageSketchJson = sketchGeoJson,
            staleTime = Instant.ofEpochMilli(2384424000000L), // default stale time
            location = SystemUtils.locationTool.lastKnownLocation?.toLocation()
                ?: Location(latitude = 0.0, longitude = 0.0, source = "No Known Location"),
            geomessageType = when {
                // The type follows only the mode and the fill flag, not the fit. So a CIRCLE fit
                // with fill off sends polygon JSON but is typed FREE_HAND, and any filled drawing
                // is typed POLYGON.
                state.isCreatePointMode -> Message.GeomessageType.POINT
                !state.isCreatePointMode && !state.drawingFilled -> Message.GeomessageType.FREE_HAND
                else -> Message.GeomessageType.POLYGON
            },
            geomessageColor = ColorRGBA.fromColorInt(state.drawingColor),
            creatorUsername = self.userName,
            createdDate = sentAt,
            lastEditedUserName = self.userName,
            lastEditedDate = sentAt,
            attachments = attachments.map { it.getUnSourcedId() }.toSet()
        )
    }

    /**
     * Immutable snapshot of the screen. drawing holds the hand-drawn line, smartShapeDrawing holds
     * the fitted version, and shapeFit says which fit was chosen. The two TransientValue fields
     * carry the result of a send to the observer.
     */
    data class ViewState(
        val showLoading: Boolean,
        val isCreatePointMode: Boolean,
        val enableSketching: Boolean,
        val point: Point? = null,
        val drawing: Polyline?,
        val smartShapeDrawing: Polyline?,
        val shapeFit: ShapeFit?,
        val drawingColor: Int,
        val drawingFilled: Boolean,
        val showDeleteAction: Boolean,
        val showFillAction: Boolean,
        val showSmartShapeCircleAction: Boolean,
        val showSmartShapeRectangleAction: Boolean,
        val showSmartShapeLineAction: Boolean,
        val showSmartShapeRevertAction: Boolean,
        val showColorPickerAction: Boolean,
        val showSketchCompleted: TransientValue<Message> = TransientValue(),
        val showGeomessageUpdateError: TransientValue<Unit> = TransientValue()
    ) : MviModel.ViewState {
        enum class CreateMode {
            NONE, POINT, DRAWING;
        }

        /**
         * CIRCLE and RECTANGLE fits are sent as polygons that honour the fill flag, and LINE is
         * sent as a polyline.
         */
        enum class ShapeFit {
            CIRCLE, RECTANGLE, LINE
        }
    }
}
