/*
 * Follows the system's screen on and off broadcasts and exposes them as a StateFlow of
 * ScreenStatus, which assumes the screen is on until the first broadcast arrives. startObserving
 * registers a receiver for the two screen actions on the injected context, and stopObserving
 * unregisters it. Each matching broadcast is emitted on the COMPUTATION dispatcher.
 */
package com.esri.responder.eleven.common.system.tool

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.system.entity.enums.ScreenStatus

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ScreenStatusTool {
	private val screenStatusStateFlow = MutableStateFlow(ScreenStatus.SCREEN_ON)
	val screenStatusFlow: StateFlow<ScreenStatus> = screenStatusStateFlow

	private var isObserving = false

	private val screenStateBroadcastReceiver = object : BroadcastReceiver() {
		// Tracks registration so unsubscribe never unregisters a receiver that is not registered,
		// which Android rejects with an IllegalArgumentException.
		private var isSubscribed = false

		fun subscribe() {
			val filter = IntentFilter().apply {
				addAction(Intent.ACTION_SCREEN_ON)
				addAction(Intent.ACTION_SCREEN_OFF)
			}
			context.registerReceiver(this, filter)
			isSubscribed = true
			Log.d(TAG, "Subscribe screen state")
		}

		fun unsubscribe() {
			if (isSubscribed) {
				context.unregisterReceiver(this)
				isSubscribed = false
				Log.d(TAG, "Unsubscribe screen state")
			}
		}

		override fun onReceive(context: Context, intent: Intent) {
			// Any other action is ignored, though the filter admits only these two.
			when (intent.action) {
				Intent.ACTION_SCREEN_ON ->
					screenStatusStateFlow.emitWithContext(ScreenStatus.SCREEN_ON, CoroutineDispatchers.COMPUTATION)
				Intent.ACTION_SCREEN_OFF ->
					screenStatusStateFlow.emitWithContext(ScreenStatus.SCREEN_OFF, CoroutineDispatchers.COMPUTATION)
			}
		}
	}

	fun startObserving() {
		if (!isObserving) {
			// The flag keeps the same receiver from being registered twice.
			isObserving = true
			screenStateBroadcastReceiver.subscribe()
		}
	}

	fun stopObserving() {
		if (isObserving) {
			isObserving = false
			screenStateBroadcastReceiver.unsubscribe()
		}
	}

	companion object {
		private const val TAG = "ScreenStatusTool"
	}
}
