/*
 * Holds one ArcGIS map at a time, chosen by a MapType, and hands it to whichever MapView is
 * attached, publishing progress through a load-state flow. loadMap and reloadMap both go through
 * tryLoadMap, which fetches the map from SyncedPortal, carries over the chosen basemap type and
 * the visible extent, then emits LOADED or FAILED_TO_LOAD. attach and detach can be called before
 * or after a load: attach pushes an existing map into the new view, and tryLoadMap pushes a new
 * map into the current view. setBaseMapType swaps only the basemap of the current map.
 */
package com.esri.responder.eleven.architecture.coordinator.impl

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.responder.eleven.architecture.database.entity.common.data.MapType
import com.esri.responder.eleven.architecture.database.entity.common.enums.BasemapType
import com.esri.responder.eleven.architecture.network.arcgis.SyncedPortal
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.logError
import com.esri.responder.eleven.common.util.arcGIS.GeometryUtils
import com.esri.responder.eleven.common.util.arcGIS.fullExtent
import com.esri.responder.eleven.common.util.arcGIS.projectIfNecessary

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ArcGISMapWrapper {
    /**
     * defaultBasemap is the map's own basemap as loaded, kept so that DEFAULT can restore it after
     * another basemap has replaced it.
     */
    data class MapInfo(
        val basemapType: BasemapType = BasemapType.DEFAULT,
        val mapType: MapType,
        val arcGISMap: ArcGISMap,
        val defaultBasemap: Basemap
    )

    /**
     * Null until a load succeeds; loadMap clears it before loading a different type, so a failed
     * loadMap leaves it null, while a failed reloadMap keeps the old value.
     */
    var mapInfo: MapInfo? = null
    private var mapView: MapView? = null

    private val mapLoadStateFlow = MutableStateFlow(LoadState.UNLOADED)
    val loadState: StateFlow<LoadState> = mapLoadStateFlow

    /**
     * Passing the view already attached does nothing. Otherwise the map is cleared from the old
     * view before being set on the new one, so this class never sets one ArcGISMap on two views.
     * LOADED is re-emitted only if the held map has already finished loading.
     */
    fun attach(mapView: MapView) {
        if (this.mapView != mapView) {
            this.mapView?.map = null
            mapInfo?.let {
                if (it.arcGISMap.loadStatus == LoadStatus.LOADED) {
                    mapLoadStateFlow.emitWithContext(LoadState.LOADED, CoroutineDispatchers.COMPUTATION)
                }
                mapView.map = it.arcGISMap
            }
            this.mapView = mapView
        }
    }

    fun detach() {
        mapView?.map = null
        mapView = null
    }

    fun setBaseMapType(basemapType: BasemapType) {
        mapInfo?.also {
            val currentBasemapItemName = it.arcGISMap.basemap.name
            // Compares the request with the type derived from the current basemap's name, not with
            // the stored basemapType; when they match, nothing is stored or reloaded.
            if (basemapType != BasemapType.fromPortalItemName(currentBasemapItemName)) {
                val updatedMapInfo = it.copy(basemapType = basemapType)
                mapInfo = updatedMapInfo
                loadBaseMap(updatedMapInfo)
            }
        }
    }

    /**
     * Only DEFAULT reuses the captured defaultBasemap; every other type builds a new Basemap on
     * each call and assigns it to the same ArcGISMap.
     */
    private fun loadBaseMap(mapInfo: MapInfo) {
        when (mapInfo.basemapType) {
            BasemapType.DEFAULT -> {
                mapInfo.arcGISMap.basemap = mapInfo.defaultBasemap
            }
            BasemapType.LIGHT_GRAY_CANVAS -> {
                mapInfo.arcGISMap.basemap = Basemap.createLightGrayCanvasVector()
            }
            BasemapType.DARK_GRAY_CANVAS -> {
                mapInfo.arcGISMap.basemap = Basemap.createDarkGrayCanvasVector()
            }
            BasemapType.IMAGERY -> {
                mapInfo.arcGISMap.basemap = Basemap.createImagery()
            }
            BasemapType.IMAGERY_WITH_LABELS -> {
                mapInfo.arcGISMap.basemap = Basemap.createImageryWithLabels()
            }
            BasemapType.NATIONAL_GEOGRAPHIC -> {
                mapInfo.arcGISMap.basemap = Basemap.createNationalGeographic()
            }
            BasemapType.OCEANS -> {
                mapInfo.arcGISMap.basemap = Basemap.createOceans()
            }
            BasemapType.OPEN_STREET_MAP -> {
                mapInfo.arcGISMap.basemap = Basemap.createOpenStreetMap()
            }
            BasemapType.STREETS -> {
                mapInfo.arcGISMap.basemap = Basemap.createStreets()
            }
            BasemapType.TERRAIN_WITH_LABELS -> {
                mapInfo.arcGISMap.basemap = Basemap.createTerrainWithLabelsVector()
            }
            BasemapType.TOPOGRAPHIC -> {
                mapInfo.arcGISMap.basemap = Basemap.createTopographicVector()
            }
        }
    }

    suspend fun loadMap(mapType: MapType) {
        // Asking again for the loaded type returns without reloading. Clearing mapInfo first means
        // a different map type starts on the DEFAULT basemap, because tryLoadMap reads the basemap
        // type from mapInfo.
        if (mapInfo?.mapType == mapType) return
        mapInfo = null
        tryLoadMap(mapType)
    }

    /**
     * Reloads the current map type and keeps its basemap choice; with no map held it returns false
     * and emits nothing.
     */
    suspend fun reloadMap(): Boolean {
        mapInfo?.apply {
            return tryLoadMap(mapType)
        }
        return false
    }

    fun unloadMap() {
        mapLoadStateFlow.emitWithContext(LoadState.UNLOADED, CoroutineDispatchers.COMPUTATION)
        mapInfo = null
    }

    /**
     * A null geometry or no held map gives false. Online maps accept any non-null geometry. For
     * offline maps, the geometry is projected into the map's spatial reference when one is set. An
     * empty extent counts as inside. A map without a full extent gives false.
     */
    fun isInsideMapExtent(geometry: Geometry?): Boolean {
        mapInfo?.let {
            if (geometry != null) {
                when (it.mapType) {
                    is MapType.Offline -> {
                        var geom: Geometry = geometry
                        it.arcGISMap.spatialReference?.also { sr ->
                            geom.projectIfNecessary(sr)?.also { newGeom -> geom = newGeom }
                        }
                        if (geom.extent.isEmpty) {
                            return true
                        }
                        it.arcGISMap.fullExtent?.also { extent ->
                            return GeometryUtils.contains(extent, geom)
                        }
                    }
                    is MapType.Online -> {
                        return true
                    }
                }
            }
        }
        return false
    }

    private suspend fun tryLoadMap(mapType: MapType): Boolean {
        // The old basemap type and visible extent are read before mapInfo is replaced, since both
        // are reapplied to the new map.
        mapInfo?.arcGISMap?.cancelLoad()
        val currentBasemapInfo = mapInfo?.basemapType
        val currentViewpoint = mapView?.visibleArea?.extent
        mapLoadStateFlow.emit(LoadState.LOADING)

        return try {
            val portalMap = when (mapType) {
                is MapType.Offline -> {
                    SyncedPortal.getPortalMap(MobileMapPackage(mapType.mapFilePath))
                }
                is MapType.Online -> {
                    SyncedPortal.getPortalMap(mapType.mapId)
                }
            }

            // Captured before loadBaseMap runs, because that call may replace portalMap's basemap.
            val defaultBasemap = portalMap.basemap

            mapInfo = MapInfo(
                basemapType = currentBasemapInfo ?: BasemapType.DEFAULT,
                mapType = mapType,
                arcGISMap = portalMap,
                defaultBasemap = defaultBasemap
            )
            mapInfo?.also { loadBaseMap(it) }

            // Keep the previously visible area when swapping in the new map
            mapView?.apply {
                map = portalMap
                currentViewpoint?.also {
                    setViewpoint(Viewpoint(it))
                }
            }

            mapLoadStateFlow.emit(LoadState.LOADED)

            true
        } catch (e: Exception) {
            // An exception from getPortalMap leaves mapInfo as it was before the call; any
            // exception reports FAILED_TO_LOAD and returns false.
            e.logError()
            mapLoadStateFlow.emit(LoadState.FAILED_TO_LOAD)
            false
        }
    }

    enum class LoadState {
        UNLOADED, LOADING, LOADED, FAILED_TO_LOAD
    }
}
