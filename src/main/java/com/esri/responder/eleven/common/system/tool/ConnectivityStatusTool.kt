/*
 * Tracks the device's default network through a ConnectivityManager callback and publishes it as a
 * StateFlow of NetworkState, which starts disconnected until the first callback arrives.
 * startObserving registers the callback only when ACCESS_NETWORK_STATE is granted and observation
 * is not already running, and stopObserving unregisters it. onAvailable maps the network's
 * transports to a cell or Wi-Fi type with a VPN flag, while onLost resets the state to the
 * disconnected default. Each new state is emitted on the NETWORK dispatcher and logged.
 */
package com.esri.responder.eleven.common.system.tool

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log

import androidx.core.content.ContextCompat

import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ConnectivityStatusTool {
	private val connectivityStatusStateFlow = MutableStateFlow(NetworkState())
	val connectivityStatus: StateFlow<NetworkState> = connectivityStatusStateFlow

	companion object {
		private const val TAG = "ConnectivityStatus"
	}

	private var isObserving = false

	private var cm: ConnectivityManager? = null

	// Looks the service up again on each access while cm is unset
	private val connectivityManager: ConnectivityManager?
		get() {
			if (cm == null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
				return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			}

			return cm
		}

	data class NetworkState(
		val type: Type = Type.DISCONNECTED,
		private val hasVPN: Boolean = false
	) {
		enum class Type {
			WIFI,
			CELL,
			DISCONNECTED
		}

		val isConnected = type != Type.DISCONNECTED

		/**
		 * VPN is reported only while connected, so a disconnected state never shows a VPN.
		 */
		val isVPN = isConnected && hasVPN

		override fun toString(): String = "Network Type: $type\nisVpn: $isVPN\n"
	}

	private val networkCallback = object : ConnectivityManager.NetworkCallback() {
		override fun onAvailable(network: Network) {
			// If the manager or the network's capabilities are null, nothing is emitted and the
			// previous state stays.
			connectivityManager?.also { connectivityManager ->
				connectivityManager.getNetworkCapabilities(network)?.let {
					NetworkState(
						type = if (it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) NetworkState.Type.CELL else NetworkState.Type.WIFI,
						hasVPN = it.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
					)
				}?.let { newState ->
					connectivityStatusStateFlow.emitWithContext(newState, CoroutineDispatchers.NETWORK)
					Log.i(TAG, newState.toString())
				}
			}
		}

		override fun onLost(network: Network) {
			val newState = NetworkState()
			connectivityStatusStateFlow.emitWithContext(newState, CoroutineDispatchers.NETWORK)
			Log.i(TAG, newState.toString())
		}
	}

	fun startObserving() {
		// The isObserving guard stops the same callback from being registered twice.
		if (!isObserving && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
			connectivityManager?.also {
				it.registerDefaultNetworkCallback(networkCallback)
				// The flag is set only after registration, so a missing manager leaves observation
				// off and a later call can try again.
				isObserving = true
			}
		}
	}

	fun stopObserving() {
		if (isObserving) {
			// The flag is cleared first, so it resets even when unregistering is skipped because
			// the permission is not granted.
			isObserving = false
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
				connectivityManager?.also {
					it.unregisterNetworkCallback(networkCallback)
				}
			}
		}
	}
}
