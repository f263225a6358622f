package com.taldera.android.sdk.transport

import android.os.Handler
import android.os.HandlerThread
import com.taldera.android.sdk.TaldeRa
import com.taldera.android.sdk.NativeInterface
import com.taldera.android.sdk.logs.bdi.FaultInfoResponse
import com.taldera.android.sdk.logs.ddi.DdiResponse
import com.taldera.android.sdk.session.GTCommand
import com.taldera.android.sdk.session.GTCommandCenter
import com.taldera.android.sdk.session.messages.GTMessage
import com.taldera.android.sdk.session.messages.GTMessageListener
import com.taldera.android.sdk.session.messages.GTTextOnlyMessage
import com.taldera.android.sdk.transport.bluetooth.GTBluetoothScanAndConnector
import com.taldera.android.sdk.transport.responses.DeviceAlertData
import com.taldera.android.sdk.transport.responses.GTMessageData
import com.taldera.android.sdk.transport.usb.GTUSBScanAndConnector

class GTConnectionManager {

    companion object {
        private var CONNECTION_COUNTER = 1

        private var instance: GTConnectionManager? = null

        /**
         * The one manager callers share, made on first use (after TaldeRa.initialize).
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): GTConnectionManager = instance ?: GTConnectionManager().also { instance = it }
    }

    /**
     * This stays null until scanAndConnect picks a connector. While it is null, stopScan,
     * disconnect and disconnectWithRetry do nothing.
     */
    private var activeConnector: GTScanAndConnector? = null

    /**
     * This is the backing value for isDeviceCharging. It is compared before every change so that
     * duplicate reports are suppressed.
     */
    private var isDeviceChargingState = false

    private val nativeInterface = NativeInterface()

    /**
     * Listener sets are HashSets, so adding the same listener twice registers it once, and
     * removing an unregistered one does nothing.
     */
    private val connectionListeners = HashSet<GTConnectionListener>()
    private val notificationListeners = HashSet<GTConnectionNotificationListener>()

    internal val messageListeners = HashSet<GTIncomingMessageListener>()
    private val receivedMessageListeners = HashSet<GTMessageListener>()

    /**
     * Received messages reach the [GTMessageListener]s only while this is true (off at start).
     */
    @Volatile
    private var isDispatchingMessages = false
    internal val ackListeners = HashSet<GTAcknowledgedMessageListener>()
    internal val usbConnectionListeners = HashSet<GTUSBConnectionListener>()

    private val deviceTypeChangedListeners = HashSet<GTDeviceTypeChangedListener>()
    private val chargingStateListeners = HashSet<GTChargingStateListener>()

    internal val deviceAlertListeners = HashSet<GTDeviceAlertListener>()
    internal val faultInfoListeners = HashSet<GTFaultInfoListener>()
    internal val detailDebugInfoListeners = HashSet<GTDdiListener>()

    @get:Synchronized
    var connectionState: GTConnectionState = GTConnectionState.DISCONNECTED
        private set

    @get:Synchronized
    @set:Synchronized
    var deviceType: GTDeviceType = GTDeviceType.PRO
        /**
         * The field changes at once under the lock. Listeners run later on the main handler with
         * the value captured here, even if the type has changed again by then.
         */
        private set(value) {
            field = value
            TaldeRa.taldeRaMainHandler.post {
                deviceTypeChangedListeners
                        .forEach { listener -> listener.onDeviceTypeChanged(value) }
            }
        }

    @get:Synchronized
    @set:Synchronized
    internal var commandMode = CommandMode.BLUETOOTH
        /**
         * The posted task reads commandMode when it runs, not the value just assigned. If the mode
         * changes twice before the first task runs, both tasks apply the later mode.
         */
        private set(value) {
            field = value
            handler.post {
                nativeInterface.setCommandMode(commandMode)
            }
        }

    /**
     * This is the single background thread for native calls and connector work. Posting to it
     * keeps those calls in order.
     */
    internal val handler: Handler
    val commandCenter: GTCommandCenter
    private val usbConnector: GTUSBScanAndConnector
    private val bluetoothConnector: GTBluetoothScanAndConnector

    @get:Synchronized
    var lastConnectedDeviceAddress: String? = null
        private set

    private val usbConnectorListener = object : GTUSBScanAndConnector.USBConnectorListener {
        override fun updateConnectionState(newConnectionState: GTConnectionState,
                                           connectionError: GTConnectionError?) {
            updateConnectionStateAndNotify(newConnectionState, connectionError)
        }

        override fun onConnectionNotification(connectionNotification: GTConnectionNotification) {
            notifyConnectionNotification(connectionNotification)
        }

        override fun onUSBDeviceConnected() {
            TaldeRa.taldeRaMainHandler.post {
                // Iteration on the main thread holds the manager's monitor, which is the same lock
                // the synchronized property accessors use.
                synchronized(this@GTConnectionManager) {
                    usbConnectionListeners.forEach { listener -> listener.onUSBDeviceAttached() }
                }
            }
        }

        override fun onUSBConnectionFailed() {
            TaldeRa.taldeRaMainHandler.post {
                synchronized(this@GTConnectionManager) {
                    usbConnectionListeners.forEach { listener -> listener.onUSBConnectionFailed() }
                }
            }
        }
    }

    private val bluetoothConnectorListener = object : GTBluetoothScanAndConnector.BluetoothConnectorListener {
        override fun updateConnectionState(newConnectionState: GTConnectionState,
                                           connectionError: GTConnectionError?) {
            updateConnectionStateAndNotify(newConnectionState, connectionError)
        }

        override fun onTaldeRaDeviceConnected(deviceAddress: String) {
            // The address is stored through the private setter, and the getter is synchronized for
            // readers on other threads.
            lastConnectedDeviceAddress = deviceAddress
        }

        override fun onConnectionNotification(connectionNotification: GTConnectionNotification) {
            notifyConnectionNotification(connectionNotification)
        }
    }

    private val commandCenterListener = object : GTCommandCenter.CommandCenterListener {
        override fun writeCommand(command: GTCommand) {
            // Commands are dropped while no connector has been chosen, i.e. before the first
            // scanAndConnect with MESH, PRO or PRO_USB.
            activeConnector?.writeCommand(command)
        }

        override fun onIncomingMessageData(messageData: GTMessageData) {
            TaldeRa.taldeRaMainHandler.post {
                // This lock is the set itself, the same one add/remove take for message listeners.
                // A listener added during delivery therefore waits until iteration finishes.
                synchronized(this@GTConnectionManager.messageListeners) {
                    messageListeners.forEach { listener -> listener.onIncomingMessage(messageData) }
                }
                if (isDispatchingMessages) {
                    val message = GTMessage.fromMessageData(messageData)
                    synchronized(receivedMessageListeners) {
                        receivedMessageListeners.forEach { listener -> listener.onReceiveMessage(message) }
                    }
                }
            }
        }

        override fun onMessageAcknowledged(messageId: String) {
            TaldeRa.taldeRaMainHandler.post {
                // This iterates under the ack set's own lock, which
                // add/removeGTAcknowledgedMessageListener also take.
                synchronized(ackListeners) {
                    ackListeners.forEach { listener -> listener.onAcknowledgedMessage(messageId) }
                }
            }
        }

        override fun onDeviceChargingStateChanged(isDeviceCharging: Boolean) {
            // Going through the property setter means charging listeners are told only when the
            // value actually changes.
            this@GTConnectionManager.isDeviceCharging = isDeviceCharging
        }

        override fun onDeviceAlertAvailable(deviceAlertData: DeviceAlertData) {
            TaldeRa.taldeRaMainHandler.post {
                synchronized(deviceAlertListeners) {
                    deviceAlertListeners.forEach { listener -> listener.onDeviceAlert(deviceAlertData) }
                }
            }
        }

        override fun onFaultInfoAvailable(faultInfoResponse: FaultInfoResponse) {
            TaldeRa.taldeRaMainHandler.post {
                synchronized(faultInfoListeners) {
                    faultInfoListeners.forEach { listener -> listener.onIncomingFaultInfo(faultInfoResponse) }
                }
            }
        }

        override fun onDetailDebugInfoAvailable(ddiResponse: DdiResponse) {
            TaldeRa.taldeRaMainHandler.post {
                synchronized(detailDebugInfoListeners) {
                    detailDebugInfoListeners.forEach { listener -> listener.onIncomingDdi(ddiResponse) }
                }
            }
        }

    }

    init {
        // The counter only numbers the thread name, so each manager gets a distinct thread, e.g.
        // "taldeRa Connection Thread 1" for the first instance and "... 2" for the second.
        val connectionHandlerThread = HandlerThread("taldeRa Connection Thread ${CONNECTION_COUNTER++}")
        // Priority has to be set before start() to apply to the new thread.
        connectionHandlerThread.priority = Thread.MAX_PRIORITY
        connectionHandlerThread.start()

        handler = Handler(connectionHandlerThread.looper)
        // This is the first task queued on the connection thread. Handler tasks run in order, so
        // initialize() runs before any later setCommandMode call posted to the same handler.
        handler.post {
            // Initialize the native interface and set command mode to BLE
            nativeInterface.initialize()
            // Assigning here goes through the custom setter, which queues setCommandMode after
            // initialize() has finished. The property's initial value bypasses the setter, so no
            // task is posted before the handler exists.
            commandMode = CommandMode.BLUETOOTH
        }
        // The command center gets the same handler, so its work shares the single thread with the
        // native initialization.
        commandCenter = GTCommandCenter(nativeInterface, handler, commandCenterListener)
        addGTDeviceTypeChangedListener(commandCenter.deviceTypeChangedListener)

        usbConnector = GTUSBScanAndConnector(commandCenter, handler, usbConnectorListener)
        bluetoothConnector = GTBluetoothScanAndConnector(commandCenter, handler, bluetoothConnectorListener)
    }

    /**
     * Checks if the user's taldeRa device is *currently* connected. Does not necessarily mean
     * a connection has *not* been established before or that the user *cannot* connect again.
     *
     * @return Whether or not the user is presently connected to a taldeRa
     */

    val isConnected: Boolean
        get() = connectionState == GTConnectionState.CONNECTED

    /**
     * Checks if a taldeRa device accessory is attached to an Android device USB port.
     *
     * @return Whether or not a taldeRa device accessory is attached to an Android device USB port.
     */
    fun isTaldeRaUSBAttached(): Boolean {
        // The answer comes from the USB connector even when Bluetooth is the active connector.
        return usbConnector.isDeviceAttached()
    }

    @get:Synchronized
    @set:Synchronized
    var isDeviceCharging: Boolean
        get() = isDeviceChargingState
        internal set(isDeviceCharging) {
            // A repeated report of the same charging state is ignored, so listeners never see two
            // identical updates in a row.
            if (isDeviceChargingState == isDeviceCharging) {
                return
            }

            isDeviceChargingState = isDeviceCharging
            // The new value is captured for the posted task. Listeners receive it on the main
            // thread after the field has already changed.
            TaldeRa.taldeRaMainHandler.post {
                synchronized(chargingStateListeners) {
                    chargingStateListeners.forEach { listener ->
                        listener.onChargingStateChanged(isDeviceCharging)
                    }
                }
            }
        }

    /**
     * Add a listener for changes to the connection state
     * @param connectionListener listens for connection changes
     */
    fun addGTConnectionListener(connectionListener: GTConnectionListener) {
        connectionListeners.add(connectionListener)
    }

    /**
     * Remove a listener for changes to the connection state
     * @param connectionListener listens for connection changes
     */
    fun removeGTConnectionListener(connectionListener: GTConnectionListener) {
        connectionListeners.remove(connectionListener)
    }

    /**
     * Add a listener for receiving connection notifications
     * @param notificationListener notified when a connection notification is received
     */
    fun addGTNotificationListener(notificationListener: GTConnectionNotificationListener) {
        notificationListeners.add(notificationListener)
    }

    /**
     * Remove a listener for receiving connection notifications
     * @param notificationListener notified when a connection notification is received
     */
    fun removeGTNotificationListener(notificationListener: GTConnectionNotificationListener) {
        notificationListeners.remove(notificationListener)
    }

    /**
     * Adds a listener that returns a message id whenever an ack is received
     *
     * @param ackListener - listens for ACKs being returned
     */
    fun addGTAcknowledgedMessageListener(ackListener: GTAcknowledgedMessageListener) {
        synchronized(ackListeners) {
            ackListeners.add(ackListener)
        }
    }

    /**
     * Removes an ack listener
     *
     * @param ackListener - listens for ACKs being returned
     */
    fun removeGTAcknowledgedMessageListener(ackListener: GTAcknowledgedMessageListener) {
        synchronized(ackListeners) {
            ackListeners.remove(ackListener)
        }
    }

    /**
     * Adds a listener that returns message data whenever an incoming message is received
     *
     * @param messageListener - listens for incoming messages
     */
    fun addGTIncomingMessageListener(messageListener: GTIncomingMessageListener) {
        synchronized(messageListeners) {
            messageListeners.add(messageListener)
        }
    }

    /**
     * Removes a listener that returns message data whenever an incoming message is received
     *
     * @param messageListener - listens for incoming messages
     */
    fun removeGTIncomingMessageListener(messageListener: GTIncomingMessageListener) {
        synchronized(messageListeners) {
            messageListeners.remove(messageListener)
        }
    }

    /**
     * Adds a listener that gets each received message as a [GTMessage] (a [GTTextOnlyMessage]
     * when its payload is text), once dispatch is on.
     *
     * @param messageListener - listens for received messages
     */
    fun addMessageListener(messageListener: GTMessageListener) {
        synchronized(receivedMessageListeners) {
            receivedMessageListeners.add(messageListener)
        }
    }

    /**
     * Turns delivery of received messages to the [GTMessageListener]s on or off.
     */
    fun enableDispatchMessages(enable: Boolean) {
        isDispatchingMessages = enable
    }

    /**
     * Adds a listener that returns a new GTDeviceType upon connection to a different device type
     *
     * @param deviceTypeChangedListener - listens for type changes of a taldeRa device
     * (PRO/MESH) upon connection of the device
     */
    fun addGTDeviceTypeChangedListener(deviceTypeChangedListener: GTDeviceTypeChangedListener) {
        deviceTypeChangedListeners.add(deviceTypeChangedListener)
    }

    /**
     * Removes a listener that returns a new GTDeviceType upon connection to a different device
     * type
     *
     * @param deviceTypeChangedListener - listens for type changes of a taldeRa device
     * (PRO/MESH) upon connection of the device
     */
    fun removeGTDeviceTypeChangedListener(deviceTypeChangedListener: GTDeviceTypeChangedListener) {
        deviceTypeChangedListeners.remove(deviceTypeChangedListener)
    }

    /**
     * Adds a listener that returns whether a taldeRa device is attached or failed to connect
     * through USB.
     *
     * @param usbConnectionListener - listens for USB connections of a taldeRa device
     */
    fun addGTUSBConnectionListener(usbConnectionListener: GTUSBConnectionListener) {
        usbConnectionListeners.add(usbConnectionListener)
    }

    /**
     * Removes a listener that returns whether a taldeRa device is attached or failed to connect
     * through USB.
     *
     * @param usbConnectionListener - listens for USB connections of a taldeRa device
     */
    fun removeGTUSBConnectionListener(usbConnectionListener: GTUSBConnectionListener) {
        usbConnectionListeners.remove(usbConnectionListener)
    }

    /**
     * Adds a listener of whether a taldeRa device is charging or not charging
     *
     * @param chargingStateListener - listens for changes to whether or not the taldeRa device is
     * charging or not charging
     */
    fun addGTChargingStateListener(chargingStateListener: GTChargingStateListener) {
        chargingStateListeners.add(chargingStateListener)
    }

    /**
     * Removes a listener of changes to the charging state of a taldeRa device
     *
     * @param chargingStateListener - listens for changes to whether or not the taldeRa device is
     * charging or not charging
     */
    fun removeGTChargingStateListener(chargingStateListener: GTChargingStateListener) {
        chargingStateListeners.remove(chargingStateListener)
    }

    /**
     * Adds a listener for alerts from the device.
     *
     * @param deviceAlertListener - listens for alerts from a taldeRa device
     */
    fun addGTDeviceAlertListener(deviceAlertListener: GTDeviceAlertListener) {
        deviceAlertListeners.add(deviceAlertListener)
    }

    /**
     * Removes a listener for alerts from the device
     *
     * @param deviceAlertListener - listens for alerts from a taldeRa device
     */
    fun removeGTDeviceAlertListener(deviceAlertListener: GTDeviceAlertListener) {
        deviceAlertListeners.remove(deviceAlertListener)
    }

    /**
     * Adds a listener for fault info from the device
     *
     * @param faultListener - listens for Fault Info responses from the device.
     */
    fun addGTFaultInfoListener(faultListener: GTFaultInfoListener) {
        synchronized(faultInfoListeners) {
            faultInfoListeners.add(faultListener)
        }
    }

    /**
     * Remove a listener for Fault Info responses from the device
     *
     * @param faultListener - listens for Fault Info responses from the device.
     */
    fun removeGTFaultInfoListener(faultListener: GTFaultInfoListener) {
        synchronized(faultInfoListeners) {
            faultInfoListeners.remove(faultListener)
        }
    }

    /**
     * Adds a listener for detail debug info from the device
     * Listener will receive the DDI content for the currently connected device.
     *
     * @param ddiListener - listens for DDI responses from the device.
     */
    fun addGTDetailDebugInfoListener(ddiListener: GTDdiListener) {
        synchronized(detailDebugInfoListeners) {
            detailDebugInfoListeners.add(ddiListener)
        }
    }

    /**
     * Remove a listener for detail debug info from the device
     *
     * @param ddiListener - listens for DDI responses from the device.
     */
    fun removeGTDetailDebugInfoListener(ddiListener: GTDdiListener) {
        synchronized(detailDebugInfoListeners) {
            detailDebugInfoListeners.remove(ddiListener)
        }
    }

    /**
     * Scans and connects to a taldeRa device of the given type, over BLE or USB.
     */
    fun scanAndConnect(type: GTDeviceType, deviceAddress: String? = null) {
        // The type is recorded and broadcast before any connector starts, so the connectors read
        // the new deviceType. A type outside the branches below is still recorded and broadcast,
        // but no connection starts.
        deviceType = type
        TaldeRa.deviceType = type

        when (type) {
            GTDeviceType.MESH, GTDeviceType.PRO -> scanAndConnectBluetooth(deviceAddress)
            GTDeviceType.PRO_USB -> scanAndConnectUSB()
            else -> {
            }
        }
    }

    /**
     * Stops scanning on the active connector.
     */
    fun stopScan() {
        activeConnector?.stopScan()
    }

    /**
     * Triggers disconnection of the active connector.
     */
    fun disconnect() {
        activeConnector?.disconnect()
    }

    /**
     * Triggers disconnection but allows reconnections without explicit user interaction.
     */
    fun disconnectWithRetry() {
        activeConnector?.disconnectWithRetry()
    }

    /**
     * Sets whether the taldeRa device is charging.
     *
     * @param isCharged - whether the device is charged or not
     */
    fun setDeviceChargeStatus (isCharged: Boolean) {
        // This is the public way into the internal setter and has the same no-change suppression.
        isDeviceCharging = isCharged
    }

    private fun scanAndConnectBluetooth(deviceAddress: String?) {
        // The other connector is switched off before this one is switched on and made active. At
        // most one connector is then active, and commands go only to this one.
        usbConnector.isActive = false
        commandMode = CommandMode.BLUETOOTH
        activeConnector = bluetoothConnector.also { it.isActive = true }.also {
            handler.post { nativeInterface.setCommandMode(commandMode) }
        }
        bluetoothConnector.scanAndConnectToDevice(deviceType, deviceAddress)
    }

    private  fun scanAndConnectUSB() {
        // This mirrors the Bluetooth path: Bluetooth is deactivated before USB takes over as the
        // active connector.
        bluetoothConnector.isActive = false
        commandMode = CommandMode.USB
        activeConnector = usbConnector.also { it.isActive = true }.also {
            handler.post { nativeInterface.setCommandMode(commandMode) }
        }
        usbConnector.scanAndConnect(deviceType)
    }

    internal fun updateConnectionStateAndNotify(newConnectionState: GTConnectionState,
                                                connectionError: GTConnectionError?) {
        // The state is stored first, so isConnected reflects it before any listener is called.
        connectionState = newConnectionState
        TaldeRa.taldeRaMainHandler.post {
            synchronized(this@GTConnectionManager) {
                // Each listener gets exactly one call per update: onConnectionError when an error
                // is present, otherwise onConnectionStateUpdated.
                connectionListeners.forEach { listener ->
                    connectionError?.let { listener.onConnectionError(newConnectionState, connectionError) }
                            ?: listener.onConnectionStateUpdated(newConnectionState)
                }
            }
        }
    }

    internal fun notifyConnectionNotification(connectionNotification: GTConnectionNotification) {
        TaldeRa.taldeRaMainHandler.post {
            synchronized(this@GTConnectionManager) {
                notificationListeners.forEach { listener -> listener.onConnectionNotification(connectionNotification) }
            }
        }
    }

    /**
     * All listener callbacks below are delivered on the main handler, never on the connection
     * thread.
     */
    interface GTConnectionListener {
        /**
         * The state passed here is the state stored together with the error.
         */
        fun onConnectionError(connectionState: GTConnectionState, error: GTConnectionError)
        fun onConnectionStateUpdated(connectionState: GTConnectionState)
    }

    interface GTConnectionNotificationListener {
        fun onConnectionNotification(connectionNotification: GTConnectionNotification)
    }

    interface GTIncomingMessageListener {
        fun onIncomingMessage(messageData: GTMessageData)
    }

    interface GTAcknowledgedMessageListener {
        fun onAcknowledgedMessage(messageId: String)
    }

    /**
     * This fires whenever scanAndConnect is called, even if the type is the same as before.
     */
    interface GTDeviceTypeChangedListener {
        fun onDeviceTypeChanged(deviceType: GTDeviceType)
    }

    interface GTUSBConnectionListener {
        fun onUSBDeviceAttached()
        fun onUSBConnectionFailed()
    }

    interface GTChargingStateListener {
        fun onChargingStateChanged(isDeviceCharging: Boolean)
    }

    interface GTDeviceAlertListener {
        fun onDeviceAlert(deviceAlertData: DeviceAlertData)
    }

    interface GTFaultInfoListener {
        fun onIncomingFaultInfo(faultInfoResponse: FaultInfoResponse)
    }

    interface GTDdiListener {
        fun onIncomingDdi(ddiResponse: DdiResponse)
    }
}
