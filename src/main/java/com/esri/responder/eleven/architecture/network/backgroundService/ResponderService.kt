/*
 * Runs a foreground Android service that takes commands from start intents and sends every answer
 * as an enum-coded bundle to the receiver registered by START_SERVICE, so results before that
 * command or after STOP_SERVICE are dropped. onStartCommand splits commands by intent action:
 * service commands change lifecycle and notification settings, and mission-network commands go to
 * the injected AggregateServerMediator. CONNECT starts collector coroutines under connectionJob
 * that relay server streams, raise notifications and turn smart-button actions into reports.
 * One-off sends run under parentJob and answer with their RESULT_ID. Besides the single ongoing
 * service notification, it posts grouped per-event notifications whose taps deep-link into the
 * navigation activity.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.arcgis.createLocalLayerObjectId
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgsBundle
import com.esri.responder.eleven.common.util.putScreenArgsSerializable
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import io.flic.flic2libandroid.Flic2Button
import java.io.Serializable
import java.time.Instant
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named

/**
 * Foreground service that hosts the [AggregateServer][com.esri.responder.eleven.architecture.network.missionServer.impl.AggregateServer]
 * so the mission connection outlives the screens. It is driven by intents whose action is a
 * [CommandType] name and whose "PAYLOAD" extra carries a "COMMAND" entry, and answers through the
 * [ResponderServiceReceiver] sent with [ServiceCommand.START_SERVICE].
 */
class ResponderService : Service() {

    /**
     * Sent under SERVICE_STATE: RUNNING answers START_SERVICE and NOT_RUNNING answers
     * STOP_SERVICE.
     */
    enum class State { NOT_RUNNING, RUNNING }

    /**
     * The ordinal of these values is the result code the receiver gets, so SERVICE is 0 and
     * MISSION_NETWORK is 1, and reordering them changes the codes callers see.
     */
    enum class CommandType { SERVICE, MISSION_NETWORK }

    enum class ServiceCommand { START_SERVICE, STOP_SERVICE, SET_NOTIFICATION_STATE }

    /**
     * A result of this type makes sendResult use the SERVICE result code, and any other enum uses
     * MISSION_NETWORK.
     */
    enum class ServiceResult { SERVICE_STATE_UPDATE, NOTIFICATION_STATE_UPDATE }

    enum class AggregateServerCommand {
        CONNECT,
        SET_SETTINGS,
        SEND_MEMBER_PRESENCE,
        SEND_MESSAGE,
        SEND_TASK,
        SEND_REPORT,
        SEND_TASK_WITH_REPORT
    }

    /**
     * Each SEND_ command has a SUCCESS and FAILURE pair here, which sendAndReply sends with the
     * command's RESULT_ID; the UPDATE values are for stream changes.
     */
    enum class AggregateServerResult {
        SERVER_STATUS_UPDATE,
        PRESENCE_STATE_UPDATE,
        MISSION_MEMBER_PRESENCE_UPDATE,
        MISSION_EVENT_UPDATE,
        MESSAGE_UPDATE,
        TASK_UPDATE,
        REPORT_UPDATE,
        SEND_MEMBER_PRESENCE_SUCCESS,
        SEND_MESSAGE_SUCCESS,
        SEND_TASK_SUCCESS,
        SEND_REPORT_SUCCESS,
        SEND_TASK_WITH_REPORT_SUCCESS,
        SEND_MEMBER_PRESENCE_FAILURE,
        SEND_MESSAGE_FAILURE,
        SEND_TASK_FAILURE,
        SEND_REPORT_FAILURE,
        SEND_TASK_WITH_REPORT_FAILURE
    }

    /**
     * Keys of the values inside a "PAYLOAD" bundle, used both to read incoming commands and to
     * write results.
     */
    enum class PayloadType {
        SERVICE_STATE,
        SERVICE_RECEIVER,
        ERROR,
        NOTIFICATION_STATE,
        MISSION,
        MISSION_NETWORK_SERVER_SETTINGS,
        MISSION_NETWORK_SERVER_STATUS,
        MISSION_NETWORK_MEMBER_PRESENCE,
        MISSION_EVENT,
        MISSION_MESSAGE,
        MISSION_TASK,
        MISSION_REPORT,
        RESULT_ID,
        MEMBER_PRESENCE
    }

