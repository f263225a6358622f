/*
 * Robolectric round trips for radio settings: each test sets values through the manager's command
 * center or through SetFrequencySlotInfoInteractor. It then reads them back with the matching get
 * command, or inspects what the radio stored in radio.properties and radio.received. awaitResult
 * turns a single listener callback into a return value, and waitFor blocks until a condition
 * holds. The interactor reports its progress as SetInfoState values to a listener. It refuses a
 * second slot while a first is still being set, and it stops with an error state for a deviation
 * it cannot map.
 */
package com.taldera.android.sdk.session

import GtPropertyConstants
import com.taldera.android.sdk.ShadowRadioBluetoothGatt
import com.taldera.android.sdk.awaitResult
import com.taldera.android.sdk.connectedRadio
import com.taldera.android.sdk.frequency.FrequencySlot
import com.taldera.android.sdk.frequency.GTBandwidth
import com.taldera.android.sdk.frequency.GTFrequencyChannel
import com.taldera.android.sdk.frequency.GTFrequencyValidator
import com.taldera.android.sdk.frequency.GTPowerLevel
import com.taldera.android.sdk.frequency.SetFrequencySlotInfoInteractor
import com.taldera.android.sdk.frequency.SpacingValidationStatus
import com.taldera.android.sdk.responseTo
import com.taldera.android.sdk.session.messages.GTMessageMetaData
import com.taldera.android.sdk.session.messages.GTMessageType
import com.taldera.android.sdk.session.properties.GTNetMode
import com.taldera.android.sdk.session.properties.Properties
import com.taldera.android.sdk.transport.responses.GTFrequencyChannelResponseListener
import com.taldera.android.sdk.transport.responses.GTNetworkModeResponseListener
import com.taldera.android.sdk.transport.responses.GTOperationModeResponseListener
import com.taldera.android.sdk.transport.responses.GTPowerBandwidthResponseListener
import com.taldera.android.sdk.transport.responses.GTPropertyStateListener
import com.taldera.android.sdk.transport.responses.GTResponseCode
import com.taldera.android.sdk.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowRadioBluetoothGatt::class])
class RadioSettingsTest {

    @Test
    fun powerAndBandwidthAreSetThenReadBack() {
        val (manager, _) = connectedRadio()
        val center = manager.commandCenter
        // Power and bandwidth are set by one call, so a single POSITIVE code must cover both.
        val set = awaitResult<GTResponseCode> { done ->
            center.sendBandwidthAndPowerLevelCommands(GTBandwidth.BANDWIDTH_7_28, GTPowerLevel.TWO, responseTo { done(it.responseCode) }, null)
        }
        // The getter reports power first and bandwidth second; the Pair keeps that order for the
        // comparison at the end of the test.
        val read = awaitResult<Pair<GTPowerLevel, GTBandwidth>> { done ->
            center.sendGetPowerAndBandwidth(object : GTPowerBandwidthResponseListener {
                override fun onResponse(powerLevel: GTPowerLevel, bandwidth: GTBandwidth) = done(powerLevel to bandwidth)
            })
        }
        assertEquals(GTResponseCode.POSITIVE, set)
        assertEquals(GTPowerLevel.TWO to GTBandwidth.BANDWIDTH_7_28, read)
    }

