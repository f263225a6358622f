/*
 * Turns an Android Navigation NavGraph tree into NavGraphInfo records keyed by the caller's
 * Destination type, resolving every node through its label. parseNavGraph keeps only the actions
 * declared on each screen. The bottom-navigation and panel-view variants instead build actions
 * between every top-level item, and each action pops the current item off the back stack. All
 * three hand nested graphs to parseNavGraph with the current graph as parent, so each nested
 * result also gets a global action map from getGlobalActions. Action lists come from getActions
 * through reflection, and any label that cannot be resolved aborts the parse.
 */
package com.esri.responder.eleven.architecture.coordinator.navigator.impl

import androidx.collection.SparseArrayCompat
import androidx.collection.valueIterator
import androidx.navigation.NavAction
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions

import com.esri.responder.eleven.architecture.coordinator.navigator.CoordinatorNavigator
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.NavGraphInfo.DestinationInfo

/**
 * Parse a standard [NavGraph] into [NavGraphInfo] using [getDestinationFromLabel]
 * Requires that each NavDestination has a label that matches a Destination
 * @param navGraph the NavGraph to parse
 * @param getDestinationFromLabel a function that transforms destination label <String> into D
 * @param parent an optional parent NavGraph
 * @return a NavGraphInfo derived from [navGraph]
 */
fun <D : CoordinatorNavigator.Destination> parseNavGraph(
  navGraph: NavGraph,
  getDestinationFromLabel: (String) -> D?,
  parent: NavGraph? = null
): NavGraphInfo<D> {
  // Keyed by NavDestination id, this pairs each resolved Destination with its raw declared
  // actions. Those actions are turned into Destinations only after every sibling has been
  // collected.
  val destinations = mutableMapOf<Int, Pair<D, Collection<NavAction>>>()
  // Nested graph results keyed by graph id, so an action whose target is a whole nested graph can
  // be redirected to that graph's start Destination.
  val navGraphs = mutableMapOf<Int, NavGraphInfo<D>>()
  var startDestination: D? = null
  navGraph.forEach { entry ->
    if (entry is NavGraph) {
      val info = parseNavGraph(entry, getDestinationFromLabel, navGraph)
      navGraphs[entry.id] = info
      // When the graph starts at a nested graph, the start Destination is that graph's own start.
      // For example, a start id that points at a nested graph starting at Map yields Map.
      if (navGraph.startDestination == entry.id) {
        startDestination = info.startDestination
      }
    } else {
      // A null label, or a label the function maps to null, fails the whole parse with
      // IllegalStateException.
      val destination = entry.label?.let { getDestinationFromLabel(it.toString()) }
        ?: throw IllegalStateException("Could not find Destination from label ${entry.label}")
      destinations[entry.id] = Pair(destination, getActions(entry))
      if (navGraph.startDestination == entry.id) {
        startDestination = destination
      }
    }

  }

  val destinationInfo: MutableMap<D, DestinationInfo<D>> = mutableMapOf()
  destinations.forEach { (id, pair) ->
    val (destination, navActions) = pair
    val nessaryActions: MutableMap<D, NavAction> = mutableMapOf()
    navActions.forEach { navAction ->
      val value = destinations[navAction.destinationId]?.first
      val navinfoVal = navGraphs[navAction.destinationId]
      if (value != null) {
        // Keys are Destinations, so when two actions lead to the same Destination only the last
        // one iterated is kept.
        nessaryActions[value] = navAction
      } else if (navinfoVal != null) {
        nessaryActions[navinfoVal.startDestination] = navAction
      }
    }
    destinationInfo[destination] = DestinationInfo(id, nessaryActions)
  }

  // Falls back to the navigator name when the graph has no label.
  val label =  navGraph.label?.toString() ?: navGraph.navigatorName
  // Global actions are computed only for nested graphs, where parent is non-null; the root graph
  // gets null.
  return NavGraphInfo(
    navGraphName = label,
    startDestination = startDestination ?: throw IllegalStateException("Could not find start D"),
    destinationInfoMap = destinationInfo,
    globalDestinationMap = if(parent != null) getGlobalActions(navGraph, parent, getDestinationFromLabel) else null,
    nestedNavGraphInfo = navGraphs.values.toList()
  )
}

/**
 * Parse a bottom navigation [NavGraph] into [NavGraphInfo] using [getDestinationFromLabel]
 * Requires that each NavDestination has a label that matches a Destination
 * @param navGraph the NavGraph to parse
 * @param getDestinationFromLabel a function that transforms destination label <String> into D
 * @param parent an optional parent NavGraph
 * @return a NavGraphInfo derived from [navGraph]
 */
