/*
 * Builds the navigation activity so the app's Koin graph is running, and stores a signed-in
 * session and one mission. It then asks Koin, by each screen's name, for that screen's MviModel
 * with the parameters its view passes, and for its MviIntent. Only Koin's own lookup errors and
 * ClassCastExceptions count as gaps in the graph; exceptions raised by a model's own code are
 * tolerated. The failing screens, each with its cause chain, become the assertion message.
 */
package com.esri.responder.eleven

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.common.view.mapView.MapItemSelection
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElement
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.screen.settings.bluetooth.BluetoothConnectView
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import org.junit.Assert.assertTrue
import java.time.Instant
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.koin.core.error.InstanceCreationException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starting the app (ResponderApplication from the manifest) resolves every screen's model and intent as its view asks. */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {

    // The application starts Koin once per test; the next test's application starts it again.
    @After
    fun stopApp() = stopKoin()

    companion object {
        // An earlier test class in this sandbox may have left its application's Koin started.
        @BeforeClass @JvmStatic
        fun stopEarlierApp() = stopKoin()
    }

    @Test
    fun everyScreenResolvesItsModelAndIntent() {
        // The views ask from inside the running activity (it gives the resource providers their activity).
        Robolectric.buildActivity(NavigationHostActivity::class.java).setup()
        // The same id is given to the mission stored below, so the screens that get it as a
        // parameter find that mission.
        val m = "mission"
        // Typed as nullable parameters so that the map's values share one type with the
        // parametersOf entries.
        val noParams: DefinitionParameters? = null
        // The parameters each view passes (in its createMviComponent), null where it passes none.
        val screens = mapOf(
            Screen.SPLASH to noParams,
            Screen.PORTAL_LOGIN to noParams,
            Screen.MISSION_LIST to noParams,
            Screen.MISSION_OVERVIEW to parametersOf(m),
            Screen.MISSION_DETAILS to parametersOf(m),
            Screen.MAP_AREAS to parametersOf(m),
            Screen.MISSION_MATERIALS_CATEGORY to noParams,
            Screen.MISSION_MATERIALS to parametersOf("category"),
            Screen.MISSION_MATERIALS_SURVEY123_FORMS to noParams,
            Screen.MEMBERS_AND_TEAMS_LIST to parametersOf(m, null),
            Screen.MEMBERS_AND_TEAMS_SELECT to parametersOf(m, emptySet<Any>(), emptySet<String>()),
            Screen.MEMBER_DETAILS to parametersOf(m, "user"),
            Screen.TEAM_DETAILS to parametersOf(m, "team"),
            Screen.MISSION_MAP to parametersOf(m),
            Screen.MISSION_MESSAGES to parametersOf(m),
            Screen.CHAT_CONVERSATION to parametersOf(m, null, emptySet<String>(), emptySet<Any>()),
            Screen.CHAT_DETAILS to parametersOf(m, emptySet<String>(), emptySet<Any>()),
            Screen.CREATE_SKETCH to parametersOf(m, true, "conversation", emptySet<String>(), emptySet<Any>()),
            Screen.DROP_POINT to noParams,
            Screen.BASEMAP_SELECT to noParams,
            Screen.LAYERS_TOOL to parametersOf(m),
            Screen.LAYERS to parametersOf(m),
            Screen.LAYERS_LEGEND to parametersOf(m),
            Screen.MEASURE to parametersOf(m),
            Screen.MAP_ELEMENT_DETAILS to parametersOf(SystemUtils.gson.fromJson("{}", MapElement::class.java)),
            Screen.MULTI_ITEM_DETAILS to parametersOf(m, MapItemSelection.MultipleItems(setOf(), setOf(), setOf(), setOf(), setOf())),
            Screen.SKETCH_DETAILS to parametersOf("message"),
            Screen.TASK_LIST to parametersOf(m),
            Screen.TASK_DETAILS to parametersOf(m, "task"),
            Screen.REPORT_TABS to parametersOf(m),
            Screen.REPORT_LIST to parametersOf(m),
            Screen.REPORT_FORM_LIST to parametersOf(m),
            Screen.SENSOR_REPORT_FORM_LIST to parametersOf(m),
            Screen.REPORT_DETAILS to parametersOf("report"),
            Screen.REPORT_FORM to parametersOf(m, "form", null, null, null),
            Screen.SETTINGS_OVERVIEW to noParams,
            Screen.SETTINGS_ABOUT to noParams,
            Screen.SETTINGS_QR_CODE to noParams,
            Screen.SETTINGS_SENSOR_BUTTON to parametersOf(BluetoothConnectView.Device.SENSOR),
            Screen.SETTINGS_TALDERA to noParams,
            Screen.SYNC_STATUS_SYNCHRONIZING to parametersOf(m),
            Screen.SYNC_STATUS_COMPLETE to parametersOf(m)
        )
        // The screens past the login read the stored session and the open mission.
        val koin = KoinInjector.koin()
        // The member's id matches the session's user id and the mission's owner and member set, so
        // the screens read one consistent user.
        val user = Member("user", "First", "Last", "First Last")
        koin.get<ResponderSessionInfoRepository>().update(SessionInfo("user", user, "https://127.0.0.1", "{}", PortalSelfInfo(listOf(), "1")))
        // insertOrReplace keeps the insert from failing if a row with this id already exists.
        koin.get<ResponderDatabaseMediator>().missionDao.insertOrReplace(Mission(m, "user", "Mission", "", "", Instant.now(), Instant.now(), setOf("user"), setOf()))
        // A definition gap shows as a Koin error (no definition, no parameter) or a parameter of the wrong type;
        // a model that reads data the test did not store (a task, a team...) is past the graph.
        val failed = screens.mapNotNull { (screen, params) ->
            try {
                // The screen's name is the qualifier. A screen with no parameters gets an empty
                // set, so a definition that reads a parameter fails with a Koin error.
                koin.get<MviModel<*, *>>(named(screen.name)) { params ?: parametersOf() }
                // The intent is asked for without parameters.
                koin.get<MviIntent<*>>(named(screen.name))
                // A null result marks the screen as passing and drops it from the list.
                null
            } catch (e: Throwable) {
                // Walks the whole cause chain, outermost first, because Koin wraps errors thrown
                // while it builds an instance.
                val causes = generateSequence(e) { it.cause }.toList()
                // A chain fails the screen when any link is a ClassCastException, from a parameter
                // of the wrong type, or a Koin error other than InstanceCreationException.
                // InstanceCreationException is the wrapper around exceptions from a definition's
                // body. So an InstanceCreationException over a NullPointerException from an
                // unstored task is ignored, while the same wrapper over a missing-definition error
                // is reported.
                if (causes.none { it is ClassCastException || (it.javaClass.name.startsWith("org.koin.core.error.") && it !is InstanceCreationException) }) null
                else "$screen: ${causes.joinToString(" <- ") { it.toString() }}"
            }
        }
        // The message lists one line per failing screen: the screen, then its causes joined by "
        // <- ".
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
    }
}
