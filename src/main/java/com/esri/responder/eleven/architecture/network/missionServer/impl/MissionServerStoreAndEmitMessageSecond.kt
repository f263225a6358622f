package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext

internal suspend fun MissionServer.storeAndEmitMessageSecond(message: Message) {
    // The row is stored as unread and stored on the server, while collectors get the message with its
    // original flags.
    db.messageDao.insertOrReplace(
        message.copy(
            isUnread = true,
            isMessageStoredOnServer = true,
        )
    )
    receivedMessages.emitWithContext(message, CoroutineDispatchers.NETWORK)
}
