package com.esri.responder.eleven.architecture.coordinator

import android.os.Bundle

import com.esri.responder.eleven.architecture.coordinator.navigator.CoordinatorNavigator

interface Coordinator {
    /**
     * Starts the initial navigation.
     */
    fun start()

    /**
     * Calls the method to show the next [Destination] managed by the current [Coordinator].
     * @param destination: The [Destination] to be shown
     * @param args: If needed, [Destination] arguments can be sent into the [Destination] that is being shown.
     */
    fun showDestination(destination: CoordinatorNavigator.Destination, args: Bundle? = null): Boolean

    fun showPreviousDestination(): Boolean

    /**
     * Goes back and stores value under key for the earlier destination.
     */
    fun <T> showPreviousDestinationWithResult(key: String, value: T): Boolean

    /**
     * Reads the value stored under key; T must match its stored type.
     */
    fun <T> getNavigationResult(key: String): T?
}
