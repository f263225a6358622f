/*
 * Wraps an upstream flow of smart-button actions so every collection passes through a
 * SmartActionFilterCollector built with the given lastEvent holder.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator

import java.time.Instant

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SmartActionFilterFlow(
    private val upstream: Flow<BluetoothMediator.Action>,
    private val lastEvent: Ref.ObjectRef<Instant>
) : Flow<BluetoothMediator.Action> {

    /**
     * Each collect call makes a new filter collector, but all of them read the same lastEvent
     * holder.
     */
    override suspend fun collect(collector: FlowCollector<BluetoothMediator.Action>) {
        // Passes upstream actions through the time-based filter
        upstream.collect(SmartActionFilterCollector(collector, lastEvent))
    }
}
