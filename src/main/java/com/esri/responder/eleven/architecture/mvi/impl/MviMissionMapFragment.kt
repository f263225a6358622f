/*
 * Base fragment for mission map screens that keeps one map wrapper, map view wrapper, map items
 * view and set of shared FABs in an activity-scoped view model, so fragments in the same activity
 * reuse them. Subclasses must call init before onStart, since onStart reads the lateinit missionId
 * and the view model's shared views. On start it loads the map once both mission and session info
 * exist, shows or hides the loading and error layouts from the load state, attaches the map view,
 * restores a cached viewpoint and starts location display once the map has loaded. On stop it
 * caches the viewpoint and detaches. On view destruction it clears the shared references, but only
 * if this instance was the last to initialize the view model.
 */
package com.esri.responder.eleven.architecture.mvi.impl

import android.content.pm.PackageManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.ArcGISMapWrapper
import com.esri.responder.eleven.architecture.coordinator.impl.MapViewWrapper
import com.esri.responder.eleven.architecture.coordinator.impl.SharedFABs
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.MapType
import com.esri.responder.eleven.architecture.dependencyInjection.getString as getResourceString
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.PermissionUtils
import com.esri.responder.eleven.common.util.toast
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.util.arcGIS.onDone
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView
import com.esri.responder.eleven.screen.map.missionMap.MissionMapViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import kotlin.math.abs

abstract class MviMissionMapFragment<ViewState : MviModel.ViewState, Action : MviIntent.Action> : MviFragment<ViewState, Action>() {

    /**
     * Set only by init; reading it before init, as onStart does, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var missionId: String

    /**
     * Scoped to the activity, so the shared views, cached viewpoint and viewId set here outlive
     * this fragment and are seen by other fragments of the same activity.
     */
    val vm by activityViewModels<MissionMapViewModel>()
    /**
     * Resolved through Koin when the fragment is constructed, not when it is attached.
     */
    internal val sessionRepo: ResponderSessionInfoRepository = get()
    internal val missionInfoDao: ResponderDatabaseMediator.DAO<MissionInfo> = get<ResponderDatabaseMediator>().missionInfoDao

    /**
     * When false, a viewpoint cached in the view model is cleared in onStart without being
     * applied.
     */
    private var useDefaultMapStartingLocation : Boolean = true
    /**
     * Passed to startLocationDisplay when the map loads or when location permission is granted.
     */
    internal var startMapAtUserLocation : Boolean = true
    /**
     * Identity token for this instance, compared in onDestroyView against the view model's viewId
     * to decide whether this fragment owns the shared references.
     */
    private val viewId = hashCode()

