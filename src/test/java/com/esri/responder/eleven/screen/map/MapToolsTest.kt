/*
 * Tests the mission map's tools: the basemap picker, the tool picker when no map is loaded, the
 * bookmark sheet across recreation, and opening and showing sketches. Most tests enter through
 * openMissionMap, which can take a block that seeds the store first, then step the app with settle
 * and read the activity's fragments and views. The basemap test instead uses SignedInApp with its
 * own waiting and closes it in finally. Koin is stopped after every test so the next one starts it
 * again.
 */
package com.esri.responder.eleven.screen.map

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.common.view.mapView.MapItemSelection
import kotlinx.coroutines.runBlocking
import androidx.navigation.fragment.NavHostFragment
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.common.enums.MapToolType
import com.esri.responder.eleven.architecture.dependencyInjection.getActivity
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectView
import com.esri.responder.eleven.screen.map.mapDependant.bookmarks.BookmarkSelectDialog
import com.esri.responder.eleven.screen.map.missionMap.MissionMapContainerView
import com.esri.responder.eleven.screen.mission.SignedInApp
import com.esri.responder.eleven.screen.mission.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MapToolsTest {

    /**
     * Stops Koin after each test, so the next test's application can start it again.
     */
    @After
    fun tearDown() = stopKoin()

    private fun panelLabel(map: MissionMapContainerView) = map.navHostFragment.navController.currentDestination?.label

    @Test
    fun basemapPickerListsThePortalsGalleryBasemaps() {
        val app = SignedInApp()
        // The finally block closes the app even when an assertion fails.
        try {
            app.activity.findViewById<View>(R.id.mission_list_item_map_button).performClick()
            app.waitFor { app.screen() == Screen.MISSION_MAP }
            // single fails unless exactly one map container is among the nav host fragments.
            val map = app.navHostFragments().filterIsInstance<MissionMapContainerView>().single()
            map.onMapToolSelected(MapToolType.BASEMAP)
            // The lookup is a lambda, so each check sees whatever picker fragment and view exist
            // at that moment.
            val list = { map.childFragmentManager.fragments.single { it is BasemapSelectView }.requireView().findViewById<View>(R.id.layout_basemap_picker_recycler_view) }
            // The default first, then the local portal's gallery group's basemaps by title, each with its thumbnail.
            val expected = listOf(app.activity.getString(R.string.default_basemap), "Imagery", "Streets")
            app.waitFor { list().isShown && texts(list()) == expected }
            // After the wait, this assertion reports both lists if they still differ.
            assertEquals(expected, texts(list()))
        } finally {
            app.close()
        }
    }

    @Test
    fun toolPickerSaysUnavailableWhileNoMapIsLoaded() {
        val activity = openMissionMap()
        activity.findViewById<View>(R.id.mission_map_mapTools_floatingButton).performClick()
        settle()
        // The bookmarks entry of the picker dialog is tapped with no map loaded.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.map_tool_picker_bookmarks_layout).performClick()
        settle()
        assertEquals(activity.getString(R.string.unavailable), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bookmarkPickerClosesInsteadOfCrashingWhenTheScreenTurns() {
        val activity = openMissionMap()
        val map = activity.currentFragment() as MissionMapContainerView
        // An empty bookmark list with a no-op callback is enough to put the sheet on the map's
        // child fragment manager.
        BookmarkSelectDialog(emptyList()) {}.show(map.childFragmentManager, null)
        settle()
        activity.recreate()
        // The sheets the recreated map (in the recreated activity) holds; null until it is there.
        fun sheets() = ((getActivity() as NavigationHostActivity).currentFragment() as? MissionMapContainerView)
            ?.takeIf { getActivity() !== activity }?.childFragmentManager?.fragments?.filterIsInstance<BookmarkSelectDialog>()
        // The deadline is measured in real time; a null result, from before the new map exists,
        // also keeps the loop going.
        val end = System.currentTimeMillis() + 60_000
        while (sheets() != emptyList<BookmarkSelectDialog>() && System.currentTimeMillis() < end) settle()
        // The run has to get here without throwing during recreation, and the recreated map has to
        // hold no bookmark sheet.
        assertEquals(emptyList<BookmarkSelectDialog>(), sheets())
    }

    @Test
    fun createSketchOpens() {
        val activity = openMissionMap()
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
            .navigate(R.id.createSketchView, Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, MISSION)
                putScreenArgs(Screen.Args.SKETCH_POINT_MODE, "false")
                putScreenArgs(Screen.Args.CONVERSATION_KEY, "jdoe")
                putScreenArgs(Screen.Args.MEMBER_USERNAMES, "[\"bob\"]")
                putScreenArgs(Screen.Args.TEAM_INFO_SET, "[]")
            })
        settle()
        assertEquals(Screen.CREATE_SKETCH, activity.currentScreen())
    }

    @Test
    fun tappedSketchOpensItsDetails() {
        // Creation and edit times are fixed at t, while staleTime is set an hour after the current
        // time.
        val t = java.time.Instant.ofEpochMilli(1_700_000_000_000)
        val activity = openMissionMap {
            memberDao.insertOrReplace(listOf(Member("bob", "Bob", "B", "Bob B")))
            messageDao.insertOrReplace(Message("g1", MISSION, "g1", MemberType.RESPONDER, Message.MessageType.GEOMESSAGE,
                "bob", setOf("jdoe"), setOf(), t, geomessageTitle = "Gate", geomessageSketchJson = "{}",
                geomessageType = Message.GeomessageType.POINT, staleTime = java.time.Instant.now().plusSeconds(3600), creatorUsername = "bob", createdDate = t,
                lastEditedUserName = "bob", lastEditedDate = t, location = null))
        }
        val map = activity.currentFragment() as MissionMapContainerView
        // The selection is pushed into mapItemsView's flow as a tap would send it; !! throws if
        // the map items view is not set up yet.
        runBlocking { map.vm.mapItemsView!!.selectionFlow.emit(MapItemSelection.SingleChatSketch("g1", MapItemSelection.SelectionType.USER_SELECTED)) }
        settle()
        assertEquals("SketchDetails", map.navHostFragment.navController.currentDestination?.label)
        // The header shows the full name of the seeded member who created the sketch.
        assertEquals("Bob B", activity.findViewById<TextView>(R.id.sketch_details_header_title).text)
        // The message has a null location, so the details show the unknown string.
        assertEquals(activity.getString(R.string.unknown), activity.findViewById<TextView>(R.id.sketch_details_content_location_value).text)
    }
}
