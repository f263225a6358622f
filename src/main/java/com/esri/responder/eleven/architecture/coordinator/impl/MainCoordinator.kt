/*
 * Central singleton that ties screen navigation to the mission server connection, the member
 * presence that is sent, and the sync progress dialog. `init` must run first: it resolves the
 * navigator's collaborators from Koin and calls `start`, which launches two long-lived collectors
 * on `parentJob`. The first turns each sync state into showing or clearing a synchronizing dialog.
 * The second sends a presence change whenever connection, app use or the current screen changes
 * it. Navigation calls hide the keyboard, delegate to the navigator, and then connect or
 * disconnect the aggregate server based on the screen reached.
 */
package com.esri.responder.eleven.architecture.coordinator.impl

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.esri.arcgisruntime.io.JsonEmbeddedException
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.Coordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.CoordinatorNavigator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.SyncState
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.dependencyInjection.getActivity
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.LocationTrackState
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.currentMission
import com.esri.responder.eleven.common.util.hideKeyboard
import com.esri.responder.eleven.common.util.logError
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.showConfirmationDialog
import com.esri.responder.eleven.screen.syncStatus.synchronizing.SynchronizingView
import java.net.UnknownHostException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named

object MainCoordinator : Coordinator {
    private var didInit = false

    /**
     * Assigned only in `init`, so reading these earlier throws
     * `UninitializedPropertyAccessException`.
     */
    internal lateinit var aggregateServerMediator: AggregateServerMediator
    internal lateinit var missionServerMediator: MissionServerMediator

    private lateinit var coordinatorNavigator: CoordinatorNavigator<Screen>
    private lateinit var sessionRepo: ResponderSessionInfoRepository
    private lateinit var database: ResponderDatabaseMediator

    /**
     * Every coroutine this object launches, including the collectors from `start` and the
     * boot-mission dialog, runs in a scope taken from this job.
     */
    private val parentJob = ParentJob()

    /**
     * True while the user is on the mission map or in a chat conversation; `start` combines it
     * with the other flows to decide the presence state.
     */
    internal val presenceAvailableScreenState = MutableStateFlow(false)

    /**
     * These two flags are OR-ed by `updateIsUserOnAvailableScreen` into
     * `presenceAvailableScreenState`.
     */
    private var isOnMissionMap = false
    private var isChatScreen = false

    // Presenter of the synchronizing dialog, kept so a later sync state can clear it
    private var synchronizingPresenter: DialogFragmentPresenter? = null

    fun init(coordinatorNavigator: CoordinatorNavigator<Screen>) {
        // Cancelling first means a repeated `init` does not keep the previous collectors alongside
        // the ones `start` launches below.
        parentJob.cancel()

        didInit = true

        this.coordinatorNavigator = coordinatorNavigator

        database = KoinInjector.koin().get()
        aggregateServerMediator = KoinInjector.koin().get()
        // The mission server mediator is looked up under the "MissionServer" qualifier, separately
        // from the unqualified aggregate mediator.
        missionServerMediator = KoinInjector.koin().get(named("MissionServer"))
        sessionRepo = KoinInjector.koin().get()

        start()
    }

    override fun start() {
        // Each emitted sync state is handed to `processSyncProgress`, which switches to the UI
        // dispatcher itself.
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            missionServerMediator.serverSyncProgress.collect { syncState ->
                processSyncProgress(syncState)
            }
        }

        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Any of the four flows emitting re-evaluates presence. Values are nested as ((status,
            // presence), (inUse, onScreen)) so `collect` can destructure them into two pairs.
            combine(
                aggregateServerMediator.serverStatus,
                aggregateServerMediator.presenceState,
                SystemUtils.appUseState,
                presenceAvailableScreenState
            ) { serverStatus, userPresence, isAppInUse, isUserOnAvailableScreen ->
                serverStatus to userPresence to (isAppInUse to isUserOnAvailableScreen)
            }.collect { (connectionState, appState) ->
                determinePresenceTrigger(connectionState.first, connectionState.second, appState.first, appState.second)
            }
        }
    }

