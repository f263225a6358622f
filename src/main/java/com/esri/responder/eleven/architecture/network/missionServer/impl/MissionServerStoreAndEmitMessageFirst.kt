package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext

internal suspend fun MissionServer.storeAndEmitMessageFirst(message: Message) {
    db.messageDao.insertOrReplace(
        message.copy(
            isUnread = false
        )
    )
    // The stored row is marked read, but the emitted message keeps its own isUnread value.
    receivedMessages.emitWithContext(message, CoroutineDispatchers.NETWORK)
}
