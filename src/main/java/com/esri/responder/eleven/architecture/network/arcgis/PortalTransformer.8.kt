package com.esri.responder.eleven.architecture.network.arcgis

import android.util.Log
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.PointGeometry
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.ReportFeatureField
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.MissionUpdate
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ReportData
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.esri.responder.eleven.common.util.toCalendar
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.time.Instant
import java.util.UUID
import org.json.JSONObject

/**
 * One Gson instance with default settings serializes every server message and its report payload,
 * so any change to its configuration changes the wire format of both.
 */
private val serverMessageGson = Gson()

/**
 * Transformation functions between app [ArcGISFeature] and [Report] objects.
 */

fun Report.toFeatureProperties(linkedReportForm: ReportForm): FeatureProperties {
    val location = this.location
    val point = location.toPoint()
    val reportProperties = mutableMapOf<String, Any?>()
    val nullFields = mutableSetOf<String>()

    linkedReportForm.questions.forEach { question ->
        val answer = this.answers.firstOrNull { question.fieldName == it.fieldName() }
        when (question.type) {
            ReportForm.Question.Type.SINGLE_LINE_TEXT,
            ReportForm.Question.Type.MULTI_LINE_TEXT -> {
                (answer as? Report.Answer.TextAnswer)?.let {
                    reportProperties[question.fieldName] = it.answer
                }
            }
            ReportForm.Question.Type.NUMBER -> {
                (answer as? Report.Answer.NumberAnswer)?.let {
                    reportProperties[question.fieldName] = it.answer
                }
            }
            ReportForm.Question.Type.DATE_TIME -> {
                (answer as? Report.Answer.DateTimeAnswer)?.let {
                    // Dates go to the feature as a Calendar, but toServerMessage sends them as
                    // epoch millis.
                    reportProperties[question.fieldName] = it.answer.toCalendar()
                }
            }
            ReportForm.Question.Type.SINGLE_CHOICE -> {
                (answer as? Report.Answer.SingleChoiceAnswer)?.let {
                    reportProperties[question.fieldName] = it.answer
                }
            }
            ReportForm.Question.Type.MULTIPLE_CHOICE -> {
                (answer as? Report.Answer.MultipleChoiceAnswer)?.let {
                    // Choices are joined without spaces; for example, ["a", "b"] becomes "a,b".
                    reportProperties[question.fieldName] = it.answer.joinToString(",")
                }
            }
            ReportForm.Question.Type.DROP_DOWN -> {
                (answer as? Report.Answer.DropDownAnswer)?.let {
                    reportProperties[question.fieldName] = it.answer
                }
            }
            else -> {
            }
        }
    }

    // The same converted id is stored both as the ID property and as the objectId string.
    val reportObjectId = this.id.fromLayerObjectIdToObjectId()
    reportProperties[ReportFeatureField.ID.key] = reportObjectId
    reportProperties[ReportFeatureField.MISSION_ID.key] = linkedReportForm.missionId
    reportProperties[ReportFeatureField.REPORT_TYPE.key] = linkedReportForm.title
    reportProperties[ReportFeatureField.TASK_ID.key] = this.linkedTaskId?.toInt()
    // Fixed stale time far in the future
    reportProperties[ReportFeatureField.STALE_TIME.key] = 2384424000000L.toInstant().toCalendar()

    return FeatureProperties(
        locationId = this.id,
        objectIdField = ReportFeatureField.ID,
        objectId = reportObjectId.toString(),
        properties = reportProperties,
        point = point,
        nullProperties = nullFields
    )
}

/**
 * Required questions are read with getExpectedValue and optional ones with getOptionalValue; a
 * null answer is dropped rather than stored. This throws if the report channel has no layer whose
 * itemId equals the form id.
 */