fun <D : CoordinatorNavigator.Destination> parseBottomNavigationGraph(
  navGraph: NavGraph,
  getDestinationFromLabel: (String) -> D?,
  parent: NavGraph? = null
): NavGraphInfo<D> {
  val bottomNavStartId = navGraph.startDestination
  val destinations = mutableMapOf<Int, D>()
  val navGraphs = mutableMapOf<Int, NavGraphInfo<D>>()
  navGraph.forEach { entry ->
    if(entry is NavGraph) {
      // Nested graphs inside a bottom navigation use the plain parser, so the screens inside them
      // keep only their declared actions.
      navGraphs[entry.id] = parseNavGraph(entry, getDestinationFromLabel, navGraph)
    } else {
      destinations[entry.id] = entry.label?.let { getDestinationFromLabel(it.toString()) }
        ?: throw IllegalStateException("Could not find Destination from label ${entry.label}")
    }
  }
  // Screens and nested graphs together count as the tab items. Six or more makes require throw
  // IllegalArgumentException.
  require(destinations.size + navGraphs.size <= 5) {
    "Total BottomNavigation Items cannot be larger than 5" +
    "\nFound (${destinations.size}) Screens" +
    "\nFound (${navGraphs.size}) Nested NavGraphs" +
    "\n"
  }
  val destinationInfo: MutableMap<D, DestinationInfo<D>> = mutableMapOf()
  // Every screen gets an action to every item, itself included, and any actions declared for the
  // screen are ignored.
  destinations.forEach { (id, dest) ->
    val destinationInfoActions = mutableMapOf<D, NavAction>()
    // Popping up to the current item inclusively removes it from the back stack when switching.
    // For example, going from tab id 10 to tab id 20 uses NavAction(20) with popUpTo 10 inclusive,
    // so Back does not return to tab 10.
    val navOptions = NavOptions.Builder().setPopUpTo(id, true).build()
    destinations.forEach { (k, v) ->
      destinationInfoActions[v] = NavAction(k,  navOptions)
    }
    // A nested-graph item is addressed by its start Destination but navigated to by the graph id.
    navGraphs.forEach { (k, v) ->
      destinationInfoActions[v.startDestination] = NavAction(k, navOptions)
    }
    destinationInfo[dest] = DestinationInfo(id, destinationInfoActions)
  }

  // Nested-graph items are stored under their start Destination with the graph id, so they take
  // part in switching like plain screens.
  navGraphs.forEach { (id, navGraphInfo) ->
    val dest = navGraphInfo.startDestination
    val destinationInfoActions = mutableMapOf<D, NavAction>()
    val navOptions = NavOptions.Builder().setPopUpTo(id, true).build()
    destinations.forEach { (k, v) ->
      destinationInfoActions[v] = NavAction(k,  navOptions)
    }
    navGraphs.forEach { (k, v) ->
      destinationInfoActions[v.startDestination] = NavAction(k, navOptions)
    }
    destinationInfo[dest] = DestinationInfo(id, destinationInfoActions)
  }
  val label = navGraph.label?.toString() ?: navGraph.navigatorName
  // Picks the item whose stored id matches the graph's start id; if none matches, first throws
  // NoSuchElementException.
  val startDestination = destinationInfo.entries.first { (_, v) -> v.id == bottomNavStartId }.key
  return NavGraphInfo(
    navGraphName = label,
    startDestination = startDestination,
    destinationInfoMap = destinationInfo,
    globalDestinationMap = if(parent != null) getGlobalActions(navGraph, parent, getDestinationFromLabel) else null,
    nestedNavGraphInfo = navGraphs.values.toList()
  )
}

/**
 * Parse a panel view [NavGraph] into [NavGraphInfo] using [getDestinationFromLabel]
 * Requires that each NavDestination has a label that matches a Destination
 * @param navGraph the NavGraph to parse
 * @param getDestinationFromLabel a function that transforms destination label <String> into D
 * @param parent an optional parent NavGraph
 * @return a NavGraphInfo derived from [navGraph]
 */
