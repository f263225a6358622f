/*
 * Accepts SDK requests, turns them into GTCommand packets through GTCommandBuilder and feeds them
 * to a GTCommandQueue, whose writes leave through CommandCenterListener.writeCommand. Most send
 * methods post their work to the injected Handler, so commands are built and queued on that
 * handler's thread in call order. Device replies come back through dispatchResponse, where they
 * are matched to the queue's current command by sequence number and passed to
 * GTResponseDispatcher. Incoming mesh traffic is pulled with GET commands that chain
 * delete-and-GET pairs, and shouldBlockNotificationGet plus a 24-second window limit extra GETs
 * from notifications. ACK messages are matched through MessageAckTracker to complete earlier
 * sends, and a back-pressure timer can hold outgoing messages for 45 seconds and then release them
 * at a fixed pacing.
 */
package com.taldera.android.sdk.session

import android.os.Handler

import com.taldera.android.sdk.TaldeRa
import com.taldera.android.sdk.NativeInterface
import com.taldera.android.sdk.frequency.GTBandwidth
import com.taldera.android.sdk.frequency.GTFrequencyChannel
import com.taldera.android.sdk.frequency.GTPowerLevel
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.logs.bdi.FaultInfoResponse
import com.taldera.android.sdk.logs.bdi.GTFaultInfoResponseListener
import com.taldera.android.sdk.logs.ddi.DdiResponse
import com.taldera.android.sdk.logs.ddi.GTDdiResponseListener
import com.taldera.android.sdk.logs.stat.GTStatResponseListener
import com.taldera.android.sdk.logs.stat.StatCommadType
import com.taldera.android.sdk.session.messages.GTMessageMetaData
import com.taldera.android.sdk.session.messages.GTMessageType
import com.taldera.android.sdk.session.properties.GTNetMode
import com.taldera.android.sdk.session.properties.Properties
import com.taldera.android.sdk.transport.CommandMode
import com.taldera.android.sdk.transport.GTConnectionManager
import com.taldera.android.sdk.transport.GTDeviceType
import com.taldera.android.sdk.transport.responses.DeviceAlertData
import com.taldera.android.sdk.transport.responses.GTCSdkVersionResponseListener
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTFrequencyChannelResponseListener
import com.taldera.android.sdk.transport.responses.GTMessageData
import com.taldera.android.sdk.transport.responses.GTNetworkModeResponseListener
import com.taldera.android.sdk.transport.responses.GTOperationModeResponseListener
import com.taldera.android.sdk.transport.responses.GTPowerBandwidthResponseListener
import com.taldera.android.sdk.transport.responses.GTPropertyStateListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseDispatcher
import com.taldera.android.sdk.transport.responses.GTResponseFactory
import com.taldera.android.sdk.transport.responses.GTSystemInfoResponseListener
import com.taldera.android.sdk.transport.responses.RssiChannelScanListener
import com.taldera.android.sdk.transport.responses.RssiScanResult

import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Command queuing & response handler.
 */
class GTCommandCenter internal constructor(internal val nativeInterface: NativeInterface, internal val handler: Handler, internal val listener: CommandCenterListener) {

    internal val commandBuilder = GTCommandBuilder(nativeInterface)
    /**
     * Created with this center and the handler, and also passed to the queue and to both
     * GTResponseDispatcher entry points, so one tracker sees commands go out and complete.
     */
    internal val commandTimeoutTracker = GTCommandTimeoutTracker(this, handler)
    /**
     * Holds sent messages waiting for a mesh ACK, keyed by message id hash; it is passed to
     * processResponse and looked up in handleGetMessageResponse when an ACK message arrives.
     */
    internal val ackTracker = MessageAckTracker()
    /**
     * The queue decides when a command goes out and calls onWriteCommandPacket; the actual write
     * is delegated to the CommandCenterListener, so this class does not touch the transport
     * itself.
     */
    internal val commandQueue = GTCommandQueue(commandTimeoutTracker, object : GTCommandQueue.GTCommandQueueListener {
        override fun onWriteCommandPacket(commandToWrite: GTCommand) {
            listener.writeCommand(commandToWrite)
        }
    })