    override fun showPreviousDestination(): Boolean {
        getActivity().hideKeyboard()

        val result = coordinatorNavigator.showPreviousDestination()

        // Only a back navigation that actually happened is checked. Landing on `MISSION_LIST`
        // leaves a mission, so the aggregate server is disconnected there.
        if (result) {

            when (coordinatorNavigator.currentDestination()) {
                Screen.MISSION_LIST -> {
                    aggregateServerMediator.disconnect()
                }
                else -> Unit
            }
        }

        return result
    }

    override fun showDestination(destination: CoordinatorNavigator.Destination, args: Bundle?): Boolean {
        getActivity().hideKeyboard()

        // Non-Screen destinations are refused with false. For a Screen, argument checking throws
        // before any navigation, and connecting is attempted only after the navigator has moved.
        return if (destination !is Screen) {
            false
        } else {
            checkRequiredArgs(destination, args)
            coordinatorNavigator.showDestination(destination, args)
            checkConnectToMission(destination)
            true
        }
    }

    override fun <T> showPreviousDestinationWithResult(key: String, value: T): Boolean {
        getActivity().hideKeyboard()

        // The result is stored before going back so the previous screen can read it with
        // `getNavigationResult`.
        coordinatorNavigator.setNavigationResult(key, value)

        return showPreviousDestination()
    }

    override fun <T> getNavigationResult(key: String): T? {
        return coordinatorNavigator.getNavigationResult(key)
    }

    private fun checkRequiredArgs(screen: Screen, args: Bundle?) {
        val requiredArgs = screen.requiredArgs

        // Collects every required arg whose key is absent. With a null bundle, `containsKey`
        // yields null and the arg counts as missing, so all required args are reported.
        val missingRequiredArgs = requiredArgs.filter { requiredArg ->
            val containsArg = args?.containsKey(requiredArg.key)

            if (containsArg == false || containsArg == null) {
                true
            } else {
                false
            }
        }

        if (missingRequiredArgs.isNotEmpty()) {
            // The exception message lists the missing args' names joined by ", ".
            throw Exception("Required args not provided for Screen Destination\n${missingRequiredArgs.joinToString { it.name }}")
        }
    }

    fun signOut() {
        database.clear()
        sessionRepo.clear()

        // Data and session are cleared before the stack is reset, so the start destination does
        // not see the old session.
        coordinatorNavigator.clearToStartDestination()

        aggregateServerMediator.disconnect()
    }

    private fun checkConnectToMission(screen: Screen) {
        // Only the mission overview and mission map trigger a connection; every other screen
        // returns at once.
        val connectOnScreen = screen == Screen.MISSION_OVERVIEW || screen == Screen.MISSION_MAP

        if (!connectOnScreen) return

        if (screen == Screen.MISSION_MAP) {
            // Entering the map switches location tracking to `ACTIVE` even when the server is
            // already connected.
            val aggregateServerMediator = KoinInjector.koin().get<AggregateServerMediator>()
            aggregateServerMediator.setSettings(aggregateServerMediator.settings.reduceLocationTrackState(LocationTrackState.ACTIVE))
        }

        // Any status other than `Disconnected` returns here, so an existing or pending connection
        // is never reopened.
        if (aggregateServerMediator.serverStatus.value != AggregateServerMediator.ServerStatus.Disconnected) {
            return
        }

        // With no session, no current mission id or no stored mission for that id, no connection
        // is made.
        val mission = sessionRepo.sessionInfo?.currentMissionId?.let { database.missionDao.getById(it) } ?: return

        aggregateServerMediator.connect(mission)
    }

