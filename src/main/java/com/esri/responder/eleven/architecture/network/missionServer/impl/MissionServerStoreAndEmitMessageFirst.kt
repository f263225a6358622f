package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext

internal suspend fun MissionServer.storeAndEmitMessageFirst(message: Message) {
    db.messageDao.insertOrReplace(
        message.copy(
            isRead = true
        )
    )
    // The stored row is marked read, but the emitted message keeps its own isRead value.
    receivedMessages.emitWithContext(message, CoroutineDispatchers.NETWORK)
}
