package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo

/**
 * Replace the stored [MissionInfo] instances on database with the given list.
 */
internal fun ResponderNetworkImpl.saveMissionInfoList(result: List<MissionInfo>) {
    // The whole list goes to one delete-and-save call, even when it is empty.
    db.missionInfoDao.deleteAllAndSave(result)
}
