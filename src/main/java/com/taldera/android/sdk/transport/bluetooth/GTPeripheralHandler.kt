/*
 * Manages one Bluetooth GATT link to a peripheral: it connects, finds the read, write and
 * notification characteristics, enables their descriptors, negotiates the MTU, then writes command
 * packets and routes incoming bytes. Android calls gattCallback on its own thread, and most
 * follow-up work (listener calls, teardown, chunk processing) is posted onto handler. The setup
 * order is a chain: connectToDevice, a connected state, discoverServices, didDiscoverServices,
 * descriptor writes one at a time, and an MTU request, after which the listener hears
 * didRetrieveAllCharacteristics. Each command becomes a packet list, and each successful write
 * acknowledgement sends the next packet; read chunks go through chunkProcessor to commandCenter,
 * while notification bytes are ignored until markIsAllowedToPullData.
 */
package com.taldera.android.sdk.transport.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import com.taldera.android.sdk.TaldeRa
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.session.GTCommand
import com.taldera.android.sdk.session.GTCommandCenter
import com.taldera.android.sdk.session.GTCommandType
import com.taldera.android.sdk.transport.CommandMode
import com.taldera.android.sdk.transport.GTConnectionNotification
import com.taldera.android.sdk.transport.GTDeviceType
import com.taldera.android.sdk.transport.NotificationIndicator
import com.taldera.android.sdk.transport.packets.ChunkProcessor
import com.taldera.android.sdk.transport.packets.GTPacket
import com.taldera.android.sdk.utils.ByteUtils
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * Everything in this class deals with communication and data exchange with the peripheral. This is the core of the data flow in this case.
 * Writing to the peripheral and receiving from the peripheral.
 */
