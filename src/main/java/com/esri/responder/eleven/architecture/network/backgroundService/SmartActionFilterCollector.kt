/*
 * Throttles smart-button actions: an action reaches the wrapped collector only when at least 1.5
 * seconds have passed since the time held in lastEvent, and is dropped silently otherwise.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import com.esri.responder.eleven.common.util.isNowOrBefore
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator

import java.time.Instant

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

class SmartActionFilterCollector(
    private val collector: FlowCollector<BluetoothMediator.Action>,
    private val lastEvent: Ref.ObjectRef<Instant>
) : FlowCollector<BluetoothMediator.Action> {
    override suspend fun emit(value: BluetoothMediator.Action) {
        // Only pass on actions that arrive at least 1.5 seconds after the last handled one
        if (lastEvent.element.plusMillis(1500) isNowOrBefore Instant.now())
            // With lastEvent at 10.0 s, an action at 10.9 s is dropped and one at 11.6 s passes;
            // this class never updates lastEvent itself.
            collector.emit(value)
    }
}
