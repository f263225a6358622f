/*
 * Defines a Room entity for a mission report, plus an optional draft and typed form answers, and
 * converts each of them to and from JSON text with org.json. Report.serialize writes flat keys,
 * puts the draft under "draft" as a JSON string, and puts the answers under "answers" as a JSON
 * array string whose elements are themselves JSON object strings tagged with a "type". The
 * deserialize functions read those same keys back, so key names and value encodings must stay
 * matched on both sides. Times are written as epoch milliseconds, coordinates as decimal strings,
 * and string sets as comma-joined text.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.REPORT_TABLE
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.common.util.deserializeNumber
import com.esri.responder.eleven.common.util.serialize
import java.time.Instant
import org.json.JSONArray
import org.json.JSONObject

/**
 * Room stores reports in REPORT_TABLE keyed by id; only missionId and reportFormId get explicit
 * column names, and the other properties keep their own names.
 */
@Entity(tableName = REPORT_TABLE)
data class Report constructor(
        @PrimaryKey val id: String,
        @ColumnInfo(name = "MISSION_ID") val missionId: String,
        @ColumnInfo(name = "REPORT_FORM_ID") val reportFormId: String,
        val linkedTaskId: String?,
        val answers: List<Answer>,
        val staleTime: Instant,
        val creatorUsername: String,
        val createdDate: Instant,
        val lastEditedUser: String,
        val lastEditedDate: Instant,
        val location: Location,
        val attachments: Set<String>,
        val isStoredOnServer: Boolean = false,
        val draft: Draft? = null
) {
    companion object {

        /**
         * Parses the text made by Report.serialize. Required keys are read with get and a cast, so
         * a missing key or a value of another JSON type throws instead of giving a default.
         */
        fun String.deserializeReport(): Report {
            val json = JSONObject(this)
            // Coordinates are stored as strings, so each value is cast to String and then parsed;
            // text that is not a number throws NumberFormatException.
            val lat = json.get("locationLat").let { it as String }.toDouble()
            val long = json["locationLon"].let { it as String }.toDouble()
            // The key really does contain a question mark. org.json removes a key when put is
            // given null, so a report saved with no altitude has no such key, and alt stays null.
            val alt = if (json.has("locationAlt?")) {
                json["locationAlt?"].let { it as String }.toDouble()
            } else null
            // An absent linkedTaskId key gives null, as with altitude, and opt returns null for an
            // absent "draft", so there is no draft. The Location arguments are passed as
            // longitude, then latitude, then altitude.
            return Report(
                    id = json["id"] as String,
                    missionId = json["missionId"] as String,
                    reportFormId = json["reportFormId"] as String,
                    linkedTaskId = json.takeIf { it.has("linkedTaskId") }?.get("linkedTaskId").let { it as? String },
                    answers = Answer.deserializeAnswerList(json["answers"] as String),
                    staleTime = Instant.ofEpochMilli(json["staleTime"] as Long),
                    creatorUsername = json["creatorUsername"] as String,
                    createdDate = Instant.ofEpochMilli(json["createdDate"] as Long),
                    lastEditedUser = json["lastEditedUser"] as String,
                    lastEditedDate = Instant.ofEpochMilli(json["lastEditedDate"] as Long),
                    location = Location(long, lat, alt),
                    attachments = (json["attachments"] as String).let {
                        // Splitting an empty string would give a set holding one empty string, so
                        // empty text maps to an empty set instead; "a.jpg,b.jpg" becomes {"a.jpg",
                        // "b.jpg"}.
                        if (it.isNotEmpty()) it.split(",").toSet() else emptySet()
                    },
                    isStoredOnServer = json["isStoredOnServer"] as Boolean,
                    draft = json.opt("draft").let { it as? String }?.deserializeReportDraft()
            )
        }

        /**
         * Decodes the fields that Draft shares with Report in the same way as deserializeReport;
         * id, missionId, reportFormId and isStoredOnServer are not read because Draft.serialize
         * never writes them.
         */
        fun String.deserializeReportDraft(): Draft {
            val json = JSONObject(this)
            val lat = json.get("locationLat").let { it as String }.toDouble()
            val long = json["locationLon"].let { it as String }.toDouble()
            val alt = if (json.has("locationAlt?")) {
                json["locationAlt?"].let { it as String }.toDouble()
            } else null
            return Draft(
                    linkedTaskId = json.takeIf { it.has("linkedTaskId") }?.get("linkedTaskId").let { it as? String },
                    answers = Answer.deserializeAnswerList(json["answers"] as String),
                    staleTime = Instant.ofEpochMilli(json["staleTime"] as Long),
                    creatorUsername = json["creatorUsername"] as String,
                    createdDate = Instant.ofEpochMilli(json["createdDate"] as Long),
                    lastEditedUser = json["lastEditedUser"] as String,
                    lastEditedDate = Instant.ofEpochMilli(json["lastEditedDate"] as Long),
                    location = Location(long, lat, alt),
                    attachments = (json["attachments"] as String).let {
                        if (it.isNotEmpty()) it.split(",").toSet() else emptySet()
                    }
            )
        }

        /**
         * Produces the text that deserializeReport reads, so any key added here must also be read
         * there.
         */
        fun Report.serialize(): String =
                JSONObject().apply {
                    put("id", id)
                    put("missionId", missionId)
                    put("reportFormId", reportFormId)
                    // A null linkedTaskId leaves this key out, and deserializeReport reads a
                    // missing key back as null.
                    put("linkedTaskId", linkedTaskId?.toString())
                    put("answers", Answer.serialize(answers))
                    put("staleTime", staleTime.toEpochMilli())
                    put("creatorUsername", creatorUsername)
                    put("createdDate", createdDate.toEpochMilli())
                    put("lastEditedUser", lastEditedUser)
                    put("lastEditedDate", lastEditedDate.toEpochMilli())
                    // Coordinates are written as strings to match the String casts on the read
                    // side.
                    put("locationLat", location.latitude.toString())
                    put("locationLon", location.longitude.toString())
                    put("locationAlt?", location.altitude?.toString())
                    // Joined with commas because the read side splits on commas; an empty set
                    // becomes an empty string.
                    put("attachments", attachments.joinToString(","))
                    put("isStoredOnServer", isStoredOnServer)
                    // The draft is stored as its own JSON string, not as a nested object, because
                    // deserializeReport casts the "draft" value to String; a null draft leaves the
                    // key out.
                    put("draft", draft?.serialize())
                }.toString()

        /**
         * Matches deserializeReportDraft and writes only the fields that a Draft has.
         */
        fun Draft.serialize(): String =
                JSONObject().apply {
                    put("linkedTaskId", linkedTaskId?.toString())
                    put("answers", Answer.serialize(answers))
                    put("staleTime", staleTime.toEpochMilli())
                    put("creatorUsername", creatorUsername)
                    put("createdDate", createdDate.toEpochMilli())
                    put("lastEditedUser", lastEditedUser)
                    put("lastEditedDate", lastEditedDate.toEpochMilli())
                    put("locationLat", location.latitude.toString())
                    put("locationLon", location.longitude.toString())
                    put("locationAlt?", location.altitude?.toString())
                    put("attachments", attachments.joinToString(","))
                }.toString()
    }

    /**
     * Each subclass pairs a field name with a value of one type; the subclass decides which "type"
     * tag Answer.serialize writes.
     */
    sealed class Answer {

        /**
         * Every subclass below overrides this, so the throw is reached only by a subclass that
         * does not.
         */
        open fun fieldName(): String = throw Exception("Get id not overwritten by subclass")

        data class TextAnswer(val fieldName: String, val answer: String) : Answer() {
            override fun fieldName(): String = fieldName
        }

        data class NumberAnswer(val fieldName: String, val answer: Number) : Answer() {
            override fun fieldName(): String = fieldName
        }

        data class SingleChoiceAnswer(val fieldName: String, val answer: String) : Answer() {
            override fun fieldName(): String = fieldName
        }

        data class MultipleChoiceAnswer(val fieldName: String, val answer: Set<String>) : Answer() {
            override fun fieldName(): String = fieldName
        }

        data class DropDownAnswer(val fieldName: String, val answer: String) : Answer() {
            override fun fieldName(): String = fieldName
        }

        data class DateTimeAnswer(val fieldName: String, val answer: Instant) : Answer() {
            override fun fieldName(): String = fieldName
        }

        data class UnknownAnswer(val fieldName: String, val answer: String) : Answer() {
            override fun fieldName(): String = fieldName
        }

        companion object {
            /**
             * Each answer becomes a JSON object string, and those strings go into the array as
             * string elements, which is why deserializeAnswerList reads them with getString.
             */
            fun serialize(answers: List<Answer>): String =
                    JSONArray().apply { answers.forEach { a -> put(a.serialize()) } }.toString()

            /**
             * Decodes the elements in array order, so the order of answers survives a round trip.
             */
            fun deserializeAnswerList(json: String): List<Answer> =
                    JSONArray(json).let { array ->
                        (0 until array.length()).map { i -> array.getString(i).deserialize() }
                    }

            fun Answer.serialize(): String =
                    JSONObject().apply {
                        // Inside apply, a plain this is the JSONObject, so the label is needed to
                        // switch on the Answer; each branch also smart-casts it, so answer has the
                        // subclass's type.
                        when (this@serialize) {
                            is Answer.TextAnswer -> {
                                put("type", "TextAnswer")
                                put("fieldName", fieldName())
                                put("answer", answer)
                            }
                            is Answer.NumberAnswer -> {
                                put("type", "NumberAnswer")
                                put("fieldName", fieldName())
                                // Uses the shared number serializer; the read side reverses it by
                                // calling deserializeNumber on the stored string.
                                put("answer", answer.serialize())
                            }
                            is Answer.SingleChoiceAnswer -> {
                                put("type", "SingleChoiceAnswer")
                                put("fieldName", fieldName())
                                put("answer", answer)
                            }
                            is Answer.MultipleChoiceAnswer -> {
                                put("type", "MultipleChoiceAnswer")
                                put("fieldName", fieldName())
                                // Comma-joined so that String.deserialize can split it back into a
                                // set.
                                put("answer", answer.joinToString(","))
                            }
                            is Answer.DropDownAnswer -> {
                                put("type", "DropDownAnswer")
                                put("fieldName", fieldName())
                                put("answer", answer)
                            }
                            is Answer.DateTimeAnswer -> {
                                put("type", "DateTimeAnswer")
                                put("fieldName", fieldName())
                                // Stored as a Long of epoch milliseconds and read back with a Long
                                // cast.
                                put("answer", answer.toEpochMilli())
                            }
                            is Answer.UnknownAnswer -> {
                                put("type", "UnknownAnswer")
                                put("fieldName", fieldName())
                                put("answer", answer)
                            }
                        }
                    }.toString()

            /**
             * Reads one object written by Answer.serialize and chooses the subclass from its
             * "type" tag.
             */
            private fun String.deserialize(): Answer {
                val answerJson = JSONObject(this)

                return when (answerJson["type"]) {
                    "TextAnswer" -> {
                        val fieldName = answerJson["fieldName"] as String
                        val answer = answerJson["answer"] as String
                        TextAnswer(fieldName, answer)
                    }
                    "NumberAnswer" -> {
                        val fieldName = answerJson["fieldName"] as String
                        val answer = answerJson["answer"].let { it as String }.deserializeNumber()
                        NumberAnswer(fieldName, answer)
                    }
                    "SingleChoiceAnswer" -> {
                        val fieldName = answerJson["fieldName"] as String
                        val answer = answerJson["answer"] as String
                        SingleChoiceAnswer(fieldName, answer)
                    }
                    "MultipleChoiceAnswer" -> {
                        val answerString = answerJson["answer"] as String
                        val fieldName = answerJson["fieldName"] as String
                        // Empty text gives an empty set rather than one holding an empty string;
                        // "red,blue" gives {"red", "blue"}.
                        val answer = if (answerString.isNotEmpty()) {
                            answerString.split(",").toSet()
                        } else emptySet()
                        MultipleChoiceAnswer(fieldName, answer)
                    }
                    "DropDownAnswer" -> {
                        val fieldName = answerJson["fieldName"] as String
                        val answer = answerJson["answer"] as String
                        DropDownAnswer(fieldName, answer)
                    }
                    "DateTimeAnswer" -> {
                        val fieldName = answerJson["fieldName"] as String
                        val answer = answerJson["answer"].let { it as Long }
                        DateTimeAnswer(fieldName, Instant.ofEpochMilli(answer))
                    }
                    "UnknownAnswer" -> {
                        val fieldName = answerJson["fieldName"] as String
                        // toString accepts any JSON value here, so a number or boolean answer is
                        // kept as its text instead of failing a cast.
                        val answer = answerJson["answer"].toString()
                        UnknownAnswer(fieldName, answer)
                    }
                    else -> {
                        val fieldName = answerJson["fieldName"] as String
                        val answer = answerJson["answer"].toString()
                        UnknownAnswer(fieldName, answer)
                    }
                }
            }
        }
    }

    /**
     * Holds an in-progress copy of a report's editable fields; it has no id, mission, form or
     * server flag, which stay on the owning Report.
     */
    data class Draft(
            val linkedTaskId: String?,
            val answers: List<Answer>,
            val staleTime: Instant,
            val creatorUsername: String,
            val createdDate: Instant,
            val lastEditedUser: String,
            val lastEditedDate: Instant,
            val location: Location,
            val attachments: Set<String>
    )

    /**
     * With staleTime 30 seconds from now, the report already counts as stale; with staleTime 90
     * seconds from now, it does not.
     */
    val isStale: Boolean
        get() {
            // Counts as stale from 60 seconds before the stale time is reached
            return staleTime < Instant.now().plusSeconds(60)
        }
}
