/*
 * Keeps the last charging flag and tells registered listeners on the SDK main handler whenever a
 * reported value differs.
 */
package com.taldera.android.sdk.transport

import com.taldera.android.sdk.TaldeRa
import com.taldera.android.sdk.logs.Logger

class BatteryStateTracker {
    
    private val listeners = ArrayList<BatteryStateListener>()
    
    private var isDeviceCharging: Boolean = false
    
    fun addBatteryStateListener(listener: BatteryStateListener) {
        synchronized(listeners) {
            // Duplicates are skipped, so each listener is called once per change.
            if (listeners.contains(listener).not()) {
                listeners.add(listener)
            }
        }
    }
    
    fun removeBatteryStateListener(listener: BatteryStateListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }
    
    fun onBatteryStateUpdated(isDeviceCharging: Boolean) {
        // Equal reports are dropped; the flag starts false, so a first false notifies nobody.
        if (this.isDeviceCharging != isDeviceCharging) {
            this.isDeviceCharging = isDeviceCharging
            Logger.d("Charging State Changed: %s", if (isDeviceCharging) "Charging" else "Idle")
            notifyListeners()
        }
    }
    
    private fun notifyListeners() {
        TaldeRa.taldeRaMainHandler.post {
            synchronized(listeners) {
                listeners.forEach {
                    // Reads the field when the posted task runs, so it may send a newer value.
                    it.onBatteryStateChanged(isDeviceCharging)
                }
            }
        }
    }
    
}