    fun init(
        missionId: String,
        mapView: MapView,
        sharedFABs: SharedFABs? = null,
        useDefaultMapStartingLocation : Boolean = true
    ) {
        this.missionId = missionId
        this.useDefaultMapStartingLocation = useDefaultMapStartingLocation
        // Example: with the default of true and no cached viewpoint, the map starts at the user
        // location; any cached viewpoint, or a false argument, sets it to false.
        startMapAtUserLocation = useDefaultMapStartingLocation && (vm.cachedMapViewPoint == null)

        // unload if there's a mismatch
        vm.mapWrapper.mapInfo?.mapType.let {
            if (it != sessionRepo.sessionInfo?.currentMapType(missionId)) { vm.mapWrapper.unloadMap() }
        }

        // The existing wrapper is reused only for the same MapView instance; a different MapView
        // gets a new wrapper around the same shared map wrapper.
        val sharedMapView = if (vm.sharedMapView == null || vm.sharedMapView?.mapView != mapView) {
            // set shared map view object
            MapViewWrapper(mapView, vm.mapWrapper)
        } else {
            vm.sharedMapView!!
        }

        // set map items view
        val mapItemsView = if (vm.mapItemsView == null || vm.mapItemsView!!.missionId != missionId) {
            MissionMapItemsView(missionId, get<ResponderFileTransferMediator>())
        } else {
            vm.mapItemsView!!
        }
        // Attached on every init, whether the items view is new or reused.
        mapItemsView.attach(mapView)

        // set up support for shared FABs
        if (sharedFABs != null) {
            sharedMapView.addRotationListener {
                when {
                    // Rotation threshold in degrees. Example: at 3 the compass is hidden and reset
                    // to 0; at 30 it is shown and rotated by -30, opposite to the map.
                    abs(it) > 5f -> {
                        sharedFABs.compassButtonShow()
                        sharedFABs.compassButtonRotation(-it)
                    } else -> {
                        sharedFABs.compassButtonHide()
                        sharedFABs.compassButtonRotation(0f)
                    }
                }
            }
            sharedFABs.setLocationButtonListener {
                if (sharedMapView.isMapLoaded) {
                    // Cycles the pan mode. Any of OFF, NAVIGATION or COMPASS_NAVIGATION first
                    // rotates the map back to north, then switches to RECENTER. RECENTER zooms to
                    // the user, and if that fails it falls back to COMPASS_NAVIGATION.
                    when (sharedMapView.mapView.locationDisplay.autoPanMode) {
                        LocationDisplay.AutoPanMode.OFF,
                        LocationDisplay.AutoPanMode.NAVIGATION,
                        LocationDisplay.AutoPanMode.COMPASS_NAVIGATION -> {
                            sharedFABs.setLocationButtonImageResource(R.drawable.ic_location)
                            sharedMapView.mapView
                                .setViewpointRotationAsync(0.0)
                                .onDone {
                                    // Set in the completion callback, so recentering starts only
                                    // after the rotation reset has finished.
                                    sharedMapView.mapView.locationDisplay.autoPanMode =
                                        LocationDisplay.AutoPanMode.RECENTER
                                }
                        }
                        LocationDisplay.AutoPanMode.RECENTER -> {
                            // center map at user location (if avail)
                            if (!sharedMapView.zoomUserLocation(activity)) {
                                // fallback to compass mode
                                sharedFABs.setLocationButtonImageResource(R.drawable.ic_compass)
                                sharedMapView.mapView.locationDisplay.autoPanMode =
                                    LocationDisplay.AutoPanMode.COMPASS_NAVIGATION
                            }
                        }
                        else -> {}
                    }
                } else {
                    // A tap before the map has loaded changes no pan mode and only shows a toast.
                    getResourceString(R.string.unavailable).toast()
                }
            }
            // Resets rotation to north and the location icon, but leaves the pan mode as it is.
            sharedFABs.setCompassButtonListener {
                sharedMapView.mapView.setViewpointRotationAsync(0.0)
                sharedFABs.setLocationButtonImageResource(R.drawable.ic_location)
            }
        }

        // update view models
        vm.viewId = viewId
        vm.sharedMapView = sharedMapView
        vm.mapItemsView = mapItemsView
        vm.sharedFABs = sharedFABs
    }

