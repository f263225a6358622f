package com.esri.responder.eleven.screen.mission.missionList

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import stubs.servers.LocalServers
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MissionListTest {

    private lateinit var servers: LocalServers
    private lateinit var activity: NavigationHostActivity

    @Before
    fun signIn() {
        servers = LocalServers.start()
        activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
        settle()
        activity.findViewById<View>(R.id.splash_screen_enterprise_login_button).performClick()
        settle()
        activity.findViewById<EditText>(R.id.portal_url_editText).setText(servers.portalUrl)
        activity.findViewById<View>(R.id.portal_url_continue_button).performClick()
        // The app opens the portal's sign-in page; alice.moreno signs in there.
        val started = (1..10).asSequence().mapNotNull { settle(); shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == DefaultOAuthIntentReceiver::class.java.name }
        val receiver = Robolectric.buildActivity(DefaultOAuthIntentReceiver::class.java, started).setup().get()
        val webView = receiver.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val page = URL(shadowOf(webView).lastLoadedUrl + "&username=alice.moreno").openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, page.getHeaderField("Location"))
        waitFor { activity.findViewById<View>(R.id.mission_list_item_details_button) != null }
    }

    @After
    fun stop() {
        stopKoin()
        servers.close()
    }

    @Test
    fun signingInStoresTheSessionAndListsTheUsersActiveMissions() {
        assertEquals(Screen.MISSION_LIST, screen())
        assertEquals("alice.moreno", KoinInjector.koin().get<ResponderSessionInfoRepository>().sessionInfo?.currentUserName)
        val titles = texts(activity.findViewById(R.id.mission_list_recyclerView))
        assertTrue(titles.toString(), "Flood Response" in titles)
        assertFalse(titles.toString(), "Training Exercise" in titles)
    }

    @Test
    fun openingAMissionShowsItsOverview() {
        activity.findViewById<View>(R.id.mission_list_item_details_button).performClick()
        waitFor { screen() == Screen.MISSION_OVERVIEW }
        activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).currentItem = 1
        waitFor { activity.findViewById<TextView>(R.id.mission_info_map_title_textView)?.isShown == true }
        assertEquals("Flood Response", activity.findViewById<TextView>(R.id.mission_info_map_title_textView).text.toString())
        assertEquals("Flood Response mission", activity.findViewById<TextView>(R.id.mission_info_summary_textView).text.toString())
    }

    @Test
    fun theMembersTabListsTheMissionsTeams() {
        activity.findViewById<View>(R.id.mission_list_item_details_button).performClick()
        waitFor { screen() == Screen.MISSION_OVERVIEW }
        // The overview connects to the mission server, which gives the mission's info (its group); then refresh.
        waitFor { KoinInjector.koin().get<ResponderDatabaseMediator>().missionInfoDao.getAll().isNotEmpty() }
        activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).currentItem = 2
        settle()
        // The user pulls to refresh.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.findViewById(R.id.mission_member_swipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { "Team Bravo" in texts(activity.findViewById(R.id.members_and_teams_recyclerView)) }
        val texts = texts(activity.findViewById(R.id.members_and_teams_recyclerView))
        assertTrue(texts.toString(), texts.containsAll(listOf("Team Alpha", "Team Bravo")))
    }

    private fun screen(): Screen? {
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        return Screen.fromLabel(navHost.navController.currentDestination?.label?.toString())
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitFor(condition: () -> Boolean) {
        for (i in 1..15) {
            settle()
            if (condition()) return
        }
    }

    private var service: ServiceController<ResponderService>? = null

    // As the device does: the app's background service gets the commands the app starts it with.
    private fun settle() {
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .filter { it.component?.className == ResponderService::class.java.name }
            .forEach { intent ->
                service = (service ?: Robolectric.buildService(ResponderService::class.java, intent).create())
                    .withIntent(intent).startCommand(0, 1)
            }
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}
