/*
 * Syncs a mission's stored tasks to a new list, deleting stale ids one by one before writing the
 * list.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Task

internal suspend fun ResponderNetworkImpl.saveTasks(missionId: String, result: List<Task>) {
    val currentTasks = db.taskDao.getAllByMissionId(missionId)
    // With an empty result, every stored task of the mission is deleted.
    val ids = result.map { it.id }
    // Stored tasks missing from the new result are removed
    currentTasks.forEach {
        if (!ids.contains(it.id)) db.taskDao.deleteById(it.id)
    }
    db.taskDao.run {
        insertOrReplace(result)
    }
}