    /**
     * What the service may show. The first field follows the notifications setting, the filters
     * hold the chat conversation keys whose messages are not notified.
     */
    data class NotificationState(
        val isNotificationEnabled: Boolean = true,
        val conversationKeyHideFilters: Set<String> = emptySet()
    )

    /**
     * The service notification and the group summary use fixed ids 1 and 2, and per-event
     * notifications are numbered from 3 upward so they never replace either of them.
     */
    companion object {
        private const val CHANNEL_ID = "ResponderService"
        private const val GROUP_KEY = "com.esri.responder.eleven.MISSION_NOTIFICATIONS"
        private const val SERVICE_NOTIFICATION_ID = 1
        private const val GROUP_SUMMARY_ID = 2
        private const val TRANSCEIVING_ICON_MILLIS = 1000L
    }

    /**
     * Resolved from Koin on first use, not at construction.
     */
    val db: ResponderDatabaseMediator by lazy { KoinInjector.koin().get<ResponderDatabaseMediator>() }
    val network: AggregateServerMediator by lazy { KoinInjector.koin().get<AggregateServerMediator>(named("NonBackground")) }
    /**
     * Scope owner for one-off sends, cancelled only when the service is destroyed.
     */
    val parentJob = ParentJob()
    /**
     * Only SET_NOTIFICATION_STATE replaces this, and addSubNotificationToGroup checks it before
     * posting.
     */
    var notificationState = NotificationState()
        private set

    private var receiver: ResponderServiceReceiver? = null
    /**
     * Owns the relay coroutines of the current connection, so cancelling it stops all of them at
     * once.
     */
    private val connectionJob = ParentJob()
    /**
     * Owns only the pending reset of the transceiving icon.
     */
    private val iconJob = ParentJob()
    /**
     * Title, text and icons are kept in fields so every rebuild of the service notification,
     * including icon-only changes, keeps the last values.
     */
    private var notificationText: String? = null
    private var notificationTitle: String? = null
    private var notificationLargeIcon: Bitmap? = null
    private var notificationSmallIcon = R.drawable.icon_mission_idle
    /**
     * The id for the next grouped notification, advanced after each post; createDeepLink also uses
     * it as the request code.
     */
    private var nextNotificationId = GROUP_SUMMARY_ID + 1

