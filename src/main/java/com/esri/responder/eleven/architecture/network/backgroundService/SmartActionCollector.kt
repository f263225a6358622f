/*
 * Turns smart-button actions into sensor reports for one mission and sends them in the background.
 * Each action stamps the last-event time, picks the mission's active sensor report forms whose
 * trigger matches the press type, then asks the fused location provider for the last known
 * location. Once that arrives, one report is created per form and each is sent in its own network
 * coroutine, and a grouped sub-notification is posted whether the send succeeds or fails.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import android.util.Log

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.SensorIntegration
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.getBitmapThumbnailOrDefault
import com.esri.responder.eleven.common.util.logError
import com.esri.responder.eleven.common.util.toLocation
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.feature.bluetooth.smartButton.Flic2ButtonStateListener
import com.google.android.gms.location.LocationServices

import java.time.Instant

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * When the same lastEvent holder is given to SmartActionFilterCollector, the time written here is
 * what its 1.5-second window is measured from.
 */
class SmartActionCollector(
    private val lastEvent: Ref.ObjectRef<Instant>,
    private val service: ResponderService,
    private val missionId: String
) : FlowCollector<BluetoothMediator.Action> {
    override suspend fun emit(value: BluetoothMediator.Action) {
        // Stamped before any lookup, so an action that matches no forms, or that throws below,
        // still restarts the throttle window.
        lastEvent.element = Instant.now()

        // The mission must exist in the database; a missing row makes the !! throw out of emit.
        val missionInfoEntity = service.db.missionInfoDao.getById(missionId)!!
        val activeReportForms = missionInfoEntity.config.activeReportForms

        // Pick the active sensor report forms whose trigger matches the button action
        val reportForms = when (value) {
            is Flic2ButtonStateListener.Flic2SmartAction.Single ->
                service.db.reportFormDao.getAllByMissionId(missionId)
                    .filter { it.id in activeReportForms && it.type == ReportForm.Type.SENSOR && it.settings.sensorInfo?.triggers?.contains(SensorIntegration.Trigger.SINGLE_PRESS) == true }
            is Flic2ButtonStateListener.Flic2SmartAction.Double ->
                service.db.reportFormDao.getAllByMissionId(missionId)
                    .filter { it.id in activeReportForms && it.type == ReportForm.Type.SENSOR && it.settings.sensorInfo?.triggers?.contains(SensorIntegration.Trigger.DOUBLE_PRESS) == true }
            is Flic2ButtonStateListener.Flic2SmartAction.Hold ->
                service.db.reportFormDao.getAllByMissionId(missionId)
                    .filter { it.id in activeReportForms && it.type == ReportForm.Type.SENSOR && it.settings.sensorInfo?.triggers?.contains(SensorIntegration.Trigger.LONG_PRESS) == true }
            else -> throw IllegalArgumentException("$value type is not supported for this feature")
        }
        Log.d("Sensor Report", "Sending ${reportForms.size} Report(s)")

        // Report creation and sending run in the location task's success callback, after emit has
        // returned, so emit does not wait for them. A null last location falls back to coordinates
        // 0.0, 0.0.
        LocationServices.getFusedLocationProviderClient(service).lastLocation.addOnSuccessListener { location ->
            val reports = reportForms.map {
                // The cast cannot fail because the when above throws for anything other than the
                // three Flic2 smart-action types; the pressed button is recorded on each report.
                service.createReport(missionId, it, location?.toLocation() ?: Location(0.0, 0.0), (value as Flic2ButtonStateListener.Flic2SmartAction).button)
            }
            reports.forEach { sentReport ->
                val reportForm = reportForms.find { it.id == sentReport.reportFormId }!!
                // Each send gets its own coroutine on the network dispatcher of the service's
                // parent job, so one slow or failing report does not hold back the others.
                service.parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                    runCatching {
                        service.network.sendReport(sentReport)
                    }.onSuccess { report ->
                        val thumbnailInfo = reportForm.thumbnailInfo(report)
                        service.addSubNotificationToGroup(
                            R.drawable.icon_mission_idle,
                            reportForm.title,
                            service.db.memberDao.getById(report.creatorUsername)?.fullName
                                ?: report.creatorUsername,
                            ResponderFileTransferMediator.ReportFormThumbnailInfo(
                                reportForm.id,
                                thumbnailInfo.uniqueValue?.toString(),
                                missionId
                            ).getBitmapThumbnailOrDefault(),
                            service.createReportDeepLink(missionId, report.id)
                        )
                    }.onFailure {
                        it.logError()
                        // On failure the error is logged and the same notification is built from
                        // the locally created report instead of the one returned by the network.
                        val thumbnailInfo = reportForm.thumbnailInfo(sentReport)
                        service.addSubNotificationToGroup(
                            R.drawable.icon_mission_idle,
                            reportForm.title,
                            service.db.memberDao.getById(sentReport.creatorUsername)?.fullName
                                ?: sentReport.creatorUsername,
                            ResponderFileTransferMediator.ReportFormThumbnailInfo(
                                reportForm.id,
                                thumbnailInfo.uniqueValue?.toString(),
                                missionId
                            ).getBitmapThumbnailOrDefault(),
                            service.createReportDeepLink(missionId, sentReport.id)
                        )
                    }
                }
            }
        }
    }
}
