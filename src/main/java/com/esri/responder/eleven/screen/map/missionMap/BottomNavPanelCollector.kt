/*
 * Mirrors the bottom sheet position onto the shared floating action button: a half-expanded or
 * expanded panel shows it, and a collapsed panel hides it.
 */
package com.esri.responder.eleven.screen.map.missionMap

import com.esri.responder.eleven.architecture.coordinator.navigator.impl.BottomPanelNavigationContainer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.FlowCollector

internal class BottomNavPanelCollector(private val container: MissionMapContainerView) : FlowCollector<BottomPanelNavigationContainer.BottomNavPanelView.ViewState> {

    override suspend fun emit(value: BottomPanelNavigationContainer.BottomNavPanelView.ViewState) {
        // Dragging, settling, hidden and any other state leave the button as it is, and nothing
        // happens when sharedFABs is null.
        when (value.bottomSheetState.panelState) {
            BottomSheetBehavior.STATE_HALF_EXPANDED -> container.vm.sharedFABs?.actionButtonShow()
            BottomSheetBehavior.STATE_COLLAPSED -> container.vm.sharedFABs?.actionButtonHide()
            BottomSheetBehavior.STATE_EXPANDED -> container.vm.sharedFABs?.actionButtonShow()
            else -> {} // ignore
        }
    }
}
