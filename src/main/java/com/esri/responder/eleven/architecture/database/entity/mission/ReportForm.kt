/*
 * A Room entity for a mission's report form, which Gson also reads through the nested models and
 * their SerializedName mappings. Each form holds its questions, settings and type. It can also
 * name one question field whose answers choose a thumbnail. thumbnailInfoList lists every
 * thumbnail key the form can produce: one default key, then one key per allowed unique value.
 * thumbnailInfo picks the key for a single submitted report. The Validation subclasses define
 * their own value equality, so a question's Set<Validation> treats two validations with equal
 * settings as the same entry.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.REPORT_FORM_TABLE
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator.ReportFormThumbnailInfo
import com.google.gson.annotations.SerializedName

@Entity(tableName = REPORT_FORM_TABLE)
data class ReportForm(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "MISSION_ID") val missionId: String,
    val title: String,
    val description: String,
    val questions: List<Question>,
    val settings: Settings,
    val type: Type,
    val submitButtonText: String,
    val supportsAttachments: Boolean,
    // A Question.fieldName that is used to determine thumbnail(s)
    val uniqueValueQuestionFieldName: String? = null,
    val uniqueValueQuestionFieldValues: Set<String>? = null
) {

    /**
     * The default entry always comes first, followed by the values in the set's iteration order.
     * For example, values {"fire","flood"} give three entries: default, "fire" and "flood". A null
     * set gives only the default entry.
     */
    fun thumbnailInfoList(): List<ReportFormThumbnailInfo> = arrayListOf<ReportFormThumbnailInfo>().apply {
        add(defaultThumbnailInfo())

        uniqueValueQuestionFieldValues?.forEach {
            add(ReportFormThumbnailInfo(id, it, missionId))
        }
    }

    /**
     * The built key always uses the report's own form id and mission id, even when the report
     * belongs to another form; in that case only the value is left null.
     */
    fun thumbnailInfo(report: Report): ReportFormThumbnailInfo {
        val thumbnailInfoValue = if (report.reportFormId == id) {
            if (uniqueValueQuestionFieldName != null && uniqueValueQuestionFieldValues != null) {
                // Plain let, not ?.let, is used here, so a missing answer reaches the when as null
                // and falls to the else branch. Only drop-down and single-choice answers whose
                // text is in the allowed set produce a value. For example, with values
                // {"fire","flood"}, the answer "flood" gives "flood" and "other" gives null.
                report.answers.firstOrNull { it.fieldName() == uniqueValueQuestionFieldName }.let {
                    when {
                        it is Report.Answer.DropDownAnswer && uniqueValueQuestionFieldValues.contains(it.answer) -> it.answer
                        it is Report.Answer.SingleChoiceAnswer && uniqueValueQuestionFieldValues.contains(it.answer) -> it.answer
                        else -> null
                    }
                }
            } else {
                null
            }
        } else {
            null
        }

        return ReportFormThumbnailInfo(report.reportFormId, thumbnailInfoValue, report.missionId)
    }

    /**
     * The value argument is omitted here, so the constructor's default is used.
     */
    fun defaultThumbnailInfo() = ReportFormThumbnailInfo(id, missionId = missionId)

    enum class Type {
        // Gson maps the JSON strings "user" and "sensor" through these annotations. fromString
        // applies the same mapping for code that parses the string itself.
        @SerializedName("user")
        MISSION,

        @SerializedName("sensor")
        SENSOR;

        companion object {
            /**
             * Any string other than the two listed throws IllegalArgumentException instead of
             * returning a fallback.
             */
            fun fromString(string: String): Type = when (string) {
                "user" -> MISSION
                "sensor" -> SENSOR
                else -> throw IllegalArgumentException("No ReportForm type available for type string: $string")
            }
        }
    }

    data class Settings(
        val completeContent: Message,
        val errorContent: Message,
        val sensorInfo: SensorInfo?
    )

    data class Message(
        @SerializedName(value = "completeMessage", alternate = ["errorMessage"]) val message: String,
        val instructions: String
    )

    data class SensorInfo(
        val sensorId: String,
        val triggers: List<SensorIntegration.Trigger>
    )

    data class Question(
        val id: String,
        val position: Int,
        val name: String,
        val fieldName: String,
        val type: Type,
        val label: String,
        val description: String,
        val isRequired: Boolean,
        val validations: Set<Validation>,
        val choices: Set<Choice>?,
        val defaultValue: String?
    ) {

        enum class SensorQuestionType {
            MESSAGE,
            DEVICE_ID,
            LOCATION_XY,
            USER_FULLNAME,
            DATE_NOW
        }

        /**
         * The sensor type is derived from the question id, not from its type field. Any id outside
         * the five listed throws IllegalArgumentException.
         */
        fun getSensorQuestionType() = when (id) {
            "default_message" -> SensorQuestionType.MESSAGE
            "device_id" -> SensorQuestionType.DEVICE_ID
            "location" -> SensorQuestionType.LOCATION_XY
            "user_fullname" -> SensorQuestionType.USER_FULLNAME
            "date" -> SensorQuestionType.DATE_NOW
            else -> throw IllegalArgumentException("No SensorQuestionType available for type: $id")
        }

        data class Choice(
            val label: String,
            val position: Int,
            val value: String
        )

        /**
         * Subclasses are plain classes, so equals and hashCode are written by hand. When the other
         * object is a different class, equals falls back to super.equals, which is identity.
         */
        sealed class Validation {

            sealed class NumberValidation : Validation() {
                class ValueRange(
                    val isEnabled: Boolean,
                    val isInteger: Boolean
                ) : NumberValidation() {

                    override fun equals(other: Any?): Boolean =
                        if (other is ValueRange) {
                            // Inside NumberValidation, ValueRange resolves to
                            // NumberValidation.ValueRange, so it never equals the TextValidation
                            // or DateTimeValidation class of the same name.
                            isEnabled == other.isEnabled && isInteger == other.isInteger
                        } else {
                            super.equals(other)
                        }

                    override fun hashCode(): Int {
                        var result = isEnabled.hashCode()
                        // The usual 31-multiplier combination keeps hashCode consistent with
                        // equals. Two instances with the same flags get the same hash.
                        result = 31 * result + isInteger.hashCode()
                        return result
                    }
                }
            }

            sealed class ImageValidation : Validation() {
                class InputCount(
                    val isEnabled: Boolean,
                    val min: Int,
                    val max: Int
                ) : ImageValidation() {

                    override fun equals(other: Any?): Boolean =
                        if (other is InputCount) {
                            isEnabled == other.isEnabled && min == other.min && max == other.max
                        } else {
                            super.equals(other)
                        }

                    override fun hashCode(): Int {
                        var result = isEnabled.hashCode()
                        // min and max are added as raw Int values. For example, with isEnabled
                        // false (hash 1237), min 1 and max 3, the hash is (1237*31+1)*31+3.
                        result = 31 * result + min
                        result = 31 * result + max
                        return result
                    }
                }

                class AllowableFileType(
                    val types: Set<FileType>
                ) : ImageValidation() {

                    override fun equals(other: Any?): Boolean =
                        if (other is AllowableFileType) {
                            // Checking containment both ways compares the sets regardless of
                            // order. hashCode uses the set's own hash, so equal sets also hash
                            // equally.
                            this.types.containsAll(other.types) && other.types.containsAll(this.types)
                        } else {
                            super.equals(other)
                        }

                    override fun hashCode(): Int {
                        return types.hashCode()
                    }
                }
            }

            sealed class TextValidation : Validation() {
                class ValueRange(
                    val isEnabled: Boolean,
                    val max: Int
                ) : TextValidation() {

                    override fun equals(other: Any?): Boolean =
                        if (other is ValueRange) {
                            // Equality ignores nothing in this class: both the flag and the max
                            // length must match.
                            isEnabled == other.isEnabled && max == other.max
                        } else {
                            super.equals(other)
                        }

                    override fun hashCode(): Int {
                        var result = isEnabled.hashCode()
                        result = 31 * result + max
                        return result
                    }
                }
            }

            sealed class MultipleChoiceValidation : Validation() {
                class InputCount(
                    val isEnabled: Boolean,
                    val min: Int,
                    val max: Int
                ) : MultipleChoiceValidation() {

                    override fun equals(other: Any?): Boolean =
                        if (other is InputCount) {
                            // This mirrors ImageValidation.InputCount but is a separate class. An
                            // image count and a choice count with equal numbers are never equal.
                            isEnabled == other.isEnabled && min == other.min && max == other.max
                        } else {
                            super.equals(other)
                        }

                    override fun hashCode(): Int {
                        var result = isEnabled.hashCode()
                        result = 31 * result + min
                        result = 31 * result + max
                        return result
                    }
                }
            }

            sealed class DateTimeValidation : Validation() {
                class ValueRange(
                    val isEnabled: Boolean
                ) : DateTimeValidation() {

                    override fun equals(other: Any?): Boolean =
                        if (other is ValueRange) {
                            // With only one field, equality and hash both rest on isEnabled alone.
                            isEnabled == other.isEnabled
                        } else {
                            super.equals(other)
                        }

                    override fun hashCode(): Int {
                        return isEnabled.hashCode()
                    }
                }
            }
        }

        /**
         * Each constant carries the question type string used in the form JSON. UNKNOWN carries an
         * empty string.
         */
        enum class Type(val esriQuestionTypeText: String) {
            SINGLE_LINE_TEXT("esriQuestionTypeText"),
            MULTI_LINE_TEXT("esriQuestionTypeTextArea"),
            NUMBER("esriQuestionTypeNumber"),
            SINGLE_CHOICE("esriQuestionTypeSingleChoice"),
            MULTIPLE_CHOICE("esriQuestionTypeMultiChoice"),
            DROP_DOWN("esriQuestionTypeDropdown"),
            DATE_TIME("esriQuestionTypeDateTime"),
            UNKNOWN("");

            companion object {
                /**
                 * The text strings are matched first, then the constant names, and anything else
                 * falls back to UNKNOWN. For example, "esriQuestionTypeDropdown" gives DROP_DOWN,
                 * "NUMBER" gives NUMBER, and "foo" gives UNKNOWN. An empty string matches UNKNOWN
                 * in the first loop.
                 */
                fun fromEsriQuestionTypeText(esriQuestionTypeText: String): Type {
                    values().forEach {
                        if (it.esriQuestionTypeText == esriQuestionTypeText) return it
                    }

                    values().forEach {
                        if (it.name == esriQuestionTypeText) return it
                    }

                    return UNKNOWN
                }
            }
        }
    }
}
