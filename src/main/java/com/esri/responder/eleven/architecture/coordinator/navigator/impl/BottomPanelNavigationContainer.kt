/*
 * Ties a bottom navigation bar and a bottom-sheet panel to one navigation controller and keeps a
 * single view state in step with both. createNavGraphInfo inflates and parses the graph and maps
 * bar item ids to destinations. It then registers a destination listener, a sheet callback and an
 * item-selection listener, all of which change the same captured currentViewState and push each
 * copy into a StateFlow. The sheet snaps between expanded, half-expanded and collapsed based on
 * the last drag offset. An object implementing BottomNavPanelView is passed to
 * onBottomNavPanelViewCreated so callers can watch the state, drive the sheet, and save or restore
 * it through a Bundle.
 */
package com.esri.responder.eleven.architecture.coordinator.navigator.impl

import android.os.Bundle
import android.view.View
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import com.esri.responder.eleven.architecture.coordinator.navigator.CoordinatorNavigator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.checkItem
import com.esri.responder.eleven.common.util.selectedItem
import com.esri.responder.eleven.common.util.uncheckAllItems
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_DRAGGING
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_SETTLING
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface BottomPanelNavigationContainer<
        D : CoordinatorNavigator.Destination,
        PanelLayout : View
        > : NavigationContainer<D> {

    val bottomNavigationView: BottomNavigationView
    val panelLayout: PanelLayout

    override fun createNavGraphInfo(parentNavGraph: NavGraph?): NavGraphInfo<D> {
        val navController = navHostFragment.navController
        val graphResId = graphResId
        val bottomNavigationView = bottomNavigationView
        val panelLayout = panelLayout
        val defaultViewState = BottomNavPanelView.ViewState()
        // currentViewState is the one mutable state shared by every listener below. Each change
        // replaces it with a copy and emits that copy, so the flow carries the latest value.
        var currentViewState = defaultViewState
        val viewStateStream = MutableStateFlow(currentViewState)
        val graph = navController.navInflater.inflate(graphResId)
        val info = parsePanelViewGraph(graph, { getDestinationFromLabel(it) }, parentNavGraph)
        // Collects the id of every menu item, so only destinations whose ids match a bar item
        // count as bar screens.
        val bottomNavItemIds = (0 until bottomNavigationView.menu.size()).map {
            bottomNavigationView.menu.getItem(it).itemId
        }
        // Inverts the parsed map to item id -> destination and drops destinations with no matching
        // menu item. For example, if screenA maps to 42 and the menu has item 42, the result holds
        // 42 -> screenA.
        val bottomNavIdScreenMap = info.getDestinationIdMap()
            .filterValues { it in bottomNavItemIds }.map { it.value to it.key }.toMap()

        // Replaces only the sheet part of the state and publishes it on the computation
        // dispatcher.
        fun savePanelState(newState: BottomSheetState) {
            currentViewState = currentViewState.copy(bottomSheetState = newState)
            viewStateStream.emitWithContext(currentViewState, CoroutineDispatchers.COMPUTATION)
        }

        // Navigates only when the target is not already current. The current destination is popped
        // inclusively, so bar screens replace one another instead of stacking. Ids with no mapped
        // destination return before navigating.
        fun setBottomNavScreen(itemId: Int) {
            if (navController.currentDestination?.id != itemId) {
                val options = navController.currentDestination?.id?.let { popUpToId ->
                    NavOptions
                        .Builder()
                        .setPopUpTo(popUpToId, true)
                        .build()
                }
                val destination = bottomNavIdScreenMap[itemId] ?: return
                navController.navigate(itemId, getInitialArgs(destination), options)
            }
        }

        // Bar ids are checked first, so a bar screen records its id and switches to bar mode. Any
        // other parsed destination switches to panel mode and clears the bar selection.
        // Destinations outside the parsed graph leave the state unchanged.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                in bottomNavIdScreenMap.keys -> {
                    currentViewState = currentViewState.copy(
                        isShowingBottomNavScreen = true,
                        currentBottomNavDestinationId = destination.id,
                        isShowingPanelScreen = false
                    )
                    viewStateStream.emitWithContext(currentViewState, CoroutineDispatchers.COMPUTATION)
                }
                in info.getDestinationIdMap().values -> {
                    bottomNavigationView.uncheckAllItems()
                    currentViewState = currentViewState.copy(
                        isShowingBottomNavScreen = false,
                        isShowingPanelScreen = true
                    )
                    viewStateStream.emitWithContext(currentViewState, CoroutineDispatchers.COMPUTATION)
                }
            }
        }

        // Seeds the sheet with the default state's peek height and half-expanded ratio.
        val behavior = BottomSheetBehavior.from(panelLayout).apply {
            peekHeight = currentViewState.bottomSheetState.peekHeight
            halfExpandedRatio = currentViewState.bottomSheetState.halfExpandedRatio
        }

        // currentState mirrors the last reported sheet state. wasDragged and draggedPos record
        // whether the current motion began with a user drag and the last offset seen while
        // dragging.
        var currentState = 0

        var wasDragged = false
        var draggedPos: Float? = null

        // Only the three resting states are saved, each with the behavior's live peek height;
        // dragging and settling fall to the else branch. Reaching any resting state ends a drag.
        // Collapsing also unchecks the bar, so the next tap counts as a new selection.
        fun updateState(newState: Int) = when (newState.also { currentState = it }) {
            STATE_EXPANDED -> {
                wasDragged = false
                savePanelState(
                    currentViewState.bottomSheetState.copy(
                        panelState = currentState,
                        peekHeight = behavior.peekHeight
                    )
                )
            }
            STATE_COLLAPSED -> {
                wasDragged = false
                savePanelState(
                    currentViewState.bottomSheetState.copy(
                        panelState = currentState,
                        peekHeight = behavior.peekHeight
                    )
                )
                bottomNavigationView.uncheckAllItems()
            }
            STATE_HALF_EXPANDED -> {
                wasDragged = false
                savePanelState(
                    currentViewState.bottomSheetState.copy(
                        panelState = currentState,
                        peekHeight = behavior.peekHeight
                    )
                )
            }
            else -> Unit
        }

        behavior.addBottomSheetCallback(object : BottomSheetCallback() {
            override fun onStateChanged(view: View, newState: Int) = updateState(newState)
            // Offsets are recorded while dragging. Once the sheet starts settling after a drag,
            // its target is overridden from the last drag offset and the saved resting state. For
            // example, from half-expanded, a release at 0.5 forces expanded, 0.2 forces collapsed,
            // and 0.40 forces nothing. From expanded, any offset below 0.99 forces half-expanded.
            override fun onSlide(view: View, slideOffset: Float) {
                if (behavior.state == STATE_DRAGGING) {
                    wasDragged = true
                    draggedPos = slideOffset
                }
                if (wasDragged && behavior.state == STATE_SETTLING) {
                    draggedPos?.let { upPos ->
                        when (currentViewState.bottomSheetState.panelState) {
                            STATE_EXPANDED -> {
                                when {
                                    upPos < 0.99 -> behavior.state = STATE_HALF_EXPANDED
                                    upPos < 0.39 -> behavior.state = STATE_HALF_EXPANDED
                                }
                            }
                            STATE_HALF_EXPANDED -> {
                                when {
                                    upPos > 0.41 -> behavior.state = STATE_EXPANDED
                                    upPos < 0.39 -> behavior.state = STATE_COLLAPSED
                                }
                            }
                        }
                    }
                }
            }
        })

        // Selecting an unchecked item first opens a collapsed sheet to half-expanded, then
        // navigates, and returns true so the bar checks the item. Tapping the already checked item
        // instead collapses an open sheet and unchecks all items; returning false keeps the bar
        // from re-checking it.
        bottomNavigationView.setOnItemSelectedListener { menuItem ->
            if (!menuItem.isChecked) {
                if (currentViewState.bottomSheetState.panelState == STATE_COLLAPSED) {
                    currentViewState = currentViewState.copy(
                        isShowingBottomNavScreen = true,
                        isShowingPanelScreen = false
                    )
                    savePanelState(
                        currentViewState.bottomSheetState.copy(panelState = STATE_HALF_EXPANDED)
                    )
                    // Moves the sheet to the state just saved. The sheet callback then saves that
                    // state again with the live peek height once it settles.
                    behavior.state = currentViewState.bottomSheetState.panelState
                }
                setBottomNavScreen(menuItem.itemId)
                true
            } else {
                if (currentViewState.bottomSheetState.panelState != STATE_COLLAPSED) {
                    savePanelState(currentViewState.bottomSheetState.copy(panelState = STATE_COLLAPSED))
                    behavior.state = currentViewState.bottomSheetState.panelState
                    bottomNavigationView.uncheckAllItems()
                }
                false
            }
        }

        // Starts with no item checked, so the first tap takes the unchecked branch.
        bottomNavigationView.uncheckAllItems()

        onBottomNavPanelViewCreated(object : BottomNavPanelView {
            override val viewState: StateFlow<BottomNavPanelView.ViewState> = viewStateStream
            // The panel is inactive when a bar screen shows with a collapsed sheet. In that case
            // the requested state is ignored and the sheet is returned to the default state.
            // update receives the old state first so it can compare against the new one.
            override fun setBottomSheetState(newState: BottomSheetState) {
                if (currentViewState.isActive) {
                    behavior.update(currentViewState.bottomSheetState, newState)
                    savePanelState(newState)
                } else {
                    behavior.update(
                        currentViewState.bottomSheetState,
                        defaultViewState.bottomSheetState
                    )
                    savePanelState(defaultViewState.bottomSheetState)
                }
            }

            // Returns the sheet to its default state, then navigates back to the last bar screen.
            // With the default id of -1 there is no mapping, so setBottomNavScreen returns without
            // navigating.
            override fun resetPanel() {
                setBottomSheetState(defaultViewState.bottomSheetState)
                setBottomNavScreen(currentViewState.currentBottomNavDestinationId)
            }

            // Serializes the sheet state as JSON and stores the flags and destination id as
            // primitives. The checked item id is stored only when an item is selected. These keys
            // must match the ones read in restoreState.
            override fun saveState(): Bundle {
                val bundle = Bundle()
                val bottomSheetState = bottomNavigationView
                val viewState = viewState.value
                bundle.putString("bottomSheetState", Gson().toJson(viewState.bottomSheetState))
                bundle.putBoolean(
                    "isShowingBottomNavScreen",
                    viewState.isShowingBottomNavScreen
                )
                bundle.putInt(
                    "currentBottomNavDestinationId",
                    viewState.currentBottomNavDestinationId
                )
                bundle.putBoolean("isShowingPanelScreen", viewState.isShowingPanelScreen)
                bottomSheetState.selectedItem()?.let { bundle.putInt("checkItemId", it.itemId) }
                return bundle
            }

            override fun restoreState(state: Bundle) {
                val bottomSheetStateStr = state.getString("bottomSheetState")
                val bottomSheetState = Gson().fromJson(bottomSheetStateStr, BottomSheetState::class.java)
                val isShowingBottomNavScreen = state.getBoolean("isShowingBottomNavScreen")
                val currentBottomNavDestinationId = state.getInt("currentBottomNavDestinationId")
                val isShowingPanelScreen = state.getBoolean("isShowingPanelScreen")
                val newViewState = BottomNavPanelView.ViewState(
                    bottomSheetState= bottomSheetState,
                    isShowingBottomNavScreen= isShowingBottomNavScreen,
                    currentBottomNavDestinationId = currentBottomNavDestinationId,
                    isShowingPanelScreen = isShowingPanelScreen,
                )
                // The sheet is moved before currentViewState is replaced, because update needs the
                // old sheet state as its starting point.
                behavior.update(
                    currentViewState.bottomSheetState,
                    newViewState.bottomSheetState
                )
                if (state.containsKey("checkItemId")) {
                    bottomNavigationView.checkItem(state.getInt("checkItemId"))
                }
                currentViewState = newViewState
                // Navigates only if the controller is not already on the saved bar screen. The
                // restored state is emitted after the sheet, bar and destination have been
                // updated.
                if (navController.currentDestination?.id != newViewState.currentBottomNavDestinationId) {
                    setBottomNavScreen(newViewState.currentBottomNavDestinationId)
                }
                viewStateStream.emitWithContext(currentViewState, CoroutineDispatchers.COMPUTATION)
            }

        })

        return info
    }

    /**
     * view that controls the panel
     */
    interface BottomNavPanelView {
        val viewState: StateFlow<ViewState>

        fun setBottomSheetState(newState: BottomSheetState)

        data class ViewState(
            val bottomSheetState: BottomSheetState = BottomSheetState(),
            val isShowingBottomNavScreen: Boolean = false,
            val currentBottomNavDestinationId: Int = -1,
            val isShowingPanelScreen: Boolean = false
        ) {
            // False only when a bar screen is showing and the sheet is collapsed. For example,
            // isShowingBottomNavScreen = true with panelState = STATE_COLLAPSED gives false; every
            // other combination, including the defaults, gives true.
            val isActive = !isShowingBottomNavScreen || bottomSheetState.panelState != STATE_COLLAPSED
        }

        /**
         * Resets the panel to its default state.
         */
        fun resetPanel()

        /**
         * Save the state of the {BottomNavPanelView}
         */
        fun saveState(): Bundle

        /**
         * Restore the state that coincide with the [viewState]
         */
        fun restoreState(state: Bundle)
    }

    // Receives the panel controller built in createNavGraphInfo, once per call of that method.
    fun onBottomNavPanelViewCreated(view: BottomNavPanelView)
}
