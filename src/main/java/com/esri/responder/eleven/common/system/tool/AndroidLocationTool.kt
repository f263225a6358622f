/*
 * Tracks the device position through LocationManager. startObserving registers one listener with
 * every enabled provider on the main looper, and each fix it delivers is stored and pushed to the
 * flow; stopObserving unregisters that same listener, and the isObserving flag makes repeated
 * start or stop calls do nothing. When nothing has been observed, lastKnownLocation falls back to
 * the newest cached fix of the enabled providers.
 */
package com.esri.responder.eleven.common.system.tool

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import com.esri.responder.eleven.architecture.dependencyInjection.getContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The device position from the platform location providers. While observing, each fix becomes the
 * last known location and is emitted on [locationFlow].
 */
class AndroidLocationTool {
	/**
	 * Nothing is replayed, so a collector sees only fixes after it subscribes; with no collector a
	 * fix is dropped, and while one buffered fix is still unread tryEmit fails and the new fix
	 * reaches only lastKnownLocation.
	 */
	private val locationSharedFlow = MutableSharedFlow<Location>(extraBufferCapacity = 1)
	val locationFlow: Flow<Location> = locationSharedFlow.asSharedFlow()

	/**
	 * The newest fix seen while observing, or else the newest one any enabled provider holds.
	 */
	var lastKnownLocation: Location? = null
		@SuppressLint("MissingPermission")
		get() = field ?: runCatching {
			// Any exception, such as the SecurityException without permission, yields null; with
			// two providers holding fixes from times 1000 and 2500, the one from 2500 is returned.
			locationManager.getProviders(true).mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
		}.getOrNull()
		private set

	private var isObserving = false

	/**
	 * Looked up through getContext() on every access rather than held.
	 */
	private val locationManager: LocationManager
		get() = getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

	/**
	 * One listener instance for all providers, so the single removeUpdates call in stopObserving
	 * detaches every registration.
	 */
	private val listener = LocationListener { location ->
		lastKnownLocation = location
		locationSharedFlow.tryEmit(location)
	}

	fun isActive() = isObserving

	/**
	 * Asks every enabled provider for fixes at most every [minIntervalInMilliseconds]; without the
	 * location permission nothing is observed.
	 */
	@SuppressLint("MissingPermission")
	fun startObserving(minIntervalInMilliseconds: Long) {
		// A second call cannot register again with a new interval; stop first to change it.
		if (isObserving) return
		try {
			// A minimum distance of 0 means fixes arrive however little the device moved, limited
			// only by the interval.
			locationManager.getProviders(true).forEach { provider ->
				locationManager.requestLocationUpdates(provider, minIntervalInMilliseconds, 0f, listener, Looper.getMainLooper())
			}
			isObserving = true
			Log.d(TAG, "Start observing location every $minIntervalInMilliseconds ms")
		} catch (e: SecurityException) {
			Log.e(TAG, "No location permission", e)
		}
	}

	fun stopObserving() {
		if (!isObserving) return
		locationManager.removeUpdates(listener)
		isObserving = false
		Log.d(TAG, "Stop observing location")
	}

	companion object {
		private const val TAG = "AndroidLocationTool"
	}
}
