/*
 * Lets the user sketch a point or a freehand drawing on the shared mission map and send it as a
 * chat message with optional text and photo attachments. Screen arguments feed a Koin-provided MVI
 * model. Map gestures and button taps become CreateSketchIntent actions through performAction, and
 * render applies each resulting ViewState to the map touch listener and the toolbar buttons. The
 * draft text and attachments are kept in the activity-scoped ChatViewModel from onStop to the next
 * onStart, so they persist while the user is away from this screen. Picked or captured photos pass
 * through addAttachmentsResult, which the collector started in onStart turns into local
 * attachments before resetting it to null.
 */
package com.esri.responder.eleven.screen.chat.createSketch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.impl.SharedFABs
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.FileRepo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviMissionMapFragment
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.addPopUpClickListener
import com.esri.responder.eleven.common.util.createTempImageFile
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.logErrorAndToast
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.common.util.showColorPicker
import com.esri.responder.eleven.common.util.toast
import com.esri.responder.eleven.common.util.toLocalAttachment
import com.esri.responder.eleven.common.util.arcGIS.getDefaultGeomessageColor
import com.esri.responder.eleven.common.view.recyclerView.AttachmentAdapter
import com.esri.responder.eleven.common.view.textView.addLimitTextChangeListener
import com.esri.responder.eleven.common.view.toolbar.setupToolbar
import com.esri.responder.eleven.screen.chat.ChatViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.reflect.TypeToken
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File

/**
 * Map fragment whose state type is CreateSketchModel.ViewState and whose action type is
 * CreateSketchIntent.Action; geomessageCreateListener is only assigned in onViewCreated when the
 * shared map view exists, yet render and the send button use it unconditionally.
 */
class CreateSketchView : MviMissionMapFragment<CreateSketchModel.ViewState, CreateSketchIntent.Action>() {
    /**
     * Plain pan and zoom listener, attached to the map in render whenever the state disables
     * sketching.
     */
    private lateinit var editOnTouchListener: DefaultMapViewOnTouchListener
    /**
     * Activity-scoped, so the draft text and attachments stored here outlive this fragment between
     * onStop and onStart.
     */
    private val chatVm: ChatViewModel by activityViewModels()
    /**
     * Draws the point or drawing into its own graphics overlay and answers hasSketch for the send
     * button.
     */
    lateinit var geomessageCreateListener: CreateSketchMapViewOnTouchListener

    // File paths picked or captured that still have to be added as attachments
    val addAttachmentsResult = MutableStateFlow<Set<String>?>(null)

    /**
     * Created lazily on first use, in onStart or when the attachments list is wired up, whichever
     * comes first; it uses the file transfer mediator's downloader to show thumbnails.
     */
    internal val newChatAttachmentAdapter by lazy {
        AttachmentAdapter(
                AttachmentAdapter.ViewMode.THUMBNAIL,
                getKoin().get<ResponderFileTransferMediator>().attachmentFileDownloader
        )
    }

    /**
     * Builds the model and intent under the same Koin qualifier, the screen name, so both belong
     * to this screen.
     */
    override fun createMviComponent(): MviComponent<CreateSketchModel.ViewState, CreateSketchIntent.Action> {
        val model = getKoin().get<MviModel<CreateSketchModel.ViewState, CreateSketchIntent.Action>> (named(Screen.CREATE_SKETCH.name)) {
            // Parameter order is mission id, point-mode flag, conversation key, member usernames,
            // team info; toBoolean yields true only for the text "true" in any letter case, and a
            // null JSON parse for either set falls back to an empty set.
            parametersOf(arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                    arguments.getRequiredScreenArgs(Screen.Args.SKETCH_POINT_MODE).toBoolean(),
                    arguments.getRequiredScreenArgs(Screen.Args.CONVERSATION_KEY),
                    SystemUtils.gson.fromJson<Set<String>>(arguments.getRequiredScreenArgs(Screen.Args.MEMBER_USERNAMES),
                            object : TypeToken<Set<String>>() {}.type) ?: setOf<String>(),
                    SystemUtils.gson.fromJson<Set<TeamInfo>>(arguments.getRequiredScreenArgs(Screen.Args.TEAM_INFO_SET),
                            object : TypeToken<Set<TeamInfo>>() {}.type) ?: setOf<TeamInfo>())
        }
        val intent = getKoin().get<MviIntent<CreateSketchIntent.Action>>(named(Screen.CREATE_SKETCH.name))

        return MviComponent(model, intent)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.create_sketch_layout, container, false)

