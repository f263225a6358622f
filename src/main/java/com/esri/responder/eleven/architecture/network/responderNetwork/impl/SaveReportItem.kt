package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Report

/**
 * Saves a Report to the local database.
 */
internal fun ResponderNetworkImpl.saveReportItem(result: Any?) {
    // Throws if the result is null or not a Report, so callers must pass one.
    val report = result as Report
    db.reportDao.insertOrReplace(report)
}
