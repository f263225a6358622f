/*
 * Syncs stored chat messages with the server. It first fetches missed messages, logging and
 * ignoring any failure. It then sends each stored message in turn and counts the results into a
 * ChatMessageSync.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log

import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.SyncItem
import com.esri.responder.eleven.common.util.logError

internal suspend fun syncMessages(
    server: MissionServer,
    storedMessages: List<Message>,
    mission: Mission
): SyncItem.ChatMessageSync {

    // Fetch Missed
    try {
        Log.d("MissionServer", "Sync Messages -> Fetch Missed Messages")
        server.fetchMissedMessages(mission)
    } catch (throwable: Throwable) {
        throwable.logError()
    }

    // De-Conflict
    Log.d("MissionServer", "Sync Messages -> De-Conflict")

    // Forward
    Log.d("MissionServer", "Sync Messages -> Forward")

    var successfulCount = 0
    var failedCount = 0

    storedMessages.forEach { message ->
        val result = kotlin.runCatching {
            val sentMessage = server.sendMessage(message)
            server.db.messageDao.insertOrReplace(sentMessage)
            sentMessage
        }
        if (result.isSuccess) {
            // Remove the stored copy by its original id
            server.db.messageDao.deleteById(message.id)
            successfulCount += 1
        }
        result.onFailure {
            failedCount += 1
        }
    }

    // The total is the input size, so 3 stored messages with 2 sent and 1 failing give (2, 1, 3).
    return SyncItem.ChatMessageSync(
        successfulCount,
        failedCount,
        storedMessages.size
    )
}
