package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Message

/**
 * Saves a Message to the local database.
 */
internal fun ResponderNetworkImpl.saveMessageItem(result: Any?) {
    // Throws if the result is null or not a Message, so callers must pass one.
    val message = result as Message
    db.messageDao.insertOrReplace(message)
}
