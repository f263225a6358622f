/*
 * Runs a map measuring panel: while started it installs a styled sketch editor on the shared map
 * view, sends each geometry change that lies inside the map extent to the model as a measurement
 * request, and shows the model's measurement text in the panel. Two spinners pick the measurement
 * type and the unit, and each pick becomes a SetMeasureType action. render then switches the
 * sketch between polyline and polygon and swaps the unit spinner between distance and area
 * adapters. The two previous-unit fields carry the chosen unit across that swap. onStop saves the
 * sketch geometry and the next onStart resumes it with its history.
 */
package com.esri.responder.eleven.screen.map.mapDependant.measure

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.esri.arcgisruntime.mapping.view.SketchEditor
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedListener
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MapViewWrapper
import com.esri.responder.eleven.architecture.coordinator.impl.SharedFABs
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.BottomSheetState
import com.esri.responder.eleven.architecture.dependencyInjection.getContext as getAppContext
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviMapPanelFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.toast
import com.esri.responder.eleven.common.util.arcGIS.startWithHistory
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView
import com.esri.responder.eleven.common.view.spinner.AbbreviationSpinnerArrayAdapter
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureIntent.Action
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureIntent.Action.CalculateMeasurement
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureIntent.Action.SetMeasureType
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureModel.ViewState
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureModel.ViewState.MeasurementType
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureModel.ViewState.MeasurementType.AreaUnits
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureModel.ViewState.MeasurementType.AreaUnits.*
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureModel.ViewState.MeasurementType.DistanceUnits
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureModel.ViewState.MeasurementType.DistanceUnits.*
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MeasureView: MviMapPanelFragment<ViewState, Action>() {
    override val dismissOnPanelCollapse = false

    /**
     * Built lazily because requireContext only works once the fragment is attached. The second
     * argument is 90 dp converted to pixels for the screen density, so at density 2.0 it is 180.
     */
    override val startBottomSheetState: BottomSheetState by lazy {
        BottomSheetState(
            4,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 90f, requireContext().resources.displayMetrics
            ).toInt(),
            false,
            false
        )
    }

    /**
     * Resets the shared map views and the floating buttons to their defaults, then turns the map
     * tools and location buttons back on. When no floating buttons are passed, only the map views
     * are reset.
     */
    override val sharedMapViewsInit: (MapViewWrapper, SharedFABs?, MissionMapItemsView?) -> Unit =
        { sharedMapViews, sharedFabs, view ->
            sharedMapViews.resetDefaultState()
            sharedFabs?.apply {
                resetDefaultState()
                mapToolsButtonEnable(true)
                locationButtonEnable(true)

            }
        }

    /**
     * Holds the sketch geometry saved by onStop so the next onStart can resume it. Null means
     * onStart begins a fresh polygon sketch.
     */
    private var cachedGeometry: Geometry? = null

    private lateinit var sketchEditor: SketchEditor
    /**
     * Runs on each sketch change. Geometry inside the map extent is sent to the model for
     * measuring. Otherwise the selected vertex is removed and an error toast is shown, and no
     * measurement is requested.
     */
    private val listener = SketchGeometryChangedListener {
        if (vm.mapWrapper.isInsideMapExtent(it.geometry)) {
            performAction(CalculateMeasurement(it.geometry))
        } else {
            removeSelectedVertex()
            getString(R.string.eaf_element_not_in_map_extent_error_message).toast()
        }
    }

    //region Spinner Adapters
    private val distanceUnitList by lazy {
        // The spinner position is used as an index into this list, so its order must match the
        // entries of array_distance_units. FEET at index 0 is the starting unit and the fallback
        // for distance.
        listOf(
            FEET,
            YARDS,
            MILES,
            METERS,
            KILOMETERS,
            NAUTICAL_MILES
        )
    }

    /**
     * The units listener tells distance mode from area mode by comparing the spinner's adapter to
     * this instance, so the lazy delegate must keep handing back this same object.
     */
    private val distanceUnitArrayAdapter by lazy {
        AbbreviationSpinnerArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.array_distance_units),
            resources.getStringArray(R.array.array_distance_units_abbreviations)
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
    }

    /**
     * This list is indexed by spinner position like the distance list, so its order must match
     * array_area_units. SQUARE_FEET at index 0 is the fallback unit for area.
     */
    private val areaUnitList by lazy {
        listOf(
            SQUARE_FEET,
            SQUARE_YARDS,
            SQUARE_MILES,
            ACRES,
            SQUARE_METERS,
            SQUARE_KILOMETERS,
            HECTARES
        )
    }

    private val areaUnitArrayAdapter by lazy {
        AbbreviationSpinnerArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.array_area_units),
            resources.getStringArray(R.array.array_area_units_abbreviations)
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
    }

    /**
     * The type listener treats position 0 as distance and position 1 as area, so
     * array_measurement_type must list them in that order.
     */
    private val measureTypeArrayAdapter by lazy {
        ArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.array_measurement_type)
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
    }
    //endregion

    //region Spinner Listeners
    private lateinit var measureUnitsItemSelectedListener: OnItemSelectedListener
    private lateinit var measureTypeItemSelectedListener: OnItemSelectedListener
    //endregion

    //region Spinner Unit conversion
    private var previousDistanceUnit: DistanceUnits? = null
    /**
     * Each of these holds the last unit picked in its mode. It stays set until the units spinner
     * next shows the other mode's adapter, where it is converted, selected and cleared.
     */
    private var previousAreaUnit: AreaUnits? = null

    /**
     * Maps a length unit to its square so the choice carries into area mode. Both mile units share
     * SQUARE_MILES: NAUTICAL_MILES at distance index 5 becomes SQUARE_MILES at area index 2.
     */
    private fun DistanceUnits.toAreaUnits() = when (this) {
        FEET -> SQUARE_FEET
        YARDS -> SQUARE_YARDS
        MILES, NAUTICAL_MILES -> SQUARE_MILES
        METERS -> SQUARE_METERS
        KILOMETERS -> SQUARE_KILOMETERS
    }

    /**
     * Maps an area unit back to a length unit. ACRES and HECTARES have no square counterpart in
     * the distance list and map to YARDS, so HECTARES at area index 6 becomes YARDS at distance
     * index 1.
     */
    private fun AreaUnits.toDistanceUnits() = when (this) {
        SQUARE_FEET -> FEET
        SQUARE_YARDS -> YARDS
        SQUARE_MILES -> MILES
        SQUARE_METERS -> METERS
        SQUARE_KILOMETERS -> KILOMETERS
        HECTARES, ACRES -> YARDS
    }
    //endregion

    //region MVI Boilerplate
    override fun createMviComponent() =
        MviComponent(
            getKoin()._scopeRegistry.rootScope
                .get<MviModel<ViewState, Action>>(named(Screen.MEASURE.name)) {
                    // The mission id from the screen arguments is passed as a parameter to the
                    // model registered under the MEASURE screen name. The intent is fetched under
                    // the same name.
                    parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID))
                },
            getKoin()._scopeRegistry.rootScope.get<MviIntent<Action>>(named(Screen.MEASURE.name))
        )
    //endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.mission_measure_layout, container, false)

    override fun onStart() {
        super.onStart()

        // Everything below depends on the shared map view. When the view model has none, no editor
        // is built and no spinners or buttons are wired.
        vm.sharedMapView?.let {
            // Init sketch editor
            sketchEditor = SketchEditor().apply {
                // Unselected vertices are 15-point circles with a black outline. The selected
                // vertex style further down uses a different fill and a red outline so it stands
                // out.
                sketchStyle.vertexSymbol = SimpleMarkerSymbol(
                    SimpleMarkerSymbol.Style.CIRCLE,
                    ContextCompat.getColor(getAppContext(), R.color.shade_20), 15f
                ).apply {
                    outline = SimpleLineSymbol(
                        SimpleLineSymbol.Style.SOLID,
                        ContextCompat.getColor(getAppContext(), R.color.black), 2f
                    )
                }
                // The polygon fill is green with its alpha set to 50 out of 255, so the map stays
                // visible under the area being measured.
                sketchStyle.fillSymbol = SimpleFillSymbol(
                    SimpleFillSymbol.Style.SOLID,
                    ColorUtils.setAlphaComponent(ContextCompat.getColor(requireContext(), R.color.green), 50),
                    SimpleLineSymbol(
                        SimpleLineSymbol.Style.SOLID,
                        ContextCompat.getColor(getAppContext(), R.color.black), 2f
                    )
                )
                sketchStyle.lineSymbol = SimpleLineSymbol(
                    SimpleLineSymbol.Style.SOLID,
                    ContextCompat.getColor(getAppContext(), R.color.black), 2f
                )
                sketchStyle.selectedVertexSymbol = SimpleMarkerSymbol(
                    SimpleMarkerSymbol.Style.CIRCLE,
                    ContextCompat.getColor(getAppContext(), R.color.button_background_filled_disabled), 15f
                ).apply {
                    outline = SimpleLineSymbol(
                        SimpleLineSymbol.Style.SOLID,
                        ContextCompat.getColor(getAppContext(), R.color.red), 2f
                    )
                }
                // A new editor is built on every start and gets the listener here. onStop removes
                // the listener from it.
                addGeometryChangedListener(listener)
            }
            val mapView = it.mapView

            mapView.sketchEditor = sketchEditor

            // Reads the saved geometry and clears the field in one step, so a saved sketch is
            // resumed only once.
            val cachedGeometry = cachedGeometry.also { cachedGeometry = null }
            if (cachedGeometry != null) {
                // Pop cached geometry
                sketchEditor.startWithHistory(cachedGeometry)
            } else {
                // Start new geometry
                sketchEditor.start(SketchCreationMode.POLYGON)
            }

            // Init units spinner
            measureUnitsItemSelectedListener = object: OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, itemId: Long) {
                    // The mode is inferred from which adapter the spinner currently holds, not
                    // from the view state.
                    val isDistance = requireView()
                        .findViewById<Spinner>(R.id.mission_measure_units_spinner)
                        .adapter == distanceUnitArrayAdapter
                    val isArea = requireView()
                        .findViewById<Spinner>(R.id.mission_measure_units_spinner)
                        .adapter == areaUnitArrayAdapter

                    if (isDistance) {
                        // This is the first selection after render swapped in the distance
                        // adapter. The pending area unit is converted and selected in place of the
                        // reported position, so SQUARE_METERS becomes METERS at index 3. The field
                        // is cleared first, so when that selection reaches this listener it takes
                        // the else branch and dispatches the unit.
                        if (previousAreaUnit != null) {
                            val indexOfArea = distanceUnitList.indexOf(previousAreaUnit!!.toDistanceUnits())
                            previousAreaUnit = null
                            requireView()
                                .findViewById<Spinner>(R.id.mission_measure_units_spinner)
                                .setSelection(indexOfArea, true)
                        } else {
                            // On an ordinary pick the unit is remembered for a later switch to
                            // area and sent to the model.
                            previousDistanceUnit = distanceUnitList[position]

                            performAction(SetMeasureType(MeasurementType.Distance(previousDistanceUnit!!)))
                        }
                    } else if (isArea) {
                        // Mirrors the distance case. A pending MILES maps to SQUARE_MILES and
                        // selects area index 2.
                        if (previousDistanceUnit != null) {
                            val indexOfArea = areaUnitList.indexOf(previousDistanceUnit!!.toAreaUnits())
                            previousDistanceUnit = null
                            requireView()
                                .findViewById<Spinner>(R.id.mission_measure_units_spinner)
                                .setSelection(indexOfArea, true)
                        } else {
                            previousAreaUnit = areaUnitList[position]

                            performAction(SetMeasureType(MeasurementType.Area(previousAreaUnit!!)))
                        }
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
            // The units spinner starts on the distance adapter with FEET selected, which matches
            // the type spinner's position 0. The listener is attached only after this initial
            // selection is set.
            requireView()
                .findViewById<Spinner>(R.id.mission_measure_units_spinner)
                .adapter = distanceUnitArrayAdapter

            requireView()
                .findViewById<Spinner>(R.id.mission_measure_units_spinner)
                .setSelection(0, false)

            requireView()
                .findViewById<Spinner>(R.id.mission_measure_units_spinner)
                .onItemSelectedListener = measureUnitsItemSelectedListener

            // Init measure type spinner
            measureTypeItemSelectedListener = object : OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Position 0 dispatches a distance measurement and position 1 an area one, in
                    // the counterpart of the unit last chosen for the other type, or the first
                    // unit. Any other position dispatches nothing.
                    when(position) {
                        0 -> performAction(SetMeasureType(MeasurementType.Distance(previousAreaUnit?.toDistanceUnits() ?: distanceUnitList[0])))
                        1 -> performAction(SetMeasureType(MeasurementType.Area(previousDistanceUnit?.toAreaUnits() ?: areaUnitList[0])))
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            // The type spinner starts at distance. Choosing area dispatches a SetMeasureType, and
            // render then swaps the units adapter when it handles the new state.
            requireView()
                .findViewById<Spinner>(R.id.mission_measure_type_spinner)
                .adapter = measureTypeArrayAdapter

            requireView()
                .findViewById<Spinner>(R.id.mission_measure_type_spinner)
                .setSelection(0, false)

            requireView()
                .findViewById<Spinner>(R.id.mission_measure_type_spinner)
                .onItemSelectedListener = measureTypeItemSelectedListener

            // Setup action buttons
            requireView().findViewById<ImageButton>(R.id.mission_measure_undo_imageButton).setOnClickListener {
                // Each step through the editor's history is followed by syncButtons, so the
                // enabled states reflect the new geometry and history.
                if (sketchEditor.canUndo()) {
                    sketchEditor.undo()
                    syncButtons()
                }
            }
            requireView().findViewById<ImageButton>(R.id.mission_measure_redo_imageButton).setOnClickListener {
                if (sketchEditor.canRedo()) {
                    sketchEditor.redo()
                    syncButtons()
                }
            }
            requireView().findViewById<ImageButton>(R.id.mission_measure_delete_imageButton).setOnClickListener {
                // Empties the sketch but keeps the editor running, so drawing can continue at
                // once.
                sketchEditor.clearGeometry()
                syncButtons()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // The listener is detached before anything else, so this panel requests no measurement
        // after it stops. The geometry is read before stop, and the editor is then removed from
        // the map view; the next onStart builds a new one.
        vm.sharedMapView?.let {
            sketchEditor.removeGeometryChangedListener(listener)

            cachedGeometry = sketchEditor.geometry

            sketchEditor.stop()
            it.mapView.sketchEditor = null
        }
    }

    /**
     * This method expects onStart to have created sketchEditor. A type change restarts the sketch
     * in the matching creation mode. The unit adapter is swapped only in that case, so when the
     * mode already matches, the spinner is left alone.
     */
    override fun render(viewState: ViewState) {
        if (viewState.measureType is ViewState.MeasurementType.Distance) {
            if (sketchEditor.sketchCreationMode != SketchCreationMode.POLYLINE) {
                sketchEditor.stop()
                sketchEditor.start(SketchCreationMode.POLYLINE)

                if (requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).adapter
                    != distanceUnitArrayAdapter) {

                    requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).adapter =
                        distanceUnitArrayAdapter
                }
            }
        } else if (viewState.measureType is ViewState.MeasurementType.Area) {
            if (sketchEditor.sketchCreationMode != SketchCreationMode.POLYGON) {
                sketchEditor.stop()
                sketchEditor.start(SketchCreationMode.POLYGON)

                if (requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).adapter
                    != areaUnitArrayAdapter) {
                    // The old distance position is reapplied to the area adapter. The units
                    // listener then moves the selection to the converted pending unit, so MILES at
                    // index 2 becomes SQUARE_MILES at index 2.
                    val indexOfUnit = requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner)
                        .selectedItemPosition

                    requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner).adapter =
                        areaUnitArrayAdapter
                    requireView().findViewById<Spinner>(R.id.mission_measure_units_spinner)
                        .setSelection(indexOfUnit)
                }
            }
        }

        // The measurement text is shown exactly as the view state supplies it.
        requireView().findViewById<TextView>(R.id.mission_measure_measurement_textView).text = viewState.measurementValue

        syncButtons()
    }

    //region Helpers
    private fun syncButtons() {
        // Delete is enabled whenever the sketch has any geometry. Undo and redo follow the
        // editor's history. This runs after every button action and every render.
        requireView().findViewById<ImageButton>(R.id.mission_measure_delete_imageButton).isEnabled =
            !sketchEditor.geometry.isEmpty

        requireView().findViewById<ImageButton>(R.id.mission_measure_undo_imageButton).isEnabled =
            sketchEditor.canUndo()

        requireView().findViewById<ImageButton>(R.id.mission_measure_redo_imageButton).isEnabled =
            sketchEditor.canRedo()
    }

    private fun removeSelectedVertex() {
        // Checks the lateinit first, so calling this before onStart has built an editor does
        // nothing instead of throwing.
        if (this::sketchEditor.isInitialized) {
            sketchEditor.removeSelectedVertex()
        }
    }
    //endregion
}