    internal var shouldBlockNotificationGet: Boolean = false
        @Synchronized get
        @Synchronized set

    /**
     * Used only for the back-pressure timer; its coroutines run on Default threads, not on the
     * handler thread.
     */
    private val commandCenterScope = CoroutineScope(Dispatchers.Default)
    /**
     * Messages built while the back-pressure timer is running wait here in send order until
     * releaseBackPressureQueue drains them.
     */
    private val backPressureQueue: Queue<GTCommand> = LinkedList()
    /**
     * True from the moment startBackPressureTimer claims the timer until the 45-second hold ends;
     * sendMessage reads it to decide between holding and queueing.
     */
    private val isBackPressureTimerInProgress = AtomicBoolean(false)

    internal val deviceTypeChangedListener = object : GTConnectionManager.GTDeviceTypeChangedListener {
        override fun onDeviceTypeChanged(deviceType: GTDeviceType) {
            // PRO_USB selects CommandMode.USB, and every other device type, including any added
            // later, falls to BLUETOOTH.
            nativeInterface.commandMode = when (deviceType) {
                GTDeviceType.PRO_USB -> CommandMode.USB
                else -> CommandMode.BLUETOOTH
            }
        }
    }

    fun sendEchoCommand(responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        // Building and queueing happen inside handler.post, so the call returns at once and the
        // command is ordered after anything posted earlier.
        handler.post {
            val command = commandBuilder.buildEchoCommand(responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    /**
     * Send a message to be transmitted into the taldeRa mesh.
     *
     * @param metaData data necessary for the message
     * @param data data to send
     * @param responseListener listen for response from message send confirmation
     * @param errorListener listen for errors
     */
    fun sendMessage(metaData: GTMessageMetaData, data: ByteArray, responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        // The when has no else, so adding a GTMessageType stops compilation until it is mapped
        // here; EMERGENCY travels as a broadcast and GROUP as a private message.
        val type = when (metaData.messageType) {
            GTMessageType.BROADCAST, GTMessageType.EMERGENCY -> GTCommandType.BROADCAST_MESSAGE
            GTMessageType.PRIVATE, GTMessageType.GROUP -> GTCommandType.PRIVATE_MESSAGE
        }

        // Validation runs on the caller's thread before anything is posted; when it returns false
        // nothing is built or queued, and the errorListener is handed to the validator for the
        // report.
        val isValidPayload = GTCommandValidator.validatePayloadAndReportError(metaData.messageType, data, metaData.targetGID, errorListener)
        if (isValidPayload) {
            handler.post {
                val command = commandBuilder.buildSendMessageCommand(type, metaData, data, responseListener, errorListener)

                // The flag is read when the post runs, not when sendMessage was called, so a
                // message whose post runs after a timer has started is held even if the call came
                // earlier.
                if (isBackPressureTimerInProgress.get()) {
                    backPressureQueue.add(command)
                } else {
                    commandQueue.queueCommand(command)
                }
            }
        }
    }

    fun sendSetGidCommand(gid: Long, type: GTMessageType, responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        handler.post {
            // type.ordinal is sent, so the numeric value depends on GTMessageType's declaration
            // order; reordering that enum changes what the device receives.
            val command = commandBuilder.buildSetGidCommand(gid, type.ordinal, responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    fun sendDoChannelScanCommand(scanBand: RssiScanResult.ScanBand, scanWidth: RssiScanResult.ScanWidth, gtCommandResponseListener: GTCommandResponseListener?, gtErrorListener: GTErrorListener) {
        handler.post {
            val command = commandBuilder.buildDoChannelScanCommand(scanBand, scanWidth, gtCommandResponseListener, gtErrorListener)
            commandQueue.queueCommand(command)
        }
    }

    fun sendGetChannelScanDataCommand(rssiChannelScanListener: RssiChannelScanListener?) {
        handler.post {
            // run() is called directly inside the post, so the task executes synchronously on the
            // handler thread with this center as its context; the other get methods follow the
            // same pattern.
            GetChannelScanDataRunnable(this@GTCommandCenter, rssiChannelScanListener).run()
        }
    }

    fun sendDeleteGidCommand(gid: Long, type: GTMessageType = GTMessageType.PRIVATE, responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        handler.post {
            // The type defaults to PRIVATE, and as with the set command, its ordinal is what gets
            // sent.
            val command = commandBuilder.buildDeleteGidCommand(gid, type.ordinal, responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    fun sendResetGidsCommand(responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        handler.post {
            val command = commandBuilder.buildResetGidsCommand(responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    fun sendGetSystemInfoCommand(systemInfoResponseListener: GTSystemInfoResponseListener) {
        // The public entry uses HIGH priority; internal callers choose their own through the
        // overload below.
        sendGetSystemInfoCommand(systemInfoResponseListener, QueuePriority.HIGH)
    }


    internal fun sendGetSystemInfoCommand(systemInfoResponseListener: GTSystemInfoResponseListener, queuePriority: QueuePriority) {
        handler.post {
            SystemInfoCommandRunnable(this@GTCommandCenter, systemInfoResponseListener, queuePriority).run()
        }
    }

    internal fun sendGetDeviceAlert() {
        handler.post {
            GetDeviceAlertRunnable(this@GTCommandCenter).run()
        }
    }

    /**
     * Returns a Job in every case; when pacing is 0 or less, or another timer already holds the
     * flag, the coroutine exits at once and nothing is held. Example: pacing 3 with four held
     * messages queues them about 45, 48, 51 and 54 seconds after the start, then waits 3 more
     * seconds before the coroutine ends.
     */
    internal fun startBackPressureTimer(pacing: Int): Job {
        // Set before the coroutine starts, so a message sent once the alert is known is held back.
        val starts = pacing > 0 && isBackPressureTimerInProgress.compareAndSet(false, true)
        return commandCenterScope.launch {
            if (!starts) return@launch

            // Hold new messages back for 45 seconds, then release them at the given pacing
            delay(45000L)

            // The flag is cleared before draining, so messages sent during the release go straight
            // to commandQueue and can land ahead of ones still waiting here; a new timer can also
            // be claimed from this point.
            isBackPressureTimerInProgress.set(false)
            releaseBackPressureQueue(pacing)
        }
    }

    /**
     * pacing * 1000L is computed as a Long, so large pacing values do not overflow Int.
     */
    private suspend fun releaseBackPressureQueue(pacing: Int) {
        Logger.d("BackPressure Queue size ${backPressureQueue.size}")

        while (!backPressureQueue.isEmpty()) {
            commandQueue.queueCommand(backPressureQueue.poll())
            // Every command waits the pacing interval after being queued, including the last one.
            delay(pacing * 1000L)
        }
    }

    fun sendGetCSdkVersionCommand(cSdkVersionResponseListener: GTCSdkVersionResponseListener) {
        handler.post {
            GetCSdkVersionRunnable(this@GTCommandCenter, cSdkVersionResponseListener).run()
        }
    }

    fun sendBandwidthAndPowerLevelCommands(bandwidth: GTBandwidth, powerLevel: GTPowerLevel, responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        handler.post {
            // Bandwidth and power level travel in a single command built from both values.
            val command = commandBuilder.buildSetBandwidthAndPowerCommand(bandwidth, powerLevel, responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    fun sendGetPowerAndBandwidth(powerBandwidthListener: GTPowerBandwidthResponseListener) {
        handler.post {
            // Reads go through task objects that run on the handler thread and receive this
            // center, while writes build a command directly.
            GetPowerAndBandwidthTask(this@GTCommandCenter, powerBandwidthListener).run()
        }
    }

    fun sendSetFrequencyChannels(frequencyChannels: List<GTFrequencyChannel>, responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        handler.post {
            // The whole list goes into one command; the builder receives an empty list unchanged.
            val command = commandBuilder.buildSetFrequencyChannelsCommand(frequencyChannels, responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    fun sendGetFrequencyChannels(channelListener: GTFrequencyChannelResponseListener) {
        handler.post {
            GetFrequencyChannelsTask(this@GTCommandCenter, channelListener).run()
        }
    }

    fun sendSetLEDState(ledState: Properties.GTOnOffState, responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        handler.post {
            val command = commandBuilder.buildSetLedState(ledState, responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    fun sendGetLedState(ledResponseListener: GTPropertyStateListener) {
        handler.post {
            GetLedStateTask(this@GTCommandCenter, ledResponseListener).run()
        }
    }

    fun sendSetOperationMode(operationMode: Properties.GTOperationMode, responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        handler.post {
            val command = commandBuilder.buildSetOperationModeProperty(operationMode, responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    fun sendGetOperationMode(operationModeListener: GTOperationModeResponseListener) {
        handler.post {
            GetOperationModeTask(this@GTCommandCenter, operationModeListener).run()
        }
    }

    fun sendSetNetworkMode(netMode: GTNetMode, responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        handler.post {
            val command = commandBuilder.buildSetNetworkModeProperty(netMode, responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    fun sendGetNetworkMode(networkModeListener: GTNetworkModeResponseListener) {
        handler.post {
            GetNetworkModeTask(this@GTCommandCenter, networkModeListener).run()
        }
    }

    fun sendSetEmergencyBeaconState(beaconState: Properties.GTOnOffState, responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        handler.post {
            val command = commandBuilder.buildSetEmergencyBeaconStateProperty(beaconState, responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    fun sendGetEmergencyBeaconState(beaconModeListener: GTPropertyStateListener) {
        handler.post {
            GetEmergencyBeaconStateTask(this@GTCommandCenter, beaconModeListener).run()
        }
    }

    fun sendStoreEmergencyBeaconMessage(metaData: GTMessageMetaData, data: ByteArray, responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        handler.post {
            // Unlike sendMessage, this path applies no payload validation and no back-pressure
            // hold.
            val command = commandBuilder.buildStoreEmergencyBeaconMessage(metaData, data, responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    fun sendSetGeographicRegion(region: Int, responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        handler.post {
            // region is passed on as a raw Int, with no range check here.
            val command = commandBuilder.buildSetRegionProperty(region, responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    internal fun sendSetAppToken(responseListener: GTCommandResponseListener?, errorListener: GTErrorListener?) {
        handler.post {
            // TaldeRa.sdkToken is read when the post runs, so a token changed between the call and
            // that moment is the one sent.
            val command = commandBuilder.buildSetTokenCommand(TaldeRa.sdkToken, responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    fun sendMtuTestCommand(mode: Int, mtuRate: Int, responseListener: GTCommandResponseListener, errorListener: GTErrorListener) {
        handler.post {
            val command = commandBuilder.buildMtuTestCommand(mode, mtuRate, responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    internal fun sendGetNotificationCommand(responseListener: GTCommandResponseListener, errorListener: GTErrorListener) {
        handler.post {
            // Queued directly, without the notification block check that sendGetMessageCommand
            // applies.
            val command = commandBuilder.buildGetNotificationCommand(responseListener, errorListener)
            commandQueue.queueCommand(command)
        }
    }

    internal fun sendGetMessageCommand() {
        // Called per notification; holding the monitor on this makes the flag check and the
        // timestamp update one step against concurrent calls.
        synchronized(this) {
            // nanoTime is monotonic, so this millisecond value ignores wall-clock changes; it is
            // only compared with lastGetCommandTimestamp.
            val currentTime = System.nanoTime() / 1000000L
            // This holds the milliseconds elapsed since the last recorded GET.
            val msToWaitBeforeUnlock = currentTime - commandQueue.lastGetCommandTimestamp
            if (shouldBlockNotificationGet) {
                // Example: last GET at 10,000 ms and now 30,000 gives 20,000, not above 24,000, so
                // the GET is dropped; at 35,000 the gap is 25,000, a GET is queued and the
                // timestamp moves to 35,000.
                if (msToWaitBeforeUnlock > MAX_KEEP_ALIVE_BLOCK_TIME) {
                    commandQueue.lastGetCommandTimestamp = currentTime
                    Logger.d("ADDING GET TO PULL MESSAGE")
                    unblockNotificationAndAddGetCommand()
                } else {
                    Logger.d("BLOCKING GET. ALREADY PULLED RECENTLY.")
                }
            } else {
                // When no chain is running, a GET is queued at once, and this branch leaves the
                // timestamp unchanged.
                Logger.d("ADDING GET TO PULL MESSAGE")
                unblockNotificationAndAddGetCommand()
            }
        }
    }

    /**
     * Builds a GET whose callbacks drain the device one message at a time. After a handled
     * message, a delete of that message and a fresh GET are queued together at MEDIUM priority,
     * delete first. The chain stops when a response is not positive or an error other than -111
     * arrives; only then can a notification queue a GET of its own.
     */
    private fun buildGetMessageCommand(): GTCommand {
        // The nested GET is built only when the lambda runs, so building one GET creates no chain
        // up front; both commands go in as one list so the delete precedes the next GET.
        val deleteLastMessage = {
            val deleteCommand = commandBuilder.buildDeleteLastMessageCommand()
            val newGetMessageCommand = buildGetMessageCommand()
            val commandList = listOf(deleteCommand, newGetMessageCommand)
            commandQueue.queueCommands(commandList, QueuePriority.MEDIUM)
        }

        // Keeps shouldBlockNotificationGet set while the chain drains; a non-positive response lifts it.
        val responseListener = GetMessageResponseListener(this, deleteLastMessage)

        val errorListener = object : GTErrorListener {
            override fun onError(error: GTError) {

                // Error -111 is handled like a delivered message: the last message is deleted and
                // the next GET follows, posted so the queueing happens on the handler thread like
                // the send methods.
                if (error.code == -111) {
                    handler.post { deleteLastMessage() }
                } else {
                    // Any other error ends the chain and clears the flag, so the next notification
                    // queues a GET right away instead of waiting out the 24-second window.
                    shouldBlockNotificationGet = false
                }
            }
        }

        return commandBuilder.buildGetMessageCommand(responseListener, errorListener)
    }

    internal fun handleGetMessageResponse(response: GTResponse) {
        // A response with null data is ignored.
        response.data?.let {

            // If deserializing throws IllegalArgumentException, the response is dropped with a
            // warning; other exceptions are not caught here.
            val message = try {
                nativeInterface.messages.deserializeMessage(it)
            } catch (e: IllegalArgumentException) {
                Logger.w("Received invalid message data")
                return
            }

            // ACKs complete an earlier sendMessage and are not passed on as incoming message data.
            if (message.header.isAck) {
                val ackMessageIdHash = message.messageId
                val operationContainer = ackTracker.getCommandResponseContainerForAck(ackMessageIdHash)
                // An ACK with no waiting entry in the tracker is logged and discarded.
                if (operationContainer == null) {
                    Logger.d("ERROR: RECEIVED MESH ACK WITH ID HASH $ackMessageIdHash BUT COULD NOT FIND MATCHING WAITING COMMAND")
                    return
                }

                // creationTime is compared with System.nanoTime, so both are in nanoseconds; for
                // example 2,500,000,000 ns is logged as 2500 ms.
                val elapsedTimeNs = System.nanoTime() - operationContainer.creationTime
                val elapsedTimeMs = elapsedTimeNs / 1000000
                Logger.d("WAITED FOR ACK $elapsedTimeMs ms")
                val commandToSend = operationContainer.command
                val gtCommandResponse = operationContainer.response

                Logger.i("RECEIVED MESH ACK WITH ID HASH $ackMessageIdHash AND HOP COUNT ${message.hopCount}. FORWARDING RESPONSE NOW")

                // Hop count and RSSI come from the ACK message and are copied into the pending
                // send response before dispatch; when it has no sendMessageResponseData, both
                // copies are skipped.
                gtCommandResponse.sendMessageResponseData?.hopCount = message.hopCount
                gtCommandResponse.sendMessageResponseData?.rssi = message.rssi

                // The send response is dispatched before the listener hears the ACK id.
                GTResponseDispatcher.processMessageAckResponse(gtCommandResponse, commandToSend, commandTimeoutTracker)
                listener.onMessageAcknowledged(ackMessageIdHash)
            } else listener.onIncomingMessageData(message)
        }
    }

    private fun unblockNotificationAndAddGetCommand() {
        // The flag is set synchronously, before the post, so a notification that arrives before
        // the GET is built already finds the block.
        shouldBlockNotificationGet = true

        handler.post {
            val command = buildGetMessageCommand()
            // The name marks GETs started by a notification, as opposed to the chained GETs built
            // in deleteLastMessage.
            command.name = "GET MESSAGE via NOTIFICATION"
            commandQueue.queueCommand(command)
        }
    }

    fun sendStatCommand(statCommandTypeType: StatCommadType, statResponseListener: GTStatResponseListener? = null) {
        handler.post {
            StatCommandRunnable(this@GTCommandCenter, statCommandTypeType, statResponseListener).run()
        }
    }

    internal fun sendGetFaultInfo(faulInfoResponseListener: GTFaultInfoResponseListener? = null, queuePriority: QueuePriority) {
        handler.post {
            GetFaultInfoTask(this@GTCommandCenter, faulInfoResponseListener, queuePriority).run()
        }
    }

    internal fun sendGetDdi(ddiResponseListener: GTDdiResponseListener? = null, queuePriority: QueuePriority) {
        handler.post {
            GetDdiRunnable(this@GTCommandCenter, ddiResponseListener, queuePriority).run()
        }
    }

    internal fun dispatchResponse(data: ByteArray, commandMode: CommandMode) {
        // Matching runs on the handler thread, so it is ordered with every command queued through
        // handler.post.
        handler.post {
            val command = commandQueue.currentCommand
            // The response is built before the null check, so buildResponse also receives a null
            // command.
            val response = GTResponseFactory.buildResponse(nativeInterface, data, command, commandMode)

            if (command == null) {
                Logger.w("Current command was null. Cannot dispatch response " + data.size)
            } else if (command.sequenceNumber != response.sequenceNumber) {
                Logger.w("RESPONSE SEQ ID %d DID NOT MATCH CURRENT COMMAND SEQ ID %d", response.sequenceNumber, command.sequenceNumber)
            } else {
                // The slot is cleared and the queue nudged before the response is processed, so
                // the queue can move on without waiting for response callbacks.
                commandQueue.currentCommand = null
                commandQueue.nudgeToNextCommand()

                GTResponseDispatcher.processResponse(response, command, this@GTCommandCenter, commandTimeoutTracker, ackTracker)
            }
        }
    }

    internal fun onChargingStateChanged(isDeviceCharging: Boolean) {
        listener.onDeviceChargingStateChanged(isDeviceCharging)
    }

    internal fun pauseQueue() {
        commandQueue.pauseQueue()
    }

    internal fun nudgeQueue() {
        commandQueue.nudgeToNextCommand()
    }

    internal fun queueCommand(command: GTCommand) {
        commandQueue.queueCommand(command)
    }

    internal fun abortCurrentCommand() {
        // Clears the slot without nudging; a later response for the aborted command then meets
        // null or a different sequence number in dispatchResponse and is dropped.
        commandQueue.currentCommand = null
    }

    /**
     * writeCommand is the outgoing path for packets the queue releases; the other callbacks carry
     * incoming messages, ACK ids and device state.
     */
    interface CommandCenterListener {
        fun onIncomingMessageData(messageData: GTMessageData)

        fun onMessageAcknowledged(messageId: String)

        fun onFaultInfoAvailable(faultInfoResponse: FaultInfoResponse)

        fun onDetailDebugInfoAvailable(ddiResponse: DdiResponse)

        fun onDeviceAlertAvailable(deviceAlertData: DeviceAlertData)

        fun onDeviceChargingStateChanged(isDeviceCharging: Boolean)

        fun writeCommand(command: GTCommand)
    }

    companion object {
        /**
         * Int milliseconds, compared with the Long elapsed time in sendGetMessageCommand using
         * strict greater-than, so a gap of exactly 24,000 ms still blocks.
         */
        private const val MAX_KEEP_ALIVE_BLOCK_TIME = 24 * 1000 // 24 seconds in ms
    }

}
