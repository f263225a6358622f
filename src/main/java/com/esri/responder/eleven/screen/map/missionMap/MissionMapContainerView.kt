/*
 * Hosts the mission map screen: a map view with floating buttons, a toolbar, a bottom navigation
 * bar and a sliding bottom panel whose child navigation host shows mission messages, tasks,
 * reports and materials. The MVI component is built with the mission id taken from the arguments,
 * and render() applies each view state to the toolbar title, the nav badges, map reloads and the
 * smart-button and Bluetooth snackbars. Panel navigation is set up only once the fragment is
 * visible; until then the request is parked in initializeLater and retried from render().
 * Navigator and panel state are written to the activity-scoped FragmentStateViewModel in
 * onDestroyView and read back on the next initializeNavigation. Map selections and map-tool picks
 * become screen-argument bundles passed to MainCoordinator.showDestination, and all alerts share
 * one snackbar slot, so each new one replaces the previous.
 */
package com.esri.responder.eleven.screen.map.missionMap

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.mapping.Bookmark
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.ArcGISMapWrapper
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.impl.SharedFABs
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.CHAT_MESSAGE_ID
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.CHAT_MESSAGE_IDS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.IDENTIFY_RESULT
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.IDENTIFY_RESULTS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.MEMBER_USERNAME
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.MEMBER_USERNAMES
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.MISSION_ID
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.REPORT_ID
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.REPORT_IDS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.SCREEN_ARGS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.TASK_ID
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.TASK_IDS
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.BottomPanelNavigationContainer
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.FragmentStateViewModel
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.NavGraphInfo
import com.esri.responder.eleven.architecture.database.entity.common.enums.MapToolType
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviMissionMapFragment
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.containScreenArgs
import com.esri.responder.eleven.common.util.getOptionalSingleUseScreenArgs
import com.esri.responder.eleven.common.util.getOptionalSingleUseScreenArgsBundle
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgsSet
import com.esri.responder.eleven.common.util.selectedItem
import com.esri.responder.eleven.common.util.setupBadge
import com.esri.responder.eleven.common.util.toast
import com.esri.responder.eleven.common.view.imageView.AvatarView
import com.esri.responder.eleven.common.view.mapView.MapItemSelection
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsIntent
import com.esri.responder.eleven.common.view.toolbar.setupMissionToolbar
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectView
import com.esri.responder.eleven.screen.map.mapDependant.bookmarks.BookmarkSelectDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import io.flic.flic2libandroid.Flic2Manager
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Acts both as the MVI view for the mission map and as the container that owns the bottom panel's
 * navigation, typed by Screen and laid out in a ConstraintLayout.
 */
