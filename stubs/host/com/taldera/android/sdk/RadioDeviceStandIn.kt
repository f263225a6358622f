// Stand-in for the radio device: a taldeRa Pro peer reached through Robolectric's Bluetooth GATT
// shadows, or plugged in over USB through Robolectric's USB manager and a bulk-transfer shadow. It
// answers the SDK's command frames, holds stored messages and raises notifications.
package com.taldera.android.sdk

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.hardware.usb.IUsbSerialReader
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import GtCommandConstants
import GtCommandPrivateConstants
import GtPropertyConstants
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowUsbDeviceConnection
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class RadioDeviceStandIn(val address: String = "00:11:22:33:44:55") {

    val properties = mutableMapOf<Int, ByteArray>(
        GtPropertyConstants.GT_PROP_API_VERSION.toInt() to byteArrayOf(1, 2, 3),
        GtPropertyConstants.GT_PROP_POWER_BW.toInt() to byteArrayOf(2, 1),
        GtPropertyConstants.GT_PROP_CHANNEL_SPEC.toInt() to byteArrayOf(0),
        GtPropertyConstants.GT_PROP_LED_STATE.toInt() to byteArrayOf(1),
        GtPropertyConstants.GT_PROP_OPERATION_MODE.toInt() to byteArrayOf(1),
        GtPropertyConstants.GT_PROP_EMERGENCY_BEACON.toInt() to byteArrayOf(0),
        GtPropertyConstants.GT_PROP_NETWORK_MODE.toInt() to byteArrayOf(0),
        GtPropertyConstants.GT_PROP_GEO_REGION.toInt() to byteArrayOf(1))
    val gids = mutableSetOf<Long>()
    val storedMessages = ArrayDeque<ByteArray>()
    val received = mutableListOf<ByteArray>() // command bodies: cmd, seq, payload
    var token: ByteArray? = null
    var serial = "TD0000000042"
    var batteryReading = 53499 // raw 2-byte reading (99 %)
    var isCharging = false
    var deviceAlert: ByteArray = byteArrayOf(0, 0)
    var logData: ByteArray = ByteArray(96) { it.toByte() }
    var scanData: ByteArray = byteArrayOf(2, 0, -80, -75, -90) // UHF, 250 kHz, RSSI samples
    var firmware = byteArrayOf(1, 2, 3)
    /** Command codes the device does not answer at all. */
    val silentCommands = mutableSetOf<Byte>()
    /** Command codes the device answers with a negative response code. */
    val refusedCommands = mutableSetOf<Byte>()
    private var nextMessageId = 0x120
    private var meshAck: ByteArray? = null // the peer's ack of the private message just sent

    private lateinit var gatt: BluetoothGatt
    private val incoming = ByteArrayOutputStream()
    private var usb = false
    internal val usbReplies = LinkedBlockingQueue<ByteArray>() // read by the SDK's bulk-in transfers
    @Volatile private var pendingNotification = 0 // USB has no notify: the SDK polls for it

    val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
    private val service = BluetoothGattService(UUID.fromString("f5920001-0447-4380-ac5e-c4d350609b6d"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val notification = characteristic("f5922b18-0447-4380-ac5e-c4d350609b6d", BluetoothGattCharacteristic.PROPERTY_NOTIFY)
    private val read = characteristic("f592b20b-0447-4380-ac5e-c4d350609b6d", BluetoothGattCharacteristic.PROPERTY_INDICATE)
    private val write = characteristic("f592b20a-0447-4380-ac5e-c4d350609b6d", BluetoothGattCharacteristic.PROPERTY_WRITE)

    init {
        Shadow.extract<ShadowBluetoothDevice>(device).setName("taldeRa Pro 42")
        Shadow.extract<ShadowBluetoothDevice>(device).setGattConnectionInterceptor { newGatt ->
            gatt = newGatt
            current = this
            (Shadow.extract<Any>(newGatt) as? ShadowRadioBluetoothGatt)?.radio = this
            val shadowGatt = Shadow.extract<ShadowBluetoothGatt>(newGatt)
            shadowGatt.addDiscoverableService(service)
            Thread { shadowGatt.notifyConnection(address) }.start()
        }
    }

    private fun characteristic(uuid: String, property: Int) =
        BluetoothGattCharacteristic(UUID.fromString(uuid), property or BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).also {
            it.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
            service.addCharacteristic(it)
        }

    /** Makes the radio show up in BLE scans (Robolectric hands its stored results to each new scan). */
    fun advertise() = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, 0L))

    /** Plugs the radio in over USB: one interface with a bulk in and out endpoint, permission granted. */
    fun attachUsb(): UsbDevice {
        usb = true
        current = this
        val usbInterface = UsbInterface(0, 0, "taldeRa", 255, 0, 0)
        usbInterface.setEndpoints(arrayOf(UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0), UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)))
        val configuration = UsbConfiguration(1, "taldeRa", 0, 0)
        configuration.setInterfaces(arrayOf(usbInterface))
        val usbDevice = UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "taldeRa", "taldeRa Pro", "1.0",
            arrayOf(configuration), "42", false, false, false, false, false).build(IUsbSerialReader.Default())
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(usbDevice, true)
        return usbDevice
    }

    /** Raises the notification characteristic with [bits] (NotificationIndicator layout); over USB keeps them for the next poll. */
    fun notify(bits: Int) {
        if (usb) {
            synchronized(this) { pendingNotification = pendingNotification or bits }
            return
        }
        notification.value = byteArrayOf(bits.toByte())
        Shadow.extract<ShadowBluetoothGatt>(gatt).gattCallback.onCharacteristicChanged(gatt, notification)
    }

    /** Drops the link as the radio would when switched off. */
    fun dropConnection() {
        Shadow.extract<ShadowBluetoothGatt>(gatt).gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
    }

    /** Stores a received text message (wire header + body + rx metadata TLV) and raises a notification. */
    fun receiveMessage(text: String, fromGidHash: Int = 0x4242) {
        val id = nextMessageId++
        storedMessages.addLast(header(type = 2, isAck = false, messageId = id, origin = fromGidHash) + text.toByteArray() +
            byteArrayOf(GtCommandConstants.GT_CMD_TLV_TYPE_RX_METADATA, 2, 1, -70))
        notify(0x01)
    }

    private fun header(type: Int, isAck: Boolean, messageId: Int, origin: Int): ByteArray = byteArrayOf(
        (type shl 2 or 2).toByte(), 0x80.toByte(), 1, ((if (isAck) 0x80 else 0) or (messageId shr 8)).toByte(), messageId.toByte(), 0,
        0, 1, (origin shr 8).toByte(), origin.toByte(), 0, 0)

    internal fun onWrite(bytes: ByteArray) {
        incoming.write(bytes)
        val frame = incoming.toByteArray()
        val complete = if (usb) frame.size >= 3 && frame.size == 3 + (((frame[1].toInt() and 0xFF) shl 8) or (frame[2].toInt() and 0xFF))
            else frame.size >= 8 && frame[frame.size - 2] == 0x10.toByte() && frame[frame.size - 1] == 0x03.toByte()
        val body = if (complete) TalderaLib.unframe(frame, usb) else null
        if (body == null) return
        incoming.reset()
        received += body
        if (body[0] in silentCommands) return
        val (code, payload) = if (body[0] in refusedCommands) 1 to ByteArray(0) else answer(body[0], body.copyOfRange(2, body.size))
        val reply = TalderaLib.frame(byteArrayOf(body[0], body[1], code.toByte()) + payload, usb)
        if (usb) usbReplies.put(reply) else {
            read.value = reply
            Shadow.extract<ShadowBluetoothGatt>(gatt).gattCallback.onCharacteristicChanged(gatt, read)
        }
        // The peer answers over the mesh only after the radio has confirmed the send: its ack comes back as a stored message.
        meshAck?.let { storedMessages.addLast(it); meshAck = null; notify(0x01) }
    }

    private fun answer(cmd: Byte, payload: ByteArray): Pair<Int, ByteArray> = when (cmd) {
        GtCommandConstants.GT_CMD_SET_TOKEN -> { token = payload; 0 to ByteArray(0) }
        GtCommandConstants.GT_CMD_SET_PROPERTY -> { properties[payload[0].toInt() and 0xFF] = payload.copyOfRange(1, payload.size); 0 to ByteArray(0) }
        GtCommandConstants.GT_CMD_GET_PROPERTY -> properties[payload[0].toInt() and 0xFF]?.let { 0 to it }
            ?: (GtCommandConstants.GT_CMD_GET_PROPERTY_RSP_NACK_INVALID_PROP.toInt() to ByteArray(0))
        GtCommandConstants.GT_CMD_GET_SYS_INFO -> 0 to systemInfo()
        GtCommandConstants.GT_CMD_SET_GID -> { gids += gid(payload); 0 to ByteArray(0) }
        GtCommandConstants.GT_CMD_DELETE_GID -> { gids -= gid(payload); 0 to ByteArray(0) }
        GtCommandConstants.GT_CMD_RESET_GID -> { gids.clear(); 0 to ByteArray(0) }
        GtCommandConstants.GT_CMD_SEND_MESSAGE -> sendMessage(payload)
        GtCommandConstants.GT_CMD_GET_FIRST_STORED_MSG -> storedMessages.firstOrNull()?.let { 0 to it } ?: (1 to ByteArray(0))
        GtCommandConstants.GT_CMD_DELETE_FIRST_STORED_MSG -> { storedMessages.removeFirstOrNull(); 0 to ByteArray(0) }
        GtCommandConstants.GT_CMD_DELETE_ALL_STORED_MSG -> { storedMessages.clear(); 0 to ByteArray(0) }
        GtCommandConstants.GT_CMD_GET_DEVICE_ALERT -> 0 to deviceAlert
        GtCommandConstants.GT_CMD_GET_NOTIFICATION -> synchronized(this) { 0 to byteArrayOf(pendingNotification.toByte()).also { pendingNotification = 0 } }
        GtCommandConstants.GT_CMD_GET_FAULT_INFO, GtCommandConstants.GT_CMD_GET_DDI, GtCommandPrivateConstants.GT_CMD_GET_STAT -> 0 to logData
        GtCommandConstants.GT_CMD_GET_CHANNEL_SCAN_DATA -> 0 to scanData
        GtCommandConstants.GT_CMD_FINALIZE_FW_IMAGE -> { if (payload[0] != 0.toByte()) firmware = byteArrayOf(firmware[0], payload[1], payload[2]); 0 to ByteArray(0) }
        else -> 0 to ByteArray(0) // echo, IF test, channel scan, emergency message, firmware frames
    }

    private fun gid(payload: ByteArray): Long = payload.copyOfRange(1, 9).fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) }

    private fun sendMessage(payload: ByteArray): Pair<Int, ByteArray> {
        val id = nextMessageId++
        if (payload[0].toInt() == 0) { // private: the peer acks it over the mesh
            meshAck = header(type = 0, isAck = true, messageId = id, origin = 0x4242) + byteArrayOf(
                GtCommandConstants.GT_CMD_TLV_TYPE_RX_ACK, 5, 3, (id shr 8).toByte(), id.toByte(), 0, 0,
                GtCommandConstants.GT_CMD_TLV_TYPE_RX_METADATA, 2, 2, -60)
        }
        return 0 to byteArrayOf(0, (id shr 8).toByte(), id.toByte())
    }

    private fun systemInfo(): ByteArray = byteArrayOf(0, storedMessages.size.toByte(), (batteryReading shr 8).toByte(), batteryReading.toByte(), 0, 30, 0, *firmware, 0, 25, 0) +
        serial.toByteArray(Charsets.US_ASCII).copyOf(12) + byteArrayOf(if (isCharging) 1 else 0, 1, 1, 0, 1)

    companion object {
        @Volatile
        var current: RadioDeviceStandIn? = null
    }
}