    @Test
    fun validatedFrequencyChannelsAreSetThenReadBack() {
        val (manager, _) = connectedRadio()
        // The gaps between neighbouring channels are 462_612_500 − 462_562_500 = 50_000 and
        // 462_637_500 − 462_612_500 = 25_000. GTFrequencyValidator must accept both gaps at
        // BANDWIDTH_11_8.
        val channels = listOf(GTFrequencyChannel(462_562_500, true), GTFrequencyChannel(462_612_500, false), GTFrequencyChannel(462_637_500, false))
        // Validating before sending means a failure here points at the validator rather than at
        // the radio exchange.
        assertEquals(SpacingValidationStatus.Valid, GTFrequencyValidator.validateFrequencyChannels(channels, GTBandwidth.BANDWIDTH_11_8))

        val set = awaitResult<GTResponseCode> { done -> manager.commandCenter.sendSetFrequencyChannels(channels, responseTo { done(it.responseCode) }, null) }
        val read = awaitResult<List<GTFrequencyChannel?>> { done ->
            manager.commandCenter.sendGetFrequencyChannels(object : GTFrequencyChannelResponseListener {
                override fun onResponse(frequencyChannels: List<GTFrequencyChannel?>) = done(frequencyChannels)
            })
        }
        assertEquals(GTResponseCode.POSITIVE, set)
        // The read-back list may hold nulls, which filterNotNull drops before channelListsMatch
        // compares it with the channels that were sent.
        assertTrue(GTFrequencyChannel.channelListsMatch(channels, read.filterNotNull()))
    }

    @Test
    fun aFrequencySlotIsSetThroughTheInteractors() {
        val (manager, radio) = connectedRadio()
        // The slot sets only its two channels. The power and bandwidth checked below therefore
        // come from whatever the slot or the interactor supplies when they are not set.
        val slot = FrequencySlot().apply { frequencyChannels = mutableListOf(GTFrequencyChannel(462_562_500, true), GTFrequencyChannel(462_612_500, false)) }
        val states = mutableListOf<SetFrequencySlotInfoInteractor.SetInfoState>()

        SetFrequencySlotInfoInteractor(manager).setFrequencySlotInfoOnTaldera(slot, object : SetFrequencySlotInfoInteractor.SetFrequencySlotInfoListener {
            override fun onInfoStateChanged(setInfoState: SetFrequencySlotInfoInteractor.SetInfoState) { states += setInfoState }
        })
        // States before SET_ALL_SUCCESS may vary, so the test waits for that one state to appear
        // rather than comparing the whole list.
        waitFor { SetFrequencySlotInfoInteractor.SetInfoState.SET_ALL_SUCCESS in states }

        // radio.properties is keyed by the property id as an Int. The power/bandwidth property
        // must be exactly two bytes, power level first and then bandwidth.
        assertArrayEquals(byteArrayOf(GTPowerLevel.TWO.value.toByte(), GTBandwidth.BANDWIDTH_11_8.value.toByte()), radio.properties[GtPropertyConstants.GT_PROP_POWER_BW.toInt()])
        // The first byte of the stored channel spec must be 2; the slot carries two channels.
        assertEquals(2, radio.properties[GtPropertyConstants.GT_PROP_CHANNEL_SPEC.toInt()]!![0].toInt())
    }

    @Test
    fun aSlotSentWhileAnotherIsBeingSetIsRefusedAndAnUnknownDeviationIsReported() {
        val (manager, _) = connectedRadio()
        val interactor = SetFrequencySlotInfoInteractor(manager)
        // Each call builds a fresh slot, so the deviation change in the last step applies only to
        // its own slot.
        fun slot() = FrequencySlot().apply { frequencyChannels = mutableListOf(GTFrequencyChannel(462_562_500, true), GTFrequencyChannel(462_612_500, false)) }
        // The list is returned at once and filled by the listener as states arrive. A refused call
        // has already added its single state by the time statesOf returns, while an accepted one
        // keeps adding states later.
        fun statesOf(slot: FrequencySlot) = mutableListOf<SetFrequencySlotInfoInteractor.SetInfoState>().also { states ->
            interactor.setFrequencySlotInfoOnTaldera(slot, object : SetFrequencySlotInfoInteractor.SetFrequencySlotInfoListener {
                override fun onInfoStateChanged(setInfoState: SetFrequencySlotInfoInteractor.SetInfoState) { states += setInfoState }
            })
        }

        // The first slot is accepted and still in progress. The second must get
        // NON_IDLE_STATE_ERROR as its only state, reported before statesOf returns.
        val first = statesOf(slot())
        assertEquals(listOf(SetFrequencySlotInfoInteractor.SetInfoState.NON_IDLE_STATE_ERROR), statesOf(slot()))
        // Waiting for the first slot to finish brings the interactor back to idle before the next
        // slot is sent.
        waitFor { SetFrequencySlotInfoInteractor.SetInfoState.SET_ALL_SUCCESS in first }

        // A deviation of 3 must end the attempt with SET_BANDWIDTH_BITRATE_ERROR as its only
        // state, again reported before statesOf returns.
        assertEquals(listOf(SetFrequencySlotInfoInteractor.SetInfoState.SET_BANDWIDTH_BITRATE_ERROR), statesOf(slot().apply { deviation = 3 }))
    }

