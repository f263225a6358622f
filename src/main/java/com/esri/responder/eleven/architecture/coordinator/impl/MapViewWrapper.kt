/*
 * Wraps an ArcGIS MapView and its ArcGISMapWrapper, and moves the viewpoint only when the target
 * lies inside the map extent. A target outside the extent is reported as a MapError value on a
 * shared flow rather than thrown. Callers can install a temporary touch listener and add graphics
 * overlays, and resetDefaultState later puts back the saved listener and removes only those
 * overlays. Starting location display can recenter once on the first fix or fall back to the map's
 * initial viewpoint, and a failed start of the location source is reported as a permission error.
 */
package com.esri.responder.eleven.architecture.coordinator.impl

import android.app.Activity
import android.view.View
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.PermissionUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

// 绘图提供的基础功能。
class MapViewWrapper(val mapView: MapView, val mapWrapper: ArcGISMapWrapper) {

    // 地图错误
    enum class MapError { // 定义地图出现的错误异常枚举
        NO_LOCATION_PERMISSION, // 无定位权限
        NO_LOCATION_ON_MAP // 位置不在地图上
    }

    init {
        // The map wrapper is attached to this view once, when the wrapper is constructed.
        mapWrapper.attach(mapView)
    }
    // 缓存的触摸监听器
    private var cachedOnTouchListener: View.OnTouchListener? = null
    // 绘图数组
    private val graphicsOverlays = mutableListOf<GraphicsOverlay>()

    /**
     * Created with no replay, so an error emitted while nothing collects errors is not kept for
     * later collectors.
     */
    private val errorFlow = MutableSharedFlow<MapError>() // 错误异常流
    // 地图错误
    val errors: Flow<MapError> = errorFlow

    /**
     * Only the exact LOADED state counts; every other load state gives false.
     */
    val isMapLoaded // 地图已载入
        get() = mapWrapper.loadState.value == ArcGISMapWrapper.LoadState.LOADED

    fun zoomUserLocation(activity: Activity? = null): Boolean { // 缩放到用户位置
        // The permission check runs only when an activity is passed; with null it is skipped and
        // the zoom is attempted directly.
        return if (activity != null && !PermissionUtils.checkRequiredPermissions(activity)) {
            errorFlow.emitWithContext(MapError.NO_LOCATION_PERMISSION, CoroutineDispatchers.COMPUTATION)
            false
        } else {
            // A missing location display, location or position yields a null extent, which is
            // passed on unchanged to setMapLocation.
            val extent = mapView.locationDisplay?.location?.position?.extent
            setMapLocation(extent)
        }
    }

    //设置地图位置
    fun setMapLocation(envelope: Envelope?, durationInSeconds: Float = 1f): Boolean =
            setMapLocation(envelope?.let { Viewpoint(it) }, durationInSeconds)

    fun setMapLocation(viewpoint: Viewpoint?, durationInSeconds: Float = 1f): Boolean {
        // A target outside the map extent emits NO_LOCATION_ON_MAP and returns false without
        // moving the view; true means the animated move was started, not that it finished.
        return if (mapWrapper.isInsideMapExtent(viewpoint?.targetGeometry?.extent)) {
            mapView.setViewpointAsync(viewpoint, durationInSeconds) // 设置地图视域中心位置，看成使用地图视域中心显示方法
            true
        } else {
            errorFlow.emitWithContext(MapError.NO_LOCATION_ON_MAP, CoroutineDispatchers.COMPUTATION)
            false
        }
    }

    /**
     * BOUNDING_GEOMETRY gives the visible area as a geometry rather than a center point and scale.
     */
    fun currentViewpoint() = mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY)

    fun resetDefaultState() { // 重置默认状态
        resetMapViewOnTouchListener() // 地图触摸事件监听
        resetGraphicOverlayState() // 重置绘图叠加状态
    }

    private fun resetMapViewOnTouchListener() { // 重置地图触摸事件监听
        // Restores the listener saved by the latest setMapViewOnTouchListener; if none was saved,
        // the current listener stays in place.
        cachedOnTouchListener?.run {
            mapView.setOnTouchListener(this)
        } // 调用地图视图监听一个“触摸”事件
    }

    fun setMapViewOnTouchListener(listener: View.OnTouchListener) {
        // Saves the currently installed listener, so two calls before a reset make the reset
        // restore the first replacement, not the original.
        cachedOnTouchListener = mapView.onTouchListener
        mapView.onTouchListener = listener
    }

    private fun resetGraphicOverlayState() {
        // Removes only overlays added through addGraphics; overlays put on the view by other code
        // stay.
        graphicsOverlays.forEach { mapView.graphicsOverlays.remove(it) }
        graphicsOverlays.clear()
    }

    fun addGraphics(graphicsOverlay: GraphicsOverlay) {
        // A repeated add is ignored, so each overlay appears once both here and on the view.
        if (!graphicsOverlays.contains(graphicsOverlay)) {
            graphicsOverlays.add(graphicsOverlay)
            mapView.graphicsOverlays.add(graphicsOverlay)
        }
    }

    fun addRotationListener(listener: (rotation: Float) -> Unit) { // 添加地图旋转监听器
        // The view reports rotation as a double, which is narrowed to Float for the callback.
        mapView.addMapRotationChangedListener { event -> // 添加MapRotationChanged事件的监听器。
            listener(event.source.mapRotation.toFloat())
        }
    }

    fun startLocationDisplay(zoomToUserLocation: Boolean = true) {//根据用户实时位置刷新，获取地图显示位置
        val locationDisplay = mapView.locationDisplay
        if (zoomToUserLocation) {
            // One-shot listener: it removes itself on the first fix, so later fixes never repeat
            // this check.
            locationDisplay.addLocationChangedListener(// 添加LocationChanged事件的侦听器
                    object : LocationDisplay.LocationChangedListener {
                        override fun onLocationChanged(event: LocationDisplay.LocationChangedEvent) {
                            mapView.locationDisplay?.removeLocationChangedListener(this)
                            if (mapWrapper.isInsideMapExtent(event.location.position)) {
                                // RECENTER keeps the map following the user from the first
                                // in-extent fix onward.
                                mapView.locationDisplay?.autoPanMode = LocationDisplay.AutoPanMode.RECENTER
                            } else {
                                // 有初始视点时回到初始视点
                                mapWrapper.mapInfo?.arcGISMap?.initialViewpoint?.also {
                                    // A fix outside the extent returns the view to the map's
                                    // initial viewpoint when one is set; without one, the view is
                                    // left as it is.
                                    mapView.setViewpointAsync(it)
                                }
                            }
                        }
                    }
            )
        } // 添加DataSourceStatusChanged事件的监听器。
        locationDisplay
                .addDataSourceStatusChangedListener { event ->
                    if (!event.isStarted && event.error != null) {
                        errorFlow.emitWithContext(MapError.NO_LOCATION_PERMISSION, CoroutineDispatchers.COMPUTATION)
                    }
                }
        // Listeners are registered before starting, so the first location and status events reach
        // them.
        locationDisplay.startAsync() // 开始定位显示
    }

}