/**
 * Hands every packet the SDK writes to the radio stand-in of this connection, then lets Robolectric confirm the write
 * (its write callback makes the SDK write the next packet, so packets reach the radio in order).
 */
@Implements(BluetoothGatt::class)
class ShadowRadioBluetoothGatt : ShadowBluetoothGatt() {
    /** The radio this connection leads to. */
    var radio: RadioDeviceStandIn? = null

    @Implementation
    public override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        radio?.onWrite(characteristic.value)
        return super.writeCharacteristic(characteristic)
    }
}

/**
 * Bulk transfers of the radio's USB connection: OUT frames go to the radio stand-in, IN reads take
 * its replies (0 bytes when none comes within the timeout).
 */
@Implements(UsbDeviceConnection::class)
class ShadowRadioUsbDeviceConnection : ShadowUsbDeviceConnection() {
    private val radio = RadioDeviceStandIn.current

    @Implementation
    public override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
        val radio = radio ?: return -1
        if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
            radio.onWrite(buffer.copyOfRange(offset, offset + length))
            return length
        }
        // IN reads copy the whole queued reply and ignore length, and a read that gets no reply
        // within the timeout returns 0. Android's bulkTransfer moves at most length bytes and
        // reports a failed or timed-out transfer with a negative value.
        val reply = radio.usbReplies.poll(timeout.toLong(), TimeUnit.MILLISECONDS) ?: return 0
        reply.copyInto(buffer, offset)
        return reply.size
    }

    @Implementation
    public override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int =
        bulkTransfer(endpoint, buffer, 0, length, timeout)
}
