/*
 * Tests report forms, the report list and report details against a MissionApp. Some tests add a
 * second connected client whose received messages show what the app sent. Forms and reports are
 * written straight into the app's database. Screens are opened through
 * MainCoordinator.showDestination with mission, form, report and location arguments in a Bundle.
 * damageReportForm and report build a one-question form and a report for it, so a test changes
 * only what it checks; every test assigns app, which tearDown closes.
 */
package com.esri.responder.eleven.screen.report

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.common.util.createThumbnailBitmap
import com.esri.responder.eleven.common.util.parseLocationLatLong
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgsParcelable
import com.esri.responder.eleven.screen.MissionApp
import com.esri.responder.eleven.screen.report.reportDetails.ReportDetailsAdapter
import com.esri.responder.eleven.screen.report.reportForm.ReportFormIntent
import com.esri.responder.eleven.screen.report.reportForm.ReportFormView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Instant
import java.util.concurrent.TimeUnit

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class ReportJobsTest {

    private lateinit var app: MissionApp

    @After
    fun tearDown() = app.close()

    @Test
    fun reportFormIsFilledWithAPhotoAndSentThenListedAndShownInDetails() {
        app = MissionApp()
        app.connect()
        val (bob, bobReceived) = app.bob()
        // the mission's "Damage Report" form as the sync stores it
        val formId = "c3d4e5f6a7b8490011aabbccddeeff21"
        // One required single-line text question, so filling the single EditText completes the
        // form.
        app.db.reportFormDao.insertOrReplace(ReportForm(formId, app.missionId, "Damage Report", "Report damage to roads and buildings",
            listOf(ReportForm.Question("q1", 0, "location_name", "location_name", ReportForm.Question.Type.SINGLE_LINE_TEXT,
                "Location", "Street or landmark", true, emptySet(), null, null)),
            ReportForm.Settings(ReportForm.Message("Report sent.", "Thank you."), ReportForm.Message("The report could not be sent.", "Try again."), null),
            ReportForm.Type.MISSION, "Send report", true))

        // the form from the mission map, at the location the drop point hands over
        app.openMissionMap()
        // The form is opened straight from the map screen with a given location, as the drop point
        // would pass it.
        MainCoordinator.showDestination(Screen.REPORT_FORM, Bundle().apply {
            putScreenArgs(Screen.Args.MISSION_ID, app.missionId)
            putScreenArgs(Screen.Args.REPORT_FORM_ID, formId)
            putScreenArgsParcelable(Screen.Args.LOCATION, Location(-90.07, 29.95))
        })
        app.settle()
        assertEquals(Screen.REPORT_FORM, app.currentScreen())
        app.activity.findViewById<EditText>(R.id.report_question_text_editText).setText("Canal Street bridge")

        // a photo from the gallery
        app.activity.findViewById<TextView>(R.id.image_attachments_add_photo_imageView).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Item 1 of the attachment popup is chosen; the next steps expect it to start a content
        // picker.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        val picture = File("stubs/data/items/b2c3d4e5f6a7489900aabbccddeeff11/thumbnail/map.png").absoluteFile
        var pick = shadowOf(app.activity).nextStartedActivityForResult
        // On each settle, looks for a GET_CONTENT request in the started-activity queue and
        // discards any other request; the run block re-reads the queue and returns false to keep
        // waiting.
        app.settleUntil { pick?.intent?.action == Intent.ACTION_GET_CONTENT || run { pick = shadowOf(app.activity).nextStartedActivityForResult; false } }
        // Returns the picker's result as if the user had chosen the local PNG by its file URI.
        shadowOf(app.activity).receiveResult(pick!!.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // One item in the attachment list means the photo was accepted.
        app.settleUntil { app.activity.findViewById<RecyclerView>(R.id.image_attachments_recyclerView).adapter!!.itemCount == 1 }

        app.activity.findViewById<TextView>(R.id.report_form_submit_button).performClick()
        // The report is stored locally; the next line checks that it was also sent.
        app.settleUntil(30) { app.db.reportDao.getAllByMissionId(app.missionId).isNotEmpty() }
        // Each poll waits up to 10 seconds, and the sequence ends at the first null, so any()
        // fails when no received message contained the typed answer.
        assertTrue(generateSequence { bobReceived.poll(10, TimeUnit.SECONDS) }.any { it.contains("Canal Street bridge") })
        // its answers and photo are kept (the photo's upload to the report layer ends at the map engine)
        val report = app.db.reportDao.getAllByMissionId(app.missionId).single()
        // single() also insists on exactly one answer, matching the form's one question.
        assertEquals("Canal Street bridge", (report.answers.single() as Report.Answer.TextAnswer).answer)
        assertEquals(1, report.attachments.size)

        // back on the map: the reports tab lists it, a tap shows its details
        app.settleUntil(30) { app.currentScreen() == Screen.MISSION_MAP } // once the send (and its photo's upload) has ended
        app.openPanel(R.id.reportTabsView)
        app.activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).currentItem = 1
        app.settle()
        val list = app.activity.findViewById<RecyclerView>(R.id.report_list_recyclerView)
        app.settleUntil { list.adapter?.itemCount == 1 } // the store's reports reach the list on the app's background threads
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The details header shows the title of the report's form.
        app.settleUntil { app.activity.findViewById<TextView>(R.id.report_details_header_title_textView)?.text == "Damage Report" }
        bob.close(1000, "")
    }

    @Test
    fun aLocationAnswerKeepsItsHemispheres() {
        // Built only so tearDown has an app to close.
        app = MissionApp()
        assertEquals(29.95 to -90.07, "29.95, -90.07".parseLocationLatLong())
        // 151.21 is outside the ±90 latitude range, yet the pair still comes back as (-33.87,
        // 151.21), so the result does not just follow the string's order.
        assertEquals(-33.87 to 151.21, "151.21, -33.87".parseLocationLatLong())
    }

    // Robolectric's native decoder cannot open files here; the legacy one reads them
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    fun aDownloadedPhotosThumbnailBelowAndroid10LeavesThePhotoAsItWas() {
        app = MissionApp()
        val photo = File("stubs/data/items/b2c3d4e5f6a7489900aabbccddeeff11/thumbnail/map.png")
            .copyTo(File.createTempFile("photo", ".png"), overwrite = true)
        val bytes = photo.readBytes()
        val sdk = Build.VERSION.SDK_INT
        // Robolectric lets the static SDK_INT be overwritten; P (API 28) runs the thumbnail code
        // as on Android 9, and the finally puts the real level back for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            assertNotNull(createThumbnailBitmap(photo.path, 64, 64))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // The photo must be byte-for-byte unchanged after a thumbnail was made from it.
        assertArrayEquals(bytes, photo.readBytes())
    }

    /**
     * The same form id every time, with the given question as its only one.
     */
    private fun damageReportForm(question: ReportForm.Question) = ReportForm("c3d4e5f6a7b8490011aabbccddeeff21", app.missionId,
        "Damage Report", "Report damage to roads and buildings", listOf(question),
        ReportForm.Settings(ReportForm.Message("Report sent.", "Thank you."), ReportForm.Message("The report could not be sent.", "Try again."), null),
        ReportForm.Type.MISSION, "Send report", true)

    /**
     * Created and last changed now by the same user, with no answers and no attachments; the stale
     * time and draft come from the caller.
     */
    private fun report(id: String, form: ReportForm, staleTime: Instant, location: Location, draft: Report.Draft? = null) = Instant.now().let { now ->
        Report(id, app.missionId, form.id, null, emptyList(), staleTime, app.alice.userName, now, app.alice.userName, now, location, emptySet(), draft = draft)
    }

    @Test
    fun aStoredDraftTakesAMinusSignInItsNumberFieldAndIsSentAtTheLocationChosenInTheForm() {
        app = MissionApp()
        app.connect()
        val (bob, bobReceived) = app.bob()
        val form = damageReportForm(ReportForm.Question("q3", 0, "people_affected", "people_affected", ReportForm.Question.Type.NUMBER,
            "People affected", "", false, emptySet(), null, null))
        app.db.reportFormDao.insertOrReplace(form)
        val stored = Location(-90.07, 29.95)
        val now = Instant.now()
        // Stale 86,400 seconds (one day) from now, with a draft at the same location.
        app.db.reportDao.insertOrReplace(report("draft-1", form, now.plusSeconds(86_400), stored,
            Report.Draft(null, emptyList(), now.plusSeconds(86_400), app.alice.userName, now, app.alice.userName, now, stored, emptySet())))

        app.openMissionMap()
        MainCoordinator.showDestination(Screen.REPORT_FORM, Bundle().apply {
            putScreenArgs(Screen.Args.MISSION_ID, app.missionId)
            putScreenArgs(Screen.Args.REPORT_FORM_ID, form.id)
            // REPORT_ID makes the form open the stored draft rather than a blank one.
            putScreenArgs(Screen.Args.REPORT_ID, "draft-1")
        })
        app.settle()
        // a negative number is typed from its sign on
        app.activity.findViewById<EditText>(R.id.report_question_text_editText).setText("-")
        // Typing "-" first checks that the number field accepts a lone sign as an intermediate
        // value before the digit arrives.
        app.activity.findViewById<EditText>(R.id.report_question_text_editText).setText("-5")
        // the location selector's answer
        (app.navHost().childFragmentManager.primaryNavigationFragment as ReportFormView).performAction(ReportFormIntent.Action.SetLocation(Location(-90.1234, 29.9876)))
        app.settle()

        app.activity.findViewById<TextView>(R.id.report_form_submit_button).performClick()
        // poll() without a timeout returns at once, or null if nothing has arrived; it passes once
        // a sent message carries -90.1234, the chosen coordinate, not the stored -90.07.
        app.settleUntil(30) { bobReceived.poll()?.contains("-90.1234") == true }
        bob.close(1000, "")
    }

    @Test
    fun aReportStoredWhileTheListIsOpenIsListedBeforeItGoesStale() {
        app = MissionApp()
        val form = damageReportForm(ReportForm.Question("q1", 0, "location_name", "location_name", ReportForm.Question.Type.SINGLE_LINE_TEXT,
            "Location", "Street or landmark", true, emptySet(), null, null))
        app.db.reportFormDao.insertOrReplace(form)
        app.openMissionMap()
        app.openPanel(R.id.reportTabsView)
        app.activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).currentItem = 1
        app.settle()

        // a report that goes stale in an hour
        app.db.reportDao.insertOrReplace(report("report-1", form, Instant.now().plusSeconds(3600), Location(-90.07, 29.95)))
        val list = app.activity.findViewById<RecyclerView>(R.id.report_list_recyclerView)
        app.settleUntil { list.adapter?.itemCount == 1 }
    }

    @Test
    fun aDetailsRowBoundAgainKeepsOneDividerBetweenItsAnswers() {
        app = MissionApp()
        val form = damageReportForm(ReportForm.Question("q2", 0, "hazards", "hazards", ReportForm.Question.Type.MULTIPLE_CHOICE,
            "Hazards", "", false, emptySet(), setOf(ReportForm.Question.Choice("Fire", 0, "fire"), ReportForm.Question.Choice("Flood", 1, "flood")), null))
        val report = report("report-2", form, Instant.now().plusSeconds(3600), Location(-90.07, 29.95))
            .copy(answers = listOf(Report.Answer.MultipleChoiceAnswer("hazards", setOf("fire", "flood"))))
        // The adapter gets the report and form directly; no screen is involved.
        val adapter = ReportDetailsAdapter().apply { updateData(report, form, emptyList(), 0) }
        // A fresh RecyclerView with a layout manager serves as the parent the holder is created
        // for.
        val row = adapter.createViewHolder(RecyclerView(app.activity).apply { layoutManager = LinearLayoutManager(app.activity) }, adapter.getItemViewType(0))
        // bound, then bound again as the list scrolls back to it or refreshes
        adapter.bindViewHolder(row, 0)
        // A second bind of the same holder, as recycling does; the nested answer list must keep
        // exactly one ItemDecoration, not gain one per bind.
        adapter.bindViewHolder(row, 0)
        assertEquals(1, row.itemView.findViewById<RecyclerView>(R.id.report_details_item_recyclerView).itemDecorationCount)
    }
}
