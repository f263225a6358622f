package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.data.Feature
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.LayerInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.TaskAttribute
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.portalEnumToTaskPriority
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.portalEnumToTaskStatus
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.toPortalEnum
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.TaskData
import com.esri.responder.eleven.common.util.toCalendar
import java.time.Instant
import java.util.Calendar

fun Feature.toTask(missionInfo: MissionInfo, attachments: Set<com.esri.arcgisruntime.data.Attachment>): Task {
    val attributes = this.attributes
    // Without a center, the pair falls back to (0.0, 0.0). Location receives the pair's components
    // in reverse order.
    val latLong = geometry.extent.center.toLatLong() ?: Pair(0.0, 0.0)
    val location = Location(latLong.second, latLong.first)
    // The feature's plain object id is turned into a layer-scoped id, keyed by the tasks layer's
    // service URL.
    val id = attributes.getExpectedValue<Number>(TaskAttribute.ID).toLong()
        .objectIdToLayerObjectId(missionInfo.getLayerInfo(MissionInfo.LayerType.TASKS).serviceUrl)
    val missionId = attributes.getExpectedValue<String>(TaskAttribute.MISSION_ID)
    val assignee = attributes.getOptionalValue<String>(TaskAttribute.ASSIGNED_TO)
    val reportFormId = attributes.getOptionalValue<String>(TaskAttribute.REPORT_FORM_ID)
    val reportUrl = attributes.getOptionalValue<String>(TaskAttribute.REPORT_URL)
    // The report URL is "<layerUrl>/<objectId>"; an unparsable URL leaves the report unset.
    val reportId =
        reportUrl?.let {
            try {
                // With no '/' in the URL, lastIndexOf returns -1 and substring throws. A
                // non-numeric tail makes toLong throw. Both are caught and leave reportId null.
                // For example, "<layer>/42" gives layer "<layer>" and object id 42.
                val layerUrl = it.substring(0, it.lastIndexOf('/'))
                val objectId = it.substring(it.lastIndexOf('/') + 1).toLong()
                objectId.objectIdToLayerObjectId(layerUrl)
            } catch (exception: Exception) {
                null
            }
        }
    val description = attributes.getExpectedValue<String>(TaskAttribute.DESCRIPTION)
    val notes = attributes.getOptionalValue<String>(TaskAttribute.NOTES)
    val status = attributes.getExpectedValue<Number>(TaskAttribute.STATUS).toInt().portalEnumToTaskStatus()
    val priority = attributes.getExpectedValue<Number>(TaskAttribute.PRIORITY).toInt().portalEnumToTaskPriority()
    val title = attributes.getOptionalValue<String>(TaskAttribute.NAME)
    // DUE_DATE is read as Long, not Number, and stays null when absent.
    val dueDate = attributes.getOptionalValue<Long>(TaskAttribute.DUE_DATE)?.let { Instant.ofEpochMilli(it) }
    val staleTime = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(TaskAttribute.STALE_TIME).toLong())
    val createdUserName = attributes.getExpectedValue<String>(TaskAttribute.CREATED_USER)
    val createdDate = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(TaskAttribute.STALE_TIME).toLong())
    val lastEditedUserName = attributes.getExpectedValue<String>(TaskAttribute.LAST_EDITED_USER)
    val lastEditedDate = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(TaskAttribute.LAST_EDITED_DATE).toLong())
    val attachmentIds = attachments.map { it.id.toString() }.toSet()

    // Tasks built from server features are marked as propagated.
    return Task(
        id, missionId, assignee, reportFormId, reportId, description, notes, status, priority,
        title, dueDate, staleTime, createdUserName, createdDate, lastEditedUserName, lastEditedDate,
        location, attachmentIds, propagated = true
    )
}

