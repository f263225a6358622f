// The host side of the start: Robolectric stands in for the Android device that hosts the app. It builds the real
// ResponderApplication (from the manifest) and launches the real NavigationHostActivity, drives the main looper,
// prints the screen shown and its texts and saves a screenshot of each screen it passes (the splash, where it
// presses sign-in as a user would, the portal login). Not a test of the app: run it with
//   mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.portal=URL|local]
// start.portal: a portal URL to type on the login screen ("local" starts the local portal and mission server,
// signs in at its OAuth page and goes on to the mission list and the first mission's overview).
package stubs.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.servers.LocalServers
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    private var shots = 0

    @Test
    fun start() {
        val portal = System.getProperty("start.portal")?.takeIf { it.isNotBlank() }
        val servers = if (portal == "local") LocalServers.start() else null
        try {
            val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
            settle()
            show(activity)
            // The splash offers sign-in when no session is stored: press it, as a user would.
            activity.findViewById<View>(R.id.splash_screen_enterprise_login_button)?.takeIf { it.isShown }?.let {
                it.performClick()
                settle()
                show(activity)
            }
            val url = servers?.portalUrl ?: portal ?: return
            val field = activity.findViewById<EditText>(R.id.portal_url_editText) ?: return
            field.setText(url)
            activity.findViewById<View>(R.id.portal_url_continue_button).performClick()
            settle()
            servers?.let { signIn(activity, System.getProperty("start.user") ?: "alice.moreno") }
            show(activity)
            servers?.let { openFirstMission(activity) }
        } finally {
            servers?.close()
        }
    }

    // The OAuth sign-in page: the app starts the OAuth receiver, whose web view opens the portal's authorize page;
    // the user signs in there and the portal redirects to its approval page, which the receiver takes as the redirect.
    private fun signIn(activity: NavigationHostActivity, username: String) {
        val started = (1..10).asSequence().mapNotNull { settle(); shadowOf(activity).nextStartedActivity }
            .firstOrNull { it.component?.className == DefaultOAuthIntentReceiver::class.java.name } ?: return
        val receiver = Robolectric.buildActivity(DefaultOAuthIntentReceiver::class.java, started).setup().get()
        val webView = receiver.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val page = URL(shadowOf(webView).lastLoadedUrl + "&username=" + username).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val approval = page.getHeaderField("Location")
        println("Sign-in: $username -> $approval")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, approval)
        settle()
    }

    // Signed in: the mission list shows the user's active missions; open the first one's details (its overview).
    private fun openFirstMission(activity: NavigationHostActivity) {
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        fun reach(screen: Screen, ready: () -> Boolean = { true }) = (1..10).any {
            settle(); Screen.fromLabel(navHost.navController.currentDestination?.label?.toString()) == screen && ready()
        }
        reach(Screen.MISSION_LIST) { activity.findViewById<View>(R.id.mission_list_item_details_button) != null }
        show(activity)
        activity.findViewById<View>(R.id.mission_list_item_details_button)?.performClick() ?: return
        reach(Screen.MISSION_OVERVIEW)
        show(activity)
    }

    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun show(activity: NavigationHostActivity) {
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        val label = navHost.navController.currentDestination?.label?.toString()
        println("Screen: ${Screen.fromLabel(label) ?: label}")
        texts(activity.window.decorView).forEach { println("  text: $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/screen-${++shots}.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull((view.text?.toString() ?: "").ifBlank { view.hint?.toString() }?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