class GTPeripheralHandler(

        internal val commandCenter: GTCommandCenter,
        internal val handler: Handler,
        listener: GTPeripheralListener) {

    private val gtPeripheralListener: GTPeripheralListener = listener

    /**
     * Its mtuRate sets the packet size in writeCommandPacket, and it runs the MTU request that
     * ends the setup chain after the last descriptor write.
     */
    private val mtuRequestHandler: MtuRequestHandler = MtuRequestHandler(commandCenter, handler)

    /**
     * The latest gatt reported by a callback, used for every discovery, descriptor and
     * characteristic write; disconnect resets it to null.
     */
    internal var bluetoothGatt: BluetoothGatt? = null

    /**
     * The currently connected peripheral
     */
    internal var peripheralDevice: BluetoothDevice? = null

    /**
     * Context to use for making connections
     */
    private val context: Context

    /**
     * The characteristic to receive all incoming data on
     */
    internal var readCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * The characteristic to write all outgoing data on
     */
    private var writeCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * The characteristic to receive all notifications on
     */
    internal var notificationCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Stores the packets that are still queued for the current command.
     */
    private var currentPackets: LinkedList<GTPacket>? = null

    /**
     * List of all gatt instances (added on Bluetooth's callback thread, drained on the handler thread)
     */
    internal val gattInstances = ConcurrentLinkedDeque<BluetoothGatt>()

    /**
     * Collects chunks from the read characteristic and hands each finished response to
     * commandCenter with the BLUETOOTH mode; disconnect clears any partly built response.
     */
    internal val chunkProcessor = ChunkProcessor(
            CommandMode.BLUETOOTH,
            object : ChunkProcessor.ChunkProcessorListener {
                override fun onResponseReady(responseData: ByteArray, commandMode: CommandMode) {
                    commandCenter.dispatchResponse(responseData, commandMode)
                }
            })

    /**
     * Set to true only by the connected-with-success branch; every other handled state and
     * disconnect set it back to false.
     */
    internal var isConnected: Boolean = false

    /**
     * The current packet being written out
     */
    internal var currentPacketOut: GTPacket? = null

    /**
     * GATT allows only one descriptor write in flight, so the head of this queue is the write
     * currently pending and the rest wait for onDescriptorWrite.
     */
    private var descriptorWriteQueue: Queue<BluetoothGattDescriptor> = LinkedList()

    /**
     * Tells us if we are are allowed to pull incoming data from the notification characteristic and process it
     */
    internal var isAllowedToPullData = false

    /**
     * The type of device the peripheral is, mesh or pro
     * By default we connect for the Pro zones
     */
    internal var deviceType: GTDeviceType = GTDeviceType.PRO

    /**
     * Gets called any time we connect, disconnect, or have errors when communicating with Bluetooth.
     */
    private val gattCallback = object : BluetoothGattCallback() {

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)

            // Each callback records its gatt and adds it to gattInstances, so disconnect can close
            // every instance seen, including ones that arrive after connectToDevice.
            bluetoothGatt = gatt

            bluetoothGatt?.let {
                gattInstances.add(it)
            }

            // Only a connected state with GATT_SUCCESS starts service discovery; the listener
            // hears didConnect before characteristics are ready.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                isConnected = true
                Logger.i("CONNECTED TO TALDERA: %s", peripheralDevice?.address)
                discoverServices()

                handler.post {
                    gtPeripheralListener.didConnect(peripheralDevice)
                }

            } else if (newState == BluetoothProfile.STATE_CONNECTED && status == 257) {
                isConnected = false
                Logger.w("CONNECTION TO TALDERA FAILED")

                handler.post {
                    gtPeripheralListener.failedToConnect()
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && status == GATT_CONN_FAIL_ESTABLISH) {
                isConnected = false
                Logger.i("BLUETOOTH TOLD US CONNECTION FAILED")

                handler.post {
                    disconnect()
                    gtPeripheralListener.didDisconnect()
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isConnected = false
                Logger.i("BLUETOOTH TOLD US ABOUT A DISCONNECT.  Status: %d", status)

                // Posted so teardown and listener calls run on the handler thread, in this order:
                // close the gatts, tell the listener, then send CONNECTION_LOST.
                handler.post {
                    disconnect()
                    gtPeripheralListener.didDisconnect()
                    notifyAboutDisconnect()
                }
            } else {
                // Any other pair, for example a connecting state, is only logged and changes no
                // state.
                Logger.d("Unhandled connection state: %d with status %d", newState, status)
            }

        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)

            bluetoothGatt = gatt

            bluetoothGatt?.let {
                gattInstances.add(it)
            }

            // On success, setup goes on directly on the Bluetooth thread; only the failure is
            // posted to the listener.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                didDiscoverServices()
            } else {
                Logger.e("ERROR DISCOVERING SERVICES WITH STATUS: %d", status)

                handler.post {
                    gtPeripheralListener.failedToDiscoverServices()
                }
            }

        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            super.onCharacteristicWrite(gatt, characteristic, status)


            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.v("SUCCESSFULLY WROTE PACKET")

                // Marks the packet that was in flight as acknowledged before the next one replaces
                // currentPacketOut.
                currentPacketOut?.successfullySent = true

                // Each acknowledgement pulls the next packet, so a command with three packets
                // takes three write callbacks before currentPackets is reset to null.
                writeNextPacket()

            } else {
                Logger.w("PERIPHERAL WRITE ERROR: ERROR WRITING PACKET - STATUS: %d", status)

                handler.post {
                    gtPeripheralListener.onConnectionNotification(GTConnectionNotification.WRITE_ERROR_OCCURRED)
                }

                // Every failed write reports WRITE_ERROR_OCCURRED; only BAD_ERROR_CODE also tears
                // the link down. The unsent packets stay queued either way.
                if (status == BAD_ERROR_CODE) {
                    handler.post {
                        disconnect()
                        gtPeripheralListener.didDisconnect()
                        notifyAboutDisconnect()
                    }
                }
            }

        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            super.onCharacteristicChanged(gatt, characteristic)

            if (characteristic == readCharacteristic) {
                // The value is read on the Bluetooth thread and processed later on the handler
                // thread, where chunks join in arrival order.
                val incomingBytes = characteristic.value
                Logger.v("RECEIVED PACKET: %s", ByteUtils.bytesToHexString(incomingBytes))
                handler.post {
                    chunkProcessor.registerIncomingReadChunk(incomingBytes)
                }
            } else if (characteristic == notificationCharacteristic) {
                // Notifications are dropped, not buffered, until the echo response opens the gate
                // through markIsAllowedToPullData.
                if (!isAllowedToPullData) {
                    Logger.d("Not allowed to pull data yet. Waiting for echo to process.")
                    return
                }
                val notificationBytes = characteristic.value

                if (notificationBytes != null && notificationBytes.isNotEmpty()) {
                    // Only the first byte is used, masked to 0..255; a byte of -1 becomes 255
                    // rather than a negative flag value.
                    val notificationIndicator = NotificationIndicator(notificationBytes[0].toInt() and 0xFF)

                    if (!notificationIndicator.isEmpty) {
                        Logger.i("RECEIVED Notification: %s", ByteUtils.bytesToHexString(notificationBytes))
                        Logger.d(notificationIndicator.toString())
                    }

                    // Runs even when the indicator is empty; the logging above is the only part
                    // skipped.
                    notificationIndicator.handleIfNeeded(commandCenter)
                }
            }

        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            super.onDescriptorWrite(gatt, descriptor, status)

            // Removes the descriptor this callback acknowledges, which is the queue head.
            // Queue.remove throws if the queue is empty.
            descriptorWriteQueue.remove()

            if (!descriptorWriteQueue.isEmpty()) {
                // element reads the next head without removing it; it is removed when its own
                // callback arrives.
                gatt.writeDescriptor(descriptorWriteQueue.element())
            } else {
                Logger.i("FINISHED WRITING ALL THE DESCRIPTORS")

                // After the last descriptor, the MTU is negotiated, and only when that finishes
                // does the listener learn that setup is complete.
                mtuRequestHandler.requestMtu(gatt, object : MtuRequestHandler.MtuRequestListener {
                    override fun onMtuRequestCompleted() {
                        gtPeripheralListener.didRetrieveAllCharacteristics()
                    }
                })

            }

        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            super.onMtuChanged(gatt, mtu, status)
            // The MTU result goes to mtuRequestHandler, which then completes the request started
            // in onDescriptorWrite.
            mtuRequestHandler.onMtuChanged(mtu, status)
        }
    }

    /**
     * True only after discovery has found the write characteristic and the link is flagged
     * connected; a bare connection is not enough.
     */
    internal fun isPeripheralConnected(): Boolean {
        return peripheralDevice != null && writeCharacteristic != null && isConnected
    }

    init {
        // A shared context is used for every connectGatt call.
        this.context = TaldeRa.context
    }

    /**
     * Tells the Bluetooth Adapter to connect to the peripheral device.
     */
    internal fun connectToDevice(device: BluetoothDevice) {
        // Posted to the handler thread and begins with disconnect, so any earlier gatt is closed
        // and all link state is cleared before the new device is stored.
        handler.post {
            disconnect()

            peripheralDevice = device
            // autoConnect is false, so a direct connection is tried once; the outcome arrives in
            // onConnectionStateChange.
            val gatt = device.connectGatt(context, false, gattCallback)

            gatt?.let {
                gattInstances.add(gatt)
            }
        }
    }

    /**
     * Removes object and closes instances
     */
    internal fun disconnect() {
        // Drains the deque from the front; each gatt is disconnected and then closed, and a gatt
        // that was added several times is handled once per entry.
        while (!gattInstances.isEmpty()) {
            gattInstances.pop()?.let {
                it.disconnect()
                it.close()
            }
        }

        Logger.i("CLOSED BLUETOOTH CONNECTION")

        // Resets every piece of link state, so a new connection must repeat discovery, descriptor
        // setup and the echo gate.
        chunkProcessor.clear()
        bluetoothGatt = null
        isConnected = false
        peripheralDevice = null
        readCharacteristic = null
        writeCharacteristic = null
        notificationCharacteristic = null
        isAllowedToPullData = false
        descriptorWriteQueue.clear()
    }

    /**
     * Takes a GTCommand objects generates the packet for the mesh device,
     * then it writes the packet out to the mesh device.
     *
     * @param command
     */
    internal fun writeCommandPacket(command: GTCommand) {

        // Example: DELETE_FIRST_STORED_MESSAGE runs 150 ms after this call, while any other
        // command type is posted with a 0 ms delay.
        val postDelay = if (command.commandType == GTCommandType.DELETE_FIRST_STORED_MESSAGE)
            DELETE_COMMAND_DELAY_MILLISECOND
        else
            0L

        handler.postDelayed(
                {
                    // Packets are sized with the current MTU rate. A new list replaces any list
                    // still pending, and its packets are never sent.
                    currentPackets = GTPacketPreparer.generatePackets(command, mtuRequestHandler.mtuRate)

                    Logger.d("\n\n****** Writing Command ******\n\n" + command.toString() + "************************************")

                    writeNextPacket()
                },
                postDelay)
    }

    /**
     * Write the next queued packet to the mesh device.
     */
    internal fun writeNextPacket() {

        // Called from the handler thread for a new command and from the Bluetooth thread on each
        // write acknowledgement, so both paths lock on this handler.
        synchronized(this) {

            if (currentPackets == null) {
                Logger.d("WARNING: CurrentPackets array was null for some reason")
            }

            // pollFirst gives null both when the list is empty and when no list exists, so both
            // end the current command the same way.
            currentPacketOut = currentPackets?.pollFirst()

            if (currentPacketOut == null) {
                currentPackets = null

            } else {
                Logger.v("WRITING PACKET: %s", ByteUtils.bytesToHexString(currentPacketOut!!.data))
                // Without a write characteristic or gatt, for example after disconnect, the rest
                // of the command is discarded and nothing is written.
                if (writeCharacteristic != null && bluetoothGatt != null) {
                    writeCharacteristic!!.value = currentPacketOut?.data
                    bluetoothGatt!!.writeCharacteristic(writeCharacteristic)

                } else {
                    currentPacketOut = null
                    currentPackets = null
                }
            }
        }
    }

    /**
     * Starts discovering the services of the remote device
     */
    internal fun discoverServices() {
        // The result arrives asynchronously in onServicesDiscovered; with no gatt, nothing
        // happens.
        bluetoothGatt?.discoverServices()
    }

    /**
     * After discovering the services of the remote device we find the necessary characteriststics and set them up.
     */
    internal fun didDiscoverServices() {

        bluetoothGatt?.let {
            val services = it.services

            Logger.i("DISCOVERED %d SERVICES", services.size)

            val notificationUUID : UUID
            val readUUID : UUID
            val writeUUID : UUID
            // MESH uses its own UUID set; PRO, and any other device type, uses the PRO set.
            when (deviceType) {
                GTDeviceType.MESH -> {
                    notificationUUID = GO_TENNA_MESH_NOTIFICATION_CHARACTERISTIC_UUID
                    readUUID = GO_TENNA_MESH_READ_CHARACTERISTIC_UUID
                    writeUUID = GO_TENNA_MESH_WRITE_CHARACTERISTIC_UUID
                }
                else -> {
                    notificationUUID = GO_TENNA_PRO_NOTIFICATION_CHARACTERISTIC_UUID
                    readUUID = GO_TENNA_PRO_READ_CHARACTERISTIC_UUID
                    writeUUID = GO_TENNA_PRO_WRITE_CHARACTERISTIC_UUID
                }
            }

            // Each service has a list of characteristics.  We have to loop through and find ours.
            for (service in services) {
                Logger.v("Looking at Service %s", service.uuid.toString())
                for (characteristic in service.characteristics) {
                    Logger.v("Looking at Characteristic %s", characteristic.uuid.toString())
                    // Each match turns on local notification delivery. If a UUID appears in more
                    // than one service, the last match is kept.
                    if (characteristic.uuid == notificationUUID) {
                        Logger.d("FOUND NOTIFICATION CHARACTERISTIC")
                        it.setCharacteristicNotification(characteristic, true)
                        notificationCharacteristic = characteristic
                    } else if (characteristic.uuid == readUUID) {
                        Logger.d("FOUND READ CHARACTERISTIC")
                        it.setCharacteristicNotification(characteristic, true)
                        readCharacteristic = characteristic
                    } else if (characteristic.uuid == writeUUID) {
                        Logger.d("FOUND WRITE CHARACTERISTIC")
                        it.setCharacteristicNotification(characteristic, true)
                        writeCharacteristic = characteristic
                    }
                }
            }

            // All three characteristics are required; if one is missing, no descriptors are
            // written and the setup stops here.
            if (notificationCharacteristic == null || readCharacteristic == null || writeCharacteristic == null) {
                Logger.w("FAILED TO RETRIEVE ALL CHARACTERISTICS")
                handler.post {
                    gtPeripheralListener.failedToRetrieveAllCharacteristics()
                }

            } else {
                Logger.i("SUCCESSFULLY RETRIEVED ALL CHARACTERISTICS")

                // Clears leftovers from an earlier discovery so that the chain runs only this
                // round's descriptors.
                descriptorWriteQueue.clear()

                // Enable notifications/indications on the properties
                readCharacteristic?.let { it1 -> enableNotifyOrIndicateOnCharacteristic(it1) }
                // The write characteristic also gets its descriptors enabled, like the other two.
                writeCharacteristic?.let { it1 -> enableNotifyOrIndicateOnCharacteristic(it1) }
                notificationCharacteristic?.let { it1 -> enableNotifyOrIndicateOnCharacteristic(it1) }
                // Only the first descriptor is written here; onDescriptorWrite sends the rest. If
                // no descriptors were queued, the chain, and the MTU request, never start.
                startWriteGattDescriptorQueue()
            }
        }
    }

    /**
     * Enable write descriptor on specified characteristic to turn on notification/indication
     */
    private fun enableNotifyOrIndicateOnCharacteristic(characteristic: BluetoothGattCharacteristic) {
        // Every descriptor of the characteristic is queued, not only the notification one. The
        // read characteristic gets the indication value, and the others get the notification
        // value.
        for (descriptor in characteristic.descriptors) {
            val descriptorValue: ByteArray?
            if (characteristic == readCharacteristic) {
                descriptorValue = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
            } else {
                descriptorValue = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            }
            descriptor.value = descriptorValue
            descriptorWriteQueue.add(descriptor)
        }
    }

    /**
     * Starts the write descriptor queue
     */
    private fun startWriteGattDescriptorQueue() {
        if (!descriptorWriteQueue.isEmpty()) {
            // peek leaves the head in place, so onDescriptorWrite can remove it once the write is
            // acknowledged.
            bluetoothGatt?.writeDescriptor(descriptorWriteQueue.peek())
        }
    }

    /**
     * Notifies the listener that the device is disconnected
     */
    internal fun notifyAboutDisconnect() {
        // In the shown paths this runs on the handler thread, after disconnect and didDisconnect.
        gtPeripheralListener.onConnectionNotification(GTConnectionNotification.CONNECTION_LOST)
        Logger.i("BLUETOOTH DISCONNECTED")
    }

    /**
     * Opt in to read data from the notification characteristic.
     *
     * This is called when the internal commandCenter handles an ECHO response
     * which lets us know that the peripheral is ready to communicate.
     */
    internal fun markIsAllowedToPullData() {
        Logger.d("Echo was processed. Allowed to pull data now.")
        // Stays true until disconnect resets it, so the echo must be handled again after each
        // reconnect.
        isAllowedToPullData = true
    }

    /**
     * Most calls arrive on the handler thread; didRetrieveAllCharacteristics is called from the
     * MtuRequestHandler completion, and onConnectionNotification also arrives through
     * notifyAboutDisconnect.
     */
    interface GTPeripheralListener {

        fun didConnect(connectedDevice: BluetoothDevice?)

        fun didDisconnect()

        fun failedToConnect()

        fun failedToDiscoverServices()

        fun failedToRetrieveAllCharacteristics()

        fun didRetrieveAllCharacteristics()

        fun onConnectionNotification(connectionNotification: GTConnectionNotification)
    }

    companion object {

        /**
         * Delay applied only to DELETE_FIRST_STORED_MESSAGE commands in writeCommandPacket.
         */
        private const val DELETE_COMMAND_DELAY_MILLISECOND: Long = 150

        /**
         * The disconnect status that gets teardown and didDisconnect, but no CONNECTION_LOST.
         */
        private const val GATT_CONN_FAIL_ESTABLISH = 62

        /**
         * A write status that, besides WRITE_ERROR_OCCURRED, forces a full disconnect.
         */
        private const val BAD_ERROR_CODE = 133

        /**
         * Matched when deviceType is MESH.
         */
        private val GO_TENNA_MESH_NOTIFICATION_CHARACTERISTIC_UUID = UUID.fromString("12762b18-df5e-11e6-bf01-fe55135034f3")
        private val GO_TENNA_MESH_WRITE_CHARACTERISTIC_UUID = UUID.fromString("1276b20a-df5e-11e6-bf01-fe55135034f3")
        private val GO_TENNA_MESH_READ_CHARACTERISTIC_UUID = UUID.fromString("1276b20b-df5e-11e6-bf01-fe55135034f3")

        /**
         * Matched for PRO, the default deviceType, and for any device type other than MESH.
         */
        private val GO_TENNA_PRO_NOTIFICATION_CHARACTERISTIC_UUID = UUID.fromString("f5922b18-0447-4380-ac5e-c4d350609b6d")
        private val GO_TENNA_PRO_WRITE_CHARACTERISTIC_UUID = UUID.fromString("f592b20a-0447-4380-ac5e-c4d350609b6d")
        private val GO_TENNA_PRO_READ_CHARACTERISTIC_UUID = UUID.fromString("f592b20b-0447-4380-ac5e-c4d350609b6d")

    }
}
