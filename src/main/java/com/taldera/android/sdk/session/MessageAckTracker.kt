/*
 * Tracks commands awaiting a mesh acknowledgement, keyed by the message ID taken from their
 * response. Entries are added, then either taken out by message ID or removed by matching their
 * command. Every access to the map locks on the map itself.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.transport.responses.GTResponse

class MessageAckTracker {

    private val commandsWaitingForAck = HashMap<String, CommandResponseContainer>()

    data class CommandResponseContainer(internal val command: GTCommand, internal val response: GTResponse, internal val creationTime: Long = System.nanoTime())

    internal fun addCommandWaitingForAck(command: GTCommand, response: GTResponse) {
        // Throws if the response has no send data; a repeated message ID replaces the older entry.
        val messageId = response.sendMessageResponseData!!.messageId
        Logger.i("WAITING FOR MESH ACK WITH ID: " + messageId)

        val commandResponseContainer = CommandResponseContainer(command, response)

        synchronized(commandsWaitingForAck) {
            commandsWaitingForAck.put(messageId, commandResponseContainer)
        }
    }

    internal fun removeCommandWaitingForAck(command: GTCommand) {
        synchronized(commandsWaitingForAck) {
            var messageId: String? = null

            for (mid in commandsWaitingForAck.keys) {
                val command1 = commandsWaitingForAck[mid]!!.command
                // Matches by identity, not equals, so only the same command object is removed.
                if (command1 === command) {
                    messageId = mid
                    break
                }
            }

            messageId?.let { mid ->
                Logger.d("STOPPED WAITING FOR MESH ACK WITH ID: " + mid)
                commandsWaitingForAck.remove(mid)
            }
        }
    }

    internal fun getCommandResponseContainerForAck(messageId: String): CommandResponseContainer? {
        // Lookup and removal share one lock, so each entry is returned at most once; unknown IDs
        // give null.
        synchronized(commandsWaitingForAck) {
            val commandResponseContainer = commandsWaitingForAck[messageId]
            commandsWaitingForAck.remove(messageId)

            return commandResponseContainer
        }
    }
}
