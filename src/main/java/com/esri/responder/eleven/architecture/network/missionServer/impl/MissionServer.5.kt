package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.common.util.logErrorAndToast
import okhttp3.WebSocketListener

class MissionServer(
    private val db: ResponderDatabaseMediator,
) : WebSocketListener(), MissionServerMediator {

    /**
     * Either returns a copy marked isLocalToRemoteSuccess, when neither error is set, or logs and
     * throws.
     */
    override suspend fun sendTask(task: Task): Task {
        val aggregateResult = sendTaskWithAttachments(task)
        val result = aggregateResult.result
        val dataError = aggregateResult.dataError
        val attachmentsDataSuccess = aggregateResult.uploadedAttachments
        val attachmentsError = aggregateResult.attachmentError

        // Checked first so a double failure throws one new exception instead of either original
        // error.
        if (dataError != null && attachmentsError != null) { // Both update & attachments upload failed
            val exception = Exception("[Task] Both update & attachments upload failed...")
            logErrorAndToast(exception, "Message System", exception.message.toString())
            throw exception
        }

        if (dataError != null) { // Update failed
            // A null or empty upload list counts as no attachments uploaded.
            if (attachmentsDataSuccess?.isNotEmpty() == true) {
                val task = result!!.copy(
                    isLocalToRemoteSuccess = true
                ) // Attachments uploaded, but update failed—still store the flagged copy locally
                // Stored before the throw below, so the local copy persists although the caller
                // still gets dataError.
                db.taskDao.insertOrReplace(task)
                logErrorAndToast(
                    dataError,
                    "Message System",
                    "[Task] Attachments uploaded, but update failed..."
                )
            } else
                logErrorAndToast(dataError, "Message System", "[Task] Update failed...")
            throw dataError
        }

        // On this path nothing is written locally before rethrowing.
        if (attachmentsError != null) { // Update succeeded, but attachments failed
            logErrorAndToast(
                attachmentsError,
                "Message System",
                "[Task] Update succeeded but attachments upload failed..."
            )
            throw attachmentsError
        }

        // If here, update was successful and all attachments were successful
        return result!!.copy(isLocalToRemoteSuccess = true)
    }

}
