/*
 * Holds a serializable snapshot of a Material bottom sheet's settings; the defaults describe a
 * collapsed, hideable, draggable sheet with zero peek height.
 */
package com.esri.responder.eleven.architecture.coordinator.navigator.impl

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.serialization.Serializable

@Serializable
data class BottomSheetState(
    val panelState: Int = BottomSheetBehavior.STATE_COLLAPSED,
    val peekHeight: Int = 0,
    val isHideable: Boolean = true,
    val isDraggable: Boolean = true,
    val halfExpandedRatio: Float = 0.4f
) {
    /**
     * True only for STATE_COLLAPSED; a half-expanded sheet reads as not collapsed.
     */
    val isCollapsed: Boolean
        get() {
            return panelState == BottomSheetBehavior.STATE_COLLAPSED
        }
}
