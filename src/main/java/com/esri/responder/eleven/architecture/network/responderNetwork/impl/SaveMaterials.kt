/*
 * Saves one mission's materials, first merging read state from the copies already stored for that
 * mission.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Material

internal suspend fun ResponderNetworkImpl.saveMaterials(missionId: String, result: List<Material>) {
    val oldItems = db.materialDao.getAllByMissionId(missionId)
    // Unchanged materials keep their stored unread flag
    val newItems = result.map { item ->
        val oldItem = oldItems.firstOrNull { it.id == item.id && it.modifiedDate == item.modifiedDate }
        oldItem?.let { item.copy(isUnread = it.isUnread) } ?: item
    }
    db.materialDao.run {
        deleteAllByMissionIdAndSave(missionId, newItems)
    }
}
