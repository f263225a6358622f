package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.TaskAttribute
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.toPortalEnum
import com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem.ReportFormAttachmentsField
import com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem.ReportFormField
import com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem.ReportFormQuestionField
import com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem.ReportFormValidationField
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.TaskData
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.time.Instant
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

private val serverMessageGson = Gson()

//region Database entity to Server Message transformers

/**
 * @see ServerMessage
 */
fun Task.toServerMessage(
    senderUserName: String,
    layerUrl: String,
    operation: Operation,
    reportFormLayerUrl: String?
): ServerMessage {

    val json = JSONObject()

    // Every TaskAttribute is visited, and the `when` below is exhaustive, so adding an attribute
    // fails to compile until it is mapped here or listed as not sent.
    TaskAttribute.values().forEach { attribute ->

        val value = when (attribute) {

            // The id is sent only for UPDATE and DELETE; for any other operation the key is left
            // out.
            TaskAttribute.ID -> when (operation) {
                Operation.UPDATE -> id.fromLayerObjectIdToObjectId()
                Operation.DELETE -> id.fromLayerObjectIdToObjectId()
                else -> null
            }

            TaskAttribute.NAME -> title
            TaskAttribute.MISSION_ID -> missionId
            TaskAttribute.DESCRIPTION -> description
            TaskAttribute.STATUS -> status.toPortalEnum()
            TaskAttribute.NOTES -> notes
            TaskAttribute.PRIORITY -> priority.toPortalEnum()
            TaskAttribute.DUE_DATE -> dueDate?.toEpochMilli()
            // Only the date matching the current status is sent, and it takes lastEditedDate. For
            // example, a COMPLETED task sends only COMPLETED_DATE among these four.
            TaskAttribute.ASSIGNED_DATE -> if (status == Task.Status.ASSIGNED) lastEditedDate.toEpochMilli() else null
            TaskAttribute.COMPLETED_DATE -> if (status == Task.Status.COMPLETED) lastEditedDate.toEpochMilli() else null
            TaskAttribute.PAUSED_DATE -> if (status == Task.Status.PAUSED) lastEditedDate.toEpochMilli() else null
            TaskAttribute.IN_PROGRESS_DATE -> if (status == Task.Status.IN_PROGRESS) lastEditedDate.toEpochMilli() else null
            TaskAttribute.ASSIGNED_TO -> assigneeUserName

            // A Kotlin null drops the key (see the check below). JSONObject.NULL keeps the key and
            // sends an explicit JSON null instead.
            TaskAttribute.REPORT_FORM_ID -> reportFormId ?: JSONObject.NULL
            TaskAttribute.REPORT_URL -> {
                val id = reportId
                // Both the report id and the layer URL are needed. The result has the form
                // "<reportFormLayerUrl>/<object id>"; otherwise an explicit null is sent.
                if (id != null && reportFormLayerUrl != null) {
                    "$reportFormLayerUrl/${id.fromLayerObjectIdToObjectId()}"
                } else {
                    JSONObject.NULL
                }
            }

            TaskAttribute.STALE_TIME -> staleTime.toEpochMilli()
            TaskAttribute.LAST_EDITED_USER -> lastEditedUserName ?: JSONObject.NULL
            TaskAttribute.LAST_EDITED_DATE -> lastEditedDate.toEpochMilli()
            TaskAttribute.CREATED_USER -> creatorUsername
            TaskAttribute.CREATED_DATE -> createdDate.toEpochMilli()

            // Attributes not sent to the server
            TaskAttribute.DECLINED_COMMENT,
            TaskAttribute.DECLINED_DATE,
            TaskAttribute.REPORT_SERVICE_URL,
            TaskAttribute.PHOTOS_AND_FILES -> null
        }

        // Attributes that resolve to null are omitted entirely rather than sent as null.
        if (value != null) {
            json.put(attribute.key, value)
        }
    }

    // Round-trips the JSONObject into a Gson map so Gson can serialize it inside TaskData. Numbers
    // come back as Double under Gson's default handling of untyped values.
    val map =
        serverMessageGson.fromJson<LinkedTreeMap<String, Any>>(
            json.toString(),
            object : TypeToken<LinkedTreeMap<String, Any>>() {}.type
        )

    @Suppress("UNCHECKED_CAST") val messageData = TaskData(
        layerUrl = layerUrl,
        operation = operation.key,
        featureData = TaskData.FeatureData(
            attributes = map as Map<String, Any>,
            geometry = location.toPointGeometry()
        )
    )

    // ServerMessage.data holds a Gson JsonObject, so TaskData is serialized and then parsed back
    // into one.
    val serverMessageData = JsonParser
        .parseString(serverMessageGson.toJson(messageData))
        .asJsonObject

    // Each call creates a new random message id. The time is when the message is built, not the
    // task's edit date.
    return ServerMessage(
        id = UUID.randomUUID().toString(),
        topic = missionId,
        type = ServerMessageType.TASK.key,
        time = Instant.now().toEpochMilli(),
        fromUser = senderUserName,
        data = serverMessageData
    )
}

