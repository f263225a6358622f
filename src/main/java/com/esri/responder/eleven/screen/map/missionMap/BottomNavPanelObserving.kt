/*
 * Suspends while collecting the panel's view state, passing each emission to a
 * BottomNavPanelCollector bound to this container.
 */
package com.esri.responder.eleven.screen.map.missionMap

import com.esri.responder.eleven.architecture.coordinator.navigator.impl.BottomPanelNavigationContainer

internal suspend fun MissionMapContainerView.observeBottomNavPanel(bottomNavPanelView: BottomPanelNavigationContainer.BottomNavPanelView) {
    bottomNavPanelView.viewState.collect(BottomNavPanelCollector(this@observeBottomNavPanel))
}
