/*
 * Sends commands to a device one at a time. Callers add GTCommands to a priority queue, and
 * nudgeToNextCommand takes the next one only when no current command is outstanding. It then
 * starts a write timeout for that command and hands it to the listener for writing. A command
 * counts as finished once its responseReceived is set, and the next nudge moves the queue on.
 * Queue changes lock commandQueue, and current-command changes also lock currentCommandLock,
 * always taken in that order; pauseQueue keeps only pausable work.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.logs.Logger
import java.util.PriorityQueue

class GTCommandQueue internal constructor(private val commandTimeoutTracker: GTCommandTimeoutTracker, private val listener: GTCommandQueueListener) {

    /**
     * Poll order follows GTCommand's own comparison, because PriorityQueue without a comparator
     * uses natural ordering, so insertion order alone does not decide which command runs next.
     */
    private val commandQueue = PriorityQueue<GTCommand>()
    /**
     * Guards changes to currentCommand and is always acquired after commandQueue, keeping a single
     * lock order across pauseQueue, nudgeToNextCommand and canNudge.
     */
    private val currentCommandLock = Any()

    /**
     * Time in milliseconds (from System.nanoTime) at which the last GET_MESSAGE command was started. Is 0 if there is none.
     */
    @get:Synchronized @set:Synchronized var lastGetCommandTimestamp = 0L

    @get:Synchronized @set:Synchronized internal var currentCommand: GTCommand? = null

    internal val isEmpty: Boolean
        get() = commandQueue.isEmpty()

    internal val size: Int
        get() = commandQueue.size

    internal fun queueCommand(newCommand: GTCommand) {
        synchronized(commandQueue) {
            Logger.v("Queuing command: %s", newCommand.name)
            commandQueue.add(newCommand)
        }
        nudgeToNextCommand()
    }

    internal fun queueCommand(newCommand: GTCommand, queuePriority: QueuePriority) {
        newCommand.queuePriority = queuePriority
        queueCommand(newCommand)
    }

    internal fun queueCommands(newCommands: List<GTCommand>) {
        synchronized(commandQueue) {
            Logger.v("Queuing " + newCommands.size + " commands")
            commandQueue.addAll(newCommands)
        }
        nudgeToNextCommand()
    }

    /**
     * Priority is assigned before the add, since PriorityQueue places an element when it is
     * inserted and does not re-sort it if its fields change later.
     */
    internal fun queueCommands(newCommands: List<GTCommand>, queuePriority: QueuePriority) {
        for (newCommand in newCommands) {
            newCommand.queuePriority = queuePriority
        }

        synchronized(commandQueue) {
            Logger.v("Queuing " + newCommands.size + " commands")
            commandQueue.addAll(newCommands)
        }

        nudgeToNextCommand()
    }

    /**
     * The returned list follows the queue's iteration order, which is not priority order, and is
     * empty when nothing matches.
     */
    internal fun removeCommands(predicate: (GTCommand) -> Boolean): List<GTCommand> {
        return synchronized(commandQueue) {
            val filtered = commandQueue.filter(predicate)
            commandQueue.removeAll(filtered)
            filtered
        }
    }

    internal fun clearCommands() {
        synchronized(commandQueue) {
            commandQueue.clear()
            Logger.d("Command Queue cleared")
        }
    }

    internal fun pauseQueue() {
        synchronized(commandQueue) {
        synchronized(currentCommandLock) {
            val command = currentCommand
            // Only an unanswered pausable command is put back. Its pending timeout is cancelled so
            // it cannot fire while waiting, and clearing currentCommand lets a later nudge start
            // it again.
            if (command != null && !command.responseReceived && command.isPausable) {
                commandTimeoutTracker.invalidateTimeout(command)
                synchronized(commandQueue) { commandQueue.add(command) }
                Logger.w("REINSERTING INCOMPLETE COMMAND: %s TO FRONT OF QUEUE.", command.name)
                currentCommand = null
            }
        }
        }

        synchronized(commandQueue) {
            // Keeps pausable commands and drops the rest: a queue of three commands with one
            // pausable ends up holding just that one.
            val pausableCommands = removeCommands {
                if (it.isPausable) {
                    Logger.v("Queuing command: " + it.name)
                }
                it.isPausable
            }
            commandQueue.clear()
            commandQueue.addAll(pausableCommands)
        }
    }

    /**
     * The recursion handles two cases: a poll that yields nothing, and a command with an empty
     * payload, which is dropped so the next one can start. Each recursive call checks canNudge
     * again, and the locks are re-entered by the same thread.
     */
    internal fun nudgeToNextCommand() {
        if (!canNudge()) {
            return
        }

        synchronized(commandQueue) {
            synchronized(currentCommandLock) {
                currentCommand = commandQueue.poll()
                Logger.d("Commands waiting to be executed: %d", commandQueue.size)

                val command = currentCommand

                if (command == null) {
                    nudgeToNextCommand()
                } else {
                    Logger.i("COMMAND %d STARTING: %s", command.sequenceNumber, command.name)

                    if (command.payload.isEmpty()) {
                        Logger.w("Command " + command.name + " payload was empty")
                        currentCommand = null
                        nudgeToNextCommand()
                    } else {
                        if (command.commandType == GTCommandType.GET_MESSAGE) {
                            lastGetCommandTimestamp = System.nanoTime() / 1000000
                        }

                        // The timeout is armed before the write, so a write that never gets a
                        // response still ends in the tracker's timeout handling.
                        commandTimeoutTracker.initiateWriteTimeoutCountdown(command)
                        listener.onWriteCommandPacket(command)
                    }
                }
            }
        }
    }

    /**
     * Returns false while a command is in flight: a current command whose responseReceived is
     * false blocks the queue even when the queue is full.
     */
    internal fun canNudge(): Boolean {
        synchronized(commandQueue) {
            synchronized(currentCommandLock) {
                val command = currentCommand
                val queueIsEmpty = commandQueue.isEmpty()
                // Only move on when there is something queued and the current command is done
                return !queueIsEmpty && (command == null || command.responseReceived)
            }
        }
    }

    internal interface GTCommandQueueListener {

        fun onWriteCommandPacket(commandToWrite: GTCommand)
    }

}
