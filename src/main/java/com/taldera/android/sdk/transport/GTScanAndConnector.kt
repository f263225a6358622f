package com.taldera.android.sdk.transport

import android.os.Handler

import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.session.GTCommand
import com.taldera.android.sdk.session.GTCommandCenter
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse

/**
 * A base class to help with scanning for and connecting to taldeRa devices
 *
 * @param commandCenter An instance of the command center
 * @param handler A handler
 * @param listener A connector listener instance
 */
internal abstract class GTScanAndConnector(protected val commandCenter: GTCommandCenter,
                                           protected val handler: Handler,
                                           protected open val listener: ConnectorListener) {

    /**
     * ID of the last confirmation command sent
     */
    @get:Synchronized
    @set:Synchronized
    protected var lastConfirmationId: Long = 0

    /**
     * Whether the connector is active, i.e. whether it should reconnect
     */
    internal var isActive = false

    /**
     * Must be assigned before a reconnect path reads it, or access throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var deviceType: GTDeviceType

    /**
     * Determines whether we need to set the app token or if we need to reconnect
     */
    fun checkAndPerformSetApplicationToken() {
        // Connected: token then echo. Disconnected but active: reconnect. Disconnected and
        // inactive: nothing happens.
        if (isDeviceConnected()) {
            setApplicationToken()
        } else if (isActive) {
            scanAndConnect(deviceType)
        }
    }

    /**
     * Sends the set application token command through the command center,
     * then performs the confirmation write
     */
    private fun setApplicationToken() {
        // The timestamp tags this attempt. A later attempt overwrites lastConfirmationId, so
        // errors arriving late from this one are ignored. Two attempts in the same millisecond
        // share an ID.
        val confirmationId = System.currentTimeMillis()
        lastConfirmationId = confirmationId
        commandCenter.sendSetAppToken(object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {
                Logger.d("Application token set")
                // Connection is checked again because it may have dropped while waiting for the
                // token response.
                checkAndPerformConfirmationWrite()
            }
        }, object : GTErrorListener {
            override fun onError(error: GTError) {
                Logger.w(error.toString())
                onConfirmationNegativeResponse(error, confirmationId)
            }
        })
    }

    /**
     * Determines whether we need to send the confirmation command or if we need to reconnect
     */
    private fun checkAndPerformConfirmationWrite() {
        if (isDeviceConnected()) {
            sendConfirmationCommand()
        } else if (isActive) {
            scanAndConnect(deviceType)
        }
    }

    /**
     * Send the confirmation command to the command center. Listens for a response
     */
    private fun sendConfirmationCommand() {
        // A fresh ID replaces the token step's, so a late token error is treated as stale.
        val confirmationId = System.currentTimeMillis()
        lastConfirmationId = confirmationId
        commandCenter.sendEchoCommand(object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {
                // The positive path is not ID-checked; any echo success reports connected.
                onConfirmationPositiveResponse()
            }
        }, object : GTErrorListener {
            override fun onError(error: GTError) {
                Logger.w(error.toString())
                onConfirmationNegativeResponse(error, confirmationId)
            }
        })
    }

    /**
     * Retrieve a positive response, notify connected
     */
    private fun onConfirmationPositiveResponse() {
        notifyConnected(null)
    }

    /**
     * Called when a confirmation fails. Disconnects if the response belongs
     * to the latest confirmation command; retries unless the error code is -102
     *
     * @param error A response error
     * @param confirmationId The unique ID assigned to the confirmation
     */
    protected open fun onConfirmationNegativeResponse(error: GTError, confirmationId: Long) {
        // Only the most recent token or echo attempt may disconnect; older failures are only
        // logged.
        if (lastConfirmationId == confirmationId) {
            Logger.w("ECHO RESPONSE NOT POSITIVE. DISCONNECTING.")
            // Code -102 disconnects with no retry; every other code goes through
            // disconnectWithRetry.
            if (error.code == -102) {
                disconnect()
            } else {
                this.disconnectWithRetry()
            }
        } else {
            Logger.w("RECEIVED ECHO RESPONSE FOR OLD CONFIRMATION COMMAND")
        }
    }

    /**
     * Called once the connection has been confirmed and data can be pulled
     */
    protected abstract fun onReadyToPullData()

    /**
     * Transmit the data to a connected taldeRa
     *
     * @param command The command to send to the connected
     * device. Can either be USB or BLE
     */
    internal abstract fun writeCommand(command: GTCommand)

    /**
     * Disconnect from a connected taldeRa
     *
     * @param error The error response as to why
     * the disconnect had been called, if applicable
     */
    internal abstract fun disconnect(error: GTConnectionError? = null)

    /**
     * Disconnect the device and retry the procedure of reconnection
     */
    internal abstract fun disconnectWithRetry()

    /**
     * Get the device name
     *
     * @return The device's name
     */
    internal abstract fun getDeviceName(): String

    /**
     * Stop scanning for devices
     */
    internal abstract fun stopScan()

    /**
     * An interface to relay information about the connection state of the taldeRa device.
     */
    interface ConnectorListener {
        fun onConnectionNotification(connectionNotification: GTConnectionNotification)
        fun updateConnectionState(connectionState: GTConnectionState, error: GTConnectionError?)
    }

    /**
     * Examine if the device is connected
     *
     * @return True if connected, false if not
     */
    protected abstract fun isDeviceConnected(): Boolean

    /**
     * Scan for a taldeRa device to connect to and
     * attempts to automatically connect
     *
     * @param deviceType The type of device that we are looking to retrieve data for
     */
    internal abstract fun scanAndConnect(deviceType: GTDeviceType)

    /**
     * Call to the listener to update the connection state
     *
     * @param connectionState The new connection state (e.g. disconnected, scanning, etc)
     * @param errorState The error state, e.g. was device disconnected
     */
    protected fun updateConnectionState(connectionState: GTConnectionState, errorState: GTConnectionError?) {
        // Called on the caller's thread; nothing here posts to the handler.
        listener.updateConnectionState(connectionState, errorState)
    }

    /**
     * Let connected listeners know that we have connected, then
     * signal that data can be pulled
     *
     * @param connectionError The error details surrounding the connection, if any
     */
    private fun notifyConnected(connectionError: GTConnectionError?) {
        // CONNECTED is reported before the notification and before onReadyToPullData, so listeners
        // see the new state before data is requested.
        updateConnectionState(GTConnectionState.CONNECTED, connectionError)
        listener.onConnectionNotification(GTConnectionNotification.CONNECTION_ESTABLISHED)
        onReadyToPullData()
    }
}
