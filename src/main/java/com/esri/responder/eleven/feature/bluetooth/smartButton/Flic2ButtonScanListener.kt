/*
 * Receives Flic 2 scan callbacks and republishes each one as a ScanResult on a StateFlow, emitting
 * through emitWithContext on the COMPUTATION dispatcher. The flow starts as null and holds only
 * the latest result. onComplete emits either CompleteSuccess or CompleteFailure.
 */
package com.esri.responder.eleven.feature.bluetooth.smartButton

import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext

import io.flic.flic2libandroid.Flic2Button
import io.flic.flic2libandroid.Flic2Manager
import io.flic.flic2libandroid.Flic2ScanCallback

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class Flic2ButtonScanListener: Flic2ScanCallback {

    /**
     * Only CompleteSuccess sets button and only CompleteFailure sets errorMessage, so the other
     * results carry neither.
     */
    sealed class ScanResult (val button: Flic2Button? = null, val errorMessage: String? = null) {
        class AlreadyPaired: ScanResult()
        class Discovered: ScanResult()
        class Connected: ScanResult()
        class CompleteSuccess (button: Flic2Button): ScanResult(button)
        class CompleteFailure (errorMessage: String): ScanResult(null, errorMessage)
    }

    /**
     * Every result is a new instance with identity equality, so repeated callbacks of one kind
     * still count as new values. A slow collector may still see only the latest one.
     */
    private val _scanResult = MutableStateFlow<ScanResult?>(null)

    val scanResult: Flow<Flic2ButtonScanListener.ScanResult?> = _scanResult

    override fun onDiscoveredAlreadyPairedButton(button: Flic2Button) {
        _scanResult.emitWithContext(ScanResult.AlreadyPaired(), CoroutineDispatchers.COMPUTATION)
    }

    /**
     * The discovered address is not passed on.
     */
    override fun onDiscovered(bdAddr: String) {
        _scanResult.emitWithContext(ScanResult.Discovered(), CoroutineDispatchers.COMPUTATION)
    }

    override fun onConnected() {
        _scanResult.emitWithContext(ScanResult.Connected(), CoroutineDispatchers.COMPUTATION)
    }

    override fun onComplete(result: Int, subCode: Int, button: Flic2Button?) {

        // A result of 0 counts as success. Any other code becomes a readable message from
        // Flic2Manager.errorCodeToString.
        if (result == 0) {
            _scanResult.emitWithContext(ScanResult.CompleteSuccess(button!!), CoroutineDispatchers.COMPUTATION)
        } else {
            val message = Flic2Manager.errorCodeToString(result)
            _scanResult.emitWithContext(ScanResult.CompleteFailure(message), CoroutineDispatchers.COMPUTATION)
        }
    }
}
