package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.data.Attachment
import com.esri.arcgisruntime.data.Feature
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Report.Answer.*
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question.Type.*
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.ReportFeatureField
import com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem.ReportFormQuestionField
import com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem.ReportFormValidationField
import com.esri.responder.eleven.common.util.toLocation
import com.google.gson.Gson
import java.time.Instant
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

/**
 * Returns null unless the report channel has a layer for this form and the feature's report type
 * matches the form title.
 */
fun Feature.toReport(missionInfo: MissionInfo, reportForm: ReportForm, attachments: Set<Attachment>): Report? =

    with(attributes) {

        val reportType = getExpectedValue<String>(ReportFeatureField.REPORT_TYPE)
        // The matching layer's serviceUrl is what turns the feature's object id into the report
        // id.
        val correspondingReportReportForm = missionInfo.getChannel(MissionInfo.ChannelType.REPORT).layers.find {
            it.itemId == reportForm.id
        }

        // Both checks must pass; a feature from another form's layer, or with another report type,
        // yields no report.
        if (correspondingReportReportForm != null && reportType == reportForm.title) {

            // The report id and task id each go through objectIdToLayerObjectId with the service
            // URL of their own layer: the report layer for the id, the tasks layer for the task
            // id.
            Report(
                id = getExpectedValue<Number>(ReportFeatureField.ID).toLong().objectIdToLayerObjectId(correspondingReportReportForm.serviceUrl),
                missionId = getExpectedValue(ReportFeatureField.MISSION_ID),
                reportFormId = reportForm.id,
                taskId = getOptionalValue<Long>(ReportFeatureField.TASK_ID)?.objectIdToLayerObjectId(missionInfo.getLayerInfo(MissionInfo.LayerType.TASKS).serviceUrl),
                answers = reportForm.questions.mapNotNull { question ->
                    if (attributes.containsKey(question.fieldName)) {
                        // A question whose field is missing from the attributes gets no answer at
                        // all, even if it is required.
                        when (question.type) {
                            Question.Type.SINGLE_CHOICE ->
                                attributes[question.fieldName]?.toString()?.let {
                                    Report.Answer.SingleChoiceAnswer(question.fieldName, it)
                                }
                            // Multiple choice answers are parsed but not kept in the report
                            Question.Type.MULTIPLE_CHOICE -> {
                                attributes[question.fieldName]?.toString()?.let {
                                    Report.Answer.MultipleChoiceAnswer(question.fieldName, it.split(",").toSet())
                                }
                                null
                            }
                            // Only a Calendar value becomes a date answer; any other type, such as
                            // a raw epoch number, is dropped.
                            Question.Type.DATE_TIME ->
                                (attributes[question.fieldName] as? Calendar)?.toInstant()?.let {
                                    Report.Answer.DateTimeAnswer(question.fieldName, it)
                                }
                            Question.Type.UNKNOWN ->
                                null
                            // Text questions always give an answer when the field exists; a null
                            // value becomes an empty string.
                            Question.Type.SINGLE_LINE_TEXT, Question.Type.MULTI_LINE_TEXT ->
                                Report.Answer.TextAnswer(question.fieldName, attributes[question.fieldName]?.toString() ?: "")
                            Question.Type.DROP_DOWN ->
                                attributes[question.fieldName]?.toString()?.let {
                                    Report.Answer.DropDownAnswer(question.fieldName, it)
                                }
                            Question.Type.NUMBER ->
                                attributes[question.fieldName]?.toString()?.let {
                                    // A non-numeric string throws NumberFormatException here and
                                    // aborts the whole conversion.
                                    Report.Answer.NumberAnswer(question.fieldName, it.toDouble())
                                }
                        }
                    } else null
                },
                createdUserName = getExpectedValue(ReportFeatureField.CREATED_USER),
                createdDate = Instant.ofEpochMilli(getExpectedValue<Number>(ReportFeatureField.CREATED_DATE).toLong()),
                lastEditedUserName = getExpectedValue(ReportFeatureField.LAST_EDITED_USER),
                lastEditedDate = toInstant(getExpectedValue<Number>(ReportFeatureField.LAST_EDITED_DATE).toLong()),
                staleDate = Instant.ofEpochMilli(getExpectedValue<Number>(ReportFeatureField.STALE_TIME).toLong()),
                location = geometry.extent.center.toLocation(null),
                attachmentIds = attachments.map { it.id.toString() }.toSet(),
                isDelivered = true
            )

        } else null

    }

/**
 * Each cast throws ClassCastException if the value has another type, such as a date given as a
 * String.
 */
