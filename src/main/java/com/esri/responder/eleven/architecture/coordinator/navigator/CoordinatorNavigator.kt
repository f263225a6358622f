package com.esri.responder.eleven.architecture.coordinator.navigator

import android.os.Bundle
import kotlinx.coroutines.flow.Flow

/**
 * Used to coordinate navigation between [Destination]s.
 */
interface CoordinatorNavigator <D : CoordinatorNavigator.Destination> {
	/**
	 * Every destination carries a label. Screen.fromLabel finds a screen by comparing labels and
	 * takes the first match, so labels must be unique. A label need not match the enum name:
	 * MISSION_OVERVIEW is labelled "MissionOverviewContainerView".
	 */
	interface Destination { val label: String }

	/**
	 * Retrieve a value published as navigation result.
	 *
	 * @param key the key for the desired value.
	 */
	fun <V> getNavigationResult(key: String): V?

	/**
	 * Publish a navigation result.
	 *
	 * @param key the key for the value
	 * @param value the value to publish
	 * @return true if the navigation result was assigned.
	 */
	fun <V> setNavigationResult(key: String, value: V): Boolean

	/**
	 * Show the given [Destination].
	 *
	 * @param destination the [Destination] to invoke
	 * @param args the optional [Bundle] with additional arguments
	 * @return true if the [Destination] was shown.
	 */
	fun showDestination(destination: D, args: Bundle? = null): Boolean

	/**
	 * Show the previous [Destination].
	 *
	 * @return true if the previous [Destination] was shown.
	 */
	fun showPreviousDestination(): Boolean

	/**
	 * Clear the destination stack to a specific destination.
	 *
	 * @param destination the [Destination] to pop to.
	 * @return true if the stack was cleared to the [Destination].
	 */
	fun clearToDestination(destination: D): Boolean

	/**
	 * Clear the destination stack to the start destination.
	 */
	fun clearToStartDestination()

	/**
	 * The current [Destination].
	 */
	fun currentDestination(): D

	/**
	 * A [Flow] emitting on [Destination] changes.
	 */
	val currentDestinationFlow: Flow<D>
}
