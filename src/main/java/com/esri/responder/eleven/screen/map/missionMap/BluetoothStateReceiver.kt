/*
 * Reacts to system Bluetooth on/off broadcasts for the mission map container. When Bluetooth comes
 * on and the Flic manager knows any buttons, it shows a snackbar whose action opens the settings
 * overview. When Bluetooth goes off, the container shows its Bluetooth-disabled state.
 */
package com.esri.responder.eleven.screen.map.missionMap

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import io.flic.flic2libandroid.Flic2Manager

internal class BluetoothStateReceiver(private val container: MissionMapContainerView) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Null intents and any other action are dropped, so only adapter state changes reach the
        // switch below.
        if (intent == null || intent.action != BluetoothAdapter.ACTION_STATE_CHANGED) return

        // A missing extra yields -1, which matches no branch, and transitional states such as
        // turning on or off also fall through unhandled.
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
        when (state) {
            BluetoothAdapter.STATE_ON -> {
                val flicButtons = Flic2Manager.getInstance().buttons
                if (flicButtons.isNotEmpty()) {
                    container.showSnackbar(
                        container.getString(R.string.v2_sensor_button_disconnected_snackbar_message),
                        container.getString(R.string.settings),
                        {
                            MainCoordinator.showDestination(Screen.SETTINGS_OVERVIEW)
                        })
                }
            }

            BluetoothAdapter.STATE_OFF -> {
                container.showBluetoothDisabled()
            }
        }
    }
}