fun Task.toFeatureProperties(reportFormLayerInfo: LayerInfo?): FeatureProperties {
    val values = mutableMapOf<String, Any?>()

    // The stored layer-scoped id is turned back into the plain object id the service expects.
    values[TaskAttribute.ID.key] = id.fromLayerObjectIdToObjectId()
    values[TaskAttribute.MISSION_ID.key] = missionId
    values[TaskAttribute.ASSIGNED_TO.key] =  assigneeUserName
    values[TaskAttribute.LAST_EDITED_USER.key] = lastEditedUserName
    // The last-edited date goes out as epoch milliseconds, while the dates below go out as
    // Calendar values.
    values[TaskAttribute.LAST_EDITED_DATE.key] = lastEditedDate.toEpochMilli()
    values[TaskAttribute.REPORT_FORM_ID.key] = reportFormId
    // REPORT_URL is written only when the form id, report id and layer info are all present.
    // Otherwise the key is left out of the map rather than set to null. It is the inverse of the
    // parsing in toTask: the layer's service URL, then "/", then the plain object id.
    if (reportFormId != null && reportId != null && reportFormLayerInfo != null) {
        values[TaskAttribute.REPORT_URL.key] = reportFormLayerInfo.serviceUrl + "/" + reportId.fromLayerObjectIdToObjectId()
    }
    values[TaskAttribute.DESCRIPTION.key] = description
    values[TaskAttribute.NOTES.key] = notes
    values[TaskAttribute.STATUS.key] = status.toPortalEnum()
    values[TaskAttribute.PRIORITY.key] = priority.toPortalEnum()
    values[TaskAttribute.NAME.key] = title
    values[TaskAttribute.DUE_DATE.key] = dueDate?.toCalendar()
    values[TaskAttribute.STALE_TIME.key] = staleTime.toCalendar()

    // Every conversion stamps the current status's date field with the device's current time, so
    // repeated calls overwrite it. Statuses not listed here set no date field.
    val now = Calendar.getInstance()
    when (status) {
        Task.Status.ASSIGNED    -> values[TaskAttribute.ASSIGNED_DATE.key] = now
        Task.Status.PAUSED      -> values[TaskAttribute.PAUSED_DATE.key] = now
        Task.Status.IN_PROGRESS -> values[TaskAttribute.IN_PROGRESS_DATE.key] = now
        Task.Status.COMPLETED   -> values[TaskAttribute.COMPLETED_DATE.key] = now
        else                    -> Unit
    }

    val geometry = location.toPoint()

    // The id attribute value is sent as the plain object id in string form. No attachments are
    // sent.
    return FeatureProperties(id, TaskAttribute.ID, id.fromLayerObjectIdToObjectId().toString(), values, geometry, emptySet())
}

/**
 * Unlike Feature.toTask, NAME is required here, and no attachment ids are collected.
 */
fun TaskData.toTask(missionInfo: MissionInfo): Task {
    val location = feature.geometry.toLocation()
    val attributes = feature.attributes
    val id = attributes.getExpectedValue<Number>(TaskAttribute.ID).toLong()
        .objectIdToLayerObjectId(missionInfo.getLayerInfo(MissionInfo.LayerType.TASKS).serviceUrl)
    val missionId = attributes.getExpectedValue<String>(TaskAttribute.MISSION_ID)
    val assignee = attributes.getOptionalValue<String>(TaskAttribute.ASSIGNED_TO)
    val reportFormId = attributes.getOptionalValue<String>(TaskAttribute.REPORT_FORM_ID)
    val reportUrl = attributes.getOptionalValue<String>(TaskAttribute.REPORT_URL)
    // The report URL is "<layerUrl>/<objectId>"; an unparsable URL leaves the report unset.
    val reportId =
        reportUrl?.let {
            try {
                val layerUrl = it.substring(0, it.lastIndexOf('/'))
                val objectId = it.substring(it.lastIndexOf('/') + 1).toLong()
                objectId.objectIdToLayerObjectId(layerUrl)
            } catch (exception: Exception) {
                null
            }
        }
    val description = attributes.getExpectedValue<String>(TaskAttribute.DESCRIPTION)
    val notes = attributes.getOptionalValue<String>(TaskAttribute.NOTES)
    val status = attributes.getExpectedValue<Number>(TaskAttribute.STATUS).toInt().portalEnumToTaskStatus()
    val priority = attributes.getExpectedValue<Number>(TaskAttribute.PRIORITY).toInt().portalEnumToTaskPriority()
    val title = attributes.getExpectedValue<String>(TaskAttribute.NAME)
    val dueDate = attributes.getOptionalValue<Long>(TaskAttribute.DUE_DATE)?.let { Instant.ofEpochMilli(it) }
    val staleTime = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(TaskAttribute.STALE_TIME).toLong())
    val createdUserName = attributes.getExpectedValue<String>(TaskAttribute.CREATED_USER)
    val createdDate = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(TaskAttribute.STALE_TIME).toLong())
    val lastEditedUserName = attributes.getExpectedValue<String>(TaskAttribute.LAST_EDITED_USER)
    val lastEditedDate = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(TaskAttribute.LAST_EDITED_DATE).toLong())
    val attachmentIds = emptySet<String>()

    return Task(
        id, missionId, assignee, reportFormId, reportId, description, notes, status, priority,
        title, dueDate, staleTime, createdUserName, createdDate, lastEditedUserName, lastEditedDate,
        location, attachmentIds, propagated = true
    )
}
