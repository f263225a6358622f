/*
 * Arms one delayed Handler callback for each started command and treats the command as timed out
 * if it is not cancelled first. The queue calls initiateWriteTimeoutCountdown when it starts a
 * command and invalidateTimeout when it pauses one. The map keeps each runnable so that exact
 * callback can be removed. On timeout the command is marked answered, type-specific state in the
 * command center is cleared, the error listener is told on the main handler, and the queue is
 * nudged.
 */
package com.taldera.android.sdk.session

import android.os.Handler
import com.taldera.android.sdk.TaldeRa
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.transport.responses.GTError

class GTCommandTimeoutTracker internal constructor(private val commandCenter: GTCommandCenter, private val handler: Handler) {

    private val commandRunnableMap = hashMapOf<GTCommand, Runnable>()

    internal fun initiateWriteTimeoutCountdown(command: GTCommand) {
        synchronized(commandRunnableMap) {
            // Runs the timeout handling once the command's timeout has elapsed.
            val runnable = object : Runnable {
                override fun run() {
                    onTimeoutOccurred(command)
                }
            }
            commandRunnableMap[command] = runnable
            // postDelayed reads commandTimeout as milliseconds.
            handler.postDelayed(runnable, command.commandTimeout)
        }
    }

    internal fun invalidateTimeout(command: GTCommand) {
        synchronized(commandRunnableMap) {
            val runnable = commandRunnableMap.remove(command)
            if (runnable != null) {
                handler.removeCallbacks(runnable)
            }
        }
    }

    private fun onTimeoutOccurred(command: GTCommand) {
        if (command.responseReceived) {
            Logger.w("COMMAND TIMEOUT TRIGGERED BUT ALREADY RECEIVED RESPONSE???")
        } else {
            Logger.i("COMMAND TIMEOUT ON %d, %s", command.sequenceNumber, command.name)
            // Setting responseReceived is what lets canNudge move past this command on the nudge
            // below.
            command.responseReceived = true

            if (command.commandType == GTCommandType.GET_MESSAGE) {
                commandCenter.shouldBlockNotificationGet = false
            } else if (command.commandType == GTCommandType.PRIVATE_MESSAGE) {
                commandCenter.ackTracker.removeCommandWaitingForAck(command)
            }
        }

        TaldeRa.taldeRaMainHandler.post {
            val errorListener = command.errorListener
            if (errorListener != null) {
                errorListener.onError(GTError.timeoutError(0))
            }
        }

        commandCenter.nudgeQueue()
    }
}
