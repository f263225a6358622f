/*
 * Writes a message list through messageDao.insertOrReplace; unlike its sibling savers it takes no
 * mission id.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Message

internal suspend fun ResponderNetworkImpl.saveMessages(result: List<Message>) {
    db.messageDao.run {
        insertOrReplace(result)
    }
}
