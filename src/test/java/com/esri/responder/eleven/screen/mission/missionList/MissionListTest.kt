/*
 * Tests the mission list screen after sign-in, and how AvatarView loads images, under Robolectric.
 * Every test gets a fresh SignedInApp from the @Before, which starts it signed in at the mission
 * list with its own local servers, and the @After closes it. Tests drive views by id and poll with
 * waitFor until a condition holds. They then assert the same condition, because waitFor returns
 * without failing once its 60 seconds run out. The image checks compare the centre pixel of the
 * bitmap inside the view's BitmapDrawable with a known colour.
 */
package com.esri.responder.eleven.screen.mission.missionList

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.FileRepo
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.view.imageView.AvatarView
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.screen.mission.SignedInApp
import com.esri.responder.eleven.screen.mission.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class MissionListTest {

    private lateinit var app: SignedInApp

    @Before
    fun signIn() {
        app = SignedInApp()
    }

    @After
    fun stop() {
        app.close()
    }

    @Test
    fun signingInStoresTheSessionAndListsTheUsersActiveMissions() {
        assertEquals(Screen.MISSION_LIST, app.screen())
        // The session repository from Koin must hold the signed-in user name right after sign-in.
        assertEquals("alice.moreno", KoinInjector.koin().get<ResponderSessionInfoRepository>().sessionInfo?.currentUserName)
        val titles = texts(app.activity.findViewById(R.id.mission_list_recyclerView))
        // The titles are passed as the failure message, so a mismatch prints what the list
        // actually showed.
        assertTrue(titles.toString(), "Flood Response" in titles)
        assertFalse(titles.toString(), "Training Exercise" in titles)
    }

    @Test
    fun aMissionRowShowsItsMissionsThumbnailFromThePortal() {
        val list = app.activity.findViewById<RecyclerView>(R.id.mission_list_recyclerView)
        // Re-evaluated on each call because rows attach only after the list's data arrives; null
        // until the row with that title is laid out.
        val thumbnail = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Wildfire Watch" in texts(it) }
            ?.findViewById<ImageView>(R.id.mission_list_item_thumbnail_imageView) }
        // Wildfire Watch's item thumbnail at the local portal is a plain purple.
        val purple = Color.rgb(140, 60, 170)
        // Reads the middle pixel, e.g. (24, 24) on a 48×48 bitmap; null while the image view has
        // no BitmapDrawable yet.
        val centre = { (thumbnail()?.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } }
        // The assertion after the wait is what fails the test, since waitFor itself only stops
        // trying.
        app.waitFor { centre() == purple }
        assertEquals(purple, centre())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anAvatarShowsTheMembersThumbnailDownloadedAgainNotTheEarlierOne() {
        val dana = Member("dana.okafor", "Dana", "Okafor", "Dana Okafor")
        // Dana's earlier thumbnail, a plain red, was downloaded before; the portal now has her new one.
        val earlier = File.createTempFile("earlier", ".png").apply {
            // A 48×48 solid red PNG; PNG is lossless, so the quality argument 100 does not change
            // the pixels.
            outputStream().use { Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Stores the red file in FileRepo for the member before any download, so the avatar first
        // has an earlier thumbnail to show.
        KoinInjector.koin().get<FileRepo>().saveFile(earlier.path, dana.userName, "member", listOf("thumbnail"))
        val avatar = AvatarView(app.activity)
        // Runs in a main-dispatcher coroutine, which settle drives by idling the main looper; the
        // job is kept so it can be cancelled at the end.
        val shown = CoroutineScope(Dispatchers.Main).launch { avatar.setMember(dana) }
        val centre = { (avatar.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } }
        app.waitFor { centre() == Color.RED }
        assertEquals(Color.RED, centre())

        // Downloaded again from the portal.
        KoinInjector.koin().get<ResponderFileTransferMediator>().memberThumbnailDownloader.download(dana)
        // The expected colour is decoded from the file the local portal serves, so the test
        // follows that file rather than a fixed number.
        val danaColour = File("stubs/data/thumbnails/dana.png").inputStream().use { BitmapFactory.decodeStream(it) }.let { it.getPixel(it.width / 2, it.height / 2) }
        app.waitFor { centre() == danaColour }
        // Cancelled before asserting so the avatar's job does not outlive the test.
        shown.cancel()
        assertEquals(danaColour, centre())
    }

    @Test
    fun anAvatarBoundAgainForAChatWithNoOtherParticipantsDropsTheEarlierAvatar() {
        // A feed row's avatar still shows the conversation it was bound to before.
        val avatar = AvatarView(app.activity).apply { setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) }
        // All four argument lists are empty; the avatar must drop the bitmap set above rather than
        // keep it.
        val shown = CoroutineScope(Dispatchers.Main).launch { avatar.setParticipants(emptyList(), emptyList(), emptyList(), emptyList()) }
        app.waitFor { shown.isCompleted }
        // A normal, uncancelled completion is checked first, so the null drawable below is the
        // result of setParticipants and not of an interrupted call.
        assertFalse(shown.isCancelled)
        assertNull(avatar.drawable)
    }

    @Test
    fun anAvatarOfAChatWithTwoParticipantsShowsBeforeTheViewIsLaidOut() {
        // A feed row is bound before layout, so its avatar view has no size yet.
        val avatar = AvatarView(app.activity)
        // Two user names in the third list, on a view that was never measured, so its width and
        // height are still zero.
        val shown = CoroutineScope(Dispatchers.Main).launch { avatar.setParticipants(emptyList(), emptyList(), listOf("erin.walsh", "femi.adeyemi"), emptyList()) }
        // Stops waiting either when a drawable appears or when the job ends without one, so a job
        // that finishes with no image fails at the assertion instead of waiting 60 seconds.
        app.waitFor { avatar.drawable != null || shown.isCompleted }
        shown.cancel()
        assertNotNull(avatar.drawable)
    }

    @Test
    fun openingAMissionShowsItsOverview() {
        // Taps the details button of the first mission row, the first match findViewById returns.
        app.activity.findViewById<View>(R.id.mission_list_item_details_button).performClick()
        app.waitFor { app.screen() == Screen.MISSION_OVERVIEW }
        // Page 1 of the overview pager holds the mission info with its map title and summary.
        app.activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).currentItem = 1
        app.waitFor { app.activity.findViewById<TextView>(R.id.mission_info_map_title_textView)?.isShown == true }
        assertEquals("Flood Response", app.activity.findViewById<TextView>(R.id.mission_info_map_title_textView).text.toString())
        assertEquals("Flood Response mission", app.activity.findViewById<TextView>(R.id.mission_info_summary_textView).text.toString())
    }

    @Test
    fun theMembersTabListsTheMissionsTeams() {
        // The overview connects to the mission server, which gives the mission's info (its group); then refresh.
        app.openMission()
        app.activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).currentItem = 2
        // Lets the pager create page 2, so the swipe layout exists before pullToRefresh looks it
        // up.
        app.settle()
        // pullToRefresh calls the layout's private refresh listener through reflection, as a swipe
        // gesture would.
        app.pullToRefresh(R.id.mission_member_swipeRefreshLayout)
        app.waitFor { "Team Bravo" in texts(app.activity.findViewById(R.id.members_and_teams_recyclerView)) }
        val texts = texts(app.activity.findViewById(R.id.members_and_teams_recyclerView))
        assertTrue(texts.toString(), texts.containsAll(listOf("Team Alpha", "Team Bravo")))
    }
}