    fun bootFromMission(mission: Mission) {
        getActivity().hideKeyboard()

        // Clears the last login time for this mission and the current item, and writes the result
        // back only when session info exists.
        sessionRepo.sessionInfo?.apply {
            val updatedInfo = reduceClearLastLoginTime(mission.id).reduceNoCurrentItem()

            sessionRepo.update(updatedInfo)
        }

        // `== false` skips entries whose flag is null; only items known not to be on the server
        // are deleted.
        val currentTasks = database.taskDao.getAllByMissionId(mission.id).filter { task ->
            task.isStoredOnServer == false
        }
        val currentReports = database.reportDao.getAllByMissionId(mission.id).filter { report ->
            report.isStoredOnServer == false
        }

        database.taskDao.deleteByIds(currentTasks.map { it.id }.toSet())
        database.reportDao.deleteByIds(currentReports.map { it.id }.toSet())

        aggregateServerMediator.disconnect()

        // `addObserver` replays lifecycle events up to the activity's current state. If the
        // activity is already resumed, `ON_RESUME` sets `canShowDialogs` before `show()` runs, and
        // the dialog appears at once.
        parentJob.scope(CoroutineDispatchers.UI).launch {
            val screenActivity = getActivity() as FragmentActivity

            val bootMissionEventPresenter = BootMissionEventPresenter(mission)
            screenActivity.lifecycle.addObserver(bootMissionEventPresenter)
            bootMissionEventPresenter.show()
        }
    }

    fun clearToDestination(screen: Screen): Boolean {
        getActivity().hideKeyboard()

        return coordinatorNavigator.clearToDestination(screen)
    }

    fun handleNetworkErrorMessage(error: Throwable) {
        // Unreachable-host and embedded-JSON errors are wrapped in a `Throwable` with the portal
        // connection message, keeping the original as cause. Other errors are logged unchanged.
        when (error) {
            is JsonEmbeddedException, is UnknownHostException -> {
                val message = getString(R.string.portal_connection_error_message)
                error.let { Throwable(message, it) }.logError()
            }
            else -> {
                error.logError()
            }
        }
    }

    fun setIsOnMissionMap(isOnScreen: Boolean) {
        isOnMissionMap = isOnScreen

        updateIsUserOnAvailableScreen()
    }

    fun setIsOnChatConversation(isOnScreen: Boolean) {
        isChatScreen = isOnScreen

        updateIsUserOnAvailableScreen()
    }

    private fun updateIsUserOnAvailableScreen() {
        // The OR of both flags: true if the user is on either the map or a chat.
        presenceAvailableScreenState.emitWithContext(isOnMissionMap || isChatScreen, CoroutineDispatchers.COMPUTATION)
    }

    private suspend fun determinePresenceTrigger(serverStatus: AggregateServerMediator.ServerStatus, userPresence: MemberPresence, isAppInUse: Boolean, isUserOnAvailableScreen: Boolean) {
        // Presence is not sent while disconnected, so screen changes during that time are applied
        // once the status changes and the combine emits again.
        if (serverStatus == AggregateServerMediator.ServerStatus.Disconnected) return

        // Example: app in use but on neither map nor chat gives `AWAY`; in use and on chat gives
        // `AVAILABLE`.
        val presenceType = if (isAppInUse && isUserOnAvailableScreen) MemberPresence.MemberState.AVAILABLE else MemberPresence.MemberState.AWAY

        // Skipping an unchanged state stops unrelated emissions from resending the same presence.
        if (userPresence.memberState == presenceType) return

        Log.d("Presence Trigger", "[InApp: $isAppInUse] [OnMap: $isUserOnAvailableScreen] • ${presenceType.name}")

        try {
            val update = userPresence.copy(memberState = presenceType)

            aggregateServerMediator.sendMemberPresence(update)
        } catch (t: Throwable) {
            t.logError()
        }
    }

