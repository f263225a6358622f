/*
 * Hosts the app's navigation host fragment and connects MainCoordinator to it through a
 * JetPackNavigator built on this activity. Deep-link intents, back presses and the toolbar home
 * button are routed through the coordinator. As NavigationContainer, initializeNavigation sets the
 * nav graph if the controller lacks one and builds the graph info that getNavGraphInfo later
 * requires. Suspending helpers wrap ActivityResult contracts so callers can await a created
 * document, a captured photo or picked images as Uris. onDestroy disconnects the server mediator
 * unless a night-mode switch is in progress.
 */
package com.esri.responder.eleven

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.JetPackNavigator
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.NavGraphInfo
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.NavigationContainer
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.dependencyInjection.setCurrentActivity
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.PermissionUtils
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.getRequiredScreenArgsBundle
import com.esri.responder.eleven.common.util.getRequiredScreenArgsSerializable
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgsBundle
import com.esri.responder.eleven.common.util.putScreenArgsSerializable
import com.esri.responder.eleven.common.util.toggleDarkMode
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class NavigationHostActivity : AppCompatActivity(), NavigationContainer<Screen> {

    private val parentJob = ParentJob()
    private var startDestinationArgs: Bundle? = null

    private val mainCoordinator: MainCoordinator = MainCoordinator
    /**
     * Stays null until initializeNavigation runs; getNavGraphInfo throws while it is null.
     */
    private var graphInfo: NavGraphInfo<Screen>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets content draw behind the system bars; this is set before super.onCreate.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        setCurrentActivity(this)
        checkDarkMode()
        // Cleared after the dark-mode check so this instance's onDestroy disconnects the mediator,
        // unless the flag is set again before then.
        ResponderApplication.isSwitchingNightModes = false
        parentJob.cancel()

        setContentView(R.layout.activity_navigation_host_layout)

        startDestinationArgs = intent.extras
        // The coordinator navigates through this activity, so it needs the activity's view and nav
        // host in place first.
        mainCoordinator.init(JetPackNavigator(this))

        ProcessLifecycleOwner.get().lifecycle.addObserver(SystemUtils.lifecycleObserver)

        // check permissions
        if (!PermissionUtils.checkRequiredPermissions(this))
            // The user's answer arrives in onRequestPermissionsResult, which passes it to
            // PermissionUtils.
            PermissionUtils.requestRequiredPermissions(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }

        // Intents without a "DeepLink" bundle extra are ignored. Inside it, SCREEN_ARGS holds the
        // target screen and its own arguments.
        intent.getBundleExtra("DeepLink")?.let {
            val screenArgs = it.getRequiredScreenArgsBundle(Screen.Args.SCREEN_ARGS)
            val screen = screenArgs.getRequiredScreenArgsSerializable(Screen.Args.SCREEN) as Screen

            // For example, a TASK_DETAILS link clears the stack back to MISSION_OVERVIEW, or to
            // MISSION_LIST if that clear returns false. It then opens MISSION_MAP with the mission
            // id, the target screen and that screen's args, so the map can go on to the detail.
            when (screen) {
                Screen.TASK_DETAILS,
                Screen.CHAT_CONVERSATION,
                Screen.REPORT_DETAILS -> {
                    if (!mainCoordinator.clearToDestination(Screen.MISSION_OVERVIEW)) {
                        mainCoordinator.clearToDestination(Screen.MISSION_LIST)
                    }

                    mainCoordinator.showDestination(Screen.MISSION_MAP, Bundle().apply {
                        putScreenArgs(Screen.Args.MISSION_ID,
                                screenArgs.getRequiredScreenArgs(Screen.Args.MISSION_ID))
                        putScreenArgsSerializable(Screen.Args.SCREEN, screen)
                        putScreenArgsBundle(Screen.Args.SCREEN_ARGS, screenArgs)
                    })
                }
                else -> {
                    // Every other screen is left to the NavController, which receives the whole
                    // intent.
                    val navController = (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
                    navController.handleDeepLink(intent)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Enabled dispatcher callbacks take priority. Only when none exist does the coordinator
        // step back, and the activity finishes when the coordinator reports nothing to go back to.
        onBackPressedDispatcher.apply {
            if (hasEnabledCallbacks())
                onBackPressed()
            else if (!mainCoordinator.showPreviousDestination()) {
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow behaves exactly like the system back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else
            super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.checkPermissionRequestCode(this, requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // While night modes are being switched, the mediator stays connected. Any other destroy
        // disconnects it.
        if (!ResponderApplication.isSwitchingNightModes) {
            KoinInjector.koin().get<AggregateServerMediator>().disconnect()
        }

        super.onDestroy()
    }

    suspend fun createExternalFile(fileName: String, type: String): Uri {
        createTypedDocument.type = type
        return createTypedDocumentContract.launch(fileName)
    }

    suspend fun takePhoto(tempFile: File): Uri {
        // The authority string must match a FileProvider configured for the app, or getUriForFile
        // fails.
        val contentUri: Uri = FileProvider.getUriForFile(this, "com.esri.responder.eleven.fileProvider", tempFile)
        // Check permissions
        return when {
            !PermissionUtils.checkCameraPermissions() ->
                when {
                    PermissionUtils.requestCameraPermissions() -> when {
                        takePhotoContract.launch(contentUri) -> contentUri
                        else -> throw Exception(getString(R.string.eaf_error))
                    }
                    else -> throw Exception(getString(R.string.permission_denied))
                }
            takePhotoContract.launch(contentUri) -> contentUri
            else -> throw Exception(getString(R.string.eaf_error))
        }
    }

    suspend fun selectImage(): Uri {
        return selectFileContract.launch("image/*")
    }

    suspend fun selectImages(): Set<Uri> {
        // Converting to a Set drops duplicate Uris. An empty pick yields an empty set.
        return selectFilesContract.launch("image/*").toSet()
    }

    /* ************************************************ */
    /* NavigationContainer<Screen> Overrides             */
    /* ************************************************ */
    override val navHostFragment: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    /**
     * The !! throws when no Screen matches the label.
     */
    override fun getDestinationFromLabel(label: String): Screen =
            Screen.fromLabel(label)!!

    /**
     * Every destination starts with the same empty Bundle.
     */
    override fun getInitialArgs(destination: Screen) = Bundle.EMPTY

    override fun initializeNavigation(parentNavGraph: NavGraph?) {
        /**
         * Only set the graph when the controller has none yet; reading [graph]
         * throws if no graph has been set.
         */
        try {
            navHostFragment.navController.graph
        } catch (e: Exception) {
            navHostFragment.navController.setGraph(graphResId)
        }

        // Must run before navGraphInfo is read, which throws until this is set.
        graphInfo = createNavGraphInfo()
    }

    /**
     * Throws until initializeNavigation has built the graph info.
     */
    override fun getNavGraphInfo(): NavGraphInfo<Screen> =
        graphInfo ?: throw IllegalStateException("Navigation Container not initialized")

    override val graphResId get() = R.navigation.nav_graph

    //region ActivityResultContract usage

    // CreateExternal

    private val createTypedDocument = object: ActivityResultContracts.CreateDocument() {
        // Holds the MIME type for the next createIntent call only.
        var type = "*/*"
        override fun createIntent(context: Context, input: String): Intent =
                super.createIntent(context, input)
                        .setType(type)
                        .also { type = "*/*" }
    }

    private val createTypedDocumentContract = ActivityCoroutineResultContract<String, Uri>(this, createTypedDocument)

    // Take Photo

    private val takePhotoContract = ActivityCoroutineResultContract<Uri, Boolean>(this, ActivityResultContracts.TakePicture())

    // Select File

    private val selectFileContract = ActivityCoroutineResultContract<String, Uri>(this, ActivityResultContracts.GetContent())

    private val selectFilesContract = ActivityCoroutineResultContract<String, List<Uri>>(this, ActivityResultContracts.GetMultipleContents())

    /**
     * Turns a callback-based ActivityResult contract into a suspending call. Registration happens
     * during construction, which is why every wrapper here is a property initializer:
     * registerForActivityResult must run before the activity is started.
     */
    private class ActivityCoroutineResultContract<I, O>(activity: ComponentActivity, contract: ActivityResultContract<I, O?>) {
        private val launcher: ActivityResultLauncher<I> =
                activity.registerForActivityResult(contract) {
                    // The stored listener is used once and then reset to a no-op, so a later
                    // result cannot resume a continuation that has already completed.
                    listener(it)
                    listener = {}
                }

        private var listener: (O?) -> Unit = {}

        // Suspends until the contract delivers a result. A null result, such as a cancelled
        // picker, resumes the caller with an "No result found" exception.
        suspend fun launch(input: I): O =
                suspendCoroutine { continuation ->
                    listener = { it
                            ?.let { result -> continuation.resume(result) }
                            ?: continuation.resumeWithException(Exception("No result found"))
                    }
                    // The listener is stored before launching, so the result callback always finds
                    // it.
                    launcher.launch(input)
                }
    }

    //endregion ActivityResultContract usage

    //region Private Helper Functions

    private fun checkDarkMode() {
        // Reads the saved dark-mode flag (false by default) and passes it to toggleDarkMode. If
        // toggleDarkMode returns a different value, that value is written back, so the preference
        // matches what was applied.
        PreferenceManager.getDefaultSharedPreferences(this).let { sharedPreferences ->
            getString(R.string.settings_dark_mode_key).let { key ->
                sharedPreferences.getBoolean(key, false).let { isDarkMode ->
                    val checkedDarkMode = toggleDarkMode(isDarkMode)
                    if (isDarkMode != checkedDarkMode) {
                        sharedPreferences.edit().putBoolean(key, checkedDarkMode).apply()
                    }
                }
            }
        }
    }

    //endregion Private Helper Functions
}
