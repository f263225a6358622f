/*
 * Robolectric tests run GTFirmwareUpdater against a simulated radio from connectedRadio, with the
 * shadow GATT class installed. The update tests start the update, poll firmwareUpdateState until
 * it reaches a final state, and then inspect the commands the radio received and the firmware
 * bytes it reports. Each update test disposes the updater and disconnects the manager at the end.
 * Two more tests check the image size limit and version ordering without sending anything.
 */
package com.taldera.android.sdk.firmware

import GtCommandConstants
import com.taldera.android.sdk.ShadowRadioBluetoothGatt
import com.taldera.android.sdk.connectedRadio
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
class GTFirmwareUpdaterTest {

    @Test
    fun anImageIsWrittenInChunksFinalizedAndCheckedAfterTheReboot() {
        val (manager, radio) = connectedRadio()
        // The 600-byte image holds the values 0 to 255 repeating, because toByte wraps.
        val updater = GTFirmwareUpdater(manager, GTFirmwareVersion(1, 4, 7), ByteArray(600) { it.toByte() }, null)

        updater.startFirmwareUpdate()
        // Polling allows 3000 tries, because chunked writing, finalizing and the check after the
        // reboot take many polls.
        waitFor(tries = 3000) { updater.firmwareUpdateState == FirmwareUpdateState.UPDATE_SUCCEEDED }

        // Firmware commands are picked out by numeric code range, which only works while the
        // download code lies between the initiate and finalize codes.
        val firmwareCommands = radio.received.map { it[0] }.filter { it in GtCommandConstants.GT_CMD_INITIATE_FW_IMAGE..GtCommandConstants.GT_CMD_FINALIZE_FW_IMAGE }
        // The 600 bytes are expected to go out in exactly three download commands, between one
        // initiate and one finalize.
        assertEquals(listOf(GtCommandConstants.GT_CMD_INITIATE_FW_IMAGE) + List(3) { GtCommandConstants.GT_CMD_DOWNLOAD_FW_IMAGE } + GtCommandConstants.GT_CMD_FINALIZE_FW_IMAGE, firmwareCommands)
        assertArrayEquals(byteArrayOf(1, 4, 7), radio.firmware)
        // The version is read back after the reboot and must match the version passed to the
        // updater.
        assertEquals("1.4.7", updater.successfulSystemInfoData!!.firmwareVersion.toString())
        updater.dispose()
        manager.disconnect()
    }

    @Test
    fun anImageTheRadioRefusesToInitiateIsNotWritten() {
        val (manager, radio) = connectedRadio()
        radio.refusedCommands += GtCommandConstants.GT_CMD_INITIATE_FW_IMAGE
        val updater = GTFirmwareUpdater(manager, GTFirmwareVersion(1, 4, 7), ByteArray(600) { it.toByte() }, null)

        updater.startFirmwareUpdate()
        // A refused initiate must end in UPDATE_FAILED before any download starts.
        waitFor { updater.firmwareUpdateState == FirmwareUpdateState.UPDATE_FAILED }

        assertTrue(radio.received.none { it[0] == GtCommandConstants.GT_CMD_DOWNLOAD_FW_IMAGE })
        // The radio still reports its starting firmware bytes, so nothing was written.
        assertArrayEquals(byteArrayOf(1, 2, 3), radio.firmware)
        updater.dispose()
        manager.disconnect()
    }

    @Test
    fun anImageOver750000BytesIsRefused() {
        val (manager, _) = connectedRadio()
        // An image of exactly 750000 bytes is accepted; one byte more throws from the constructor.
        GTFirmwareUpdater(manager, GTFirmwareVersion(1, 4, 7), ByteArray(750_000), null)
        assertTrue(runCatching { GTFirmwareUpdater(manager, GTFirmwareVersion(1, 4, 7), ByteArray(750_001), null) }.exceptionOrNull() is GTFirmwareFileDataException)
    }

    @Test
    fun aBuildRevisionOf100OrMoreRanksBelowTheNextMinorRevision() {
        // For a build revision of 150, 1.0.150 does not count as upgraded firmware, and 2.0.150
        // orders below 2.1.0.
        assertFalse(FirmwareVersionCheckUtils.isDFUUpgradedFirmware(GTFirmwareVersion(1, 0, 150)))
        assertTrue(GTFirmwareVersion(2, 0, 150) < GTFirmwareVersion(2, 1, 0))
    }
}
