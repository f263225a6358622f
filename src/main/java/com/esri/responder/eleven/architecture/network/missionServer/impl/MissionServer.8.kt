package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.SyncState
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.common.util.logErrorAndToast
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.WebSocketListener

class MissionServer(private val db: ResponderDatabaseMediator) : MissionServerMediator,
    WebSocketListener() {

    /**
     * These flows are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var serverConnectionState: MutableStateFlow<ConnectionState>
    override lateinit var presenceState: MutableStateFlow<MemberPresence>
    override lateinit var serverSyncProgress: MutableStateFlow<SyncState>
    override lateinit var missionMemberPresence: MutableStateFlow<Set<MemberPresence>>
    override lateinit var receivedLocationTracks: MutableSharedFlow<LocationTrack>
    override lateinit var receivedMessages: MutableSharedFlow<Message?>
    override lateinit var receivedTasks: MutableSharedFlow<Task?>
    override lateinit var receivedReports: MutableSharedFlow<Report?>
    override lateinit var receivedEvents: MutableSharedFlow<MissionEvent>

    /**
     * Sends the report first, because the task carries the new report's id in assignedReportId.
     * Any failure throws before the task is sent, so a failed report never leaves a task pointing
     * at it.
     */
    override suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task?, Report?> {
        Log.d("MissionServer", "Send • Task with Report • ${task.id} ${task.assigneeUserName} ${task.title}")

        val reportAggregateResult = sendReportWithAttachments(report)
        // The combined case must be tested first. Otherwise the data-error branch would catch it
        // and report only half of the failure. The new Exception carries neither original error as
        // its cause.
        if (reportAggregateResult.dataError != null && reportAggregateResult.attachmentError != null) {
            val error = Exception("[Report] Both update & attachments upload failed...")
            logErrorAndToast(error, "Message System", error.message.toString())
            throw error
        } else if (reportAggregateResult.dataError != null) {
            val error = reportAggregateResult.dataError
            // Even though this path throws, when at least one attachment went up the local row is
            // still written with attachmentsUploadComplete = true. With a null or empty list,
            // nothing is stored.
            if (!reportAggregateResult.uploadedAttachments.isNullOrEmpty()) {
                db.reportDao.insertOrReplace(
                    reportAggregateResult.result.copy(
                        attachmentsUploadComplete = true,
                    )
                )
                logErrorAndToast(error, "Message System", "[Report] Attachments uploaded, but update failed...")
            } else {
                logErrorAndToast(error, "Message System", "[Report] Update failed...")
            }
            throw error
        } else if (reportAggregateResult.attachmentError != null) {
            val error = reportAggregateResult.attachmentError
            logErrorAndToast(error, "Message System", "[Report] Update succeeded but attachments upload failed...")
            throw error
        }
        // The flag is set only on this returned copy. Nothing here writes the successful result to
        // the database.
        val newReport = reportAggregateResult.result.copy(
            attachmentsUploadComplete = true,
        )

        // Uses the report id from the server result, not the id of the report passed in.
        val taskAggregateResult = sendTaskWithAttachments(
            task.copy(
                assignedReportId = newReport.id,
            )
        )
        if (taskAggregateResult.dataError != null && taskAggregateResult.attachmentError != null) {
            val error = Exception("[Task] Both update & attachments upload failed...")
            logErrorAndToast(error, "Message System", error.message.toString())
            throw error
        } else if (taskAggregateResult.dataError != null) {
            val error = taskAggregateResult.dataError
            if (!taskAggregateResult.uploadedAttachments.isNullOrEmpty()) {
                db.taskDao.insertOrReplace(
                    taskAggregateResult.result.copy(
                        attachmentsUploadComplete = true,
                    )
                )
                logErrorAndToast(error, "Message System", "[Task] Attachments uploaded, but update failed...")
            } else {
                logErrorAndToast(error, "Message System", "[Task] Update failed...")
            }
            throw error
        } else if (taskAggregateResult.attachmentError != null) {
            val error = taskAggregateResult.attachmentError
            logErrorAndToast(error, "Message System", "[Task] Update succeeded but attachments upload failed...")
            throw error
        }
        // Like the report, this is only a copy with the flag set and is not persisted here.
        val newTask = taskAggregateResult.result.copy(attachmentsUploadComplete = true)

        return Pair(newTask, newReport)
    }
}
