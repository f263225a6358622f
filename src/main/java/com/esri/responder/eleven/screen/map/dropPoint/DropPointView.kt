/*
 * Lets the user drop a single point on a mission map and hand it back as a Location. onViewCreated
 * sets up the toolbar and the shared map. Each onStart then builds a SketchEditor in POINT mode
 * and turns vertex selection into SetLocation or DeleteLocation actions. It also restores a point
 * that came in the arguments or was saved by the previous onStop. render reacts to the action
 * carried in each view state by updating the coordinate text and the select button. Pressing
 * select sends ReturnResult, which navigates onward with the location. cachedPoint carries a point
 * across onStop and onStart and into the asynchronous symbol callback.
 */
package com.esri.responder.eleven.screen.map.dropPoint

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.esri.arcgisruntime.mapping.view.SketchEditor
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.ArcGISMapWrapper
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.impl.SharedFABs
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviMissionMapFragment
import com.esri.responder.eleven.architecture.network.arcgis.toPoint
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.arcGIS.onDone
import com.esri.responder.eleven.common.util.getBitmapFromVectorDrawable
import com.esri.responder.eleven.common.util.toLocation
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.containScreenArgs
import com.esri.responder.eleven.common.util.getOptionalScreenArgsParcelable
import com.esri.responder.eleven.common.util.removeScreenArgs
import com.esri.responder.eleven.common.util.getOptionalScreenArgsBundle
import com.esri.responder.eleven.common.util.putScreenArgsParcelable
import com.esri.responder.eleven.common.util.getRequiredScreenArgsSerializable
import com.esri.responder.eleven.common.util.getOptionalScreenArgs
import com.esri.responder.eleven.common.util.formatLocation
import com.esri.responder.eleven.common.util.toast
import com.esri.responder.eleven.common.view.toolbar.setupToolbar
import com.esri.responder.eleven.screen.map.dropPoint.DropPointIntent.Action
import com.esri.responder.eleven.screen.map.dropPoint.DropPointModel.ViewState
import kotlinx.android.synthetic.main.drop_point_view_layout.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class DropPointView : MviMissionMapFragment<ViewState, Action>() {

    companion object {
        /**
         * Source tag given to every Location this screen builds through toLocation.
         */
        private const val LOCATION_SOURCE = "DroppedPoint"
    }

    /**
     * Created anew in each onStart and attached to the shared map view; onStop reads its geometry
     * and stops it.
     */
    private lateinit var sketchEditor: SketchEditor

    /**
     * Point to put back into the sketch once the marker symbol loads. It is filled from the
     * LOCATION argument or from the sketch geometry in onStop, and cleared after insertion.
     */
    private var cachedPoint: Point? = null

    /**
     * Model and intent are both fetched from Koin under the DROP_POINT screen name qualifier.
     */
    override fun createMviComponent(): MviComponent<ViewState, Action> {
        val model: MviModel<DropPointModel.ViewState, DropPointIntent.Action> =
            getKoin().get(named(Screen.DROP_POINT.name))
        val intent: MviIntent<DropPointIntent.Action> =
            getKoin().get(named(Screen.DROP_POINT.name))
        return MviComponent(model = model, intent = intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.drop_point_view_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup drop point dialog toolbar
        dialog_toolbar.setupToolbar(R.string.drop_a_point)

        // Init map view
        val missionId = arguments.getRequiredScreenArgs(Args.MISSION_ID)
        // Hands the required mission id, this layout's map view and the location and compass
        // buttons to the base fragment's init.
        init(
            missionId, map_mapView, SharedFABs(
                drop_point_location_floatingButton,
                map_compass_floatingButton
            )
        )
    }

    override fun onStart() {
        super.onStart()

        // Setup drop point updater
        vm.sharedMapView?.also { sharedMapView ->

            // Set cached point (if any)
            if (arguments.containScreenArgs(Args.LOCATION)) {
                val location = arguments.getOptionalScreenArgsParcelable(Args.LOCATION) as? Location
                // Removing the argument means it is applied only on the first onStart; later
                // starts restore from the point saved in onStop.
                arguments.removeScreenArgs(Args.LOCATION)
                // Converted into the map view's spatial reference; stays null when the argument is
                // missing or is not a Location.
                cachedPoint = location?.toPoint(sharedMapView.mapView.spatialReference)
                cachedPoint?.also { point ->
                    var zoomJob: Job? = null
                    // Collecting loadState would keep going, so the job cancels itself after the
                    // first LOADED state. That is why the job is held in a var the lambda can
                    // reach.
                    zoomJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                        // Wait for map
                        sharedMapView.mapWrapper.loadState.collect { state ->
                            if (state != ArcGISMapWrapper.LoadState.LOADED) return@collect

                            // Safe delay
                            delay(1000)

                            // Center point
                            sharedMapView.setMapLocation(point.extent, 0f)

                            // Stop
                            zoomJob?.cancel()
                        }
                    }
                }
            }

            sketchEditor = SketchEditor().apply {

                // Set selected vertex symbol
                val bitmap = requireActivity().getBitmapFromVectorDrawable(R.drawable.ic_drop_location_point)
                // The symbol loads asynchronously. The cached point is inserted only in this
                // callback, so it is drawn with the custom vertex symbol; offsetY shifts that
                // picture vertically by 11.
                PictureMarkerSymbol.createAsync(BitmapDrawable(requireContext().resources, bitmap)).onDone {
                    it.result?.apply {
                        offsetY = 11f
                        sketchStyle.selectedVertexSymbol = this
                    }

                    // Set cached point if any
                    cachedPoint?.also { point ->
                        insertVertexAfterSelectedVertex(point)
                        // Called directly rather than through performAction, so only the
                        // coordinate text and the select button change.
                        setLocation(point.toLocation(LOCATION_SOURCE))
                    }
                    // Cleared even when the symbol failed to load, so the point is inserted at
                    // most once.
                    cachedPoint = null
                }

                // Listen to vertex selection
                addSelectedVertexChangedListener { event ->
                    if (event.sketchVertex != null) {
                        // A vertex outside the map extent is discarded: the sketch is cleared and
                        // a toast is shown, and no action is sent to the model.
                        if (vm.mapWrapper.isInsideMapExtent(event.sketchVertex.point)) {
                            event.sketchVertex.point
                                .toLocation(LOCATION_SOURCE)
                                .also { location -> performAction(Action.SetLocation(location)) }
                        } else {
                            deleteLocation()
                            getString(R.string.eaf_element_not_in_map_extent_error_message).toast()
                        }
                    } else {
                        // A null selected vertex means nothing is selected, which is reported as
                        // DeleteLocation.
                        performAction(Action.DeleteLocation)
                    }
                }
            }

            // Assigning the editor to the map view is what lets taps on the map create the vertex.
            sharedMapView.mapView.sketchEditor = sketchEditor
        }

        // Listen to delete button
        drop_point_delete_imageButton.setOnClickListener { performAction(Action.DeleteLocation) }

        // Disable select by default
        drop_point_select_imageButton.isEnabled = false

        // Listen to select button
        drop_point_select_imageButton.setOnClickListener {
            // Select is enabled only by setLocation, so a selected vertex is expected to exist
            // whenever this runs.
            sketchEditor.selectedVertex.point
                .toLocation(LOCATION_SOURCE)
                .also { location -> performAction(Action.ReturnResult(location)) }
        }

        // Start drawing point
        sketchEditor.start(SketchCreationMode.POINT)
    }

    override fun render(viewState: ViewState) {
        // Handles the action carried by the view state; any other action type is ignored.
        viewState.action.getValue({
            when (it) {
                is Action.DeleteLocation -> deleteLocation()
                is Action.SetLocation -> setLocation(it.location)
                is Action.ReturnResult -> returnResult(it.location)
                else -> Unit
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // No geometry is sketched after the point was deleted
        cachedPoint = sketchEditor.geometry?.extent?.center
        sketchEditor.stop()
    }

    /**
     * Clearing the geometry, resetting the text and disabling select keep the screen consistent
     * with having no point.
     */
    private fun deleteLocation() {
        sketchEditor.clearGeometry()
        sketchEditor.selectedVertex = null
        drop_point_coordinates_textView.text = getString(R.string.no_location_defined)
        drop_point_select_imageButton.isEnabled = false
    }

    private fun setLocation(location: Location) {
        drop_point_coordinates_textView.text = formatLocation(location)
        drop_point_select_imageButton.isEnabled = true
    }

    private fun returnResult(location: Location) {
        // A nested SCREEN_ARGS bundle means navigating to the screen stored under Args.SCREEN,
        // with the location added under LOCATION. Otherwise the location is delivered as a result
        // under RESULT_KEY. With neither argument present, nothing happens.
        val screenArgs = arguments.getOptionalScreenArgsBundle(Args.SCREEN_ARGS)
        if (screenArgs != null) {

            // Return to previous screen
            screenArgs.putScreenArgsParcelable(Args.LOCATION, location)
            MainCoordinator.showDestination(screenArgs.getRequiredScreenArgsSerializable(Args.SCREEN) as Screen, screenArgs)
        } else {

            // Return result
            arguments.getOptionalScreenArgs(Args.RESULT_KEY)?.also { key ->
                MainCoordinator.showPreviousDestinationWithResult(key, location)
            }
        }
    }
}
