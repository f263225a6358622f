/*
 * Turns drawn geometries into a formatted geodetic length or area and publishes the result as view
 * state for a mission's measure screen. Actions come in through observeActions and are handled one
 * at a time in the UI scope. Each action produces a new ViewState that is written to
 * viewStateStream. The last geometry is kept, so switching units or switching between distance and
 * area recomputes the value without a new drawing. Polylines are measured in the selected distance
 * unit and polygons in the selected area unit; when the selected type does not match the shape,
 * feet or square feet are used instead.
 */
package com.esri.responder.eleven.screen.map.mapDependant.measure

import com.esri.arcgisruntime.geometry.AreaUnit
import com.esri.arcgisruntime.geometry.AreaUnitId
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.round
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureModel.ViewState.MeasurementType
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MeasureModel(missionId: String, private val db: ResponderDatabaseMediator) : MviModel<MeasureModel.ViewState, MeasureIntent.Action> {

    data class ViewState(
        val missionTitle: String,
        val measureType: MeasurementType = MeasurementType.Distance(MeasurementType.DistanceUnits.FEET),
        val measurementValue: String = "0.0"
    ) : MviModel.ViewState {

        sealed class MeasurementType {
            class Distance(val units: DistanceUnits) : MeasurementType()
            class Area(val units: AreaUnits) : MeasurementType()

            enum class DistanceUnits {
                FEET,
                YARDS,
                MILES,
                METERS,
                KILOMETERS,
                NAUTICAL_MILES
            }

            enum class AreaUnits {
                SQUARE_FEET,
                SQUARE_YARDS,
                SQUARE_MILES,
                ACRES,
                SQUARE_METERS,
                SQUARE_KILOMETERS,
                HECTARES
            }
        }
    }

    override var parentJob = ParentJob()

    /**
     * The mission is read once, at construction. The !! throws if no mission has this id, and the
     * cast fails if the DAO returns another type.
     */
    private var viewState = ViewState((db.missionDao.getById(missionId)!! as Mission).title)
    override val viewStateStream = MutableStateFlow(viewState)

    /**
     * Holds the last geometry from CalculateMeasurement and stays null until one arrives; while it
     * is null, SetMeasureType only changes the type.
     */
    private var measurementGeometry: Geometry? = null

    /**
     * Formats with the device locale and at most two fraction digits, so 1234.5 shows as "1,234.5"
     * in an English locale.
     */
    private val numberFormat = NumberFormat.getInstance(Locale.getDefault()).apply {
        maximumFractionDigits = 2
    }

    /**
     * flowOn affects only the upstream flow. onEach runs in the parent job's UI scope, so
     * handleAction and the viewState field it changes are always touched there.
     */
    override fun observeActions(flow: Flow<MeasureIntent.Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { action ->
                handleAction(action)
            }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(action: MeasureIntent.Action) {
        when (action) {
            is MeasureIntent.Action.CalculateMeasurement -> {
                // The geometry is stored so that a later SetMeasureType can recompute from it.
                measurementGeometry = action.geometry
                viewState = viewState.reduceStateMeasureGeometry(action.geometry)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
            is MeasureIntent.Action.SetMeasureType -> {
                viewState = viewState.reduceStateMeasureType(action.measurementType)
                viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
            }
        }
    }

    private fun ViewState.reduceStateMeasureGeometry(geometry: Geometry): ViewState {

        val measurementValue = when (geometry) {
            is Polyline -> {
                // If a polyline arrives while Area is selected, it is measured in feet, but
                // measureType in the state stays Area.
                val units = if (measureType is MeasurementType.Distance) {
                    measureType.units.toLinearUnitId()
                } else LinearUnitId.FEET
                // The geometry is simplified before measuring. GEODESIC measures along the Earth's
                // curved surface rather than on a flat projection.
                val measureValue = GeometryEngine.lengthGeodetic(
                    GeometryEngine.simplify(geometry),
                    LinearUnit(units),
                    GeodeticCurveType.GEODESIC
                )
                // The value passes through round(2) and is then formatted, and the formatter also
                // caps the output at two fraction digits.
                measureValue.round(2).let {
                    numberFormat.format(it)
                }
            }
            is Polygon -> {
                val units = if (measureType is MeasurementType.Area) {
                    measureType.units.toAreaUnitId()
                } else AreaUnitId.SQUARE_FEET
                val measureValue = GeometryEngine.areaGeodetic(
                    GeometryEngine.simplify(geometry),
                    AreaUnit(units),
                    GeodeticCurveType.GEODESIC
                )
                measureValue.round(2).let {
                    numberFormat.format(it)
                }
            }
            else -> "Unknown Geometry Type!"
        }

        // Only measurementValue changes. Points and other shapes get the fixed text from the else
        // branch.
        return copy(measurementValue = measurementValue)
    }

    /**
     * The new type is copied in before recomputing, so the stored geometry is measured in the new
     * units; switching from FEET to METERS on a polyline replaces the value with its length in
     * meters.
     */
    private fun ViewState.reduceStateMeasureType(measureType: MeasurementType): ViewState =
        measurementGeometry?.let {
            copy(measureType = measureType).reduceStateMeasureGeometry(it)
        } ?: copy(measureType = measureType)

    /**
     * Maps each distance choice to exactly one runtime linear unit id. The exhaustive when forces
     * any new enum entry to be mapped here.
     */
    private fun MeasurementType.DistanceUnits.toLinearUnitId() =
        when (this) {
            MeasurementType.DistanceUnits.FEET -> LinearUnitId.FEET
            MeasurementType.DistanceUnits.YARDS -> LinearUnitId.YARDS
            MeasurementType.DistanceUnits.MILES -> LinearUnitId.MILES
            MeasurementType.DistanceUnits.METERS -> LinearUnitId.METERS
            MeasurementType.DistanceUnits.KILOMETERS -> LinearUnitId.KILOMETERS
            MeasurementType.DistanceUnits.NAUTICAL_MILES -> LinearUnitId.NAUTICAL_MILES
        }

    /**
     * Maps each area choice to exactly one runtime area unit id, including ACRES and HECTARES,
     * which are not square units of length.
     */
    private fun MeasurementType.AreaUnits.toAreaUnitId() =
        when (this) {
            MeasurementType.AreaUnits.SQUARE_FEET -> AreaUnitId.SQUARE_FEET
            MeasurementType.AreaUnits.SQUARE_YARDS -> AreaUnitId.SQUARE_YARDS
            MeasurementType.AreaUnits.SQUARE_MILES -> AreaUnitId.SQUARE_MILES
            MeasurementType.AreaUnits.ACRES -> AreaUnitId.ACRES
            MeasurementType.AreaUnits.SQUARE_METERS -> AreaUnitId.SQUARE_METERS
            MeasurementType.AreaUnits.SQUARE_KILOMETERS -> AreaUnitId.SQUARE_KILOMETERS
            MeasurementType.AreaUnits.HECTARES -> AreaUnitId.HECTARES
        }

}
