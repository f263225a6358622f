/*
 * Adapts Jetpack Navigation to the CoordinatorNavigator contract and keeps track of which
 * NavigationContainer is active: either the main container or a nested container fragment
 * currently shown in the main NavHostFragment. Forward navigation starts at the active container
 * and climbs to parent containers until a graph has a matching action. Back and clear requests try
 * the active container and then fall back to the main one. Each successful change is pushed into a
 * state flow that is exposed as currentDestinationFlow. Construction requires the main controller
 * to already have a current destination whose label maps to a D.
 */
package com.esri.responder.eleven.architecture.coordinator.navigator.impl

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.esri.responder.eleven.architecture.coordinator.navigator.CoordinatorNavigator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class JetPackNavigator<D : CoordinatorNavigator.Destination>(
    private val mainNavigationContainer: NavigationContainer<D>,
) : CoordinatorNavigator<D> {

    /**
     * The container where navigation is attempted first; the back stack listener below reassigns
     * it whenever the fragment shown in the main host changes.
     */
    private var navContainer: NavigationContainer<D> = mainNavigationContainer

    private val destinationFlow: MutableStateFlow<D>

    init {
        // Initialize the navigation graph
        mainNavigationContainer.initializeNavigation()

        // Seeded from the main graph before any nested container is chosen; getCurrentDestination
        // throws if the current label does not resolve.
        destinationFlow = MutableStateFlow(getCurrentDestination(mainNavigationContainer))

        val navController = mainNavigationContainer.navHostFragment.childFragmentManager
        // A shown fragment that is itself a NavigationContainer becomes active and is initialized
        // with the main graph; any other fragment makes the main container active; when there is
        // no current fragment, navContainer keeps its value.
        mainNavigationContainer.navHostFragment.getCurrentFragment()?.also {
            navContainer = if (it is NavigationContainer<*>) {
                (it as NavigationContainer<D>).apply {
                    initializeNavigation(mainNavigationContainer.navHostFragment.navController.graph)
                }
            } else {
                mainNavigationContainer
            }
        }
        // Repeats the selection on every back stack change of the main host's child fragment
        // manager, so navContainer follows fragment transactions made by navigate and pop.
        navController.addOnBackStackChangedListener {
            mainNavigationContainer.navHostFragment.getCurrentFragment()?.also {
                navContainer = if (it is NavigationContainer<*>) {
                    (it as NavigationContainer<D>).apply {
                        initializeNavigation(mainNavigationContainer.navHostFragment.navController.graph)
                    }
                } else {
                    mainNavigationContainer
                }
            }
        }
    }


    override fun showDestination(destination: D, args: Bundle?): Boolean =
        showScreenDestination(destination, args)

    override val currentDestinationFlow: Flow<D> =
        destinationFlow


    /**
     * With the main container active, only its stack is popped; with a nested one active, the
     * nested stack is popped first and the main stack only when the nested pop fails. The flow is
     * updated only when a pop happened.
     */
    override fun showPreviousDestination(): Boolean {
        return if (navContainer == mainNavigationContainer) {
            navContainer
                .navHostFragment
                .navController
                .popBackStack()
                .also { emitted ->
                    if (emitted)
                        destinationFlow.emitWithContext(
                            getCurrentDestination(navContainer),
                            CoroutineDispatchers.COMPUTATION)
                }
        } else {
            if (navContainer.navHostFragment.navController.popBackStack()) {
                destinationFlow.emitWithContext(
                    getCurrentDestination(navContainer),
                    CoroutineDispatchers.COMPUTATION)
                true
            } else {
                // Falls back to the main stack when the nested stack has nothing left to pop, for
                // example when the nested container is showing its start screen.
                mainNavigationContainer.navHostFragment.navController.popBackStack()
                    .also { emitted ->
                        if (emitted)
                            destinationFlow.emitWithContext(
                                getCurrentDestination(mainNavigationContainer),
                                CoroutineDispatchers.COMPUTATION)
                    }
            }
        }
    }

    /**
     * Tries the active container first, so a destination present in both stacks is cleared to in
     * the nested one.
     */
    override fun clearToDestination(destination: D): Boolean {
        return if (clearToDestination(navContainer, destination)) {
            destinationFlow.emitWithContext(
                getCurrentDestination(navContainer),
                CoroutineDispatchers.COMPUTATION)
            true
        } else if (clearToDestination(mainNavigationContainer, destination)) {
            destinationFlow.emitWithContext(
                getCurrentDestination(mainNavigationContainer),
                CoroutineDispatchers.COMPUTATION)
            true
        } else {
            false
        }
    }

    /**
     * Yields false when the graph has no id for the destination or the id is not on the back
     * stack; otherwise it pops down to that entry and keeps it on top, since inclusive is false.
     */
    private fun clearToDestination(container: NavigationContainer<D>, destination: D): Boolean {
        return container.getNavGraphInfo().getDestinationId(destination)
            ?.takeIf { id ->
                container.navHostFragment.navController.isDestinationIdInBackStack(id)
            }
            ?.let { id ->
                container.navHostFragment.navController.popBackStack(id, false)
                true
            } ?: false
    }

    override fun clearToStartDestination() {
        // Setting the graph again rebuilds the main back stack from the graph's start destination,
        // which drops every entry above it.
        mainNavigationContainer.navHostFragment.navController.setGraph(mainNavigationContainer.graphResId)
        destinationFlow.emitWithContext(
            getCurrentDestination(mainNavigationContainer),
            CoroutineDispatchers.COMPUTATION)
    }

    /**
     * Reads the main controller only, even when a nested container is active.
     */
    override fun currentDestination(): D {
        return getCurrentDestination(mainNavigationContainer)
    }

    /**
     * Stores the value on the previous entry's saved state so the screen below can read it after a
     * pop; returns false when there is no previous entry.
     */
    override fun <T> setNavigationResult(key: String, value: T): Boolean {
        return navContainer.navHostFragment.navController
            .previousBackStackEntry
            ?.savedStateHandle
            ?.apply {
                set(key, value)
            }
            ?.let {
                true
            }
            ?: false
    }

    override fun <T> getNavigationResult(key: String): T? {
        return navContainer.navHostFragment.navController
            .currentBackStackEntry
            ?.savedStateHandle
            ?.run {
                // The value is removed once it has been read, so a second call returns null; a
                // stored null also comes back as null.
                getLiveData<T>(key).value?.also {
                    remove<T>(key)
                }
            }
    }

    private fun showScreenDestination(
        screen: D,
        args: Bundle? = null
    ): Boolean {

        // Walks outward from the active container: at each level it looks up an action from that
        // level's current destination to the requested screen, and it stops after the main
        // container, whose parent is null.
        var nav: NavigationContainer<D>? = navContainer
        while (nav != null) {

            val destination = getCurrentDestination(nav)
            val navAction = nav.getNavGraphInfo().getNavAction(destination, screen)
            if (navAction != null) {
                nav.navHostFragment.navController.navigate(
                    navAction.destinationId,
                    args,
                    navAction.navOptions
                )
                // Emits the requested screen directly instead of reading it back from the
                // controller.
                destinationFlow.emitWithContext(screen, CoroutineDispatchers.COMPUTATION)
                return true
            } else {
                nav = getParent(nav)
            }
        }

        return false
    }

    /**
     * The controller's current label is mapped to a D by the container; the return inside also
     * exits this function, and a null at any step ends in error.
     */
    private fun getCurrentDestination(container: NavigationContainer<D>): D {
        return container.navHostFragment.navController
            .currentDestination
            ?.label
            ?.toString()
            ?.let { label ->
                container.getDestinationFromLabel(label)?.also {
                    return it
                }
            } ?: error("No current destination")
    }

    /**
     * A nested container fragment sits inside a NavHostFragment whose parent fragment, when it is
     * a NavigationContainer, is returned as the next level; in every other case the main container
     * is used.
     */
    private fun getParent(container: NavigationContainer<D>): NavigationContainer<D>? {
        return if (container == mainNavigationContainer) {
            null
        } else if (container is Fragment) {
            val parent = container.parentFragment
            if (parent?.parentFragment is NavigationContainer<*>) {
                (container.parentFragment as NavHostFragment).parentFragment as NavigationContainer<D>
            } else {
                mainNavigationContainer
            }
        } else {
            mainNavigationContainer
        }
    }
}
