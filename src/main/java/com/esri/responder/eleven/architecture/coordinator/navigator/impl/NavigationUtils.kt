package com.esri.responder.eleven.architecture.coordinator.navigator.impl

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Throws NotImplementedError instead of returning null when the controller has no current
 * destination.
 */
internal fun NavController.getCurrentScreen(): Screen {
    this.currentDestination?.toScreen()?.let {
        return it
    }
    throw NotImplementedError("No current destination")
}

internal fun NavDestination.toScreen(): Screen {
    val label = this.label?.toString()
    return Screen.fromLabel(label) ?: throw NotImplementedError("Screen with label: \"$label\" has not been added to Enum.Screen")
}

fun NavHostFragment.getCurrentFragment(): Fragment? {
    if (!isAdded) return null // Fragment not attached to an Activity.
    // None yet while the start destination's transaction is pending (the host's onCreate).
    return childFragmentManager.fragments.firstOrNull()
}

/**
 * getBackStackEntry throws IllegalArgumentException when the id is absent, which is reported as
 * false.
 */
internal fun NavController.isDestinationIdInBackStack(id: Int): Boolean {
    return try {
        getBackStackEntry(id)
        true
    } catch (iae: IllegalArgumentException) {
        false
    }

}

internal fun BottomSheetBehavior<*>.update(oldState: BottomSheetState, newState: BottomSheetState) {
    // Computed before peekHeight is written below, because afterwards this comparison would always
    // be false.
    val shouldCollapseIfExpanded = peekHeight != newState.peekHeight
        && oldState.panelState == BottomSheetBehavior.STATE_COLLAPSED
        && newState.panelState == BottomSheetBehavior.STATE_COLLAPSED

    // Each property is written only when it differs, so unchanged values leave the behavior
    // untouched.
    if (peekHeight != newState.peekHeight) {
        peekHeight = newState.peekHeight
    }

    if (isHideable != newState.isHideable) {
        isHideable = newState.isHideable
    }

    if (isDraggable != newState.isDraggable) {
        isDraggable = newState.isDraggable
    }

    if (oldState.panelState != newState.panelState) {
        state = newState.panelState
    }

    if (shouldCollapseIfExpanded) {
        // If peek height is updated while the panel stays collapsed, set STATE_COLLAPSED again
        // to make sure the peek height change is visible.
        state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
