/*
 * Receives the device's new charging flag when BatteryStateTracker detects a change.
 */
package com.taldera.android.sdk.transport

interface BatteryStateListener {
    fun onBatteryStateChanged(isDeviceCharging: Boolean)
}
