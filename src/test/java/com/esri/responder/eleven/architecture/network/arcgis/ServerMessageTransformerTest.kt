/*
 * Checks that entities survive a trip through mission-server messages. A fixed MissionInfo maps
 * the CHAT, TASK, TRACK and REPORT channels to one feature layer URL each, and it is passed to
 * every reader. Each test builds an entity, converts it with toServerMessage, passes the result
 * through asServerRelays, which adds an object id and editor fields to the feature's attributes,
 * and reads it back with the matching data converter. The expected value is the original entity
 * copied with the server's object id, editor bob, the later edited instant and the
 * stored-on-server flag.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.Channel
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.ConfigLayer
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.common.enums.PresenceStatus
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.ReportFeatureField
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ChatMessageData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.LocationTrackData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.PresenceData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ReportData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.TaskData
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.esri.responder.eleven.common.system.SystemUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Instant

/**
 * Each kind goes out as the app sends it (toServerMessage), comes back as the mission server relays it
 * (object id and editor fields added to the feature) and is read as MissionServer reads it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerMessageTransformerTest {

    private val base = "https://host/rest/services/Hosted"
    /**
     * Chats and tasks are layers 0 and 1 of one feature service, while tracks and reports each sit
     * in a service of their own, so layer object ids from different URLs can be told apart.
     */
    private val chats = "$base/comms/FeatureServer/0"
    private val tasks = "$base/comms/FeatureServer/1"
    private val tracks = "$base/tracks/FeatureServer/0"
    private val reports = "$base/damage/FeatureServer/0"
    private val t = Instant.ofEpochMilli(1_700_000_000_000)
    /**
     * 100 seconds after t, so the edited date that the relay writes differs from every date the
     * entity started with.
     */
    private val edited = Instant.ofEpochMilli(1_700_000_100_000)
    private val where = Location(-117.19, 34.05)

    /**
     * itemId defaults to the layer name; the report layer overrides it with f1, the form id that
     * the report tests use.
     */
    private fun layer(name: String, url: String, itemId: String = name) = ConfigLayer(itemId, 0, name, url)
    /**
     * The channel set is the only part of this MissionInfo the tests depend on; all other fields
     * are empty or fixed filler.
     */
    private val missionInfo = MissionInfo("m1", "", "ann", "", "", 1, "g1", "", "", "Mission", "Fire", "1", "",
        emptySet(), "2", MissionConfig(emptySet(), emptySet(), "1"), setOf(
            Channel("CHAT", "chat", setOf(layer("chats", chats))),
            Channel("TASK", "task", setOf(layer("tasks", tasks))),
            Channel("TRACK", "track", setOf(layer("tracks", tracks))),
            Channel("REPORT", "report", setOf(layer("Damage", reports, itemId = "f1")))
        ), "active")

    /** What the server relays: the message's JSON with an object id and editor tracking in its feature. */
    private fun ServerMessage.asServerRelays(objectId: Long, extra: Map<String, Any> = emptyMap()): ServerMessage {
        // The outgoing message is turned back into a JSON tree so its feature attributes can be
        // edited before being parsed again.
        val json = JsonParser.parseString(toJson()).asJsonObject
        val attributes = json["data"].asJsonObject["feature"].asJsonObject["attributes"].asJsonObject
        // An object id the message already carries is kept, and the given one is added only when
        // none is present.
        if (!attributes.has("objectid")) attributes.addProperty("objectid", objectId)
        attributes.addProperty("last_edited_user", "bob")
        // Written as epoch milliseconds, which the readers are expected to turn back into the
        // edited instant.
        attributes.addProperty("last_edited_date", edited.toEpochMilli())
        // Extra values are written as strings whatever their type.
        extra.forEach { (k, v) -> attributes.addProperty(k, v.toString()) }
        // Parsed with the app's shared Gson instance, so the relayed message goes through the same
        // deserializer the app uses.
        return SystemUtils.gson.fromJson(json.toString(), ServerMessage::class.java)
    }

    @Test
    fun chatMessageUpdateComesBackWithItsObjectId() {
        // The id is built from object id 42 on the chat layer, the form a message already stored
        // on the server has.
        val message = Message(42L.objectIdToLayerObjectId(chats), "m1", "msg-1", MemberType.RESPONDER,
            Message.MessageType.CHAT, "ann", setOf("bob"), setOf(TeamInfo("t1", "Alpha", setOf("cid"))), t,
            chatText = "hello", chatConversationKey = "conv-1", staleTime = t, creatorUsername = "ann",
            createdDate = t, lastEditedUserName = "ann", lastEditedDate = t, location = where)

        val sent = message.toServerMessage(chats, Operation.UPDATE)
        // The receivers are the user set plus the member ids of every listed team: bob from the
        // set and cid from team t1.
        assertEquals(setOf("bob", "cid"), sent.receiverInfo.receiverUserNames)
        // Passing -1 would show up if the update had lost its own object id, because the expected
        // message keeps the id built from 42.
        val relayed = sent.asServerRelays(objectId = -1)

        assertEquals(ServerMessageType.CHAT, relayed.type)
        // Reading back marks the message unread and takes the relayed editor and edited date;
        // every other field must match what was sent.
        assertEquals(message.copy(lastEditedUserName = "bob", lastEditedDate = edited, isUnread = true),
            relayed.getData<ChatMessageData>().toMessage(missionInfo))
    }

    @Test
    fun taskAddComesBackAsTheTaskTheServerStored() {
        // A local id not yet known to the server, linked to report object id 7 on the report
        // layer.
        val task = Task(createLocalLayerObjectId(tasks), "m1", "bob", "f1", 7L.objectIdToLayerObjectId(reports),
            "Check the gate", "notes", Task.Status.IN_PROGRESS, Task.Priority.HIGH, "Gate", t, edited, "ann", t,
            "ann", t, where)

        // ADD is given the report layer URL alongside the task layer URL, since the linked report
        // id is a layer object id on that layer.
        val relayed = task.toServerMessage("ann", tasks, Operation.ADD, reports).asServerRelays(objectId = 5)

        // Object id 5 from the relay replaces the local id, and the linked report id must come
        // back unchanged.
        assertEquals(task.copy(id = 5L.objectIdToLayerObjectId(tasks), lastEditedUserName = "bob",
            lastEditedDate = edited, isStoredOnServer = true),
            relayed.getData<TaskData>().toTask(missionInfo))
    }

    @Test
    fun reportAddComesBackWithItsAnswers() {
        // A required text question and an optional number question, so the answers keep their keys
        // and types through the feature attributes.
        val form = ReportForm("f1", "m1", "Damage", "", listOf(
            ReportForm.Question("q1", 0, "what", "what", ReportForm.Question.Type.SINGLE_LINE_TEXT, "What", "",
                true, emptySet(), null, null),
            ReportForm.Question("q2", 1, "count", "count", ReportForm.Question.Type.NUMBER, "Count", "",
                false, emptySet(), null, null)),
            ReportForm.Settings(ReportForm.Message("ok", ""), ReportForm.Message("no", ""), null),
            ReportForm.Type.MISSION, "Send", false)
        // Linked to task object id 5, and the number answer is the whole number 3.
        val report = Report(createLocalLayerObjectId(reports), "m1", "f1", 5L.objectIdToLayerObjectId(tasks),
            listOf(Report.Answer.TextAnswer("what", "roof"), Report.Answer.NumberAnswer("count", 3)),
            t, "ann", t, "ann", t, where, emptySet())

        val relayed = report.toServerMessage("ann", form, reports).asServerRelays(objectId = 9)

        // Reports call the editor field lastEditedUser, while tasks call it lastEditedUserName.
        assertEquals(report.copy(id = 9L.objectIdToLayerObjectId(reports), lastEditedUser = "bob",
            lastEditedDate = edited, isStoredOnServer = true),
            relayed.getData<ReportData>().toReport(missionInfo, form))
    }

    @Test
    fun reportKeepsDecimalAnswersAndItsTaskObjectId() {
        val count = ReportForm.Question("q2", 1, "count", "count", ReportForm.Question.Type.NUMBER, "Count", "",
            false, emptySet(), null, null)
        // A number question keeps the fraction: 3.7 stays 3.7 rather than becoming an integer.
        assertEquals(Report.Answer.NumberAnswer("count", 3.7), count.toReportAnswer(3.7))

        val form = ReportForm("f1", "m1", "Damage", "", listOf(count),
            ReportForm.Settings(ReportForm.Message("ok", ""), ReportForm.Message("no", ""), null),
            ReportForm.Type.MISSION, "Send", false)
        // The report already has object id 9, and its task link is object id 5 on the task layer.
        val report = Report(9L.objectIdToLayerObjectId(reports), "m1", "f1", 5L.objectIdToLayerObjectId(tasks),
            emptyList(), t, "ann", t, "ann", t, where, emptySet())
        // The task field in the feature attributes holds only the bare object id 5, not the
        // layer-qualified id.
        assertEquals(5, report.toFeatureProperties(form).attributes[ReportFeatureField.TASK_ID.key])
    }

    @Test
    fun locationTrackComesBackFromTheServer() {
        // Altitude 12.5 and every optional value are set, and the second instant is given as raw
        // epoch milliseconds.
        val track = LocationTrack(createLocalLayerObjectId(tracks), "m1", "ann", MemberType.RESPONDER, t,
            Instant.ofEpochMilli(2384424000000L), Location(-117.19, 34.05, 12.5), 1.5, 90.0, 5.0, 3.0, 80)

        val relayed = track.toServerMessage(tracks).asServerRelays(objectId = 11)

        // Only the id and the stored flag change; the editor fields the relay adds are not
        // expected to show up in the track.
        assertEquals(track.copy(id = 11L.objectIdToLayerObjectId(tracks), isStoredOnServer = true),
            relayed.getData<LocationTrackData>().toLocationTrack(missionInfo))
    }

    @Test
    fun presenceStatusComesBackAsMemberPresence() {
        // An AWAY status for ann on an events layer, stamped with t.
        val sent = createPresenceStatusMessage("m1", "ann", PresenceStatus.AWAY, "$base/events/FeatureServer/0",
            timeStamp = t)
        // the server gives the sender's connection its id
        val json = JsonParser.parseString(sent.toJson()).asJsonObject
        // Only connection_id is added here; it becomes the id of the presence that is read back.
        json["data"].asJsonObject["feature"].asJsonObject["attributes"].asJsonObject.addProperty("connection_id", "c-9")
        val relayed = SystemUtils.gson.fromJson(json.toString(), ServerMessage::class.java)

        // The data is read straight into a MemberPresence, without the MissionInfo the other
        // readers take.
        val presence = relayed.getData<PresenceData>().toMemberPresence()
        // Expected as a RESPONDER on a SERVER connection with no track, since the status message
        // carries none.
        assertEquals(MemberPresence("c-9", "ann", MemberPresence.MemberType.RESPONDER, MemberPresence.MemberState.AWAY,
            MemberPresence.MemberConnectionType.SERVER, t), presence)
    }
}
