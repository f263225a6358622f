/*
 * Casts an untyped result to MissionInfo and writes it through insertOrReplace.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo

/**
 * Store [MissionInfo] instance on database.
 */
internal fun ResponderNetworkImpl.saveMissionInfoItem(result: Any?) {
    // A null result or one of another type makes this cast throw.
    val missionInfo = result as MissionInfo
    db.missionInfoDao.insertOrReplace(missionInfo)
}
