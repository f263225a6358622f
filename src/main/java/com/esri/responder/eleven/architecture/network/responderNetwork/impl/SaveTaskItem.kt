package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Task

/**
 * Saves a Task to the local database.
 */
internal fun ResponderNetworkImpl.saveTaskItem(result: Any?) {
    // Throws if the result is null or not a Task, so callers must pass one.
    val task = result as Task
    db.taskDao.insertOrReplace(task)
}