fun Question.toReportAnswer(value: Any) = when (type) {
    SINGLE_CHOICE -> SingleChoiceAnswer(fieldName, value as String)
    // Multiple choice values are kept as a raw string in an UnknownAnswer, not split into choices.
    MULTIPLE_CHOICE -> UnknownAnswer(fieldName, value as String)
    DATE_TIME -> DateTimeAnswer(fieldName, toInstant(value as Number))
    UNKNOWN -> UnknownAnswer(fieldName, value as String)
    SINGLE_LINE_TEXT, MULTI_LINE_TEXT -> TextAnswer(fieldName, value as String)
    DROP_DOWN -> DropDownAnswer(fieldName, value as String)
    // Numbers are truncated to Int, so 3.7 becomes 3.
    NUMBER -> NumberAnswer(fieldName, (value as Number).toInt())
}

fun Question.toJSONObject() = JSONObject().apply {
    put(ReportFormQuestionField.QUESTION_ID.tag, id)
    put(ReportFormQuestionField.QUESTION_POSITION.tag, position)
    put(ReportFormQuestionField.QUESTION_NAME.tag, name)
    put(ReportFormQuestionField.QUESTION_FIELD_NAME.tag, fieldName)
    put(ReportFormQuestionField.QUESTION_TYPE.tag, type.esriQuestionTypeText)
    put(ReportFormQuestionField.QUESTION_LABEL.tag, label)
    put(ReportFormQuestionField.QUESTION_DESCRIPTION.tag, description)
    put(ReportFormQuestionField.QUESTION_REQUIRED.tag, isRequired)
    // If the description or default value is null, JSONObject.put removes the key, so it is left
    // out of the output.
    put(ReportFormQuestionField.QUESTION_DEFAULT_VALUE.tag, defaultValue)
    put(ReportFormValidationField.VALIDATION_INFO.tag, JSONObject().apply {

        // Text and date ranges share one tag, so when both are present the later one replaces the
        // earlier. Multiple choice input counts write nothing.
        validations.forEach { validation ->
            when (validation) {

                is Question.Validation.TextValidation.ValueRange ->
                    put(ReportFormValidationField.VALIDATION_VALUE_RANGE_INFO.tag, JSONObject().apply {
                        put(ReportFormValidationField.VALIDATION_ENABLED.tag, validation.isEnabled)
                        put(ReportFormValidationField.VALIDATION_MAX.tag, validation.max)
                    })

                is Question.Validation.ImageValidation.InputCount ->
                    put(ReportFormValidationField.VALIDATION_INPUT_COUNT_INFO.tag, JSONObject().apply {
                        put(ReportFormValidationField.VALIDATION_ENABLED.tag, validation.isEnabled)
                        put(ReportFormValidationField.VALIDATION_MAX.tag, validation.max)
                        put(ReportFormValidationField.VALIDATION_MIN.tag, validation.min)
                    })

                is Question.Validation.ImageValidation.AllowableFileType ->
                    put(ReportFormValidationField.VALIDATION_ALLOWABLE_FILE_TYPE_INFO.tag, JSONObject().apply {
                        put(ReportFormValidationField.VALIDATION_ALLOWABLE_FILE_TYPE_INFO_FILE_EXTENSIONS.tag, JSONArray().apply {
                            validation.types.forEach { put(it.fileExtension) }
                        })
                    })

                is Question.Validation.NumberValidation.ValueRange ->
                    put(ReportFormValidationField.VALIDATION_INFO.tag, JSONObject().apply {
                        put(ReportFormValidationField.VALIDATION_ENABLED.tag, validation.isEnabled)
                        put(ReportFormValidationField.VALIDATION_INTEGER.tag, validation.isInteger)
                    })

                is Question.Validation.DateTimeValidation.ValueRange ->
                    put(ReportFormValidationField.VALIDATION_VALUE_RANGE_INFO.tag, JSONObject().apply {
                        put(ReportFormValidationField.VALIDATION_ENABLED.tag, validation.isEnabled)
                    })

                is Question.Validation.MultipleChoiceValidation.InputCount ->
                    Unit

            }
        }

    })

    // The choices key is only written when choices is non-null; an empty list still writes an
    // empty array.
    choices?.let { choices ->
        put(
            ReportFormQuestionField.QUESTION_CHOICES_INFO.tag,
            JSONObject().apply {
                put(
                    ReportFormQuestionField.QUESTION_CHOICES_ITEM.tag,
                    JSONArray().apply {
                        // Each choice goes through Gson and back into a JSONObject, so its keys
                        // are Gson's field names.
                        choices.map { put(JSONObject(Gson().toJson(it))) }
                    }
                )
            }
        )
    }

}
