/*
 * Turns each radio request into a GTCommand ready for the send queue. Each builder asks the native
 * layer to encode the request; the native layer returns the encoded length and leaves the bytes in
 * the shared nativeInterface.commandBuffer. buildCommand copies that many bytes out.
 * parseCommandCode and parseSequenceNumber then read the command code and sequence number at fixed
 * offsets, which depend on whether the link is Bluetooth or USB. The builder also attaches the
 * command type, queue priority, listeners, an optional debug name and, for firmware steps, a
 * timeout. The encode call must come before the copy, and the pair must not interleave with
 * another build, because every builder reads the same buffer.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.NativeInterface
import com.taldera.android.sdk.extensions.toUInt
import com.taldera.android.sdk.firmware.GTFirmwareVersion
import com.taldera.android.sdk.frequency.GTBandwidth
import com.taldera.android.sdk.frequency.GTFrequencyChannel
import com.taldera.android.sdk.frequency.GTPowerLevel
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.logs.stat.StatCommadType
import com.taldera.android.sdk.session.messages.GTMessageMetaData
import com.taldera.android.sdk.session.properties.GTNetMackMode
import com.taldera.android.sdk.session.properties.GTNetMode
import com.taldera.android.sdk.session.properties.MaskBitrate
import com.taldera.android.sdk.session.properties.NetFlood
import com.taldera.android.sdk.session.properties.Properties
import com.taldera.android.sdk.transport.CommandMode
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.RssiScanResult
import com.taldera.android.sdk.utils.ByteUtils
import java.nio.ByteBuffer

/**
 * The only state held here is nativeInterface. Every method reads its command mode and shared
 * command buffer at call time, so a frame always reflects the mode in effect when it was built.
 */
@Suppress("TooManyFunctions")
class GTCommandBuilder(private val nativeInterface: NativeInterface) {

