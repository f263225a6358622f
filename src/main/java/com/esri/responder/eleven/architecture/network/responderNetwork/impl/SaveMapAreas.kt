/*
 * Stores a downloaded list of offline map areas for one mission through the database's map area
 * DAO.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea

internal suspend fun ResponderNetworkImpl.saveMapAreas(missionId: String, result: List<OfflineMapArea>) {
    db.mapAreaDao.run {
        deleteAllByMissionIdAndSave(missionId, result)
    }
}
