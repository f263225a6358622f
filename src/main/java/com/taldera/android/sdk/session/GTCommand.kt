/*
 * Holds one command frame for the queue: its type, code, sequence number, payload bytes, timeout
 * and the listeners for its answer. compareTo sorts a higher QueuePriority first and breaks ties
 * with a creation counter shared by every instance, so commands of one priority keep the order
 * they were made in. Each instance also counts how often it has been written and whether its
 * response has arrived.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.utils.ByteUtils
import java.util.concurrent.atomic.AtomicLong

/**
 * One command frame waiting in, or travelling through, the [GTCommandQueue]. Commands of a higher
 * [QueuePriority] go first; commands of one priority go in the order they were made.
 */
class GTCommand internal constructor(
    debugName: String? = null,
    internal val commandType: GTCommandType,
    priority: QueuePriority = QueuePriority.MEDIUM,
    internal val commandCode: String,
    sequenceId: Int,
    transportData: ByteArray,
    commandResponseListener: GTCommandResponseListener? = null,
    errorListener: GTErrorListener? = null,
    internal val replaceExistingCommand: Boolean = false,
    timeout: Long = DEFAULT_COMMAND_TIMEOUT
) : Comparable<GTCommand> {

    /**
     * Without a debug name, the command type's commandName is used in logs and toString.
     */
    internal var name: String = debugName ?: commandType.commandName
    internal var queuePriority: QueuePriority = priority
    internal val sequenceNumber: Int = sequenceId
    internal val payload: ByteArray = transportData
    /**
     * In milliseconds; by default DEFAULT_COMMAND_TIMEOUT, ten seconds.
     */
    internal var commandTimeout: Long = timeout
    internal var responseListener: GTCommandResponseListener? = commandResponseListener
    internal var errorListener: GTErrorListener? = errorListener

    /**
     * Both accessors synchronize on the command, so a flag set on one thread is seen by a read on
     * another.
     */
    @get:Synchronized @set:Synchronized
    internal var responseReceived: Boolean = false

    /**
     * Taken from the shared atomic counter, so numbers are unique and rising even when commands
     * are made on several threads; only compareTo uses it.
     */
    private val creationOrder = ORDER.getAndIncrement()
    private var attempts = 1

    /**
     * Commands set at REQUIRED priority are put back into the queue when it is paused.
     */
    internal val isPausable: Boolean
        get() = queuePriority == QueuePriority.REQUIRED

    /**
     * Attempts start at 1 and the limit is 3, so this is true after the first and second write and
     * false once prepareForNextAttempt has run twice.
     */
    internal val shouldRetry: Boolean
        get() = attempts < MAX_ATTEMPTS

    /**
     * Makes the command ready to be written again: it counts one more attempt and waits for a
     * response once more.
     */
    internal fun prepareForNextAttempt() {
        attempts++
        responseReceived = false
    }

    override fun compareTo(other: GTCommand): Int {
        // Operands are reversed to sort descending: if this priority is 3 and the other's is 1,
        // the result is 1.compareTo(3) = -1, so this command comes first.
        val byPriority = other.queuePriority.priority.compareTo(queuePriority.priority)
        return if (byPriority != 0) byPriority else creationOrder.compareTo(other.creationOrder)
    }

    override fun toString(): String =
        "Command: $name\nSequence: $sequenceNumber\nCode: $commandCode\nPayload: ${ByteUtils.bytesToHexString(payload)}\n"

    companion object {
        private val ORDER = AtomicLong()
        private const val MAX_ATTEMPTS = 3
        internal const val DEFAULT_COMMAND_TIMEOUT = 10000L // 10 secs
    }
}