class MissionMapContainerView : MviMissionMapFragment<MissionMapContainerModel.ViewState, MissionMapContainerIntent.Action>(),
        BottomPanelNavigationContainer<Screen, ConstraintLayout> {

    /**
     * Both parts come from Koin definitions qualified by the Screen.MISSION_MAP name; only the
     * first receives a parameter, the required mission id read from this fragment's arguments.
     */
    override fun createMviComponent(): MviComponent<MissionMapContainerModel.ViewState, MissionMapContainerIntent.Action> =
            MviComponent(
                    get(named(Screen.MISSION_MAP.name)) { parametersOf(arguments?.getRequiredScreenArgs(MISSION_ID)) },
                    get(named(Screen.MISSION_MAP.name)))

    /**
     * Looked up on every access from the child fragment manager, so it only resolves after the
     * container layout has been inflated; the hard cast fails if that id holds no NavHostFragment.
     */
    override val navHostFragment: NavHostFragment
        get() = childFragmentManager.findFragmentById(R.id.mission_map_sliding_nav_host) as NavHostFragment

    /**
     * Scoped to the activity, so the bundle saved under "mission_map" outlives this fragment's
     * view and is read again in initializeNavigation.
     */
    private val stateVm by activityViewModels<FragmentStateViewModel>()
    /**
     * Assigned only inside initializeNavigation; until then getNavGraphInfo throws.
     */
    private var graphInfo: NavGraphInfo<Screen>? = null

    /**
     * The !! throws a NullPointerException when a label matches no Screen.
     */
    override fun getDestinationFromLabel(label: String): Screen = Screen.fromLabel(label)!!

    /**
     * Builds the start arguments for a panel destination. For example, TASK_LIST gets only the
     * mission id, MISSION_MATERIALS_CATEGORY also gets the SCREEN_ARGS marker "fromMissionMap",
     * and any other destination gets an empty bundle.
     */
    override fun getInitialArgs(destination: Screen): Bundle = Bundle().apply {
        when (destination) {
            Screen.MISSION_MESSAGES, Screen.TASK_LIST, Screen.REPORT_TABS ->
                putScreenArgs(MISSION_ID, arguments?.getRequiredScreenArgs(MISSION_ID))
            Screen.MISSION_MATERIALS_CATEGORY -> {
                putScreenArgs(MISSION_ID, arguments?.getRequiredScreenArgs(MISSION_ID))
                putScreenArgs(SCREEN_ARGS, "fromMissionMap")
            }
            else -> {}
        }
    }

    /**
     * Uses requireView, so reading this outside the view's lifetime throws.
     */
    override val bottomNavigationView: BottomNavigationView get() =
        requireView().findViewById(R.id.mission_map_bottomNavigationView)

    /**
     * Same requireView constraint as the navigation bar above.
     */
    override val panelLayout: ConstraintLayout get() =
        requireView().findViewById(R.id.mission_map_sliding_bottomSheet)

    override val graphResId: Int
        get() = R.navigation.mission_map_nav_graph

    /**
     * Single slot for the one top snackbar; showSnackbar dismisses whatever is here before storing
     * the new one, and onStop clears it.
     */
    private var snackbar: Snackbar? = null
    /**
     * Remembers the last rendered mission title so onStart and showMapItemDetails can put it back
     * after a detail screen has changed the toolbar title.
     */
    private var defaultToolbarTitle: String? = null

    /**
     * Stores the panel on the shared view model so showMapItemDetails, initializeNavigation and
     * onDestroyView can reach it, then observes the panel on the UI dispatcher under this
     * fragment's parentJob.
     */
    override fun onBottomNavPanelViewCreated(view: BottomPanelNavigationContainer.BottomNavPanelView) {
        vm.sharedPanel = view

        parentJob.scope(CoroutineDispatchers.UI).launch {
            observeBottomNavPanel(view)
        }
    }

    /**
     * First value says navigation is still pending because the fragment was not visible; second
     * carries the parent graph to pass when render() retries.
     */
    private var initializeLater: Pair<Boolean, NavGraph?> = Pair(false, null)

    /**
     * Clears the pending flag first, so later renders do not initialize twice.
     */
    override fun initializeNavigation(parentNavGraph: NavGraph?) {
        if (isVisible) {
            initializeLater = Pair(false, null)
            val savedState = stateVm.getState("mission_map")
            val navigatorState = savedState?.getBundle("navigator_state")
            // Panel state is only read when the key was saved, which onDestroyView does only while
            // a shared panel existed.
            val panelState = if (savedState?.containsKey("panel_state") == true) savedState.getBundle("panel_state") else null

            // The new graph info is stored before the graph is set, so getNavGraphInfo stops
            // throwing from this point on.
            with(createNavGraphInfo()) {
                graphInfo = this

                if (navigatorState != null) {
                    // Navigator state is restored before setGraph, as the Navigation library
                    // expects, so the saved back stack is rebuilt instead of starting at the start
                    // destination.
                    navHostFragment.navController.restoreState(navigatorState)
                    navHostFragment.navController.setGraph(graphResId, getInitialArgs(startDestination))
                    // The panel is restored only together with navigator state; without saved
                    // navigator state the panel starts fresh.
                    if (panelState != null) {
                        vm.sharedPanel?.restoreState(panelState)
                    }
                } else {
                    // First visit, or no saved state: the graph starts at its start destination
                    // with the arguments from getInitialArgs.
                    navHostFragment.navController.setGraph(graphResId, getInitialArgs(startDestination))
                }
            }
        } else {
            // Not visible yet: the parent graph is kept and render() calls back into this method
            // while the flag is true.
            initializeLater = Pair(true, parentNavGraph)
        }
    }

    override fun getNavGraphInfo(): NavGraphInfo<Screen> =
        graphInfo
                ?: throw IllegalStateException("Navigation Container not initialized")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mission_map_container_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The compass button is hidden when the view is created, though it is still handed to
        // SharedFABs below.
        requireView().findViewById<FloatingActionButton>(R.id.map_compass_floatingButton).visibility = View.GONE

        // missionId is assigned here and reused for every argument bundle this class builds later.
        missionId = arguments.getRequiredScreenArgs(MISSION_ID)
        val mapView = requireView().findViewById<MapView>(R.id.map_mapView)
        val locationButton = requireView().findViewById<FloatingActionButton>(R.id.mission_map_location_floatingButton)
        val compassButton = requireView().findViewById<FloatingActionButton>(R.id.map_compass_floatingButton)
        val actionButton = requireView().findViewById<FloatingActionButton>(R.id.mission_map_actionButton_floatingButton)
        val mapToolButton = requireView().findViewById<FloatingActionButton>(R.id.mission_map_mapTools_floatingButton)
        // Groups the four buttons for init; only the map-tools listener is attached here, opening
        // the tool picker.
        val sharedFABs = SharedFABs(locationButton, compassButton, actionButton, mapToolButton)
        sharedFABs.setMapToolsButtonListener { showMapTools() }
        // The last argument is false when the screen was opened with MEMBER_USERNAMES, the case
        // onStart handles by zooming to those members.
        init(missionId, mapView, sharedFABs, !arguments.containScreenArgs(MEMBER_USERNAMES))
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView while the view and nav controller still exist; the keys
        // match the ones read back in initializeNavigation.
        val bundle = Bundle()
        // The selected item id is stored only when the navigation bar reports a selection.
        requireView().findViewById<BottomNavigationView>(R.id.mission_map_bottomNavigationView).selectedItem()?.let {
            bundle.putInt("bottom_nav_view_state", it.itemId) }
        bundle.putBundle("navigator_state", navHostFragment.navController.saveState())
        vm.sharedPanel?.let { bundle.putBundle("panel_state", it.saveState()) }
        stateVm.saveState("mission_map", bundle)

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // Toolbar setup runs on the UI dispatcher under parentJob, so it stops with the fragment's
        // job.
        parentJob.scope(CoroutineDispatchers.UI).launch {
            requireView().findViewById<Toolbar>(R.id.mission_toolbar).setupMissionToolbar(
                    requireView().findViewById<AvatarView>(R.id.mission_toolbar_avatarView))
        }

        // Set true for the whole started period; onStop sets it back to false.
        MainCoordinator.setIsOnMissionMap(true)

        // Zooming and selection handling both need the map items view; if the shared view model
        // has none, neither is started.
        vm.mapItemsView?.let { mapItemsView ->
            val initialZoom = arguments.getOptionalSingleUseScreenArgs(MEMBER_USERNAMES)
            if (initialZoom != null) {
                // Waits for the map to load, zooms to the members, then the job cancels itself.
                val zoomJob = Ref.ObjectRef<Job?>()
                // The collector gets the Ref instead of the Job because the Job only exists once
                // launch has returned; the Ref lets the collector cancel the very coroutine that
                // runs it.
                zoomJob.element = mapItemsView.parentJob.scope(CoroutineDispatchers.UI).launch {
                    vm.mapWrapper.loadState.collect(ZoomOnMembersCollector(initialZoom, mapItemsView, zoomJob))
                }
            }

            // Selection handling runs under the map items view's own parentJob, not this
            // fragment's.
            mapItemsView.parentJob.scope(CoroutineDispatchers.UI).launch {
                observeSelection(mapItemsView)
            }
        }

        // Also single-use. The args are applied once after the map is LOADED, and the job then
        // stops.
        val screenArgs: Bundle? = arguments.getOptionalSingleUseScreenArgsBundle(SCREEN_ARGS)
        if (screenArgs != null) {
            // Same Ref pattern as the member zoom: the collector needs a handle to cancel its own
            // job once the arguments are applied.
            val screenJob = Ref.ObjectRef<Job?>()
            screenJob.element = parentJob.scope(CoroutineDispatchers.UI).launch {
                vm.mapWrapper.loadState.collect(MissionMapScreenCollector(screenArgs, this@MissionMapContainerView, screenJob))
            }
        }

        // Puts the mission title back when returning to the screen, since a sketch detail may have
        // replaced it.
        defaultToolbarTitle?.let {
            requireView().findViewById<Toolbar>(R.id.mission_toolbar).title = it
        }
    }

    override fun onStop() {
        // Clears the global flag, drops the Bluetooth receiver and removes any snackbar before the
        // base class stops.
        MainCoordinator.setIsOnMissionMap(false)
        unregisterBluetoothChangeEvent()
        snackbar?.dismiss()
        snackbar = null

        super.onStop()
    }

    /**
     * Created lazily on the first registration and reused across register and unregister cycles.
     */
    private val bluetoothReceiver by lazy { BluetoothStateReceiver(this) }
    /**
     * Guards against registering the same receiver on every render.
     */
    private var isBluetoothReceiverRegistered: Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // result of the enable Bluetooth request
            1323 -> {
                // Only a cancelled request is handled, by showing the Bluetooth-disabled snackbar
                // again; any other result for this request code does nothing.
                when (resultCode) {
                    Activity.RESULT_CANCELED -> showBluetoothDisabled()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun render(viewState: MissionMapContainerModel.ViewState) {
        // Retries the parked navigation setup on every render until the fragment is visible.
        if (initializeLater.first) {
            initializeNavigation(initializeLater.second)
        }

        // Kept for later title restores.
        defaultToolbarTitle = viewState.missionTitle
        requireView().findViewById<Toolbar>(R.id.mission_toolbar).title = viewState.missionTitle

        val mapWrapper = vm.mapWrapper
        // A reload runs only when the map load state is LOADED; in any other state this render
        // does no reload.
        if (viewState.reloadMap.getValueOrNull() != null) {
            if (mapWrapper.loadState.value == ArcGISMapWrapper.LoadState.LOADED) {
                parentJob.scope(CoroutineDispatchers.UI).launch(block = MapReloadAction(mapWrapper))
            }
        }

        requireView().findViewById<BottomNavigationView>(R.id.mission_map_bottomNavigationView).apply {
            // Messages and tasks pass true as the last badge argument; materials below passes
            // false.
            setupBadge(R.id.missionMessagesView, viewState.unreadMessages, true)
        }

        requireView().findViewById<BottomNavigationView>(R.id.mission_map_bottomNavigationView).apply {
            setupBadge(R.id.taskListView, viewState.unreadTasks, true)
        }

        requireView().findViewById<BottomNavigationView>(R.id.mission_map_bottomNavigationView).apply {
            setupBadge(R.id.additionalMaterialsView, viewState.unreadMaterials, false)
        }

        // The refresh snackbar is shown only when the state carries a showRefreshMap value.
        viewState.showRefreshMap.getValue({ showRefreshMap() })

        // show alert if button connection state changes to disconnected / error
        viewState.smartButtonConnectionState.getValue({
            when (it) {
                is BluetoothMediator.ConnectionState.Disconnected -> { // show alert for disconnected state
                    // When the adapter is off or absent, no disconnected alert is shown here; the
                    // sensor branch below reports a disabled adapter.
                    if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) {
                        showSnackbar(
                                requireContext().getString(R.string.v2_sensor_button_disconnected_snackbar_message),
                                requireContext().getString(R.string.settings)) {
                            MainCoordinator.showDestination(Screen.SETTINGS_OVERVIEW)
                        }
                    }
                }
                is BluetoothMediator.ConnectionState.Connected -> { // dismiss alert for connected state
                    // A connection dismisses whatever snackbar holds the slot.
                    snackbar?.dismiss()
                    snackbar = null
                }
                is BluetoothMediator.ConnectionState.Failed -> { // show alert for error state
                    // A failure is reported whatever the adapter state is.
                    showSnackbar(
                            requireContext().getString(R.string.v2_sensor_button_error_snackbar_message),
                            requireContext().getString(R.string.settings)) {
                        MainCoordinator.showDestination(Screen.SETTINGS_OVERVIEW)
                    }
                }
            }
        })

        // Alerts below run after the smart-button one, so with the shared slot the last snackbar
        // shown in a render is the one that stays. Once registered, the receiver stays until
        // onStop even if later states turn the sensor off.
        if (viewState.isSensorEnabled) {
            registerBluetoothChangeEvent()

            // show alert if bluetooth is turned off
            if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == false) {
                showBluetoothDisabled()
            }

            viewState.taldeRaBatteryLevel?.let { batteryLevel ->
                if (batteryLevel <= 20) {
                    showSnackbar(
                            requireContext().getString(R.string.taldera_battery_low_message, batteryLevel),
                            requireContext().getString(R.string.ok_string)) {}
                } else {
                    // dismiss the low battery snackbar
                    snackbar?.dismiss()
                    snackbar = null
                }
            }
        }
    }

    internal fun showBluetoothDisabled() {
        if (Flic2Manager.getInstance().buttons.isNotEmpty()) { // prompt to enable bluetooth if at least one Flic is configured
            // The OK action starts the system request to enable Bluetooth.
            showSnackbar(
                    getString(R.string.bluetooth_disabled_snackbar_message),
                    getString(R.string.ok_string)) { enableBluetooth() }
        }
    }

    private fun enableBluetooth() {
        // Does nothing on a device without an adapter; the result comes back to onActivityResult
        // under the same request code, 1323, so both values must stay equal.
        BluetoothAdapter.getDefaultAdapter()?.apply {
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1323)
        }
    }

    private fun registerBluetoothChangeEvent() {
        if (!isBluetoothReceiverRegistered) {
            // Listens for adapter state changes for as long as the screen is started.
            requireContext().registerReceiver(bluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            isBluetoothReceiverRegistered = true
        }
    }

    private fun unregisterBluetoothChangeEvent() {
        // runCatching absorbs the exception unregisterReceiver throws when the receiver is not
        // registered, and requireContext's failure when detached; the flag is reset only when
        // unregistering succeeds.
        kotlin.runCatching {
            requireContext().unregisterReceiver(bluetoothReceiver)
            isBluetoothReceiverRegistered = false
        }
    }

    internal fun showSnackbar(text: String, actionText: String, action: View.OnClickListener) {
        snackbar?.dismiss()
        // Indefinite, so the snackbar stays until its action is used, another snackbar replaces it
        // or onStop dismisses it.
        val snackbar = Snackbar.make(
                requireView().findViewById<CoordinatorLayout>(R.id.mission_map_top_snackbar),
                text, Snackbar.LENGTH_INDEFINITE
        )
        (snackbar.view.layoutParams as CoordinatorLayout.LayoutParams).gravity = Gravity.TOP
        snackbar.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        snackbar.setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.clr_foreground_1))
        snackbar.setTextColor(ContextCompat.getColor(requireContext(), R.color.clr_text_1))

        snackbar.setAction(actionText, action)
        snackbar.show()
        // Stored after show so the next showSnackbar, a render or onStop can dismiss it.
        this.snackbar = snackbar
    }

    private fun showRefreshMap() {
        // The map is refreshed only when the user taps the action, not when the snackbar appears.
        showSnackbar(
                getString(R.string.map_updated_message),
                getString(R.string.refresh)) {
            val mapWrapper = vm.mapWrapper
            // The refresh action receives this fragment along with the map wrapper.
            parentJob.scope(CoroutineDispatchers.UI).launch(block = MapRefreshAction(mapWrapper, this@MissionMapContainerView))
        }
    }

    private fun showMapTools() {
        // A new picker dialog is built and inflated on each tap of the map-tools button.
        val mapToolPicker = BottomSheetDialog(requireContext()).apply {
            val layout = requireActivity().layoutInflater.inflate(R.layout.mission_map_tool_picker_layout, null)
            val unavailableMessage = getString(R.string.unavailable)

            // Every row goes through setSafeMapToolOnClickListener, so a tool runs only on a
            // loaded map, and the dialog is dismissed before the tool is started.
            layout.findViewById<LinearLayout>(R.id.map_tool_picker_member_extent_layout)
                    .setSafeMapToolOnClickListener(unavailableMessage) {
                        dismiss()
                        onMapToolSelected(MapToolType.MEMBER_EXTENT)
                    }
            layout.findViewById<LinearLayout>(R.id.map_tool_picker_task_extent_layout)
                    .setSafeMapToolOnClickListener(unavailableMessage) {
                        dismiss()
                        onMapToolSelected(MapToolType.TASK_EXTENT)
                    }
            layout.findViewById<LinearLayout>(R.id.map_tool_picker_basemap_layout)
                    .setSafeMapToolOnClickListener(unavailableMessage) {
                        dismiss()
                        onMapToolSelected(MapToolType.BASEMAP)
                    }
            layout.findViewById<LinearLayout>(R.id.map_tool_picker_layers_layout)
                    .setSafeMapToolOnClickListener(unavailableMessage) {
                        dismiss()
                        onMapToolSelected(MapToolType.LAYERS)
                    }
            layout.findViewById<LinearLayout>(R.id.map_tool_picker_measure_layout)
                    .setSafeMapToolOnClickListener(unavailableMessage) {
                        dismiss()
                        onMapToolSelected(MapToolType.MEASURE)
                    }
            layout.findViewById<LinearLayout>(R.id.map_tool_picker_bookmarks_layout)
                    .setSafeMapToolOnClickListener(unavailableMessage) {
                        dismiss()
                        onMapToolSelected(MapToolType.BOOKMARKS)
                    }

            setContentView(layout)
        }
        mapToolPicker.show()
    }

    internal fun onMapToolSelected(tool: MapToolType) {
        // Zoom tools do nothing without a map items view; layers and measure open their own
        // destinations with the mission id; basemap and bookmarks open dialogs over this fragment.
        when (tool) {
            MapToolType.MEMBER_EXTENT -> {
                vm.mapItemsView?.performAction(MissionMapItemsIntent.Action.ZoomToAllMembers())
            }
            MapToolType.TASK_EXTENT -> {
                vm.mapItemsView?.performAction(MissionMapItemsIntent.Action.ZoomToAllTasks())
            }
            MapToolType.BASEMAP -> BasemapSelectView().show(childFragmentManager, null)
            MapToolType.LAYERS -> {
                MainCoordinator.showDestination(Screen.LAYERS_TOOL, Bundle().putScreenArgs(MISSION_ID, missionId))
            }
            MapToolType.MEASURE -> {
                MainCoordinator.showDestination(Screen.MEASURE, Bundle().putScreenArgs(MISSION_ID, missionId))
            }
            MapToolType.BOOKMARKS -> {
                // A default entry built from the map's initial viewpoint is inserted at index 0,
                // so it is listed before the map's own bookmarks.
                val bookmarks = requireView().findViewById<MapView>(R.id.map_mapView).map.bookmarks.toMutableList().apply {
                    add(0, Bookmark(getString(R.string.bookmarks_default_text), requireView().findViewById<MapView>(R.id.map_mapView).map.initialViewpoint))
                }
                // The chosen bookmark's geometry is projected into the map's spatial reference so
                // the extent passed to setMapLocation uses the map's coordinates; nothing happens
                // if there is no shared map view or map.
                BookmarkSelectDialog(bookmarks) { selectedBookMark ->
                    vm.sharedMapView?.let { sharedMapView ->
                        sharedMapView.mapView.map?.let { map ->
                            sharedMapView.setMapLocation(
                                    GeometryEngine.project(selectedBookMark.viewpoint.targetGeometry, map.spatialReference).extent)
                        }
                    }
                }.show(childFragmentManager, null)
            }
            else -> {}
        }
    }

    /**
     * Resets the toolbar to the mission title first, so only the sketch branch leaves a different
     * title showing.
     */
    internal fun showMapItemDetails(selection: MapItemSelection) {
        defaultToolbarTitle?.let {
            requireView().findViewById<Toolbar>(R.id.mission_toolbar).title = it
        }

        when (selection) {
            is MapItemSelection.None -> {
                // Clearing the selection closes the panel only if a panel screen is currently
                // showing.
                vm.sharedPanel?.apply {
                    if (viewState.value.isShowingPanelScreen) resetPanel()
                }
            }
            is MapItemSelection.MultipleItems -> {
                // Lists become sets, so duplicate ids collapse, for example [a, a, b] becomes {a,
                // b}; the map elements are passed as one JSON string made with the shared Gson
                // instance.
                val args = Bundle().apply {
                    putScreenArgs(MISSION_ID, missionId)
                    putScreenArgsSet(MEMBER_USERNAMES, selection.memberUsernames.toSet())
                    putScreenArgsSet(CHAT_MESSAGE_IDS, selection.chatSketchIds.toSet())
                    putScreenArgsSet(TASK_IDS, selection.taskIds.toSet())
                    putScreenArgsSet(REPORT_IDS, selection.reportIds.toSet())
                    putScreenArgs(IDENTIFY_RESULTS, SystemUtils.gson.toJson(selection.mapElements.toSet()))
                }
                MainCoordinator.showDestination(Screen.MULTI_ITEM_DETAILS, args)
            }
            is MapItemSelection.SingleChatSketch -> {
                requireView().findViewById<Toolbar>(R.id.mission_toolbar).title = getString(R.string.sketch_details)
                val args = Bundle().apply {
                    putScreenArgs(CHAT_MESSAGE_ID, selection.chatId)
                }
                MainCoordinator.showDestination(Screen.SKETCH_DETAILS, args)
            }
            is MapItemSelection.SingleMapElement -> {
                // Map elements, reports and tasks open details only for USER_SELECTED selections;
                // any other selection type leaves the panel as it is.
                if (selection.selectionType == MapItemSelection.SelectionType.USER_SELECTED) {
                    val args = Bundle().apply {
                        putScreenArgs(IDENTIFY_RESULT, SystemUtils.gson.toJson(selection.mapElement))
                    }
                    MainCoordinator.showDestination(Screen.MAP_ELEMENT_DETAILS, args)
                }
            }
            is MapItemSelection.SingleMember -> {
                // Members open details for every selection type.
                val args = Bundle().apply {
                    putScreenArgs(MISSION_ID, missionId)
                    putScreenArgs(MEMBER_USERNAME, selection.memberUserName)
                }
                MainCoordinator.showDestination(Screen.MEMBER_DETAILS, args)
                // Selections are cleared after the member details are requested.
                vm.mapItemsView?.performAction(MissionMapItemsIntent.Action.ClearAllSelections)
            }
            is MapItemSelection.SingleReport -> {
                if (selection.selectionType == MapItemSelection.SelectionType.USER_SELECTED) {
                    val args = Bundle().apply {
                        putScreenArgs(MISSION_ID, missionId)
                        putScreenArgs(REPORT_ID, selection.reportId)
                    }
                    MainCoordinator.showDestination(Screen.REPORT_DETAILS, args)
                }
            }
            is MapItemSelection.SingleTask -> {
                if (selection.selectionType == MapItemSelection.SelectionType.USER_SELECTED) {
                    val args = Bundle().apply {
                        putScreenArgs(MISSION_ID, missionId)
                        putScreenArgs(TASK_ID, selection.taskId)
                    }
                    MainCoordinator.showDestination(Screen.TASK_DETAILS, args)
                }
            }
            else -> {}
        }
    }

    //region Map Tools

    private fun View.setSafeMapToolOnClickListener(message: String, onClick: () -> Unit) {
        // The loaded state is checked at click time, not when the picker is built; without a
        // loaded map the given message is shown as a toast.
        this.setOnClickListener {
            // tools need a loaded map; otherwise show the message
            if (vm.sharedMapView?.isMapLoaded == true) onClick() else message.toast()
        }
    }

    //endregion
}