    @Test
    fun ledModesRegionAndEmergencyBeaconAreSetThenReadBack() {
        val (manager, radio) = connectedRadio()
        val center = manager.commandCenter
        fun sent(send: (com.taldera.android.sdk.transport.responses.GTCommandResponseListener) -> Unit) =
            assertEquals(GTResponseCode.POSITIVE, awaitResult<GTResponseCode> { done -> send(responseTo { done(it.responseCode) }) })
        // Wraps a getter that answers through GTPropertyStateListener, so the LED and
        // emergency-beacon reads share one helper.
        fun onOff(get: (GTPropertyStateListener) -> Unit) = awaitResult<Properties.GTOnOffState> { done ->
            get(object : GTPropertyStateListener { override fun onResponse(onOffState: Properties.GTOnOffState) = done(onOffState) })
        }

        // All six settings are sent, and each must be answered POSITIVE before any value is read
        // back, so every read sees the final state.
        sent { center.sendSetLEDState(Properties.GTOnOffState.OFF, it, null) }
        sent { center.sendSetOperationMode(Properties.GTOperationMode.RELAY, it, null) }
        // The read-back further down is compared with a new GTNetMode(1) by assertEquals, so the
        // check relies on GTNetMode's equals.
        sent { center.sendSetNetworkMode(GTNetMode(1), it, null) }
        // No getter is used for the region; it is checked in radio.properties, which must hold the
        // single byte of EUROPE.value.
        sent { center.sendSetGeographicRegion(Properties.GTGeoRegion.EUROPE.value, it, null) }
        sent { center.sendSetEmergencyBeaconState(Properties.GTOnOffState.ON, it, null) }
        // The stored emergency message carries the payload "help"; the last assertion looks for it
        // in the raw command the radio received.
        sent { center.sendStoreEmergencyBeaconMessage(GTMessageMetaData(GTMessageType.EMERGENCY), "help".toByteArray(), it, null) }

        assertEquals(Properties.GTOnOffState.OFF, onOff { center.sendGetLedState(it) })
        assertEquals(Properties.GTOperationMode.RELAY, awaitResult<Properties.GTOperationMode> { done ->
            center.sendGetOperationMode(object : GTOperationModeResponseListener { override fun onResponse(operationMode: Properties.GTOperationMode) = done(operationMode) })
        })
        assertEquals(GTNetMode(1), awaitResult<GTNetMode> { done ->
            center.sendGetNetworkMode(object : GTNetworkModeResponseListener { override fun onResponse(networkMode: GTNetMode) = done(networkMode) })
        })
        assertEquals(Properties.GTOnOffState.ON, onOff { center.sendGetEmergencyBeaconState(it) })
        assertArrayEquals(byteArrayOf(Properties.GTGeoRegion.EUROPE.value.toByte()), radio.properties[GtPropertyConstants.GT_PROP_GEO_REGION.toInt()])
        // Each entry of radio.received is a raw command whose first byte is its command code. last
        // throws if no STORE_EMERGENCY command arrived, and the payload must sit at the end of
        // that command.
        assertTrue(String(radio.received.last { it[0] == GtCommandConstants.GT_CMD_STORE_EMERGENCY }).endsWith("help"))
    }
}