fun ReportData.toReport(
    missionInfo: MissionInfo,
    reportForm: ReportForm
): Report {
    val location = this.feature.geometry.toLocation()
    val attributes = this.feature.attributes
    val reportLinkedMissionId = attributes.getExpectedValue<String>(ReportFeatureField.MISSION_ID)

    val answers = mutableListOf<Report.Answer>()
    reportForm.questions.forEach { question ->
        val answer = if (question.isRequired) {
            attributes.getExpectedValue(question, question.fieldName)
        } else {
            attributes.getOptionalValue(question, question.fieldName)
        }
        if (answer != null) {
            answers.add(answer)
        }
    }

    val reportFormLayerInfo = missionInfo.getChannel(MissionInfo.ChannelType.REPORT)
        .layers.firstOrNull { it.itemId == reportForm.id }
        ?: throw Exception("ReportForm LayerInfo not found")

    val reportLinkedTaskId = attributes.getOptionalValue<Long>(ReportFeatureField.TASK_ID)

    // The report id is combined with the report layer's serviceUrl, while the task id below uses
    // the TASKS layer's serviceUrl. Attachments always start empty.
    return Report(
        id = attributes.getExpectedValue<Number>(ReportFeatureField.ID).toLong()
            .objectIdToLayerObjectId(reportFormLayerInfo.serviceUrl),
        missionId = reportLinkedMissionId,
        reportFormId = reportForm.id,
        linkedTaskId = reportLinkedTaskId?.objectIdToLayerObjectId(
            missionInfo.getLayerInfo(MissionInfo.LayerType.TASKS).serviceUrl
        ),
        answers = answers,
        staleTime = attributes.getExpectedValue<Number>(ReportFeatureField.STALE_TIME).toLong().toInstant(),
        creatorUsername = attributes.getExpectedValue(ReportFeatureField.CREATED_USER),
        createdDate = attributes.getExpectedValue<Number>(ReportFeatureField.CREATED_DATE).toLong().toInstant(),
        lastEditedUsername = attributes.getExpectedValue(ReportFeatureField.LAST_EDITED_USER),
        lastEditedDate = attributes.getExpectedValue<Number>(ReportFeatureField.LAST_EDITED_DATE).toLong().toInstant(),
        location = location,
        attachments = emptySet(),
        isPersistedInPortal = true,
    )
}

fun Report.toServerMessage(
    senderUserName: String,
    reportForm: ReportForm,
    layerUrl: String,
    operation: Operation = Operation.ADD
): ServerMessage {
    val reportJsonObj = JSONObject()

    // A field whose value is null is left out of the JSON entirely. The ID is sent only for UPDATE
    // and DELETE, and the last-edited fields are never sent.
    ReportFeatureField.values().forEach { enum ->
        val value: Any? = when (enum) {
            ReportFeatureField.ID -> when (operation) {
                Operation.UPDATE,
                Operation.DELETE -> this.id.fromLayerObjectIdToObjectId()
                else -> null
            }
            ReportFeatureField.MISSION_ID -> this.missionId
            ReportFeatureField.REPORT_TYPE -> reportForm.title
            /**
             * The task id is sent as a string here, whereas toFeatureProperties stores it as an
             * Int.
             */
            ReportFeatureField.TASK_ID -> this.linkedTaskId
                ?.fromLayerObjectIdToObjectId()
                ?.toString()
            ReportFeatureField.CREATED_USER -> this.creatorUsername
            ReportFeatureField.CREATED_DATE -> this.createdDate.toEpochMilli()
            ReportFeatureField.LAST_EDITED_USER -> null
            ReportFeatureField.LAST_EDITED_DATE -> null
            ReportFeatureField.STALE_TIME -> this.staleTime.toEpochMilli()
        }
        value?.let {
            reportJsonObj.put(enum.key, it)
        }
    }

    reportForm.questions.forEach { question ->
        val answer = this.answers.firstOrNull { it.fieldName() == question.fieldName }
        when (answer) {
            is Report.Answer.TextAnswer -> reportJsonObj.put(answer.fieldName, answer.answer)
            is Report.Answer.NumberAnswer -> reportJsonObj.put(answer.fieldName, answer.answer)
            is Report.Answer.SingleChoiceAnswer -> reportJsonObj.put(answer.fieldName, answer.answer)
            is Report.Answer.MultipleChoiceAnswer -> reportJsonObj.put(answer.fieldName, answer.answer)
            is Report.Answer.DropDownAnswer -> reportJsonObj.put(answer.fieldName, answer.answer)
            is Report.Answer.DateTimeAnswer -> reportJsonObj.put(answer.fieldName, answer.answer.toEpochMilli())
            is Report.Answer.UnknownAnswer -> reportJsonObj.put(answer.fieldName, answer.answer)
            // Unlike the fixed fields above, a question without an answer is written as an
            // explicit JSON null rather than omitted.
            null -> reportJsonObj.put(question.fieldName, JSONObject.NULL)
        }
    }

    // The JSONObject is converted to text and back into a LinkedTreeMap so Gson can serialize it
    // inside ReportData. Under Gson's default settings, numbers come back as Double, so epoch
    // millis such as 1700000000000 become 1.7E12.
    val attributeMap: LinkedTreeMap<String, Any> = serverMessageGson.fromJson(
        reportJsonObj.toString(),
        object : TypeToken<LinkedTreeMap<String, Any>>() {}.type
    )

    val payload = JsonParser.parseString(
        serverMessageGson.toJson(
            ReportData(
                systemLayerUrl = layerUrl,
                operation = operation.key,
                feature = ReportData.FeatureData(
                    attributes = attributeMap,
                    geometry = this.location.toPointGeometry()
                )
            )
        )
    ).asJsonObject

    return ServerMessage(
        id = UUID.randomUUID().toString(),
        missionId = this.missionId,
        messageType = ServerMessageType.REPORT.key,
        timestamp = Instant.now().toEpochMilli(),
        senderUserName = senderUserName,
        payload = payload
    )
}