    /**
     * Wires the toolbar, map, touch listeners, chat input and every sketch tool button; each
     * button only emits an intent action, and the visual result arrives later through render.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: Toolbar = requireView().findViewById(R.id.dialog_toolbar)

        toolbar.setupToolbar(R.string.sketch)

        val missionId = arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID)
        val mapView = requireView().findViewById<MapView>(R.id.map_mapView)
        val drawFAB = requireView().findViewById<FloatingActionButton>(R.id.mission_draw_location_floatingButton)
        val compassFAB = requireView().findViewById<FloatingActionButton>(R.id.map_compass_floatingButton)


        // Hands the mission id, map view and the draw and compass buttons to the base map fragment
        // before its shared map view is read below.
        init(missionId, mapView, SharedFABs(drawFAB, compassFAB))

        val mapViewWrapper = vm.sharedMapView

        // Without a shared map view, neither touch listener is created, and later calls in render
        // that touch them would fail on the uninitialized properties.
        if (mapViewWrapper != null) {
            // A fresh overlay dedicated to this screen's sketch graphics, added to the shared map
            // so the listener can draw into it.
            val graphicsOverlay = GraphicsOverlay()
            mapViewWrapper.addGraphics(graphicsOverlay)

            // The first callback receives a tapped point and the second a finished polyline; each
            // is checked against the map extent, and anything outside only shows a toast and sends
            // no action.
            geomessageCreateListener = CreateSketchMapViewOnTouchListener(
                    { mapPoint ->
                        if (vm.mapWrapper.isInsideMapExtent(mapPoint))
                            performAction(
                                    CreateSketchIntent.Action.SetPoint(
                                            mapPoint
                                    )
                            )
                        else
                            getString(R.string.eaf_element_not_in_map_extent_error_message).toast()
                    },
                    { mapPolyline ->
                        if (vm.mapWrapper.isInsideMapExtent(mapPolyline))
                            performAction(
                                    CreateSketchIntent.Action.SetDrawing(
                                            mapPolyline
                                    )
                            )
                        else
                            getString(R.string.eaf_element_not_in_map_extent_error_message).toast()
                    }, graphicsOverlay, getDefaultGeomessageColor(), mapViewWrapper.mapView
            )

            // Kept ready so render can switch the map back to normal navigation when sketching is
            // disabled.
            editOnTouchListener = DefaultMapViewOnTouchListener(mapViewWrapper.mapView.context, mapViewWrapper.mapView)
        }

        // Sets up the shared send-message layout; this must run before the send button can enable
        // itself or accept taps.
        setupChatSendMessageLayout()

        view.findViewById<ImageButton>(R.id.mission_draw_content_delete_action).setOnClickListener {
            performAction(CreateSketchIntent.Action.Delete)
        }

        view.findViewById<ImageButton>(R.id.mission_draw_content_fill_action).setOnClickListener {
            performAction(CreateSketchIntent.Action.ToggleFill)
        }

        view.findViewById<ImageButton>(R.id.mission_draw_content_color_picker_action).setOnClickListener {
            // Fixed six-colour palette resolved from resources on each tap; the chosen colour
            // comes back as SetColor.
            val colors = listOf(
                ContextCompat.getColor(requireActivity(), R.color.red),
                ContextCompat.getColor(requireActivity(), R.color.yellow),
                ContextCompat.getColor(requireActivity(), R.color.green),
                ContextCompat.getColor(requireActivity(), R.color.blue),
                ContextCompat.getColor(requireActivity(), R.color.purple),
                ContextCompat.getColor(requireActivity(), R.color.pink)
            )
            requireActivity().showColorPicker(
                    colors
            ) { color ->
                performAction(
                        CreateSketchIntent.Action.SetColor(
                                color
                        )
                )
            }
        }

        // The circle, rectangle and line buttons each request the matching ShapeFit from the
        // model, and revert asks it to undo the fitted shape.
        view.findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_circle_action)
            .setOnClickListener {
                performAction(
                    CreateSketchIntent.Action.SmartShape(
                        CreateSketchModel.ViewState.ShapeFit.CIRCLE
                    )
                )
            }

        view.findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_rectangle_action)
            .setOnClickListener {
                performAction(
                    CreateSketchIntent.Action.SmartShape(
                        CreateSketchModel.ViewState.ShapeFit.RECTANGLE
                    )
                )
            }

        view.findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_straight_line_action)
            .setOnClickListener {
                performAction(
                    CreateSketchIntent.Action.SmartShape(
                        CreateSketchModel.ViewState.ShapeFit.LINE
                    )
                )
            }

        view.findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_revert_action)
            .setOnClickListener {
                performAction(CreateSketchIntent.Action.RevertSmartShape)
            }
    }

    /**
     * Restores the draft saved in onStop and starts the collector that turns picked image paths
     * into attachments.
     */
    override fun onStart() {
        super.onStart()

        requireView().findViewById<EditText>(R.id.chat_send_message_editText).also {
            // Compares before setting so an unchanged draft is not rewritten, which would also
            // move the cursor back to the start.
            if (it.text.toString() != chatVm.localChatText)
                it.setText(chatVm.localChatText)
        }

        // The adapter is only rebuilt when its list differs from the saved one, by clearing it
        // first and then loading the saved attachments.
        if (newChatAttachmentAdapter.attachments != chatVm.localChatAttachments) {
            newChatAttachmentAdapter.clear()
            newChatAttachmentAdapter.updateState(chatVm.localChatAttachments)
        }

        // A new collector is launched on every onStart; each non-null set of paths emitted by the
        // picker or camera is handled here.
        parentJob.scope(CoroutineDispatchers.MVI).launch {
            addAttachmentsResult.collect { result ->
                if (result == null) return@collect

                val missionId = arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID)
                // Every path becomes a local attachment for the current mission; for example two
                // gallery picks give two attachments added in one call.
                val attachments = result.map {
                    File(it).toLocalAttachment(missionId)
                }

                // Resetting to null lets a later emission of an equal path set be delivered again,
                // because a StateFlow drops values equal to its current one.
                addAttachmentsResult.emit(null)

                withContext(CoroutineDispatchers.UI) {
                    newChatAttachmentAdapter.addAttachments(attachments)

                    // Enabled state is recomputed from the listener's own sketch after adding
                    // attachments, not from the view state.
                    requireView().findViewById<AppCompatImageButton>(R.id.chat_send_message_send_button).isEnabled =
                        geomessageCreateListener.hasSketch()
                }
            }
        }
    }

    /**
     * Saves the draft before the base class stops, so onStart can put back the same text and
     * attachments.
     */
    override fun onStop() {
        requireView().findViewById<EditText>(R.id.chat_send_message_editText).text.also {
            chatVm.localChatText = it?.toString()
        }

        chatVm.localChatAttachments = newChatAttachmentAdapter.attachments

        super.onStop()
    }

    /**
     * Either leaves the screen once a sketch has been completed or mirrors the whole state onto
     * the layout, the map listeners and the tool buttons.
     */
    override fun render(viewState: CreateSketchModel.ViewState) {
        // A completed sketch returns to the previous destination and skips all other rendering for
        // this state.
        if (viewState.showSketchCompleted.getValueOrNull() != null)
            MainCoordinator.showPreviousDestination()
        else {
            // Send needs the geometry matching the mode: in point mode a set point enables it; in
            // drawing mode a drawing is required, so a point alone leaves it disabled.
            requireView().findViewById<AppCompatImageButton>(R.id.chat_send_message_send_button).isEnabled =
                (!viewState.isCreatePointMode && viewState.drawing != null) ||
                        (viewState.isCreatePointMode && viewState.point != null)

            // While loading, the spinner layout replaces the sketch layout entirely; otherwise the
            // sketch layout is shown and updated.
            if (viewState.showLoading) {
                requireView().findViewById<ConstraintLayout>(R.id.mission_draw_loading_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.mission_draw_layout).visibility = View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.mission_draw_loading_layout).visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.mission_draw_layout).visibility = View.VISIBLE

                if (viewState.enableSketching) {
                    // The mode is passed to the listener before it is attached, so the first touch
                    // is already read as a point or a stroke.
                    geomessageCreateListener.setCreatePointMode(viewState.isCreatePointMode)
                    requireView().findViewById<MapView>(R.id.map_mapView).setOnTouchListener(geomessageCreateListener)
                } else {
                    requireView().findViewById<MapView>(R.id.map_mapView).setOnTouchListener(editOnTouchListener)
                }

                // A point is drawn only in point mode; in drawing mode any leftover point graphic
                // is removed.
                if (viewState.point != null && viewState.isCreatePointMode)
                    geomessageCreateListener.setPoint(viewState.point, viewState.drawingColor)
                else
                    geomessageCreateListener.removePoint()

                // A fitted smart shape takes precedence over the raw drawing; the non-null
                // assertion is reached only when smartShapeDrawing is null and this branch
                // required one of the two to be set. In point mode any drawing is cleared.
                if (viewState.smartShapeDrawing != null || viewState.drawing != null) {
                    if (viewState.isCreatePointMode)
                        geomessageCreateListener.removeDrawing()
                    else
                        geomessageCreateListener.setDrawing(
                            viewState.smartShapeDrawing ?: viewState.drawing!!,
                            viewState.drawingColor,
                            viewState.drawingFilled
                        )
                } else
                    geomessageCreateListener.removeDrawing()

                // Each tool button is hidden or shown from its own flag in the state, independent
                // of the others.
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_delete_action).visibility =
                    if (!viewState.showDeleteAction) View.GONE else View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_fill_action).visibility =
                    if (!viewState.showFillAction) View.GONE else View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_circle_action).visibility =
                    if (!viewState.showSmartShapeCircleAction) View.GONE else View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_rectangle_action).visibility =
                    if (!viewState.showSmartShapeRectangleAction) View.GONE else View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_straight_line_action).visibility =
                    if (!viewState.showSmartShapeLineAction) View.GONE else View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_smart_shape_revert_action).visibility =
                        if (!viewState.showSmartShapeRevertAction) View.GONE else View.VISIBLE
                // Besides its visibility, the colour picker icon is tinted with the current
                // drawing colour.
                requireView().findViewById<ImageButton>(R.id.mission_draw_content_color_picker_action).run {
                    visibility = if (!viewState.showColorPickerAction) View.GONE else View.VISIBLE
                    setColorFilter(viewState.drawingColor)
                }
            }
        }
    }

    /**
     * Adapts the shared chat input for sketch messages: attachments menu, send button, character
     * counter and thumbnail list.
     */
    private fun setupChatSendMessageLayout() {
        // The sketch button of the shared send-message layout is hidden on this screen.
        requireView().findViewById<AppCompatImageButton>(R.id.chat_send_message_sketch_button).visibility = View.GONE

        setupSendMessageAttachmentsButton()
        setupSendMessageSendButton()

        // Forces the map view to redraw whenever the text field gains or loses focus.
        requireView().findViewById<EditText>(R.id.chat_send_message_editText).setOnFocusChangeListener { _, _ ->
            requireView().findViewById<MapView>(R.id.map_mapView).invalidate()
        }

        // Links the text field to the character-limit counter view with the limit values 280 and
        // 50.
        requireView().findViewById<EditText>(R.id.chat_send_message_editText).addLimitTextChangeListener(
            requireView().findViewById(R.id.chat_send_message_charLimit_textView),
            280,
            50
        )

        val rv = requireView().findViewById<RecyclerView>(R.id.chat_send_message_attachments_recyclerView)
        rv.adapter = newChatAttachmentAdapter
    }

    /**
     * Offers a pop-up with gallery and camera choices; both end by emitting absolute file paths
     * into addAttachmentsResult.
     */
    private fun setupSendMessageAttachmentsButton() {
        requireView().findViewById<AppCompatImageButton>(R.id.chat_send_message_attachments_button).addPopUpClickListener(
            listOf(
                getString(R.string.choose_from_gallery) to {
                    // Runs on the IO dispatcher; the cast, the image selection and the copying all
                    // sit inside runCatching, so any failure ends in a logged toast instead of a
                    // crash.
                    parentJob.scope(CoroutineDispatchers.IO).launch {
                        runCatching {
                            (activity as NavigationHostActivity).selectImages()
                        }.mapCatching { datas ->
                            val fileRepo = getKoin().get<FileRepo>()

                            // Each picked image is copied to a temp file; images whose copy
                            // returns null are dropped, and duplicate paths merge in the set.
                            datas.mapNotNull { fileRepo.createTempImageFile(it)?.absolutePath }.toSet()
                        }.onSuccess {
                            addAttachmentsResult.emit(it)
                        }.exceptionOrNull()?.let {
                            it.message.toString().logErrorAndToast("CreateGeomessage")
                        }
                    }
                },
                getString(R.string.take_photo) to {
                    // The temp file is created before the camera is opened; if creation returns
                    // null, only an error toast is shown and no coroutine starts.
                    getKoin().get<FileRepo>().createTempImageFile()?.let { file ->
                        parentJob.scope(CoroutineDispatchers.IO).launch {
                            runCatching {
                                (activity as NavigationHostActivity).takePhoto(file)
                            }.onSuccess {
                                // Emits only after takePhoto completes without throwing, as a
                                // single-path set.
                                addAttachmentsResult.emit(setOf(file.absolutePath))
                            }.exceptionOrNull()?.let {
                                it.message.toString().logErrorAndToast("CreateGeomessage")
                            }
                        }
                    } ?: "Couldn't create tempFile".logErrorAndToast("CreateGeomessage")
                }
            )
        )
    }

    /**
     * Starts with send disabled; render and the attachment collector enable it later once a sketch
     * exists.
     */
    private fun setupSendMessageSendButton() {
        requireView().findViewById<AppCompatImageButton>(R.id.chat_send_message_send_button).isEnabled = false

        // Debounced so rapid repeated taps don't send the same sketch more than once.
        view!!.findViewById<AppCompatImageButton>(R.id.chat_send_message_send_button).setDebounceListener {
            val text = view!!.findViewById<EditText>(R.id.chat_send_message_editText).text.toString()

            // Without a sketch the tap does nothing, and the typed text and attachments stay in
            // place.
            if (geomessageCreateListener.hasSketch()) {
                view!!.findViewById<EditText>(R.id.chat_send_message_editText).text.clear()

                // Only attachments with a local source contribute their file path; any others are
                // left out of the message.
                val attachments = newChatAttachmentAdapter.attachments.mapNotNull {
                    (it.source as? Attachment.Source.Local)?.filePath
                }.toSet()

                // Text and attachments are cleared before SendChat is dispatched, so the captured
                // values are what the model receives.
                newChatAttachmentAdapter.clear()

                performAction(CreateSketchIntent.Action.SendChat(text, attachments))
            }
        }
    }
}
