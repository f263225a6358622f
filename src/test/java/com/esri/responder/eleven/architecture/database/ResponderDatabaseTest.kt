/*
 * Writes entities through ResponderDatabaseMediator's DAOs, reads them back and checks each result
 * for equality. Every test follows the same order: build fully populated entities from the shared
 * instant t and location where, insert them, compare what the getters return, then delete by
 * mission id, id, user name or id set and check what is left. Robolectric supplies the application
 * context for the Room database, for the files directory that FileRepository writes to and for the
 * session repository. Each test instance builds its own ResponderRoomDatabaseImpl, so the db field
 * is the only state a test's own steps share.
 */
package com.esri.responder.eleven.architecture.database

import org.robolectric.RuntimeEnvironment
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.Channel
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.ColorRGBA
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.data.MapType
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.database.impl.FileRepository
import com.esri.responder.eleven.architecture.database.impl.room.ResponderRoomDatabaseImpl
import com.esri.responder.eleven.architecture.database.impl.room.ResponderSessionInfoRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.time.Instant

/** Saves and reads back each kind the jobs keep, through the mediator the app's Koin graph builds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResponderDatabaseTest {

    /**
     * Built directly from the Robolectric application instead of being resolved from Koin, so
     * JUnit's new instance per test also means a new mediator per test.
     */
    private val db: ResponderDatabaseMediator = ResponderRoomDatabaseImpl(RuntimeEnvironment.getApplication())
    /**
     * One fixed instant is used for every timestamp, so an equal entity after the round trip shows
     * that the instants kept their millisecond value.
     */
    private val t = Instant.ofEpochMilli(1_700_000_000_000)
    private val where = Location(-117.19, 34.05, 400.0, "gps")

    @Test
    fun missionsMembersAndTeams() {
        // The mission's member set names ann and bob but not eve, and its team set names t1, which
        // the team built below points back to.
        val mission = Mission("m1", "ann", "Fire", "desc", "sum", t, t, setOf("ann", "bob"), setOf("t1"))
        db.missionDao.insertOrReplace(mission)
        // Three members go in with one list call; eve is the control row that the mission's member
        // set does not name.
        db.memberDao.insertOrReplace(listOf(Member("ann", "Ann", "A", "Ann A"), Member("bob", "Bob", "B", "Bob B"),
            Member("eve", "Eve", "E", "Eve E")))
        val team = Team("t1", "m1", "Alpha", "first", setOf("ann"))
        db.teamDao.insertOrReplace(team)

        assertEquals(mission, db.missionDao.getById("m1"))
        // Compared as a set of user names because the test does not rely on the order the rows
        // come back in.
        assertEquals(setOf("ann", "bob"), db.memberDao.getAllByMissionId("m1").map { it.userName }.toSet())
        assertEquals(listOf(team), db.teamDao.getAllByMissionId("m1"))

        // The test expects this to remove only m1's members, so eve is the only row getAll still
        // returns.
        db.memberDao.deleteAllByMissionId("m1")
        assertEquals(listOf("eve"), db.memberDao.getAll().map { it.userName })
    }

    @Test
    fun tasksReportFormsAndReports() {
        // The task leaves its fifth argument null, references attachment a1 and passes isUnread by
        // name, so the nullable and flagged fields are round-tripped as well.
        val task = Task("k1", "m1", "ann", "f1", null, "Check gate", "notes", Task.Status.IN_PROGRESS,
            Task.Priority.HIGH, "Gate", t, t, "bob", t, "bob", t, where, setOf("a1"), isUnread = true)
        // One required single-line question and a Settings whose last value is null, so a form
        // with a nested null field must come back equal.
        val form = ReportForm("f1", "m1", "Damage", "d",
            listOf(ReportForm.Question("q1", 0, "what", "WHAT", ReportForm.Question.Type.SINGLE_LINE_TEXT, "What",
                "", true, emptySet(), null, "none")),
            ReportForm.Settings(ReportForm.Message("Thanks", "i"), ReportForm.Message("Failed", "j"), null),
            ReportForm.Type.MISSION, "Send", true)
        // Two different Answer subtypes, text and date-time, so the stored list must rebuild each
        // subtype for the report to compare equal.
        val answers = listOf(Report.Answer.TextAnswer("WHAT", "roof"), Report.Answer.DateTimeAnswer("WHEN", t))
        val report = Report("r1", "m1", "f1", "k1", answers, t, "ann", t, "ann", t, where, setOf("a2"), true,
            Report.Draft("k1", answers, t, "ann", t, "ann", t, Location(-117.19, 34.05, 400.0), emptySet()))
        db.taskDao.insertOrReplace(task)
        db.reportFormDao.insertOrReplace(form)
        db.reportDao.insertOrReplace(report)

        assertEquals(task, db.taskDao.getById("k1"))
        assertEquals(listOf(form), db.reportFormDao.getAllByMissionId("m1"))
        assertEquals(report, db.reportDao.getById("r1"))

        // Tasks are cleared by mission and the report by its id, which covers both delete paths;
        // the report lookup afterwards returns null instead of throwing.
        db.taskDao.deleteAllByMissionId("m1")
        db.reportDao.deleteById("r1")
        assertTrue(db.taskDao.getAll().isEmpty())
        assertNull(db.reportDao.getById("r1"))
    }

    @Test
    fun messagesTracksAndPresence() {
        // A geomessage whose optional geo fields are passed by name: title, POINT type, red at
        // alpha 128, stale time and location, plus a team receiver.
        val message = Message("c1", "m1", "c1", MemberType.RESPONDER, Message.MessageType.GEOMESSAGE, "ann",
            setOf("bob"), setOf(TeamInfo("t1", "Alpha", setOf("ann"))), t, geomessageTitle = "Here",
            geomessageType = Message.GeomessageType.POINT, geomessageColor = ColorRGBA(255, 0, 0, 128),
            staleTime = t, creatorUsername = "ann", createdDate = t, lastEditedUserName = "ann", lastEditedDate = t,
            location = where, isMessageStoredOnServer = true)
        // The track leaves one nullable value null and is embedded again in the presence below.
        val track = LocationTrack("l1", "m1", "ann", MemberType.RESPONDER, t, t, where, 1.5, 90.0, 5.0, null, 80)
        // The presence carries the whole track, so reading the presence must rebuild that nested
        // track as well.
        val presence = MemberPresence("p1", "ann", MemberPresence.MemberType.RESPONDER,
            MemberPresence.MemberState.AVAILABLE, MemberPresence.MemberConnectionType.SERVER, t, track)
        db.messageDao.insertOrReplace(message)
        db.locationTrackDao.insertOrReplace(track)
        // The second row copies the first with id p2 and user bob, giving the delete below a row
        // it must leave untouched.
        db.memberPresenceDao.insertOrReplace(listOf(presence, presence.copy(id = "p2", memberUserName = "bob")))

        assertEquals(listOf(message), db.messageDao.getAllByMissionId("m1"))
        assertEquals(track, db.locationTrackDao.getById("l1"))
        // Looked up by the user name ann, not by the row id p1.
        assertEquals(presence, db.memberPresenceDao.getById("ann"))

        // presence rows go by USER_NAME, not by their id
        db.memberPresenceDao.deleteById("ann")
        assertEquals(listOf("bob"), db.memberPresenceDao.getAll().map { it.memberUserName })
    }

    @Test
    fun materialsAttachmentsMapAreasAndMissionInfo() {
        val material = Material("x1", "m1", "Plan", "d", t, t, FileType.PDF, 2048)
        val attachment = Attachment("a1", "m1", "photo", FileType.IMAGE_JPG, 512, Attachment.Source.Report("r1", "f1"))
        val area = OfflineMapArea("o1", "m1", "map1", "Area", "s", "d", t, t, 4096)
        val info = MissionInfo("m1", "snip", "ann", "th.png", "", 1L, "g1", "d", "", "Mission", "Fire", "1",
            "fo", setOf("map1"), "2", MissionConfig(emptySet(), setOf("f1"), "1"),
            setOf(Channel("chat", "9", emptySet())), "active")
        db.materialDao.insertOrReplace(material)
        db.attachmentDao.insertOrReplace(attachment)
        db.mapAreaDao.insertOrReplace(area)
        db.missionInfoDao.insertOrReplace(info)

        assertEquals(listOf(material), db.materialDao.getAllByMissionId("m1"))
        val source = db.attachmentDao.getById("a1")!!.source as Attachment.Source.Report
        assertEquals("r1" to "f1", source.reportId to source.reportFormId)
        assertEquals(listOf(area), db.mapAreaDao.getAllByMissionId("m1"))
        assertEquals(info, db.missionInfoDao.getById("m1"))

        // Each delete gets a one-element id set; the combined check below needs both tables to be
        // empty.
        db.mapAreaDao.deleteByIds(setOf("o1"))
        db.attachmentDao.deleteByIds(setOf("a1"))
        assertTrue(db.mapAreaDao.getAll().isEmpty() && db.attachmentDao.getAll().isEmpty())
    }

    @Test
    fun filesUnderAKeyAndUnderItsSubtypeStayTogether() {
        // The copied source and the repository root both live in the app's files directory.
        val dir = RuntimeEnvironment.getApplication().filesDir
        val repo = FileRepository(dir.path)
        val source = File(dir, "photo.png").apply { writeText("png") }
        // The same source is saved twice under key ann and type member, first with the thumbnail
        // subtype path and then with none.
        repo.saveFile(source.path, "ann", "member", listOf("thumbnail"), false)
        repo.saveFile(source.path, "ann", "member", emptyList(), false)

        // Both entries are expected to coexist: the second save must not replace the thumbnail
        // saved under the subtype.
        assertNotNull(repo.getFileInfo("ann", "member", listOf("thumbnail")))
        // The stored name comes back as photo, without the png extension.
        assertEquals("photo", repo.getFileInfo("ann", "member", emptyList())?.fileName)
    }

    @Test
    fun session() {
        val repository = ResponderSessionInfoRepositoryImpl(RuntimeEnvironment.getApplication())
        // A session with current mission m1, an online map choice for m1 and one mission login at
        // t.
        val session = SessionInfo("ann", Member("ann", "Ann", "A", "Ann A"), "https://portal.local/portal", "{}",
            PortalSelfInfo(emptyList(), "10.8"), "m1", mapOf("m1" to MapType.Online("map1", "Base")),
            setOf(SessionInfo.MissionLogin("m1", t)))
        repository.update(session)
        // The second update changes only currentMissionId, and the read below expects it to
        // replace the whole stored session.
        repository.update(session.copy(currentMissionId = "m2"))

        // sessionInfo returns the latest update, and after clear it is null.
        assertEquals(session.copy(currentMissionId = "m2"), repository.sessionInfo)
        repository.clear()
        assertNull(repository.sessionInfo)
    }
}
