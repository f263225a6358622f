/*
 * Each test passes a value through a Converters writer and its matching reader and compares the
 * result with the original. Question lists and report answers are covered in one test. Attachment
 * sources, mission map types, config layers and mission logins are covered in the other.
 */
package com.esri.responder.eleven.architecture.database

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.ConfigLayer
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.MapType
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question
import com.esri.responder.eleven.architecture.database.impl.room.Converters
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Instant

/** Room's columns for the kinds that are stored as text: each write is read back as the same value. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConvertersTest {

    private val converters = Converters()

    @Test
    fun reportFormQuestionsAndAnswers() {
        // The three questions cover a text validation, a number validation, and choices with a
        // default. The single-choice question passes an empty validation set rather than null.
        val questions = listOf(
            Question("q1", 0, "what", "what", Question.Type.MULTI_LINE_TEXT, "What", "describe", true,
                setOf(Question.Validation.TextValidation.ValueRange(true, 255)), null, "none"),
            Question("q2", 1, "count", "count", Question.Type.NUMBER, "Count", "", false,
                setOf(Question.Validation.NumberValidation.ValueRange(true, true)), null, "0"),
            Question("q3", 2, "kind", "kind", Question.Type.SINGLE_CHOICE, "Kind", "", false, emptySet(),
                setOf(Question.Choice("Roof", 0, "roof"), Question.Choice("Wall", 1, "wall")), "roof"))
        // One answer of each kind. The keys need not match the questions above, because answers
        // are converted on their own.
        val answers = listOf(
            Report.Answer.TextAnswer("what", "roof gone"),
            Report.Answer.NumberAnswer("count", 2.5),
            Report.Answer.MultipleChoiceAnswer("kind", setOf("roof", "wall")),
            Report.Answer.DropDownAnswer("level", "high"),
            Report.Answer.DateTimeAnswer("when", Instant.ofEpochMilli(1_700_000_000_000)))

        // Questions are read back by featureJsonToReportFormQuestion, the reader paired with
        // questionsToStringValue.
        assertEquals(questions, converters.featureJsonToReportFormQuestion(converters.questionsToStringValue(questions)))
        assertEquals(answers, converters.stringValueToAnswers(converters.answersToStringValue(answers)))
    }

    @Test
    fun attachmentSourcesMapTypesAndLayers() {
        val sources = listOf(Attachment.Source.Message("c1"), Attachment.Source.Task("k1"),
            Attachment.Source.Local("/files/a.jpg"))
        val back = sources.map { converters.stringValueToAttachmentSource(converters.attachmentSourceToStringValue(it)) }
        // Each source is compared by its one field after a cast, so the check also fails if a
        // source comes back as a different subclass.
        assertEquals(listOf("c1", "k1", "/files/a.jpg"), listOf(
            (back[0] as Attachment.Source.Message).messageId, (back[1] as Attachment.Source.Task).taskId,
            (back[2] as Attachment.Source.Local).filePath))

        // An offline and an online map type under separate mission ids.
        val maps = mapOf("m1" to MapType.Offline("o1", "/maps/o1", "Area"), "m2" to MapType.Online("map2", "Base"))
        assertEquals(maps, converters.stringValueToMissionIdMapTypeMap(converters.missionIdMapTypeMapToStringValue(maps)))

        val layers = setOf(ConfigLayer("i1", 0, "chats", "https://host/FeatureServer/0"))
        assertEquals(layers, converters.stringValueToSetOfConfigLayer(converters.setOfConfigLayerToStringValue(layers)))

        // One login has a null instant and one has a time, so both a missing and a set value have
        // to survive.
        val logins = setOf(SessionInfo.MissionLogin("m1", null), SessionInfo.MissionLogin("m2", Instant.ofEpochMilli(1_700_000_000_000)))
        assertEquals(logins, converters.stringValueToSetOfMissionLogin(converters.setOfMissionLoginToStringValue(logins)))
    }
}