/**
 * The point is always built as x = longitude, y = latitude in WGS84 first. Exceptions from the
 * projection are not caught here, unlike in toLatLong.
 */
fun Location.toPoint(spatialReference: SpatialReference = SpatialReferences.getWgs84()): Point {
    return if (spatialReference != SpatialReferences.getWgs84()) {
        GeometryEngine.project(
            Point(longitude, latitude, SpatialReferences.getWgs84()),
            spatialReference
        ) as Point
    } else {
        Point(longitude, latitude, spatialReference)
    }
}

/**
 * Projects the point to WGS84 and returns it as (latitude, longitude), or null if projection fails.
 */
fun Point.toLatLong(): Pair<Double, Double>? {
    return try {
        val point = GeometryEngine.project(this, SpatialReferences.getWgs84()) as Point
        // The order is swapped from the Point's x/y, so the first element is the latitude.
        Pair(point.y, point.x)
    } catch (e: ArcGISRuntimeException) {
        Log.d("ArcGISPortalTransformer", "Failed to project geometry", e)
        null
    }
}

/**
 * The geometry is always tagged with the WGS84 wkid, so the location must already hold WGS84
 * coordinates. Altitude is passed along unchanged.
 */
private fun Location.toPointGeometry(): PointGeometry {
    return PointGeometry(
        longitude,
        latitude,
        altitude,
        PointGeometry.SpatialReferenceData(SpatialReferences.getWgs84().wkid)
    )
}

// The following diff builders ignore their inputs and return an empty diff.

fun Mission.modifyMissionEventDiff(
    update: Mission,
    status: MissionUpdate.Status? = null
): MissionUpdate.EventDiff {
    return MissionUpdate.EventDiff(
        MissionUpdate.EventData(MissionUpdate.MissionProperties(null, null, null, null)),
        "",
        "",
        Operation.UNKNOWN,
        MissionUpdate.ChangeSource.UNKNOWN,
        MissionUpdate.UpdateType.UNKNOWN
    )
}

fun Mission.modifyMembersEventDiff(addedMembers: Collection<Member>): MissionUpdate.EventDiff {
    return MissionUpdate.EventDiff(
        MissionUpdate.EventData(MissionUpdate.MissionProperties(null, null, null, null)),
        "",
        "",
        Operation.UNKNOWN,
        MissionUpdate.ChangeSource.UNKNOWN,
        MissionUpdate.UpdateType.UNKNOWN
    )
}

fun Mission.modifyTeamEventDiff(team: Team): MissionUpdate.EventDiff {
    return MissionUpdate.EventDiff(
        MissionUpdate.EventData(MissionUpdate.MissionProperties(null, null, null, null)),
        "",
        "",
        Operation.UNKNOWN,
        MissionUpdate.ChangeSource.UNKNOWN,
        MissionUpdate.UpdateType.UNKNOWN
    )
}

fun Mission.modifyMaterialEventDiff(material: Material): MissionUpdate.EventDiff {
    return MissionUpdate.EventDiff(
        MissionUpdate.EventData(MissionUpdate.MissionProperties(null, null, null, null)),
        "",
        "",
        Operation.UNKNOWN,
        MissionUpdate.ChangeSource.UNKNOWN,
        MissionUpdate.UpdateType.UNKNOWN
    )
}

fun ServerMessage.toJson(): String {
    return serverMessageGson.toJson(this)
}