    private fun processSyncProgress(syncState: SyncState) {
        // Read before switching to UI; `Synchronizing` then force-unwraps it, so a sync with no
        // current mission throws.
        val currentMission = database.currentMission()
        parentJob.scope(CoroutineDispatchers.UI).launch {
            when (syncState) {
                is SyncState.Synchronizing -> {
                    val screenActivity = getActivity() as FragmentActivity

                    // Each `Synchronizing` state gets a new presenter bound to the current
                    // activity, and it replaces the stored one.
                    val dialogFragmentPresenter = DialogFragmentPresenter(screenActivity)
                    screenActivity.lifecycle.addObserver(dialogFragmentPresenter)

                    synchronizingPresenter = dialogFragmentPresenter

                    SynchronizingView().apply {
                        isCancelable = false
                        arguments = Bundle().apply {
                            putScreenArgs(Screen.Args.MISSION_ID, currentMission!!.id)
                        }
                    }.let {
                        synchronizingPresenter?.show(it)
                    }
                }
                is SyncState.Idle, is SyncState.SyncComplete -> {
                    // `Idle` and `SyncComplete` drop any still-queued dialog and detach the
                    // presenter from the activity lifecycle.
                    synchronizingPresenter?.let {
                        val screenActivity = getActivity() as FragmentActivity

                        it.clear()
                        screenActivity.lifecycle.removeObserver(it)
                    }
                }
                else -> Unit
            }
        }
    }

    // Allows the presenting of dialog fragments only when the context is in the resumed state
    private class DialogFragmentPresenter(
        val context: FragmentActivity
    ) : LifecycleEventObserver {
        /**
         * Holds a dialog and its tag until the activity can show it.
         */
        class DialogFragmentPresentation(val dialog: DialogFragment, val tag: String?)

        private var canShowDialogs = false
        private val pendingDialogs = mutableListOf<DialogFragmentPresentation>()

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                // On resume, queued dialogs are shown in the order they were queued, and the queue
                // is then emptied so none is shown twice.
                Lifecycle.Event.ON_RESUME -> {
                    canShowDialogs = true

                    pendingDialogs.forEach { presentation ->
                        presentation.dialog.show(context.supportFragmentManager, presentation.tag)
                    }
                    pendingDialogs.clear()
                }
                Lifecycle.Event.ON_PAUSE -> canShowDialogs = false
                // A destroyed activity drops its queue, since its fragment manager can no longer
                // show them.
                Lifecycle.Event.ON_DESTROY -> pendingDialogs.clear()
                else -> Unit
            }
        }

        /**
         * Shows the dialog immediately while resumed; otherwise queues it until the next
         * `ON_RESUME`.
         */
        fun show(dialogFragment: DialogFragment, tag: String? = null) {
            if (canShowDialogs) {
                dialogFragment.show(context.supportFragmentManager, tag)
            } else {
                pendingDialogs.add(DialogFragmentPresentation(dialogFragment, tag))
            }
        }

        fun clear() {
            pendingDialogs.clear()
        }
    }

    /**
     * Defers the mission-not-available dialog with a single flag instead of a queue, so repeated
     * calls while paused still show it only once.
     */
    private class BootMissionEventPresenter(
        private val mission: Mission
    ) : LifecycleEventObserver {
        private var canShowDialogs = false
        private var pendingEvent = false

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    canShowDialogs = true

                    // `canShowDialogs` is already true here, so `show()` launches the dialog
                    // directly; `clear` then resets the flag.
                    if (pendingEvent) {
                        show()
                    }

                    clear()
                }
                Lifecycle.Event.ON_PAUSE -> canShowDialogs = false
                Lifecycle.Event.ON_DESTROY -> clear()
                else -> Unit
            }
        }

        fun show() {
            if (canShowDialogs) {
                parentJob.scope(CoroutineDispatchers.UI).launch {
                    val screenActivity = getActivity()
                    val title = mission.title
                    val message = screenActivity.getString(R.string.mission_not_available_error_message)

                    // The confirmation's callback does nothing, and the dialog cannot be dismissed
                    // by touching outside it.
                    screenActivity.showConfirmationDialog(
                        message,
                        { },
                        title,
                        cancelableOnTouchOutside = false
                    )

                    // Navigation does not wait for the user's answer; after a fixed 1000 ms the
                    // stack is cleared back to the mission list.
                    delay(1_000)

                    coordinatorNavigator.clearToDestination(Screen.MISSION_LIST)
                }
            } else {
                // Recorded so the next `ON_RESUME` shows the dialog.
                pendingEvent = true
            }
        }

        fun clear() {
            pendingEvent = false
        }
    }
}
