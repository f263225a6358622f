/*
 * Holds map-screen state that can outlive one view: nullable references to the shared map view,
 * action buttons, bottom panel and map items view, plus a single map wrapper.
 */
package com.esri.responder.eleven.screen.map.missionMap

import androidx.lifecycle.ViewModel
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.responder.eleven.architecture.coordinator.impl.ArcGISMapWrapper
import com.esri.responder.eleven.architecture.coordinator.impl.MapViewWrapper
import com.esri.responder.eleven.architecture.coordinator.impl.SharedFABs
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.BottomPanelNavigationContainer
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView

class MissionMapViewModel : ViewModel() {
    var sharedMapView: MapViewWrapper? = null
    var sharedFABs: SharedFABs? = null
    var sharedPanel: BottomPanelNavigationContainer.BottomNavPanelView? = null
    var mapItemsView: MissionMapItemsView? = null
    /**
     * Created with the ViewModel and never reassigned, so every reader shares the same wrapper.
     */
    val mapWrapper = ArcGISMapWrapper()
    var viewId = 0
    /**
     * Stays null until a viewpoint is stored.
     */
    var cachedMapViewPoint: Viewpoint? = null
}
