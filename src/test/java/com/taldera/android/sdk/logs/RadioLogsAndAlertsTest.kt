/*
 * Robolectric tests check how the connection manager and its command center exchange scan, log,
 * stat and alert traffic with a simulated radio from connectedRadio. Request-style tests wrap a
 * command and its listener in awaitResult, which waits until the listener passes a result to done.
 * Notification-style tests set state on the radio, call notify, and wait with waitFor until the
 * registered listeners have fired. The last test also checks that an active back-pressure alert
 * holds outgoing messages back.
 */
package com.taldera.android.sdk.logs

import GtCommandConstants
import com.taldera.android.sdk.ShadowRadioBluetoothGatt
import com.taldera.android.sdk.awaitResult
import com.taldera.android.sdk.connectedRadio
import com.taldera.android.sdk.logs.bdi.FaultInfoResponse
import com.taldera.android.sdk.logs.ddi.DdiResponse
import com.taldera.android.sdk.logs.stat.GTStatResponseListener
import com.taldera.android.sdk.logs.stat.StatCommadType
import com.taldera.android.sdk.logs.stat.StatInfoResponse
import com.taldera.android.sdk.responseTo
import com.taldera.android.sdk.runFor
import com.taldera.android.sdk.session.messages.GTMessageMetaData
import com.taldera.android.sdk.session.messages.GTMessageType
import com.taldera.android.sdk.transport.GTConnectionManager
import com.taldera.android.sdk.transport.responses.DeviceAlertData
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode
import com.taldera.android.sdk.transport.responses.RssiChannelScanListener
import com.taldera.android.sdk.transport.responses.RssiScanResult
import com.taldera.android.sdk.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowRadioBluetoothGatt::class])
class RadioLogsAndAlertsTest {

    @Test
    fun channelScanThenScanDataGivesTheRssiSamples() {
        val (manager, radio) = connectedRadio()
        // The scan command is answered with a response code, and the scan data is only requested
        // after that answer has arrived.
        val scan = awaitResult<GTResponseCode> { done ->
            manager.commandCenter.sendDoChannelScanCommand(RssiScanResult.ScanBand.UHF, RssiScanResult.ScanWidth.TWO_HUNDRED_FIFTY_kHZ, responseTo { done(it.responseCode) }, object : GTErrorListener {})
        }
        val result = awaitResult<RssiScanResult> { done ->
            manager.commandCenter.sendGetChannelScanDataCommand(object : RssiChannelScanListener {
                override fun onRssiResultRetrieved(rssiScanResult: RssiScanResult) = done(rssiScanResult)
                override fun onRetrievalFailure(response: GTResponse) {}
            })
        }

        assertEquals(GTResponseCode.POSITIVE, scan)
        assertTrue(radio.received.any { it[0] == GtCommandConstants.GT_CMD_CHANNEL_SCAN })
        assertEquals(RssiScanResult.ScanBand.UHF, result.scanBand)
        // These RSSI samples are the values the simulated radio returns for scan data.
        assertArrayEquals(shortArrayOf(-80, -75, -90), result.rssiValues)
    }

    @Test
    fun scanDataThatTheRadioNeverAnswersReachesTheListenerAsAnError() {
        val (manager, radio) = connectedRadio()
        // A silent command is never answered, so the command center's own timeout has to produce
        // the error.
        radio.silentCommands += GtCommandConstants.GT_CMD_GET_CHANNEL_SCAN_DATA
        val error = awaitResult<GTError> { done ->
            manager.commandCenter.sendGetChannelScanDataCommand(object : RssiChannelScanListener {
                override fun onRssiResultRetrieved(rssiScanResult: RssiScanResult) {}
                override fun onRetrievalFailure(response: GTResponse) {}
                override fun onError(error: GTError) = done(error)
            })
        }

        // Only error codes are compared; timeoutError(0) just builds a reference error whose code
        // is used.
        assertEquals(GTError.timeoutError(0).code, error.code)
    }

    @Test
    fun aNotificationPullsFaultInfoDdiAndChargingStateAndStatsAnswerOnRequest() {
        val (manager, radio) = connectedRadio()
        var faultInfo: FaultInfoResponse? = null
        var ddi: DdiResponse? = null
        var charging = false
        manager.addGTFaultInfoListener(object : GTConnectionManager.GTFaultInfoListener { override fun onIncomingFaultInfo(faultInfoResponse: FaultInfoResponse) { faultInfo = faultInfoResponse } })
        manager.addGTDetailDebugInfoListener(object : GTConnectionManager.GTDdiListener { override fun onIncomingDdi(ddiResponse: DdiResponse) { ddi = ddiResponse } })
        manager.addGTChargingStateListener(object : GTConnectionManager.GTChargingStateListener { override fun onChargingStateChanged(isDeviceCharging: Boolean) { charging = isDeviceCharging } })
        // Charging is set before the notification, so the charging state the manager reads back is
        // true.
        radio.isCharging = true

        radio.notify(0x38) // DDI, fault info, charging state changed
        // All three listeners must have fired before stats are requested.
        waitFor { faultInfo != null && ddi != null && charging }
        val stats = awaitResult<StatInfoResponse> { done ->
            manager.commandCenter.sendStatCommand(StatCommadType.GET, object : GTStatResponseListener {
                override fun onSuccess(statInfoResponse: StatInfoResponse) = done(statInfoResponse)
                override fun onFailure() {}
            })
        }

        // Both the listener's value and the manager's isDeviceCharging property are checked.
        assertTrue(faultInfo!!.faultInfo.isNotEmpty())
        assertTrue(manager.isDeviceCharging)
        assertTrue(stats.statInfo.isNotEmpty())
    }

    @Test
    fun aBackPressureAlertHoldsOutgoingMessagesBack() {
        val (manager, radio) = connectedRadio()
        var alert: DeviceAlertData? = null
        manager.addGTDeviceAlertListener(object : GTConnectionManager.GTDeviceAlertListener { override fun onDeviceAlert(deviceAlertData: DeviceAlertData) { alert = deviceAlertData } })
        radio.deviceAlert = byteArrayOf(0x02, 0x00, 1, 2, 1, 3) // back pressure on, pacing 3 s

        radio.notify(0x02)
        waitFor { alert != null }
        // The message is sent with no response or error listener; only whether it reached the
        // radio is checked.
        manager.commandCenter.sendMessage(GTMessageMetaData(GTMessageType.BROADCAST), "later".toByteArray(), null, null)
        // Running for 2000 ms stays under the pacing given in the alert, so a held message has not
        // gone out yet.
        runFor(2000)
        assertEquals(DeviceAlertData.BackPressure(true, 3), alert!!.backPressure)
        assertFalse(radio.received.any { it[0] == GtCommandConstants.GT_CMD_SEND_MESSAGE })
        manager.disconnect()
    }
}