    /**
     * Builds a [GTCommand] to perform a communication test (Echo) with the radio.
     *
     * @return the build command
     */
    internal fun buildEchoCommand(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Kotlin evaluates arguments left to right, so the native encoder runs before
        // commandBuffer is read. Its Int return is the frame length that buildCommand copies out.
        val byteArray = buildCommand(nativeInterface.commands.echoCommand(), nativeInterface.commandBuffer)
        // Echo is queued at HIGH priority, above the MEDIUM used for message reads and scans and
        // the VERY_LOW used for notification polls.
        return GTCommand(
            commandType = GTCommandType.ECHO,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to get the first message stored on the radio
     *
     * @return the build command
     */
    internal fun buildGetMessageCommand(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // The encoder takes no argument, so the frame carries nothing from the caller except the
        // sequence number that appears in the encoded bytes.
        val byteArray = buildCommand(
            nativeInterface.commands.getGetFirstStoredMessageCommand(),
            nativeInterface.commandBuffer
        )
        // MEDIUM priority, the same level given to the delete-first-stored command, channel scans,
        // stat, fault and DDI log queries.
        return GTCommand(
            commandType = GTCommandType.GET_MESSAGE,
            priority = QueuePriority.MEDIUM,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to get the notification data
     *
     * @return the build command
     */
    internal fun buildGetNotificationCommand(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // VERY_LOW priority, which this class otherwise gives only to the four firmware update
        // commands.
        val byteArray = buildCommand(nativeInterface.commands.getNotificationCommand(), nativeInterface.commandBuffer)
        return GTCommand(
            commandType = GTCommandType.GET_NOTIFICATION,
            priority = QueuePriority.VERY_LOW,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to delete the first message stored on the radio.
     * This command is queued with MEDIUM priority.
     *
     * @return the build command
     */
    internal fun buildDeleteLastMessageCommand(): GTCommand {
        // The native call encodes deletion of the first stored message, the same request the
        // DELETE_FIRST_STORED_MESSAGE type below names. Like the get-message builder, it takes no
        // index.
        val byteArray = buildCommand(
            nativeInterface.commands.getDeleteFirstStoredMessageCommand(),
            nativeInterface.commandBuffer
        )
        // Built with no response or error listener, like the firmware commands at the end of this
        // class, so nothing is passed in to receive its outcome.
        return GTCommand(
            commandType = GTCommandType.DELETE_FIRST_STORED_MESSAGE,
            priority = QueuePriority.MEDIUM,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray
        )
    }

    /**
     * Builds a [GTCommand] to send a message
     *
     * @param commandType the command type of the message to be sent
     * @return the build command
     */
    internal fun buildSendMessageCommand(
        commandType: GTCommandType,
        messageMetaData: GTMessageMetaData,
        messageData: ByteArray,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // messages.sendMessage encodes the metadata and the payload together. Its return value is
        // the length of the whole frame, header included, which buildCommand then copies.
        val byteArray = buildCommand(
            nativeInterface.messages.sendMessage(
                messageMetaData,
                messageData
            ),
            nativeInterface.commandBuffer
        )
        // No priority is given, so the command takes GTCommand's default. commandType comes from
        // the caller, which lets different message kinds share this one encoder.
        return GTCommand(
            commandType = commandType,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to set the authentication token on the radio
     *
     * @return the build command
     */
    internal fun buildSetTokenCommand(
        token: String,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // The token string is passed to the native encoder as given, with no length or content
        // check in this class.
        val byteArray = buildCommand(nativeInterface.commands.getSetTokenCommand(token), nativeInterface.commandBuffer)
        // REQUIRED priority, the level this class also gives to SET_GID, the bandwidth and power
        // setting, and the frequency channel setting.
        return GTCommand(
            commandType = GTCommandType.SET_TOKEN,
            priority = QueuePriority.REQUIRED,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to set the global ID on the radio
     *
     * @param gid the global ID
     * @param type Message Type
     * @return the build command
     */
    internal fun buildSetGidCommand(
        gid: Long,
        type: Int,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // The 64-bit gid and the Int type go to the encoder unchanged.
        val byteArray = buildCommand(nativeInterface.commands.setGidCommand(gid, type), nativeInterface.commandBuffer)
        // The debug name embeds the gid in decimal, so gid 42 gives "SET GID: 42" and queued set
        // commands for different ids carry distinct names.
        return GTCommand(
            debugName = "SET GID: $gid",
            commandType = GTCommandType.SET_GID,
            priority = QueuePriority.REQUIRED,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to delete a global ID on the radio
     *
     * @param gid 64 bit Long
     * @param type Message Type
     * @return the build command
     */
    internal fun buildDeleteGidCommand(
        gid: Long,
        type: Int,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Takes the same gid and type inputs as buildSetGidCommand but calls the delete encoder.
        val byteArray = buildCommand(nativeInterface.commands.deleteGidCommand(gid, type), nativeInterface.commandBuffer)
        // replaceExistingCommand is set only here and in buildResetGidsCommand; no other builder
        // in this class sets it. Priority is HIGH, not the REQUIRED given to SET_GID.
        return GTCommand(
            debugName = "DELETE GID: $gid",
            commandType = GTCommandType.DELETE_GID,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            replaceExistingCommand = true,
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to reset the global IDs on the radio
     *
     * @return the build command
     */
    internal fun buildResetGidsCommand(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Takes no gid or type, unlike the set and delete builders, so the frame holds no caller
        // data.
        val byteArray = buildCommand(nativeInterface.commands.resetGidCommand(), nativeInterface.commandBuffer)
        // Like DELETE_GID, this sets replaceExistingCommand and uses HIGH priority.
        return GTCommand(
            commandType = GTCommandType.RESET_GIDS,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            replaceExistingCommand = true,
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to obtain system information data from the radio
     *
     * @return the build command
     */
    internal fun buildGetSystemInfoCommand(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        val byteArray = buildCommand(nativeInterface.commands.getSysInfoCommand(), nativeInterface.commandBuffer)
        // HIGH priority with both listeners attached. The request itself carries no caller
        // parameters.
        return GTCommand(
            commandType = GTCommandType.GET_SYSTEM_INFO,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to obtain device alert data from the radio
     *
     * @return the build command
     */
    internal fun buildGetDeviceAlertCommand(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        val byteArray = buildCommand(nativeInterface.commands.getDeviceAlertCommand(), nativeInterface.commandBuffer)
        // Named arguments let priority come last here. It means the same as in the other builders:
        // this command is queued at MEDIUM.
        return GTCommand(
            commandType = GTCommandType.GET_DEVICE_ALERT,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener,
            priority = QueuePriority.MEDIUM
        )
    }

    /**
     * Builds a [GTCommand] to run MTU tests.
     *
     * @return the build command
     */
    internal fun buildMtuTestCommand(
        mode: Int,
        mtuSize: Int,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // mode and mtuSize are passed unchanged to the IF test encoder, which decides the frame
        // length returned.
        val byteArray = buildCommand(
            nativeInterface.commands.buildGetIFTestCommand(mode, mtuSize),
            nativeInterface.commandBuffer
        )
        // The command type is IF_TEST while the debug name reads MTU TEST, so the name and the
        // type differ.
        return GTCommand(
            debugName = "MTU TEST",
            commandType = GTCommandType.IF_TEST,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to set the radio's bandwidth and power level.
     * It allows to send both at the same time to the radio
     *
     * @return the build command
     */
    internal fun buildSetBandwidthAndPowerCommand(
        bandwidth: GTBandwidth,
        powerLevel: GTPowerLevel,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // The encoder takes powerLevel before bandwidth, the reverse of this method's parameter
        // order. Keep each value in its position when editing this call.
        val byteArray = buildCommand(
            nativeInterface.properties.setPowerLevelAndBandwidth(
                powerLevel,
                bandwidth
            ),
            nativeInterface.commandBuffer
        )
        // Both settings travel in one SET_PROPERTY frame, queued as REQUIRED like the other
        // configuration writes.
        return GTCommand(
            commandType = GTCommandType.SET_PROPERTY,
            priority = QueuePriority.REQUIRED,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Build get CSDK version property [GTCommand]
     */
    internal fun buildGetCSdkVersionProperty(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Property id 0 goes to the generic get-property encoder. The command type C_SDK_VERSION,
        // not GET_PROPERTY, labels this request.
        val byteArray = buildCommand(
            nativeInterface.commands.getPropertyCommand(0),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            commandType = GTCommandType.C_SDK_VERSION,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to get the bandwidth and power levels simultaneously from the radio.
     */
    internal fun buildGetPowerAndBandwithProperty(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Property id 16 is the read counterpart of the combined setter above. Setters encode
        // through nativeInterface.properties, while most getters, like this one, pass a numeric id
        // to commands.getPropertyCommand.
        val byteArray = buildCommand(
            nativeInterface.commands.getPropertyCommand(16),
            nativeInterface.commandBuffer
        )
        // GET_PROPERTY is shared by every numeric-id getter here, so the debug name is what tells
        // this one apart.
        return GTCommand(
            debugName = "GET POWER & BANDWIDTH",
            commandType = GTCommandType.GET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to set the radio frequencies channels
     *
     * @return the build command
     */
    internal fun buildSetFrequencyChannelsCommand(
        frequencyChannels: List<GTFrequencyChannel>,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // The whole channel list goes to one encoder call. This class does not check for an empty
        // list.
        val byteArray = buildCommand(
            nativeInterface.properties.setFrequenciesSet(frequencyChannels),
            nativeInterface.commandBuffer
        )
        // REQUIRED priority, the same as the token, gid, and bandwidth and power writes.
        return GTCommand(
            debugName = "SET FREQUENCIES",
            commandType = GTCommandType.SET_PROPERTY,
            priority = QueuePriority.REQUIRED,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to retrieve the channel spec property
     *
     * @return the build command
     */
    internal fun buildGetChannelSpecProperty(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Property id 17 reads back the channel set, as the debug name GET FREQUENCIES states.
        val byteArray = buildCommand(
            nativeInterface.commands.getPropertyCommand(17),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "GET FREQUENCIES",
            commandType = GTCommandType.GET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to set the state of the led light
     *
     * @return the build command
     */
    internal fun buildSetLedState(
        ledState: Properties.GTOnOffState,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // ledState.value, not the enum constant, is handed to the encoder. The value sent
        // therefore follows GTOnOffState's value field, not its declaration order.
        val byteArray = buildCommand(
            nativeInterface.properties.setLedState(ledState.value),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "SET LED STATE",
            commandType = GTCommandType.SET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to get the state of the led light
     *
     * @return the build command
     */
    internal fun buildGetLedState(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Property id 2 reads the LED state.
        val byteArray = buildCommand(
            nativeInterface.commands.getPropertyCommand(2),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "GET LED STATE",
            commandType = GTCommandType.GET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to set the operation mode property on the connected radio.
     *
     * @return the build command
     */
    internal fun buildSetOperationModeProperty(
        operationMode: Properties.GTOperationMode,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // As with the LED setter, the enum's value field is what gets encoded.
        val byteArray = buildCommand(
            nativeInterface.properties.setOperationMode(
                operationMode.value
            ),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "SET OPERATION MODE",
            commandType = GTCommandType.SET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to get the operation mode property on the connected radio.
     *
     * @return the build command
     */
    internal fun buildGetOperationModeProperty(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Property id 1 reads the operation mode.
        val byteArray = buildCommand(
            nativeInterface.commands.getPropertyCommand(1),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "GET OPERATION MODE",
            commandType = GTCommandType.GET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to set the network mode on the radio
     *
     * @return the build command
     */
    internal fun buildSetNetworkModeProperty(
        networkMode: GTNetMode,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // The encoder receives the property object together with its own size field, so the size
        // the object reports is the length the encoder is told to write.
        val byteArray = buildCommand(
            nativeInterface.properties.setNetMode(
                networkMode,
                networkMode.size
            ),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "SET NETWORK MODE",
            commandType = GTCommandType.SET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to retrieve the network mode of the radio
     *
     * @return the build command
     */
    internal fun buildGetNetworkModeProperty(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Property id 24 reads the network mode.
        val byteArray = buildCommand(
            nativeInterface.commands.getPropertyCommand(24),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "GET NETWORK MODE",
            commandType = GTCommandType.GET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to set the network MAC mode on the radio
     *
     * @return the build command
     */
    internal fun buildSetNetworkMacModeProperty(
        netMacProperty: GTNetMackMode,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Uses the same object-plus-size pattern as the network mode setter.
        val byteArray = buildCommand(
            nativeInterface.properties.setNetMacMode(
                netMacProperty,
                netMacProperty.size
            ),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "SET MAC NETWORK MODE",
            commandType = GTCommandType.SET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to retrieve the network MAC mode of the radio
     *
     * @return the build command
     */
    internal fun buildGetNetworkMacModeProperty(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Property id 240 reads the network MAC mode.
        val byteArray = buildCommand(
            nativeInterface.commands.getPropertyCommand(240),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "GET NETWORK MAC MODE",
            commandType = GTCommandType.GET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to set the network flood property on the radio
     *
     * @return the build command
     */
    internal fun buildSetNetworkFloodProperty(
        netFloodProperty: NetFlood,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Uses the same object-plus-size pattern. The flood settings are encoded from
        // netFloodProperty, with its size passed as the length.
        val byteArray = buildCommand(
            nativeInterface.properties.setNetFlood(
                netFloodProperty,
                netFloodProperty.size
            ),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "SET NETWORK FLOOD",
            commandType = GTCommandType.SET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to retrieve the network flood property of the radio
     *
     * @return the build command
     */
    internal fun buildGetNetworkFloodProperty(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Property id 232 reads the network flood setting.
        val byteArray = buildCommand(
            nativeInterface.commands.getPropertyCommand(232),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "GET NETWORK FLOOD",
            commandType = GTCommandType.GET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to set the mask bitrate property on the radio
     *
     * @return the build command
     */
    internal fun buildSetMaskBitrateProperty(
        maskBitrate: MaskBitrate,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Uses the same object-plus-size pattern for the mask bitrate.
        val byteArray = buildCommand(
            nativeInterface.properties.setMaskBitrate(
                maskBitrate,
                maskBitrate.size
            ),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "SET MASK BITRATE",
            commandType = GTCommandType.SET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to retrieve the mask bitrate property of the radio
     *
     * @return the build command
     */
    internal fun buildGetMaskBitrateProperty(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Property id 224 reads the mask bitrate.
        val byteArray = buildCommand(
            nativeInterface.commands.getPropertyCommand(224),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "GET MASK BITRATE",
            commandType = GTCommandType.GET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to do a channel scan.
     *
     * @return the build command
     */
    internal fun buildDoChannelScanCommand(
        scanBand: RssiScanResult.ScanBand,
        scanWidth: RssiScanResult.ScanWidth,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // The band is sent as its ordinal plus one and the width as its plain ordinal. So the
        // first ScanBand constant encodes as 1 and the first ScanWidth as 0, and the third band
        // with the second width gives (3, 1). Reordering or inserting enum constants changes the
        // values sent.
        val byteArray = buildCommand(
            nativeInterface.commands.buildDoChannelScanCommand(
                scanBand.ordinal + 1,
                scanWidth.ordinal
            ),
            nativeInterface.commandBuffer
        )
        // This builds only the scan request, at MEDIUM priority. buildGetChannelScanDataCommand
        // builds the separate request that reads scan data.
        return GTCommand(
            commandType = GTCommandType.DO_CHANNEL_SCAN,
            priority = QueuePriority.MEDIUM,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to get channel scan data.
     *
     * @return the build command
     */
    internal fun buildGetChannelScanDataCommand(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Takes no scan parameters; band and width are given only to the scan request built above.
        val byteArray = buildCommand(
            nativeInterface.commands.buildGetChannelScanDataCommand(),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            commandType = GTCommandType.GET_CHANNEL_SCAN_DATA,
            priority = QueuePriority.MEDIUM,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to set the property to turn on/off the emergency beacon
     *
     * @return the command to turn on/off the emergency beacon
     */
    internal fun buildSetEmergencyBeaconStateProperty(
        emergencyBeaconState: Properties.GTOnOffState,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Encodes emergencyBeaconState.value, using the same on/off type as the LED setter.
        val byteArray = buildCommand(
            nativeInterface.properties.setEmergencyBeaconState(
                emergencyBeaconState.value
            ),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "SET EMERGENCY BEACON STATE",
            commandType = GTCommandType.SET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to retrieve the property to turn on/off the emergency beacon
     *
     * @return the command to retrieve
     */
    internal fun buildGetEmergencyBeaconStateProperty(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Property id 3 reads the emergency beacon state.
        val byteArray = buildCommand(
            nativeInterface.commands.getPropertyCommand(3),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "GET EMERGENCY BEACON STATE",
            commandType = GTCommandType.GET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to store a new emergency beacon message
     *
     * @return a command with the new emergency beacon message
     */
    internal fun buildStoreEmergencyBeaconMessage(
        messageMetaData: GTMessageMetaData,
        messageData: ByteArray,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // storeEmergencyMessage takes the same metadata and payload inputs as sendMessage but goes
        // through its own encoder.
        val byteArray = buildCommand(
            nativeInterface.messages
                .storeEmergencyMessage(
                    messageMetaData,
                    messageData
                ),
            nativeInterface.commandBuffer
        )
        // HIGH priority, whereas an ordinary send takes GTCommand's default.
        return GTCommand(
            commandType = GTCommandType.STORE_EMERGENCY_BEACON_MESSAGE,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to set the GEO region property.
     *
     * @return the build command
     */
    internal fun buildSetRegionProperty(
        region: Int,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // region.toByte() keeps only the low 8 bits. So 5 stays 5, 200 becomes the signed byte -56
        // (bits 0xC8), and 300 becomes 44 because 300 is 0x12C. No range check is made first.
        val byteArray = buildCommand(
            nativeInterface.properties.setRegion(
                region.toByte()
            ),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "SET GEO REGION",
            commandType = GTCommandType.SET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to retrieve the GEO region property.
     *
     * @return the build command
     */
    internal fun buildGetRegionProperty(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // Property id 18 reads the region.
        val byteArray = buildCommand(
            nativeInterface.commands.getPropertyCommand(18),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "GET GEO REGION",
            commandType = GTCommandType.GET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to get the RSSI value from the radio.
     *
     * @return the command to retrieve the RSSI
     */
    internal fun buildGetRssiProperty(
        rssiType: Properties.RssiType,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        // RSSI is encoded through the dedicated properties.getRssi with rssiType.value, not
        // through getPropertyCommand with a numeric id.
        val byteArray = buildCommand(
            nativeInterface.properties.getRssi(rssiType.value),
            nativeInterface.commandBuffer
        )
        // The debug name includes rssiType's string form, so requests for different RSSI types get
        // distinct names.
        return GTCommand(
            debugName = "GET RSSI ($rssiType)",
            commandType = GTCommandType.GET_PROPERTY,
            priority = QueuePriority.HIGH,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a [GTCommand] to indicate the beginning of a firmware update to the radio
     *
     * @return the build command
     */
    internal fun buildInitiateFirmwareCommand(
        commandCount: Int,
        byteCount: Int
    ): GTCommand {
        // commandCount is passed as packetCount and byteCount as firmwareFileSize. This class does
        // not check that the two agree.
        val byteArray = buildCommand(
            nativeInterface.commands.buildInitializeFirmwareUpdateCommand(
                packetCount = commandCount,
                firmwareFileSize = byteCount
            ),
            nativeInterface.commandBuffer
        )
        // Uses the 50 s timeout, longer than the 35 s given to write, abort and finalize. No
        // listeners are attached.
        return GTCommand(
            commandType = GTCommandType.FIRMWARE_INITIALIZE,
            priority = QueuePriority.VERY_LOW,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            timeout = FIRMWARE_UPDATE_COMMAND_TIMEOUT
        )
    }

    /**
     * Builds a [GTCommand] to write a chunk of firmware update data to the radio.
     *
     * @return the build command
     */
    internal fun buildWriteFirmwareCommand(data: ByteArray): GTCommand {
        // Each call encodes one chunk. Its size is whatever the caller passes as data, forwarded
        // as the encoder's packet argument.
        val byteArray = buildCommand(
            nativeInterface.commands.buildDownloadFirmwareUpdateCommand(
                packet = data
            ),
            nativeInterface.commandBuffer
        )
        // VERY_LOW priority, the 35 s write timeout and no listeners, the same as abort and
        // finalize.
        return GTCommand(
            commandType = GTCommandType.FIRMWARE_DOWNLOAD,
            priority = QueuePriority.VERY_LOW,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            timeout = FIRMWARE_UPDATE_WRITE_COMMAND_TIMEOUT
        )
    }

    /**
     * Builds a [GTCommand] to abort a firmware update on the radio
     *
     * @return the build command
     */
    internal fun buildAbortFirmwareCommand(firmwareVersion: GTFirmwareVersion): GTCommand {
        // Abort and finalize share buildFinalizeFirmwareUpdateCommand. subCommand 0 here, against
        // 255 in buildFinalizeFirmwareCommand, is the only input that differs, since both pass the
        // minor and build revision from firmwareVersion.
        val byteArray = buildCommand(
            nativeInterface.commands.buildFinalizeFirmwareUpdateCommand(
                subCommand = 0,
                minorRevision = firmwareVersion.minorRevision,
                buildRevision = firmwareVersion.buildRevision
            ),
            nativeInterface.commandBuffer
        )
        // Shares the FIRMWARE_FINALIZE type with finalize, so only the debug name tells the two
        // apart once queued.
        return GTCommand(
            debugName = "ABORT FIRMWARE UPDATE",
            commandType = GTCommandType.FIRMWARE_FINALIZE,
            priority = QueuePriority.VERY_LOW,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            timeout = FIRMWARE_UPDATE_WRITE_COMMAND_TIMEOUT
        )
    }

    /**
     * Builds a [GTCommand] to indicate the End of a firmware update to the radio
     *
     * @return the build command
     */
    internal fun buildFinalizeFirmwareCommand(firmwareVersion: GTFirmwareVersion): GTCommand {
        // subCommand 255 marks finalize. Only the minor and build revision are taken from
        // firmwareVersion; no other version field is passed.
        val byteArray = buildCommand(
            nativeInterface.commands.buildFinalizeFirmwareUpdateCommand(
                subCommand = 255,
                minorRevision = firmwareVersion.minorRevision,
                buildRevision = firmwareVersion.buildRevision
            ),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "FINALIZE FIRMWARE UPDATE",
            commandType = GTCommandType.FIRMWARE_FINALIZE,
            priority = QueuePriority.VERY_LOW,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            timeout = FIRMWARE_UPDATE_WRITE_COMMAND_TIMEOUT
        )
    }

    /**
     * Builds a GET_STAT request at MEDIUM priority. statCommadType.value, not the enum's ordinal,
     * is the number encoded.
     */
    internal fun buildStatCommand(
        statCommadType: StatCommadType,
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        val byteArray = buildCommand(
            nativeInterface.commands.buildGetStatCommand(statCommadType.value),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "GET STAT",
            commandType = GTCommandType.GET_STAT,
            priority = QueuePriority.MEDIUM,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds a GET_FAULT_INFO request at MEDIUM priority. It has no parameters, so frames differ
     * only in what the encoder writes for each call.
     */
    internal fun buildGetFaultInfoCommand(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        val byteArray = buildCommand(
            nativeInterface.commands.buildGetFaultInfoCommand(),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "GET FAULT INFO",
            commandType = GTCommandType.GET_FAULT_INFO,
            priority = QueuePriority.MEDIUM,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Builds the DDI log request at MEDIUM priority, the same level as the stat and fault queries.
     */
    internal fun buildGetDdiCommand(
        responseListener: GTCommandResponseListener?,
        errorListener: GTErrorListener?
    ): GTCommand {
        val byteArray = buildCommand(
            nativeInterface.commands.buildGetDdiCommand(),
            nativeInterface.commandBuffer
        )
        return GTCommand(
            debugName = "GET DDI LOGS",
            commandType = GTCommandType.GET_DDI_LOGS,
            priority = QueuePriority.MEDIUM,
            commandCode = parseCommandCode(byteArray),
            sequenceId = parseSequenceNumber(byteArray),
            transportData = byteArray,
            commandResponseListener = responseListener,
            errorListener = errorListener
        )
    }

    /**
     * Copies the [commandSize] bytes of the built command out of [commandBuffer].
     * A negative size marks an invalid command and gives an empty array.
     */
    private fun buildCommand(commandSize: Int, commandBuffer: ByteBuffer): ByteArray {
        // commandSize is the encoder's return value. Zero passes this check and also yields an
        // empty array, without reading the buffer.
        if (commandSize < 0) {
            Logger.w("Invalid command payload: $commandSize")
            // Every builder passes this result straight to parseCommandCode and
            // parseSequenceNumber, which index it at offset 2 or higher. An empty array therefore
            // makes those calls throw ArrayIndexOutOfBoundsException.
            return byteArrayOf()
        }
        // A new array sized to the frame, so the returned GTCommand owns its bytes and later
        // encodes into the shared buffer cannot change them.
        val byteArray = ByteArray(commandSize)
        // This relative bulk get reads from the buffer's current position and advances it by
        // commandSize. If fewer bytes remain, it throws BufferUnderflowException and copies
        // nothing. This class never sets or rewinds the position, so the position must already be
        // at the frame start.
        commandBuffer.get(byteArray, 0, commandSize)
        return byteArray
    }

    /**
     * Extracts the 2 digit hex string command code from the given command bytes.
     * The position of the code depends on the current command mode.
     *
     * @return the command code from the message
     */
    private fun parseCommandCode(byteArray: ByteArray): String {
        // The when has no else branch, so it must cover every CommandMode. Adding a mode will not
        // compile until offsets are added here and in parseSequenceNumber.
        val index = when (nativeInterface.commandMode) {
            CommandMode.BLUETOOTH -> BLUETOOTH_COMMAND_ID_INDEX
            CommandMode.USB -> USB_COMMAND_ID_INDEX
        }

        // Only the one byte at the offset is converted. Wrapping it in a one-element array reuses
        // the shared hex helper. A frame shorter than index plus one bytes throws here.
        return ByteUtils.bytesToHexString(
            byteArrayOf(
                byteArray[index]
            )
        )
    }

    /**
     * Extracts the unsigned sequence number from the given command bytes.
     * The position of the number depends on the current command mode.
     *
     * @return the sequence number from the message
     */
    private fun parseSequenceNumber(byteArray: ByteArray): Int {
        // The sequence number sits one byte after the command code in each mode: 3 for Bluetooth,
        // 4 for USB.
        val index = when (nativeInterface.commandMode) {
            CommandMode.BLUETOOTH -> BLUETOOTH_SEQUENCE_ID_INDEX
            CommandMode.USB -> USB_SEQUENCE_ID_INDEX
        }
        // A single byte holds at most 256 distinct sequence values, so frames can only be told
        // apart within that range.
        return byteArray[index].toUInt()
    }

    companion object {

        /**
         * Offsets into an encoded frame. Over Bluetooth the command code is at 2 and the sequence
         * number at 3; over USB each sits one byte later.
         */
        private const val BLUETOOTH_COMMAND_ID_INDEX = 2
        private const val BLUETOOTH_SEQUENCE_ID_INDEX = 3
        private const val USB_COMMAND_ID_INDEX = 3
        private const val USB_SEQUENCE_ID_INDEX = 4

        /**
         * Timeouts are in milliseconds. This one is used by the firmware download, abort and
         * finalize commands.
         */
        private const val FIRMWARE_UPDATE_WRITE_COMMAND_TIMEOUT = 35000L // 35 secs
        /**
         * Used only by buildInitiateFirmwareCommand.
         */
        private const val FIRMWARE_UPDATE_COMMAND_TIMEOUT = 50000L // 50 secs
    }
}