//endregion

//region Report Form JSON to Database entity transformers

/**
 * @see ReportForm
 */
fun String.jsonToReportForm(missionId: String): ReportForm {
    // Invalid JSON throws here. The getJSONObject and getString calls below also throw if the
    // header, description, submit, settings, attachments or type entries are missing.
    val reportFormJSONObject = JSONObject(this)

    // Missing string fields become "ERROR" rather than failing.
    val reportFormId = reportFormJSONObject.optString(ReportFormField.REPORT_FORM_ID.tag, "ERROR")
    val reportFormTitle = reportFormJSONObject
        .getJSONObject(ReportFormField.HEADER_INFO.tag)
        .optString(ReportFormField.HEADER_TITLE.tag, "ERROR")
    val reportFormDescription = reportFormJSONObject
        .getJSONObject(ReportFormField.DESCRIPTION_INFO.tag)
        .optString(ReportFormField.DESCRIPTION_TITLE.tag, "ERROR")
    val reportFormSubmitText = reportFormJSONObject
        .getJSONObject(ReportFormField.SUBMIT_INFO.tag)
        .optString(ReportFormField.SUBMIT_BUTTON_TEXT.tag, "ERROR")
    // A form with no questions array yields an empty list.
    val reportFormQuestions = reportFormJSONObject
        .optJSONArray(ReportFormQuestionField.QUESTIONS_INFO.tag)
        ?.toString()
        ?.jsonToReportFormQuestions()
        ?: mutableListOf()
    val reportFormSettings = Gson().fromJson(
        reportFormJSONObject.getJSONObject(ReportFormField.SETTINGS.tag).toString(),
        ReportForm.Settings::class.java
    )
    val reportFormType = ReportForm.Type.fromString(
        reportFormJSONObject.getString(ReportFormField.TYPE.tag)
    )

    val attachmentsEnabled = reportFormJSONObject
        .getJSONObject(ReportFormAttachmentsField.ATTACHMENTS_INFO.tag)
        .optBoolean(ReportFormAttachmentsField.ATTACHMENTS_ENABLED.tag, false)

    return ReportForm(
        reportFormId,
        missionId,
        reportFormTitle,
        reportFormDescription,
        reportFormQuestions,
        reportFormSettings,
        reportFormType,
        reportFormSubmitText,
        attachmentsEnabled
    )
}

/**
 * Adds the report layer's item id and its unique value field name and values to the report form.
 */
suspend fun MissionInfo?.loadUniqueValuesAndFixItemId(reportForm: ReportForm): ReportForm = this?.let { info ->
    info.getLayerInfoByName(MissionInfo.ChannelType.REPORT, reportForm.title)?.let { reportLayerInfo ->
        val uniqueValuePair = reportLayerInfo.getUniqueValueFieldNameValuePair()
        // Only itemId and the unique value fields change. The unique value fields are null when
        // the layer has no such pair. If MissionInfo is null, or no report layer matches the form
        // title, the form is returned unchanged.
        reportForm.copy(
            itemId = reportLayerInfo.itemId,
            uniqueValueFieldName = uniqueValuePair?.first,
            uniqueValues = uniqueValuePair?.second
        )
    }
} ?: reportForm

/**
 * @see MissionInfo
 * @see ReportForm.Question
 */
