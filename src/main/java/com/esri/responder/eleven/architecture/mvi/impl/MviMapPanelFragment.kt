/*
 * Base for MVI fragments shown in the activity's shared bottom-sheet panel over the mission map.
 * The map view, FABs, map items view and panel all come from an activity-scoped
 * MissionMapViewModel, so every panel fragment in one activity works on the same views. On view
 * creation, an overridable callback resets the map state and the panel sheet is moved to a
 * starting state, half expanded by default. On start it can optionally watch the panel and reset
 * it whenever the sheet collapses.
 */
package com.esri.responder.eleven.architecture.mvi.impl

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels

import com.esri.responder.eleven.architecture.coordinator.impl.MapViewWrapper
import com.esri.responder.eleven.architecture.coordinator.impl.SharedFABs
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.BottomSheetState
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView
import com.esri.responder.eleven.screen.map.missionMap.MissionMapViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

abstract class MviMapPanelFragment<ViewState : MviModel.ViewState,
        Action : MviIntent.Action> : MviFragment<ViewState, Action>() {

    /**
     * Scoped to the host activity, so all panel fragments in it share one instance and its shared
     * views.
     */
    val vm: MissionMapViewModel by activityViewModels()

    /**
     * When true, onStart collects the panel's view state and calls resetPanel on each collapsed
     * state.
     */
    open val dismissOnPanelCollapse = true

    open val startBottomSheetState = BottomSheetState(
        BottomSheetBehavior.STATE_HALF_EXPANDED
    )

    /**
     * The default ignores the map items view and skips the FABs when they are null; subclasses
     * override it to set up the map their own way.
     */
    open val sharedMapViewsInit: (MapViewWrapper, SharedFABs?, MissionMapItemsView?) -> Unit = { mapViewWrapper, bs, _ ->
        mapViewWrapper.resetDefaultState()
        bs?.resetDefaultState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm.run {
            // When no shared map view is set, the callback is skipped, so it never receives a null
            // wrapper.
            sharedMapView?.let {
                sharedMapViewsInit(it, sharedFABs, mapItemsView)
            }
            sharedPanel?.setBottomSheetState(startBottomSheetState)
        }
    }

    override fun onStart() {
        super.onStart()
        if (dismissOnPanelCollapse) {
            // The collector is launched under parentJob on the UI dispatcher, so its lifetime
            // follows that job.
            vm.sharedPanel?.let { panelView ->
                parentJob.scope(CoroutineDispatchers.UI).launch {
                    // Reset the shared panel whenever its bottom sheet collapses
                    panelView.viewState.collect { state ->
                        if (state.bottomSheetState.isCollapsed) {
                            panelView.resetPanel()
                        }
                    }
                }
            }
        }
    }
}