fun <D : CoordinatorNavigator.Destination> parsePanelViewGraph(
  navGraph: NavGraph,
  getDestinationFromLabel: (String) -> D?,
  parent: NavGraph? = null
): NavGraphInfo<D> {
  val panelViewStartId = navGraph.startDestination
  val destinations = mutableMapOf<Int, Pair<D, Collection<NavAction>>>()
  val navGraphs = mutableMapOf<Int, NavGraphInfo<D>>()

  navGraph.forEach { entry ->
    if(entry is NavGraph) {
      navGraphs[entry.id] = parseNavGraph(entry, getDestinationFromLabel, navGraph)
    } else {
      val destination = entry.label?.let { getDestinationFromLabel(it.toString()) }
        ?: throw IllegalStateException("Could not find Destination from label ${entry.label}")
      destinations[entry.id] = Pair(destination, getActions(entry))
    }
  }

  val destinationInfo: MutableMap<D, DestinationInfo<D>> = mutableMapOf()
  destinations.forEach { (id, pair) ->
    val (destination, navActions) = pair
    // Uses the same popUpTo-self default as the bottom navigation parser, applied to every sibling
    // without a declared action.
    val navOptions = NavOptions.Builder().setPopUpTo(id, true).build()
    val navActionIdMaps = mutableMapOf<Int, NavAction>()
    // Indexes declared actions by target id; when two actions share a target, the later one is
    // kept.
    navActions.associateByTo(navActionIdMaps) { it.destinationId }
    val destinationInfoActions = mutableMapOf<D, NavAction>()
    // Declared actions win over the default pop-up navigation
    destinations.forEach { (k, v) ->
      val second = v.first
      if(navActionIdMaps.containsKey(k)) {
        destinationInfoActions[second] = navActionIdMaps[k]!!
      } else {
        destinationInfoActions[second] = NavAction(k, navOptions)
      }
    }
    // Actions to nested graphs always use the default, even when an action was declared for that
    // graph id.
    navGraphs.forEach { (k, v) ->
      destinationInfoActions[v.startDestination] = NavAction(k, navOptions)
    }
    destinationInfo[destination] = DestinationInfo(id, destinationInfoActions)
  }

  navGraphs.forEach { (id, navGraphInfo) ->
    val dest = navGraphInfo.startDestination
    val destinationInfoActions = mutableMapOf<D, NavAction>()
    val navOptions = NavOptions.Builder().setPopUpTo(id, true).build()
    destinations.forEach { (k, v) ->
      destinationInfoActions[v.first] = NavAction(k,  navOptions)
    }
    navGraphs.forEach { (k, v) ->
      destinationInfoActions[v.startDestination] = NavAction(k, navOptions)
    }
    destinationInfo[dest] = DestinationInfo(id, destinationInfoActions)
  }
  val label = navGraph.label?.toString() ?: navGraph.navigatorName
  val startDestination = destinationInfo.entries.first { (_, v) -> v.id == panelViewStartId }.key
  return NavGraphInfo(
    navGraphName = label,
    startDestination = startDestination,
    destinationInfoMap = destinationInfo,
    globalDestinationMap = if(parent != null) getGlobalActions(navGraph, parent, getDestinationFromLabel) else null,
    nestedNavGraphInfo = navGraphs.values.toList()
  )
}


// Reads the destination's private action table through reflection
private fun getActions(navDestination: NavDestination): Collection<NavAction> {
  // getDeclaredField throws NoSuchFieldException if the NavDestination class loaded at runtime has
  // no field with this name.
  val mActions = NavDestination::class.java.getDeclaredField("mActions").apply {
    isAccessible = true
  }
  // A field holding anything other than a SparseArrayCompat yields an empty list rather than an
  // error.
  val mAction = mActions.get(navDestination) as? SparseArrayCompat<*>
  return mutableListOf<NavAction>().apply {
    // Each stored value is cast to NavAction, so a value of another type throws
    // ClassCastException.
    mAction?.valueIterator()?.forEach { this.add(it as NavAction) }
  }
}

private fun startNavDestination(navGraph: NavGraph): NavDestination {
  // Searches only the direct children. If the start child is itself a graph, that graph is
  // returned rather than its own start. Throws NoSuchElementException when no child has the start
  // id.
  return navGraph.iterator().asSequence().first { navGraph.startDestination ==  it.id}
}

// Maps the actions of navGraph onto the destinations of parent they point to
private fun <D: CoordinatorNavigator.Destination> getGlobalActions(
  navGraph: NavGraph,
  parent: NavGraph,
  getDestinationFromLabel: (String) -> D?,
): Map<D, NavAction> {
  // These are the actions declared on the graph itself, indexed by target id, with later
  // duplicates replacing earlier ones.
  return getActions(navGraph)
    .associateBy { it.destinationId }
    .let { map ->
      parent.mapNotNull { entry ->
        map[entry.id].let { navAction ->
          if (navAction == null) {
            // Parent entries that no graph-level action targets are skipped. Targets whose label
            // is missing or resolves to null are also dropped here, rather than throwing as the
            // parsers do.
            null
          } else {
            (if (entry is NavGraph) startNavDestination(entry).label else entry.label)
              ?.let { getDestinationFromLabel(it.toString()) }
              ?.let { nonNullKey ->
                Pair(nonNullKey, navAction)
              }
          }
        }
      }
    }.toMap()
}