fun String.jsonToReportFormQuestions(): MutableList<Question> {

    val reportFormQuestions = mutableListOf<Question>()
    val questionsList = JSONArray(this)

    for (i in 0 until questionsList.length()) {

        // Entries that are not JSON objects are skipped silently.
        val question = questionsList.optJSONObject(i) ?: continue

        // This throws if a question has no type.
        val questionType = Question.Type.fromEsriQuestionTypeText(
            question.getString(ReportFormQuestionField.QUESTION_TYPE.tag)
        )

        val questionValidations = mutableSetOf<Question.Validation>()
        if (question.optJSONObject(ReportFormValidationField.VALIDATION_INFO.tag) != null) {

            val validationInfo = question.optJSONObject(ReportFormValidationField.VALIDATION_INFO.tag)

            // Validation info is read only for text, date-time and number questions. Choice and
            // unknown types ignore it.
            when (questionType) {

                Question.Type.SINGLE_LINE_TEXT,
                Question.Type.MULTI_LINE_TEXT -> {

                    // Text questions record max as -1 when it is absent.
                    val validationValueRangeInfo =
                        validationInfo.optJSONObject(ReportFormValidationField.VALIDATION_VALUE_RANGE_INFO.tag)
                    if (validationValueRangeInfo != null) {
                        questionValidations.add(
                            Question.Validation.TextValidation.ValueRange(
                                enabled = validationValueRangeInfo.optBoolean(
                                    ReportFormValidationField.VALIDATION_ENABLED.tag, false
                                ),
                                max = validationValueRangeInfo.optInt(
                                    ReportFormValidationField.VALIDATION_MAX.tag, -1
                                )
                            )
                        )
                    }
                }

                Question.Type.DATE_TIME -> {

                    val validationValueRangeInfo =
                        validationInfo.optJSONObject(ReportFormValidationField.VALIDATION_VALUE_RANGE_INFO.tag)
                    if (validationValueRangeInfo != null) {
                        questionValidations.add(
                            Question.Validation.DateTimeValidation.ValueRange(
                                enabled = validationValueRangeInfo.optBoolean(
                                    ReportFormValidationField.VALIDATION_ENABLED.tag, false
                                )
                            )
                        )
                    }
                }

                Question.Type.NUMBER -> {

                    val validationValueRangeInfo =
                        validationInfo.optJSONObject(ReportFormValidationField.VALIDATION_VALUE_RANGE_INFO.tag)
                    if (validationValueRangeInfo != null) {
                        questionValidations.add(
                            Question.Validation.NumberValidation.ValueRange(
                                enabled = validationValueRangeInfo.optBoolean(
                                    ReportFormValidationField.VALIDATION_ENABLED.tag, false
                                ),
                                integer = validationValueRangeInfo.optBoolean(
                                    ReportFormValidationField.VALIDATION_INTEGER.tag, false
                                )
                            )
                        )
                    }
                }

                Question.Type.SINGLE_CHOICE,
                Question.Type.MULTIPLE_CHOICE,
                Question.Type.DROP_DOWN,
                Question.Type.UNKNOWN -> {
                }
            }
        }

        // Choices become null, not an empty set, when the array is missing or empty (see takeIf
        // below). Duplicate choices are merged by toSet.
        var questionChoices = emptyList<Question.Choice>()
        val questionChoicesInfo =
            question.optJSONObject(ReportFormQuestionField.QUESTION_CHOICES_INFO.tag)
        if (questionChoicesInfo != null) {
            val jsonChoicesArray = questionChoicesInfo.optJSONArray(
                ReportFormQuestionField.QUESTION_CHOICES_ITEM.tag
            )
            if (jsonChoicesArray != null) {
                questionChoices = Gson().fromJson(
                    jsonChoicesArray.toString(),
                    object : TypeToken<List<Question.Choice>>() {}.type
                )
            }
        }

        // With no fallback given, optString returns an empty string when the key is missing.
        val questionDefaultValue = question.optString(ReportFormQuestionField.QUESTION_DEFAULT_VALUE.tag)

        reportFormQuestions.add(
            Question(
                id = question.optString(ReportFormQuestionField.QUESTION_ID.tag, "ERROR"),
                position = question.optInt(ReportFormQuestionField.QUESTION_POSITION.tag, -1),
                name = question.optString(ReportFormQuestionField.QUESTION_NAME.tag, "ERROR"),
                fieldName = question.optString(ReportFormQuestionField.QUESTION_FIELD_NAME.tag, "ERROR"),
                type = questionType,
                label = question.optString(ReportFormQuestionField.QUESTION_LABEL.tag, "ERROR"),
                description = question.optString(ReportFormQuestionField.QUESTION_DESCRIPTION.tag, "ERROR"),
                required = question.optBoolean(ReportFormQuestionField.QUESTION_REQUIRED.tag, false),
                validations = questionValidations,
                choices = questionChoices.toSet().takeIf { it.isNotEmpty() },
                defaultValue = questionDefaultValue
            )
        )
    }

    return reportFormQuestions
}

/**
 * @see ReportForm.Question
 */
fun List<Question>.toJson(): String {
    // Questions are written in list order, each through its own toJSONObject.
    return JSONArray().apply {
        this@toJson.forEach { question ->
            put(question.toJSONObject())
        }
    }.toString()
}

//endregion