    override fun onStart() {
        super.onStart()

        // -- load the map when mission and session info are available
        vm.mapWrapper.run {
            // Launched in a scope built from the map wrapper's parentJob on the UI dispatcher, not
            // in the fragment's lifecycle scope.
            parentJob.scope(CoroutineDispatchers.UI).launch {
                // combine emits only once both sources have produced a non-null value, then again
                // on each later change to either source.
                this@MviMissionMapFragment.missionInfoDao.getByIdObservable(missionId)
                    .filterNotNull()
                    .combine(this@MviMissionMapFragment.sessionRepo.sessionInfoObservable.filterNotNull()) { missionInfo, sessionInfo ->
                        Pair(missionInfo, sessionInfo)
                    }
                    .collect { (missionInfo, sessionInfo) ->
                        when (val mapType = sessionInfo.currentMapType(missionId)) {
                        // where we have no cached map type for the current session
                            null -> when (val missionMapId = missionInfo.missionMapId) {
                                // where we have no map ID
                                null -> {
                                    // cannot ever load map for mission

                                    // show error view
                                    (requireView()
                                            .findViewById<ConstraintLayout>(R.id.map_load_error_layout)).visibilityToggle(true
                                    )
                                }
                                // where we have a map ID
                                else -> {
                                    // assume trying to load online map
                                    this@MviMissionMapFragment.sessionRepo.update(
                                        sessionInfo.reduce(
                                            missionId = missionId,
                                            currentMapType = MapType.Online(
                                                missionMapId,
                                                missionInfo.title
                                            )
                                        )
                                    )
                                }
                            }
                            // where we have a cached map type, simply load the map
                            else -> {
                                // Runs on every emission that carries a map type, so each change
                                // to mission or session info calls loadMap again.
                                loadMap(mapType)
                            }
                        }
                    }
            }
        }

        // showing/hiding error/loading views
        vm.mapWrapper.run {
            parentJob.scope(CoroutineDispatchers.UI).launch {
                // The loading layout also stays visible while the mission is not in the DAO, even
                // if the map itself is not loading.
                loadState.collect { state ->
                    (requireView()
                            .findViewById<ConstraintLayout>(R.id.map_load_error_layout)).visibilityToggle(
                        state == ArcGISMapWrapper.LoadState.FAILED_TO_LOAD
                    )
                    (requireView()
                            .findViewById<ConstraintLayout>(R.id.map_loading_constraintLayout)).visibilityToggle(
                        state == ArcGISMapWrapper.LoadState.LOADING ||
                            this@MviMissionMapFragment.missionInfoDao.getById(missionId) == null
                    )
                }
            }
        }

        // set map items view active
        vm.mapItemsView?.setActive()

        // set map view active
        vm.sharedMapView?.let { sharedMapView ->
            // attach map view
            vm.mapWrapper.attach(sharedMapView.mapView)

            // set viewpoint cached in view model if it exists
            vm.cachedMapViewPoint?.let {
                // The cached viewpoint is cleared in every case, so it is restored at most once
                // per stop/start cycle.
                if (useDefaultMapStartingLocation) { sharedMapView.setMapLocation(it, 0f) }
                vm.cachedMapViewPoint = null
            }

            // start location display once the map has loaded
            var locationJob : Job? = null
            // The job cancels itself after the first LOADED state, so location display starts once
            // per onStart and not again on later reloads.
            locationJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                vm.mapWrapper.loadState.collect {
                    if (it == ArcGISMapWrapper.LoadState.LOADED) {
                        sharedMapView.startLocationDisplay(startMapAtUserLocation)
                        locationJob?.cancel()
                    }
                }
            }

            // handle map events
            parentJob.scope(CoroutineDispatchers.UI).launch {
                // error state
                sharedMapView.errors.collect {
                    when (it) {
                        // Permission is requested only when the check fails; the result arrives in
                        // onRequestPermissionsResult.
                        MapViewWrapper.MapError.NO_LOCATION_PERMISSION -> {
                            if (!PermissionUtils.checkLocationPermissions(requireActivity())) {
                                PermissionUtils.requestLocationPermissions(requireActivity())
                            }
                        }
                        // Shows a toast when the user location falls outside the map.
                        MapViewWrapper.MapError.NO_LOCATION_ON_MAP -> {
                            getString(R.string.eaf_element_not_in_map_extent_error_message).toast()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * The viewpoint is read before detaching; if there is no shared map view, the cache is set to
     * null.
     */
    override fun onStop() {
        // set map items view inactive
        vm.mapItemsView?.setInactive()

        // set map view inactive
        vm.sharedMapView.let { sharedMapView ->
            // cache map viewpoint
            vm.cachedMapViewPoint = sharedMapView?.currentViewpoint()
            // detach map view
            vm.mapWrapper.detach()
        }
        super.onStop()
    }

    override fun onDestroyView() {
        // If another fragment called init after this one, vm.viewId no longer matches, and that
        // fragment's shared references are left in place.
        when (vm.viewId) {
            // if this map view last initialized the vm
            viewId -> {
                // disconnect shared services
                vm.sharedMapView = null
                // Cleared along with the others, even though init never sets it.
                vm.sharedPanel = null
                vm.sharedFABs = null
            } else -> { }
        }

        super.onDestroyView()
    }

    /**
     * Only the first result is read. An empty array or a denial shows a toast, and requestCode is
     * not checked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked; any other outcome reports location as unavailable.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // start location services
            vm.sharedMapView?.startLocationDisplay(startMapAtUserLocation)
        } else {
            // location permissions not granted
            getResourceString(R.string.unavailable).toast()
        }
    }

}
