package com.taldera.android.sdk.firmware

import android.os.Handler

import com.taldera.android.sdk.TaldeRa
import com.taldera.android.sdk.firmware.FirmwareUpdateState.*
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.session.GTCommand
import com.taldera.android.sdk.session.GTCommandCenter
import com.taldera.android.sdk.transport.GTConnectionManager
import com.taldera.android.sdk.transport.GTConnectionNotification
import com.taldera.android.sdk.transport.GTDeviceType
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode
import com.taldera.android.sdk.transport.responses.GTSystemInfoResponseListener
import com.taldera.android.sdk.transport.responses.SystemInfoResponseData
import com.taldera.android.sdk.transport.usb.GTUSBDataHandler
import com.taldera.android.sdk.utils.ByteUtils

import java.util.LinkedList

/**
 * This is the object that allows the SDK user to update firmware on the taldeRa.
 */
class GTFirmwareUpdater(
        private val connectionManager: GTConnectionManager,
        private val newFirmwareVersion: GTFirmwareVersion,
        private val firmwareUpdateData: ByteArray,
        /**
         * The listener that will listen for updates to the firmware and progress state. see GTFirmwareUpdateListener
         */
        var firmwareUpdateListener: GTFirmwareUpdateListener?
) {
    internal val commandCenter: GTCommandCenter = connectionManager.commandCenter
    private val handler: Handler = connectionManager.handler

    //region Internal firmware update variables
    internal var initiateFirmwareCommand: GTCommand? = null
    private var finalizeCommand: GTCommand? = null
    private var currentWriteCommand: GTCommand? = null

    /**
     * Only the getter is synchronized. The private setter is not.
     */
    @get:Synchronized
    var firmwareUpdateState = INACTIVE
        private set

    internal var totalOutgoingWriteFirmwareCommandsCount = 0
    internal var outgoingWriteFirmwareCommandQueue: LinkedList<GTCommand> = LinkedList()
    var successfulSystemInfoData: SystemInfoResponseData? = null
    //endregion

    //region Relay firmware update
    init {
        // Oversized data fails at construction, before any command is sent.
        if (firmwareUpdateData.size > MAX_FIRMWARE_FILE_BYTE_SIZE) {
            throw GTFirmwareFileDataException("Invalid firmware file")
        }
    }

    /**
     * Start a firmware update. This can take many minutes for the firmware to transfer over the taldeRa TNC connection.
     */
    fun startFirmwareUpdate() {
        // Empty data never starts an update. Calls made while an update is not INACTIVE are
        // ignored.
        if (firmwareUpdateData.size > 0 && firmwareUpdateState == INACTIVE) {
            setFirmwareUpdateState(INITIALIZING)
        }
    }

    /**
     * Stop the firmware from updating. WARNING - if this is called, the entire firmware update will need to start over.
     */
    fun stopFirmwareUpdate() {
        // This is rejected while INACTIVE, UPDATE_FAILED or UPDATE_SUCCEEDED.
        setFirmwareUpdateState(ABORT)
    }

    /**
     * This sets the new firmware update state and checks to make sure the state change is valid
     *
     * @param newFirmwareUpdateState the new firmware update state to be set
     */
    internal fun setFirmwareUpdateState(newFirmwareUpdateState: FirmwareUpdateState) {
        if (isValidStateChange(newFirmwareUpdateState)) {
            firmwareUpdateState = newFirmwareUpdateState
            updateFirmwareState()
        }
    }

    /**
     * Allowed transitions: INACTIVE only to INITIALIZING, ABORT only to UPDATE_FAILED, and
     * UPDATE_FAILED or UPDATE_SUCCEEDED only to INACTIVE. Any other state may move to any state,
     * including itself.
     */
    private fun isValidStateChange(newFirmwareUpdateState: FirmwareUpdateState): Boolean {
        if (firmwareUpdateState == INACTIVE && newFirmwareUpdateState != INITIALIZING) {
            return false
        } else if (firmwareUpdateState == ABORT && newFirmwareUpdateState != UPDATE_FAILED) {
            return false
        } else if (firmwareUpdateState == UPDATE_FAILED && newFirmwareUpdateState != INACTIVE) {
            return false
        } else if (firmwareUpdateState == UPDATE_SUCCEEDED && newFirmwareUpdateState != INACTIVE) {
            return false
        }

        return true
    }

    /**
     * This is the brain of the firmware update where we use the active firmware state to
     * perform an action
     */
    private fun updateFirmwareState() {
        Logger.i("FIRMWARE UPDATER STATE CHANGED TO: $firmwareUpdateState")

        // The runnable reads firmwareUpdateState when it runs, not when it is posted. After a
        // quick chain such as ABORT then UPDATE_FAILED, the listener may see only the later state.
        TaldeRa.taldeRaMainHandler.post(object : Runnable {
            override fun run() {
                firmwareUpdateListener?.onFirmwareUpdateStateChanged(firmwareUpdateState)
            }
        })

        // Several branches call setFirmwareUpdateState again, so this method can re-enter itself
        // before returning.
        when (firmwareUpdateState) {
            INACTIVE -> {
                // Reset firmware update
                connectionManager.removeGTNotificationListener(connectionNotificationListener)
                // Cancels a pending reboot timeout, so it cannot fire after a reset.
                handler.removeCallbacks(firmwareRebootTimeoutRunnable)

                // Start pulling data again
                GTUSBDataHandler.SHOULD_PULL_DATA = true
            }
            INITIALIZING -> {
                // Registered so that a lost connection during INITIALIZING, WRITING or FINALIZING
                // leads to ABORT.
                connectionManager.addGTNotificationListener(connectionNotificationListener)

                // Pause pulling data from the taldeRa
                GTUSBDataHandler.SHOULD_PULL_DATA = false

                // Will make a write command for each chuck and send an initialize command.
                // Upon response, it will start writing
                initializeFirmware()
            }
            WRITING -> writeFirmwareData()
            ABORT -> {
                // Invalidate the initiate command
                if (initiateFirmwareCommand != null) {
                    initiateFirmwareCommand!!.responseReceived = true
                    commandCenter.commandTimeoutTracker.invalidateTimeout(initiateFirmwareCommand!!)
                }

                // Invalidate current write command if there is one
                if (currentWriteCommand != null) {
                    currentWriteCommand!!.responseReceived = true
                    commandCenter.commandTimeoutTracker.invalidateTimeout(currentWriteCommand!!)
                }

                // Invalidate finalize command if there is one
                if (finalizeCommand != null) {
                    finalizeCommand!!.responseReceived = true
                    commandCenter.commandTimeoutTracker.invalidateTimeout(finalizeCommand!!)
                }

                // Emptying the queue keeps any further chunks from being written.
                outgoingWriteFirmwareCommandQueue.clear()

                // Send cancel write
                commandCenter.queueCommand(commandCenter.commandBuilder.buildAbortFirmwareCommand(newFirmwareVersion))

                Logger.w("FIRMWARE UPDATE WAS ABORTED")

                // Stop the update
                setFirmwareUpdateState(FirmwareUpdateState.UPDATE_FAILED)
            }
            FINALIZING -> {
                val finalizeCommand = commandCenter.commandBuilder.buildFinalizeFirmwareCommand(newFirmwareVersion)
                finalizeCommand.responseListener = object : GTCommandResponseListener {
                    override fun onResponse(response: GTResponse) {
                        if (response.responseCode == GTResponseCode.POSITIVE) {
                            setFirmwareUpdateState(FirmwareUpdateState.WAITING_FOR_REBOOT)
                        } else {
                            setFirmwareUpdateState(FirmwareUpdateState.ABORT)
                        }
                    }
                }

                commandCenter.queueCommand(finalizeCommand)

                // Kept so that ABORT can invalidate it.
                this.finalizeCommand = finalizeCommand

                Logger.i("SENDING FINALIZE FIRMWARE UPDATE!")
            }
            WAITING_FOR_REBOOT -> {
                // Schedule failure
                handler.postDelayed(firmwareRebootTimeoutRunnable, FIRMWARE_REBOOT_TIMEOUT)

                // Listen for events
                connectionManager.addGTNotificationListener(connectionNotificationListener)

                connectionManager.stopScan()

                // Re-scan for the device to come back with the new firmware version
                if (connectionManager.isTaldeRaUSBAttached()) {
                    // The device type to scan for follows whether the USB device is attached.
                    connectionManager.scanAndConnect(GTDeviceType.PRO_USB, connectionManager.lastConnectedDeviceAddress)
                } else {
                    connectionManager.scanAndConnect(GTDeviceType.PRO, connectionManager.lastConnectedDeviceAddress)
                }
            }
            // A reboot timeout ends in INACTIVE rather than UPDATE_FAILED. INACTIVE removes the
            // notification listener, so a later reconnect is not checked.
            WAITING_FOR_REBOOT_TIMEOUT -> setFirmwareUpdateState(FirmwareUpdateState.INACTIVE)
            else -> {
            }
        }
    }

    //endregion

    //region Firmware update notifications
    private val firmwareRebootTimeoutRunnable = Runnable {
        // Signify we timed out
        setFirmwareUpdateState(WAITING_FOR_REBOOT_TIMEOUT)
    }

    private val connectionNotificationListener = object : GTConnectionManager.GTConnectionNotificationListener {
        override fun onConnectionNotification(connectionNotification: GTConnectionNotification) {
            // Connection loss aborts only while data is moving. During WAITING_FOR_REBOOT the
            // device is being rescanned, so a drop is ignored.
            if (connectionNotification == GTConnectionNotification.CONNECTION_LOST) {
                when (firmwareUpdateState) {
                    INITIALIZING, WRITING, FINALIZING -> setFirmwareUpdateState(ABORT)
                    else -> { }
                }
            } else if (connectionNotification == GTConnectionNotification.CONNECTION_ESTABLISHED) {
                when (firmwareUpdateState) {
                    WAITING_FOR_REBOOT, WAITING_FOR_REBOOT_TIMEOUT -> {
                        Logger.d("Getting System info for Firmware version check with " + newFirmwareVersion.toString())

                        commandCenter.sendGetSystemInfoCommand(object : GTSystemInfoResponseListener {
                            override fun onResponse(systemInfoResponseData: SystemInfoResponseData) {
                                // Versions are compared by their string form.
                                if (systemInfoResponseData.firmwareVersion.toString() == newFirmwareVersion.toString()) {
                                    successfulSystemInfoData = systemInfoResponseData
                                    Logger.d("Firmware version matched")
                                    // This will dispatch back to the main handler
                                    setFirmwareUpdateState(UPDATE_SUCCEEDED)
                                } else {
                                    Logger.d("Firmware version did not match.")
                                    // This will dispatch back to the main handler
                                    setFirmwareUpdateState(UPDATE_FAILED)
                                }
                            }

                            // An error is only logged. The state stays put, and the pending reboot
                            // timeout can still fire.
                            override fun onError(error: GTError) {
                                Logger.w(error.toString())
                            }
                        })
                    }
                    else -> { }
                }
            }
        }
    }
    //endregion

    //region Methods that write the firmware
    /**
     * Initialize the firmware update process by splitting the file data into chunks and then
     * sending an initialize command to the taldeRa
     */
    private fun initializeFirmware() {
        // Chunking and queue building run on the connection handler, not on the caller's thread.
        handler.post(object : Runnable {
            override fun run() {
                Logger.i("Starting Firmware Initialize Thread")

                // With 250-byte chunks, a 750000-byte file gives 3000 write commands.
                val chunks = ByteUtils.splitDataIntoChunks(firmwareUpdateData,
                        FIRMWARE_PACKET_DATA_PAYLOAD_BYTE_LIMIT)

                totalOutgoingWriteFirmwareCommandsCount = chunks.size
                outgoingWriteFirmwareCommandQueue.clear()

                Logger.i("Firmware Update Initializing %s File Byte Count: %d WriteCommandCount: %d",
                        newFirmwareVersion.toString(),
                        firmwareUpdateData.size,
                        totalOutgoingWriteFirmwareCommandsCount)

                val initializeFirmwareCommand = commandCenter.commandBuilder.buildInitiateFirmwareCommand(
                        totalOutgoingWriteFirmwareCommandsCount,
                        firmwareUpdateData.size)

                initializeFirmwareCommand.responseListener = object : GTCommandResponseListener {
                    override fun onResponse(response: GTResponse) {
                        // A positive response moves to WRITING. Any other response aborts.
                        if (response.responseCode == GTResponseCode.POSITIVE) {
                            setFirmwareUpdateState(WRITING)
                        } else {
                            setFirmwareUpdateState(ABORT)
                        }
                    }
                }

                initializeFirmwareCommand.errorListener = object : GTErrorListener {
                    override fun onError(error: GTError) {
                        setFirmwareUpdateState(ABORT)
                    }
                }

                // All write commands are queued locally before the initiate command is sent, so
                // the queue is full when its response arrives.
                for (chunk in chunks) {
                    val writePacket = commandCenter.commandBuilder.buildWriteFirmwareCommand(chunk)
                    outgoingWriteFirmwareCommandQueue.add(writePacket)
                }

                commandCenter.queueCommand(initializeFirmwareCommand)

                this@GTFirmwareUpdater.initiateFirmwareCommand = initializeFirmwareCommand
            }
        })
    }

    /**
     * Write new firmware to the taldeRa device.
     */
    private fun writeFirmwareData() {
        // Reaching WRITING with nothing queued is treated as a failure.
        if (outgoingWriteFirmwareCommandQueue.isEmpty()) {
            Logger.w("Outgoing firmware commands queue was empty. Aborting!")
            setFirmwareUpdateState(ABORT)
            return
        }

        val currentCommand = outgoingWriteFirmwareCommandQueue.pollFirst()!!

        // On a retry the same command is put back at the head of the queue, so chunk order is
        // kept. When retries run out, the whole update aborts.
        val onWriteFailed = Runnable {
            if (currentCommand.shouldRetry) {
                currentCommand.prepareForNextAttempt()

                // Abort the current command since we are retrying
                commandCenter.abortCurrentCommand()

                // Put the failed command back into the queue
                outgoingWriteFirmwareCommandQueue.addFirst(currentCommand)

                // Restart the firmware write procedure
                writeFirmwareData()
            } else {
                setFirmwareUpdateState(ABORT)
            }
        }

        currentCommand.responseListener = object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {
                if (response.responseCode == GTResponseCode.POSITIVE) {
                    // The positive response to the last chunk moves the update to FINALIZING.
                    if (outgoingWriteFirmwareCommandQueue.isEmpty()) {
                        setFirmwareUpdateState(FINALIZING)
                    } else {
                        Logger.v("RESPONSE : %s", response.toString())
                        writeFirmwareData()
                    }
                } else {
                    Logger.w("FIRMWARE UPDATE FAILED!")
                    onWriteFailed.run()
                }
            }
        }

        currentCommand.errorListener = object : GTErrorListener {
            override fun onError(error: GTError) {
                onWriteFailed.run()
            }
        }

        // Chunk index of this write, counted after pollFirst has shrunk the queue. With 10 chunks,
        // the first write leaves 9 queued, so 10 - 9 - 1 = 0. The last write is 9, which gives
        // progress 0.9. A retried chunk goes back to the head, so it gets the same index again.
        val curWriteCommand = totalOutgoingWriteFirmwareCommandsCount - outgoingWriteFirmwareCommandQueue.size - 1
        currentCommand.name = "FIRMWARE DATA: $curWriteCommand"

        val progress = curWriteCommand.toFloat() / totalOutgoingWriteFirmwareCommandsCount.toFloat()

        Logger.i("FIRMWARE PROGRESS: %f WRITE COMMAND: %d/%d", progress, curWriteCommand + 1, totalOutgoingWriteFirmwareCommandsCount)

        TaldeRa.taldeRaMainHandler.post(object : Runnable {
            override fun run() {
                firmwareUpdateListener?.onFirmwareUpdateProgressChanged(progress)
            }
        })

        commandCenter.queueCommand(currentCommand)

        // Kept so that ABORT can invalidate it.
        currentWriteCommand = currentCommand
    }

    /**
     * Call this method once the firmware has been updated to dispose of this updater
     */
    fun dispose() {
        // The listener is cleared first. The INACTIVE notification posted next reads the listener
        // only when it runs, so it does not reach the caller.
        firmwareUpdateListener = null
        setFirmwareUpdateState(INACTIVE)
    }
    //endregion

    /**
     * Listener for the progress and state changes of the firmware update
     */
    interface GTFirmwareUpdateListener {

        /**
         * Returns the current progress of the firmware update.
         *
         * @param firmwareUpdateProgress - the current progress of the update, between 0 and 1
         */
        fun onFirmwareUpdateProgressChanged(firmwareUpdateProgress: Float)

        /**
         * Returns the state of the update that matters to the UI
         *
         * @param firmwareUpdateState updated state of the firmware update
         */
        fun onFirmwareUpdateStateChanged(firmwareUpdateState: FirmwareUpdateState)
    }

    companion object {
        /**
         * 120000 ms, that is 2 minutes.
         */
        private const val FIRMWARE_REBOOT_TIMEOUT = 120000L

        // Maximum number of firmware bytes sent in a single write command
        private const val FIRMWARE_PACKET_DATA_PAYLOAD_BYTE_LIMIT = 250

        private const val MAX_FIRMWARE_FILE_BYTE_SIZE = 750000
    }
}
