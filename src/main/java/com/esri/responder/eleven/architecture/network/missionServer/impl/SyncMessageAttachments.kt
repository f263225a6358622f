/*
 * Applies a server attachment update to the local report, chat message or task that owns it. The
 * attachments are parsed from the message data, the owner's kind is chosen from the layer URL, and
 * the owner is loaded by its layer-scoped object id. When the owner is found, the attachment rows
 * are stored first, their ids are merged into the owner's attachment set, and the owner is written
 * back. Only chat messages are also re-emitted to listeners.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.getServerMessageType
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.getAttachments
import com.esri.responder.eleven.architecture.network.arcgis.objectIdToLayerObjectId
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.AttachmentMessageData
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext

internal suspend fun MissionServer.syncMessageAttachments(
    data: AttachmentMessageData,
    missionInfo: MissionInfo,
    source: Attachment.Source,
    layerUrl: String,
    properties: AttachmentMessageData.Properties,
    json: String
) {
    val serverAttachments = data.getAttachments(missionInfo.missionId, source)

    // An empty attachment list ends the call with no lookups, logs or writes.
    if (serverAttachments.isNotEmpty()) {
        // These source-free ids are what gets merged into the owner's attachment set, and toSet
        // drops duplicate ids.
        val attachmentIds = serverAttachments.map { with(Attachment) { it.getUnSourcedId() } }.toSet()
        // The layer URL alone decides which of the three stores is searched; any other type is
        // only logged.
        val serverMessageType = missionInfo.getServerMessageType(layerUrl)
        when (serverMessageType) {
            ServerMessageType.REPORT -> {
                // The feature object id is combined with the layer URL to form the key used to
                // look up the report; an unknown report is skipped without a log.
                val layerObjectId = properties.featureObjectId.objectIdToLayerObjectId(layerUrl)
                (db.reportDao.getById(layerObjectId) as Report?)?.let { report ->
                    Log.d("MissionServer", "Received: Attachment Update • Report • ${attachmentIds.size}")

                    // Attachment rows are written before the report is updated to reference their
                    // ids.
                    db.attachmentDao.insertOrReplace(serverAttachments)

                    // Merging keeps the ids already on the report, so existing {a, b} plus
                    // incoming {b, c} gives {a, b, c}; ids are never removed here.
                    val newAttachmentSet = report.attachments.toMutableSet()
                    newAttachmentSet.addAll(attachmentIds)
                    val newReport = report.copy(attachments = newAttachmentSet)

                    db.reportDao.insertOrReplace(newReport)
                }
            }
            ServerMessageType.CHAT -> {
                val layerObjectId = properties.featureObjectId.objectIdToLayerObjectId(layerUrl)
                // Unlike reports and tasks, a missing message is logged with its key.
                val message = db.messageDao.getById(layerObjectId) as Message?
                if (message != null) {
                    Log.d("MissionServer", "Received: Attachment Update • Message (${message.id} • ${attachmentIds.size}")

                    db.attachmentDao.insertOrReplace(serverAttachments)

                    val newAttachmentSet = message.attachments.toMutableSet()
                    newAttachmentSet.addAll(attachmentIds)
                    val newMessage = message.copy(attachments = newAttachmentSet)

                    db.messageDao.insertOrReplace(newMessage)

                    // Only this branch notifies collectors, passing the updated message on the
                    // network dispatcher.
                    receivedMessages.emitWithContext(newMessage, CoroutineDispatchers.NETWORK)
                } else {
                    Log.d("MissionServer", "Received: Attachment Update • Message • Error Unknown Id: ${layerObjectId}")
                }
            }
            ServerMessageType.TASK -> {
                // Tasks go through the same lookup, store and merge steps as reports, and nothing
                // is emitted.
                val layerObjectId = properties.featureObjectId.objectIdToLayerObjectId(layerUrl)
                (db.taskDao.getById(layerObjectId) as Task?)?.let { task ->
                    Log.d("MissionServer", "Received: Attachment Update • Task • ${attachmentIds.size}")

                    db.attachmentDao.insertOrReplace(serverAttachments)

                    val newAttachmentSet = task.attachments.toMutableSet()
                    newAttachmentSet.addAll(attachmentIds)
                    val newTask = task.copy(attachments = newAttachmentSet)

                    db.taskDao.insertOrReplace(newTask)
                }
            }
            else -> Log.e("MissionServer", "onMessage: Attachments not supported ${serverMessageType.name} Feature Type \n$json")
        }
    }
}