    /**
     * Returning null means the service cannot be bound; all interaction goes through start intents
     * and the receiver.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Android O and later need the channel to exist before a notification can use it, and
        // creating an existing channel again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Going foreground as soon as the service is created posts the ongoing notification under
        // id 1, which later updates replace.
        startForeground(SERVICE_NOTIFICATION_ID, buildServiceNotification())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent without a payload, including the null intent of a restart, is ignored.
        val payload = intent?.getBundleExtra("PAYLOAD") ?: return START_NOT_STICKY
        // The action must be a CommandType name, or valueOf throws.
        when (CommandType.valueOf(intent.action!!)) {
            CommandType.SERVICE -> onServiceCommand(payload)
            CommandType.MISSION_NETWORK -> onAggregateServerCommand(payload)
        }
        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // it is killed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Stops relays, pending sends and the icon reset so no coroutine outlives the service.
        connectionJob.cancel()
        parentJob.cancel()
        iconJob.cancel()
        super.onDestroy()
    }

    private fun onServiceCommand(payload: Bundle) {
        // The cast requires the payload's command to be a ServiceCommand, which holds when the
        // sender pairs the SERVICE action with this enum.
        when (payload.getCommandType() as ServiceCommand) {
            ServiceCommand.START_SERVICE -> {
                // The receiver from the latest START_SERVICE replaces any earlier one, and from
                // then on every result goes to it.
                receiver = payload.getPayloadValue(PayloadType.SERVICE_RECEIVER)
                sendResult(ServiceResult.SERVICE_STATE_UPDATE, PayloadType.SERVICE_STATE, State.RUNNING)
            }
            ServiceCommand.STOP_SERVICE -> {
                // Relays stop before disconnect so no status from the teardown reaches the
                // receiver.
                connectionJob.cancel()
                network.disconnect()
                // The NOT_RUNNING result is sent before the receiver is cleared, because
                // sendResult drops results once it is null.
                sendResult(ServiceResult.SERVICE_STATE_UPDATE, PayloadType.SERVICE_STATE, State.NOT_RUNNING)
                receiver = null
                // Passing true also removes the ongoing service notification.
                stopForeground(true)
                stopSelf()
            }
            ServiceCommand.SET_NOTIFICATION_STATE -> {
                notificationState = payload.getPayloadValue(PayloadType.NOTIFICATION_STATE)
                // The new state is echoed back so the caller sees what the service now applies.
                sendResult(ServiceResult.NOTIFICATION_STATE_UPDATE, PayloadType.NOTIFICATION_STATE, notificationState)
            }
        }
    }

    private fun onAggregateServerCommand(payload: Bundle) {
        // The cast requires a command of this enum, matching the MISSION_NETWORK action.
        when (payload.getCommandType() as AggregateServerCommand) {
            AggregateServerCommand.CONNECT -> connect(payload.getPayloadValue(PayloadType.MISSION))
            // Settings are handed over at once, and no result is sent for them.
            AggregateServerCommand.SET_SETTINGS ->
                network.setSettings(payload.getPayloadValue(PayloadType.MISSION_NETWORK_SERVER_SETTINGS))
            AggregateServerCommand.SEND_MEMBER_PRESENCE -> sendAndReply(
                payload,
                AggregateServerResult.SEND_MEMBER_PRESENCE_SUCCESS,
                AggregateServerResult.SEND_MEMBER_PRESENCE_FAILURE
            ) {
                listOf(PayloadType.MEMBER_PRESENCE to network.sendMemberPresence(payload.getPayloadValue(PayloadType.MEMBER_PRESENCE)))
            }
            AggregateServerCommand.SEND_MESSAGE -> sendAndReply(
                payload,
                AggregateServerResult.SEND_MESSAGE_SUCCESS,
                AggregateServerResult.SEND_MESSAGE_FAILURE
            ) {
                listOf(PayloadType.MISSION_MESSAGE to network.sendMessage(payload.getPayloadValue(PayloadType.MISSION_MESSAGE)))
            }
            AggregateServerCommand.SEND_TASK -> sendAndReply(
                payload,
                AggregateServerResult.SEND_TASK_SUCCESS,
                AggregateServerResult.SEND_TASK_FAILURE
            ) {
                listOf(PayloadType.MISSION_TASK to network.sendTask(payload.getPayloadValue(PayloadType.MISSION_TASK)))
            }
            AggregateServerCommand.SEND_REPORT -> sendAndReply(
                payload,
                AggregateServerResult.SEND_REPORT_SUCCESS,
                AggregateServerResult.SEND_REPORT_FAILURE
            ) {
                listOf(PayloadType.MISSION_REPORT to network.sendReport(payload.getPayloadValue(PayloadType.MISSION_REPORT)))
            }
            AggregateServerCommand.SEND_TASK_WITH_REPORT -> sendAndReply(
                payload,
                AggregateServerResult.SEND_TASK_WITH_REPORT_SUCCESS,
                AggregateServerResult.SEND_TASK_WITH_REPORT_FAILURE
            ) {
                // Both sent values come back and are returned under their own keys, so the success
                // result carries the task and the report together.
                val (task, report) = network.sendTaskWithReport(
                    payload.getPayloadValue(PayloadType.MISSION_TASK),
                    payload.getPayloadValue(PayloadType.MISSION_REPORT)
                )
                listOf(PayloadType.MISSION_TASK to task, PayloadType.MISSION_REPORT to report)
            }
        }
    }

    /**
     * Runs one send and answers with the RESULT_ID of the command, plus the sent values on success
     * or the error on failure.
     */
    private fun sendAndReply(
        payload: Bundle,
        success: AggregateServerResult,
        failure: AggregateServerResult,
        send: suspend () -> List<Pair<PayloadType, Any>>
    ) {
        // The id is read on the calling thread before the coroutine starts, so the reply can
        // always be matched to its command.
        val id = payload.getPayloadValue<Long>(PayloadType.RESULT_ID)
        // Sends run on the NETWORK dispatcher under parentJob, so they continue across reconnects
        // and end only with the service.
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            // Any exception from the send becomes a FAILURE result carrying the throwable under
            // ERROR, and it does not escape the coroutine.
            runCatching { send() }
                .onSuccess { values ->
                    sendResult(success, PayloadType.RESULT_ID, id, *values.toTypedArray())
                }
                .onFailure {
                    sendResult(failure, PayloadType.RESULT_ID, id, PayloadType.ERROR to it)
                }
        }
    }

    /**
     * Connects the hosted server and relays what it emits, replacing the relays of an earlier
     * connect.
     */
    private fun connect(mission: Mission) {
        // Cancelling first ensures a second CONNECT does not leave the old collectors running next
        // to the new ones, which would relay every update twice.
        connectionJob.cancel()
        network.connect(mission)
        // All relays share this scope, so the next connect or STOP_SERVICE ends them together.
        val scope = connectionJob.scope(CoroutineDispatchers.NETWORK)
        scope.launch { network.serverStatus.collect(AggregateServerStatusCollector(this@ResponderService)) }
        scope.launch { network.presenceState.collect(MemberPresenceUpdateCollector(this@ResponderService)) }
        scope.launch { network.missionMemberPresence.collect(MissionMemberPresenceUpdateCollector(this@ResponderService)) }
        scope.launch { network.missionMessages.collect(MessageNotificationCollector(this@ResponderService)) }
        scope.launch { network.missionEvents.collect(MissionEventCollector(this@ResponderService)) }
        scope.launch { network.missionTasks.collect(TaskUpdateCollector(this@ResponderService)) }
        scope.launch { network.missionReports.collect(ReportUpdateCollector(this@ResponderService)) }
        scope.launch {
            // The signed-in member is looked up once per connect, and its avatar download state
            // feeds the presence notification.
            val selfUser = KoinInjector.koin().get<ResponderSessionInfoRepository>().selfMember()
            val avatarDownloadState = KoinInjector.koin().get<ResponderFileTransferMediator>()
                .memberThumbnailDownloader.downloadState(selfUser)
            // One instance is created outside the combine lambda and reused for every combined
            // value.
            val pair = PresenceDownloadStatePair()
            // combine emits only after both flows have emitted once, then again whenever either
            // presence or the avatar download state changes.
            combine(network.presenceState, avatarDownloadState) { presence, state -> pair(presence, state) }
                .collect(MemberPresenceNotificationCollector(this@ResponderService, mission, selfUser))
        }
        scope.launch {
            // The same holder goes to both the filter flow and the collector, so both see one
            // last-event time. It starts at EPOCH, so no earlier event is on record.
            val lastEvent = Ref.ObjectRef<Instant>().apply { element = Instant.EPOCH }
            val smartButton = KoinInjector.koin().get<BluetoothMediator>(named("Flic2"))
            SmartActionFilterFlow(smartButton.actions, lastEvent)
                .collect(SmartActionCollector(lastEvent, this@ResponderService, mission.id))
        }
    }

    /**
     * Sends a result to the receiver. The result code is the ordinal of the [CommandType] the result
     * belongs to, the result itself travels as "RESULT" and its values in the "PAYLOAD" bundle.
     */
    fun sendResult(resultCode: Enum<*>, payloadType: PayloadType, payload: Any, vararg morePayload: Pair<PayloadType, Any>) {
        // For example, SEND_TASK_SUCCESS gives MISSION_NETWORK and code 1, while
        // SERVICE_STATE_UPDATE gives SERVICE and code 0.
        val commandType = if (resultCode is ServiceResult) CommandType.SERVICE else CommandType.MISSION_NETWORK
        // The first payload pair is required, and morePayload adds the rest to the same bundle,
        // for example the task and report after RESULT_ID.
        val payloadBundle = Bundle().putPayloadValue(payloadType, payload)
        morePayload.forEach { (type, value) -> payloadBundle.putPayloadValue(type, value) }
        // With no registered receiver the result is dropped without error.
        receiver?.send(commandType.ordinal, Bundle().apply {
            // Every Kotlin enum is Serializable, so this cast cannot fail.
            putSerializable("RESULT", resultCode as Serializable)
            putBundle("PAYLOAD", payloadBundle)
        })
    }

    /**
     * A sensor report for the given form, its sensor questions answered from the button, the
     * location, the signed-in member and the time.
     */
    fun createReport(missionId: String, form: ReportForm, location: Location, button: Flic2Button): Report {
        // One timestamp serves the DATE_NOW answers and the created and edited dates, so they all
        // match.
        val now = Instant.now()
        val selfUser = KoinInjector.koin().get<ResponderSessionInfoRepository>().selfMember()
        // Each form question gets exactly one answer, chosen by its sensor question type, so
        // answers follow the order of the form's questions.
        val answers = form.questions.map { question ->
            when (question.getSensorQuestionType()) {
                ReportForm.Question.SensorQuestionType.MESSAGE ->
                    Report.Answer.TextAnswer(question.fieldName, question.defaultValue ?: form.settings.completeContent.message)
                ReportForm.Question.SensorQuestionType.DEVICE_ID ->
                    Report.Answer.TextAnswer(question.fieldName, button.serialNumber)
                ReportForm.Question.SensorQuestionType.LOCATION_XY ->
                    Report.Answer.TextAnswer(question.fieldName, "${location.longitude}, ${location.latitude}")
                ReportForm.Question.SensorQuestionType.USER_FULLNAME ->
                    Report.Answer.TextAnswer(question.fieldName, selfUser.fullName)
                ReportForm.Question.SensorQuestionType.DATE_NOW ->
                    Report.Answer.DateTimeAnswer(question.fieldName, now)
            }
        }
        return Report(
            createLocalLayerObjectId(null),
            missionId,
            form.id,
            null,
            answers,
            Instant.ofEpochMilli(2384424000000L), // default stale time
            creatorUsername = selfUser.userName,
            createdDate = now,
            lastEditedUser = selfUser.userName,
            lastEditedDate = now,
            location = location,
            attachments = emptySet()
        )
    }

    /**
     * Opens the message's chat conversation.
     */
    fun createDeepLink(message: Message): PendingIntent =
        createDeepLink(Bundle().apply {
            // The screen, mission and conversation key together tell the navigation host which
            // chat to open.
            putScreenArgsSerializable(Screen.Args.SCREEN, Screen.CHAT_CONVERSATION)
            putScreenArgs(Screen.Args.MISSION_ID, message.missionId)
            putScreenArgs(Screen.Args.CONVERSATION_KEY, message.chatConversationKey)
        })

    /**
     * Opens the report's details.
     */
    fun createReportDeepLink(missionId: String, reportId: String): PendingIntent =
        createDeepLink(Bundle().apply {
            // Same shape as the chat link, with a report id in place of the conversation key.
            putScreenArgsSerializable(Screen.Args.SCREEN, Screen.REPORT_DETAILS)
            putScreenArgs(Screen.Args.MISSION_ID, missionId)
            putScreenArgs(Screen.Args.REPORT_ID, reportId)
        })

    private fun createTaskDeepLink(missionId: String, taskId: String): PendingIntent =
        createDeepLink(Bundle().apply {
            // Same shape, with a task id and the task details screen.
            putScreenArgsSerializable(Screen.Args.SCREEN, Screen.TASK_DETAILS)
            putScreenArgs(Screen.Args.MISSION_ID, missionId)
            putScreenArgs(Screen.Args.TASK_ID, taskId)
        })

    /**
     * The screen args travel as SCREEN_ARGS of the "DeepLink" bundle that
     * [NavigationHostActivity.onNewIntent] reads.
     */
    private fun createDeepLink(screenArgs: Bundle): PendingIntent {
        // SINGLE_TOP with CLEAR_TOP reuses a running NavigationHostActivity, which then gets the
        // deep link through onNewIntent rather than being created again.
        val intent = Intent(this, NavigationHostActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("DeepLink", Bundle().putScreenArgsBundle(Screen.Args.SCREEN_ARGS, screenArgs))
        }
        // The request code is the id the next grouped notification will get, because
        // displayNotification builds the link before addSubNotificationToGroup advances the
        // counter. Each posted notification therefore keeps its own intent. When notifications are
        // off the counter does not advance, and FLAG_UPDATE_CURRENT lets the next link replace the
        // extras under the same code.
        return PendingIntent.getActivity(
            this,
            nextNotificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Posts a notification in the mission group, with a summary that keeps the group together.
     */
    fun addSubNotificationToGroup(smallIcon: Int, title: String, text: String, largeIcon: Bitmap?, contentIntent: PendingIntent) {
        // When notifications are off nothing is posted and the id counter stays the same.
        if (!notificationState.isNotificationEnabled) return
        val notificationManager = NotificationManagerCompat.from(this)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(smallIcon)
            .setContentTitle(title)
            .setContentText(text)
            .setLargeIcon(largeIcon)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setGroup(GROUP_KEY)
            .build()
        // The summary has no text of its own; it exists so the system shows the per-event
        // notifications as one group.
        val summary = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.icon_mission_idle)
            .setGroup(GROUP_KEY)
            .setGroupSummary(true)
            .setAutoCancel(true)
            .build()
        // Each event gets a fresh id, so earlier ones stay visible, for example 3, 4, 5 for three
        // events.
        notificationManager.notify(nextNotificationId++, notification)
        // The summary is posted again under the fixed id 2, which replaces itself, so there is
        // only ever one summary.
        notificationManager.notify(GROUP_SUMMARY_ID, summary)
    }

    /**
     * Shows network activity on the service notification for a moment.
     */
    fun setNotificationIconAsTransceiving() {
        // Cancelling the pending reset makes calls close together extend the busy icon: calls at 0
        // ms and 600 ms leave it on until 1600 ms.
        iconJob.cancel()
        notificationSmallIcon = R.drawable.connection_state_server_available
        postServiceNotification()
        iconJob.scope(CoroutineDispatchers.NETWORK).launch {
            delay(TRANSCEIVING_ICON_MILLIS)
            // The reset runs only if no later call cancelled it first.
            notificationSmallIcon = R.drawable.icon_mission_idle
            postServiceNotification()
        }
    }

    /**
     * All three values are stored before posting, so later icon changes keep this text, title and
     * image.
     */
    fun updateNotificationText(text: String, title: String, largeIcon: Bitmap?) {
        notificationText = text
        notificationTitle = title
        notificationLargeIcon = largeIcon
        postServiceNotification()
    }

    /**
     * Notifies the events that lead to an item: reports and tasks.
     */
    fun displayNotification(event: MissionEvent) {
        // Only aggregates, added reports and added or updated tasks notify, and the events of an
        // aggregate are handled one by one through recursion.
        when (event) {
            is MissionEvent.AggregateEvent -> event.events.forEach { displayNotification(it) }
            is MissionEvent.ReportAdded -> addSubNotificationToGroup(
                R.drawable.icon_mission_idle,
                event.title,
                event.creatorMemberName,
                null,
                createReportDeepLink(event.missionId, event.reportId)
            )
            is MissionEvent.TaskAddedOrUpdated -> addSubNotificationToGroup(
                R.drawable.icon_mission_idle,
                event.title ?: getString(R.string.unknown),
                getString(when (event.status) {
                    // The task's status becomes the notification text, and a task without a title
                    // shows the unknown string.
                    Task.Status.ASSIGNED -> R.string.task_status_assigned
                    Task.Status.PAUSED -> R.string.task_status_paused
                    Task.Status.IN_PROGRESS -> R.string.task_status_in_progress
                    Task.Status.COMPLETED -> R.string.task_status_completed
                    Task.Status.UNSUPPORTED -> R.string.unsupported
                }),
                null,
                createTaskDeepLink(event.missionId, event.taskId)
            )
            else -> {}
        }
    }

    /**
     * Posting under SERVICE_NOTIFICATION_ID replaces the foreground notification in place instead
     * of adding another.
     */
    private fun postServiceNotification() {
        NotificationManagerCompat.from(this).notify(SERVICE_NOTIFICATION_ID, buildServiceNotification())
    }

    /**
     * Ongoing keeps the user from dismissing it, and only-alert-once keeps frequent text and icon
     * updates silent after the first post.
     */
    private fun buildServiceNotification() =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(notificationSmallIcon)
            .setContentTitle(notificationTitle)
            .setContentText(notificationText)
            .setLargeIcon(notificationLargeIcon)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
}
