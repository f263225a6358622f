/*
 * Before each test it signs in, opens the first mission and moves to the materials tab. The tests
 * then drive the material categories: downloading, opening and deleting a document, downloading
 * all documents, and handing a form's link to an outside app. openCategory opens a category, pulls
 * to refresh until an expected title appears and, by default, backs out and opens the category
 * again. Rows are looked up by title every time because the list rebinds its views. confirm()
 * presses the positive button of the latest AlertDialog and settles, and results are read from the
 * activity intents Robolectric records.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.screen.mission.SignedInApp
import com.esri.responder.eleven.screen.mission.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class MissionMaterialsTest {

    private lateinit var app: SignedInApp

    @Before
    fun signIn() {
        app = SignedInApp()
        app.openMission()
        // The test relies on page 3 of the overview pager being the materials tab.
        app.activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).currentItem = 3
        app.settle()
    }

    @After
    fun stop() {
        app.close()
    }

    @Test
    fun aDocumentIsDownloadedOpenedWithAnOutsideAppAndDeleted() {
        // Category 1 is taken to be the documents list, which refreshes through the materials
        // screen's own layout.
        openCategory(1, R.id.materials_screen_swipeRefreshLayout, "Safety Briefing")
        row("Safety Briefing").findViewById<View>(R.id.downloadable_item_download_button).performClick()
        // A row counts as downloaded once its overflow button shows in place of the download
        // button.
        app.waitFor { row("Safety Briefing").findViewById<View>(R.id.downloadable_item_overflow_button).isShown }

        // The user taps the row on the device (the one that left the available section may still be animating out),
        // again while the list has not yet taken the finished download.
        var chooser: Intent? = null
        // Each pass taps the first matching row whose overflow button is visible, settles, and
        // keeps the last activity started; a pass that starts none keeps the earlier one, so a
        // chooser found once is not lost.
        app.waitFor {
            rows("Safety Briefing").first { it.findViewById<View>(R.id.downloadable_item_overflow_button).isShown }.performClick()
            app.settle()
            chooser = generateSequence { shadowOf(app.activity).nextStartedActivity }.lastOrNull() ?: chooser
            chooser?.action == Intent.ACTION_CHOOSER
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser wraps the actual viewing intent in EXTRA_INTENT, which is unpacked here to
        // check its action and type.
        val view = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The PDF MIME type is what lets outside viewers be matched to the file.
        assertEquals("application/pdf", view.type)

        row("Safety Briefing").findViewById<View>(R.id.downloadable_item_overflow_button).performClick()
        // The overflow opens a popup menu; the test takes item 0 to be delete, calls its listener
        // directly and then accepts the confirmation.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        confirm()
        // The download button coming back shows that the local file was removed.
        app.waitFor { row("Safety Briefing").findViewById<View>(R.id.downloadable_item_download_button).isShown }
        assertTrue(row("Safety Briefing").findViewById<View>(R.id.downloadable_item_download_button).isShown)
    }

    @Test
    fun aDocumentThatARefreshBringsShowsItsDownload() {
        // With reopen false, the list checked is the one the refresh itself filled, so the
        // download state must show there without opening the category again.
        openCategory(1, R.id.materials_screen_swipeRefreshLayout, "Safety Briefing", reopen = false)
        row("Safety Briefing").findViewById<View>(R.id.downloadable_item_download_button).performClick()
        app.waitFor { row("Safety Briefing").findViewById<View>(R.id.downloadable_item_overflow_button).isShown }
        assertTrue(row("Safety Briefing").findViewById<View>(R.id.downloadable_item_overflow_button).isShown)
    }

    @Test
    fun downloadAllFetchesEveryDocument() {
        openCategory(1, R.id.materials_screen_swipeRefreshLayout, "Shelter List")
        // The section title row is found by its available-for-download text; its action starts
        // downloading every document and asks for confirmation first.
        val action = row(app.activity.getString(R.string.available_for_download)).findViewById<View>(R.id.section_title_action_textView)
        action.performClick()
        confirm()
        val documents = listOf("Safety Briefing", "Shelter List")
        // Waits until every document's row shows the overflow button, meaning all downloads
        // finished.
        app.waitFor { documents.all { row(it).findViewById<View>(R.id.downloadable_item_overflow_button).isShown } }
        documents.forEach { assertTrue(it, row(it).findViewById<View>(R.id.downloadable_item_overflow_button).isShown) }
    }

    @Test
    fun aFormHandsItsLinkToTheOutsideFormsApp() {
        // Category 2 is taken to be the forms list, which has its own refresh layout.
        openCategory(2, R.id.materials_survey123_form_swipeRefreshLayout, "Damage Assessment Survey")
        // Without the forms app the app opens the app store page of it...
        row("Damage Assessment Survey").performClick()
        app.settle()
        confirm()
        val store = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store URL's id query parameter names the forms app's package, which is reused below
        // to register that app as installed.
        val formsApp = store.data!!.getQueryParameter("id")!!
        // ...with it installed, the form's link goes to it.
        val launcher = ComponentName(formsApp, "$formsApp.Main")
        // Registering a launcher activity for that package makes the package manager report the
        // forms app as installed on the next tap.
        shadowOf(app.activity.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.activity.packageManager).addIntentFilterForActivity(launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        row("Damage Assessment Survey").performClick()
        app.settle()
        confirm()
        val opened = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The view intent is addressed to the forms app's package rather than left for a chooser.
        assertEquals(formsApp, opened.component?.packageName)
        // The link must carry the form's item id as its itemID query parameter.
        assertEquals("e5f6a7b8c9d0411233aabbccddeeff44", opened.data!!.getQueryParameter("itemID"))
    }

    /**
     * Waits for the category row at the given position to be laid out; open clicks it and waits
     * for either of the two materials screens.
     */
    private fun openCategory(position: Int, refreshLayout: Int, expected: String, reopen: Boolean = true) {
        app.waitFor { app.activity.findViewById<RecyclerView>(R.id.mission_materials_category_recyclerView)?.getChildAt(position) != null }
        val open = {
            app.activity.findViewById<RecyclerView>(R.id.mission_materials_category_recyclerView).getChildAt(position).performClick()
            app.waitFor { app.screen() == Screen.MISSION_MATERIALS || app.screen() == Screen.MISSION_MATERIALS_SURVEY123_FORMS }
        }
        open()
        // The overview gets the materials once its map areas come (the engine stand-in has none): the user pulls to
        // refresh, and unless told not to, goes back and opens the list again.
        app.pullToRefresh(top().findViewById<View>(refreshLayout))
        app.waitFor { expected in texts(list()) }
        if (reopen && app.screen() == Screen.MISSION_MATERIALS) {
            (app.navHostFragments().last() as DialogFragment).requireDialog().onBackPressed()
            app.waitFor { app.screen() == Screen.MISSION_OVERVIEW }
            open()
            app.waitFor { expected in texts(list()) }
        }
    }

    private fun confirm() {
        (ShadowAlertDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.settle()
    }

    /**
     * The last fragment in the nav host is the screen or dialog currently on top.
     */
    private fun top(): View = app.navHostFragments().last().requireView()

    /**
     * Whichever of the two list ids the top screen has is used, so the same helpers work for
     * documents and forms.
     */
    private fun list(): RecyclerView = top().findViewById(R.id.materials_screen_recyclerView)
        ?: top().findViewById(R.id.materials_survey123_form_screen_recyclerView)

    /**
     * More than one row can match while a row that left a section is still animating out.
     */
    private fun rows(title: String): List<View> =
        list().let { list -> (0 until list.childCount).map { list.getChildAt(it) }.filter { title in texts(it) } }

    /**
     * first() throws NoSuchElementException when no row holds the title.
     */
    private fun row(title: String): View = rows(title).first()
}
