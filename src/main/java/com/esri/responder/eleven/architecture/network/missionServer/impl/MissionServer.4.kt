package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.getServerMessageGson
import com.esri.responder.eleven.architecture.network.arcgis.toLocationTrack
import com.esri.responder.eleven.architecture.network.arcgis.toMessage
import com.esri.responder.eleven.architecture.network.arcgis.toServerMessage
import com.esri.responder.eleven.architecture.network.arcgis.toTask
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.AttachmentMessageData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.AuthorizationData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ChatMessageData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.LocationTrackData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.PresenceData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ReportData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ServerData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.SubscriptionData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.TaskData
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.attachmentSource
import com.esri.responder.eleven.common.util.getLocalAttachments
import com.esri.responder.eleven.common.util.getServerAttachmentsSet
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * This class both listens on the mission web socket and serves as the mediator that sends mission
 * items over it.
 */
class MissionServer : WebSocketListener(), MissionServerMediator {

  companion object {
    /**
     * The tag used for the send logs in this class.
     */
    private const val TAG = "MissionServer"
  }

  /**
   * The socket reference is nullable and replaceable; callers work on a snapshot of it rather than
   * the field.
   */
  private var webSocket: WebSocket? = null

  /**
   * Sends a chat message over the socket and, when it has local attachments, uploads them in the background.
   */
  private suspend fun sendMessageWithAttachments(message: Message): AggregateServerMessageResult<Message> {
    // An invalid mission id throws here, before any mission lookup, logging or network traffic.
    checkMissionIdOrThrowError(message.missionId)
    // The mission info is needed both to build the server message and to convert the reply back
    // into a local item.
    val missionInfo = getMissionInfoOrError(message.missionId)
    Log.d(TAG, "Send • Message • ${message.messageType}")
    // The socket is read once into a local value. The send and any attachment-only path in this
    // call then use the same instance even if the field changes meanwhile.
    val webSocket = this@MissionServer.webSocket
    // The chat layer URL serves both as the target of the server message and as the upload URL, so
    // the files land on the same layer as the item.
    val sourceLayerUrl = missionInfo.getLayerInfo(MissionInfo.LayerType.CHATS).serviceUrl
    val serverMessage = message.toServerMessage(missionInfo.getLayerInfo(MissionInfo.LayerType.CHATS).serviceUrl)
    // This resourceId, not message.missionId, is what the upload step receives as its missionId.
    val missionId = serverMessage.resourceId
    // An item that already exists on the server is not created again. Only its attachments are
    // sent, and the reply parsing below is never reached.
    val sentToServer = message.isMessageStoredOnServer()
    if (sentToServer) {
      // The message is already stored on the server, so only its attachments are sent
      return webSocket.sendAttachments(message, missionId, serverMessage, sourceLayerUrl)
    }
    // The item is created by this send, so attachments can't be added when it fails
    val creatingItem = true
    // The reply's type and dataJson drive the decoding below, and its error is carried into every
    // result this method returns.
    val response = webSocket.send(serverMessage)
    val featureClass: KClass<*> = Message::class
    val responseMessage: Message
    val localAttachments: Set<Attachment>
    val source: Attachment.Source
    when (featureClass) {
      Message::class -> {
        // On a failed send the local message is returned unchanged. The caller keeps its data and
        // learns of the failure only through the result's error.
        responseMessage = if (response.hasError())
          message
        else {
          val responseClass: KClass<*> = Message::class
          val newMessage: Message = when (responseClass) {
            LocationTrack::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> getServerMessageGson().fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> getServerMessageGson().fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> getServerMessageGson().fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> getServerMessageGson().fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> getServerMessageGson().fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> getServerMessageGson().fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> getServerMessageGson().fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> getServerMessageGson().fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> getServerMessageGson().fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> getServerMessageGson().fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as LocationTrackData
              }.getOrThrow()
              data.toLocationTrack(missionInfo) as Message
            }
            Message::class -> {
              // The decoded object must be a ChatMessageData. A reply of any other type, including
              // UNKNOWN, whose raw string is kept as is, fails the cast. getOrThrow then rethrows
              // that ClassCastException, so the whole send throws instead of returning a result.
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> getServerMessageGson().fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> getServerMessageGson().fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> getServerMessageGson().fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> getServerMessageGson().fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> getServerMessageGson().fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> getServerMessageGson().fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> getServerMessageGson().fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> getServerMessageGson().fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> getServerMessageGson().fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> getServerMessageGson().fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as ChatMessageData
              }.getOrThrow()
              // The decoded chat data is turned into a local message using the same mission info
              // that built the request.
              data.toMessage(missionInfo)
            }
            Task::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> getServerMessageGson().fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> getServerMessageGson().fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> getServerMessageGson().fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> getServerMessageGson().fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> getServerMessageGson().fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> getServerMessageGson().fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> getServerMessageGson().fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> getServerMessageGson().fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> getServerMessageGson().fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> getServerMessageGson().fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as TaskData
              }.getOrThrow()
              data.toTask(missionInfo) as Message
            }
            Report::class -> throw IllegalArgumentException("Message" + " requires a reportForm")
            else -> throw IllegalArgumentException("Message" + " is not a supported feature type")
          }
          // Server fields come from the reply, but the attachment set comes from the message that
          // was sent, filtered through getServerAttachmentsSet. The local files are handled by the
          // upload further down instead of being stored on the returned item.
          newMessage.copy(attachments = getServerAttachmentsSet(message.attachments))
        }
        // Local attachments are read from the original message, not from the reply. They are
        // therefore found even when the send failed and the reply carried no item.
        localAttachments = getLocalAttachments(db, message.attachments)
        // The upload source is derived from the returned message. After a successful send it
        // refers to the server's copy rather than the local draft.
        source = attachmentSource(responseMessage)
      }
      Task::class -> {
        val task = message as Task
        val newTask: Task = if (response.hasError())
          task
        else {
          val responseClass: KClass<*> = Task::class
          val feature: Task = when (responseClass) {
            LocationTrack::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> getServerMessageGson().fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> getServerMessageGson().fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> getServerMessageGson().fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> getServerMessageGson().fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> getServerMessageGson().fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> getServerMessageGson().fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> getServerMessageGson().fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> getServerMessageGson().fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> getServerMessageGson().fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> getServerMessageGson().fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as LocationTrackData
              }.getOrThrow()
              data.toLocationTrack(missionInfo) as Task
            }
            Message::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> getServerMessageGson().fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> getServerMessageGson().fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> getServerMessageGson().fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> getServerMessageGson().fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> getServerMessageGson().fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> getServerMessageGson().fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> getServerMessageGson().fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> getServerMessageGson().fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> getServerMessageGson().fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> getServerMessageGson().fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as ChatMessageData
              }.getOrThrow()
              data.toMessage(missionInfo) as Task
            }
            Task::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> getServerMessageGson().fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> getServerMessageGson().fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> getServerMessageGson().fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> getServerMessageGson().fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> getServerMessageGson().fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> getServerMessageGson().fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> getServerMessageGson().fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> getServerMessageGson().fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> getServerMessageGson().fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> getServerMessageGson().fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as TaskData
              }.getOrThrow()
              data.toTask(missionInfo)
            }
            Report::class -> throw IllegalArgumentException("Task" + " requires a reportForm")
            else -> throw IllegalArgumentException("Task" + " is not a supported feature type")
          }
          feature.copy(attachments = getServerAttachmentsSet(task.attachments))
        }
        localAttachments = getLocalAttachments(db, task.attachments)
        source = attachmentSource(newTask)
        responseMessage = newTask as Message
      }
      Report::class -> {
        val report = message as Report
        val newFeature: Report = if (response.hasError())
          report
        else {
          val responseClass: KClass<*> = Report::class
          val feature: Report = when (responseClass) {
            LocationTrack::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> getServerMessageGson().fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> getServerMessageGson().fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> getServerMessageGson().fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> getServerMessageGson().fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> getServerMessageGson().fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> getServerMessageGson().fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> getServerMessageGson().fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> getServerMessageGson().fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> getServerMessageGson().fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> getServerMessageGson().fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as LocationTrackData
              }.getOrThrow()
              data.toLocationTrack(missionInfo) as Report
            }
            Message::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> getServerMessageGson().fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> getServerMessageGson().fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> getServerMessageGson().fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> getServerMessageGson().fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> getServerMessageGson().fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> getServerMessageGson().fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> getServerMessageGson().fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> getServerMessageGson().fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> getServerMessageGson().fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> getServerMessageGson().fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as ChatMessageData
              }.getOrThrow()
              data.toMessage(missionInfo) as Report
            }
            Task::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> getServerMessageGson().fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> getServerMessageGson().fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> getServerMessageGson().fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> getServerMessageGson().fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> getServerMessageGson().fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> getServerMessageGson().fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> getServerMessageGson().fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> getServerMessageGson().fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> getServerMessageGson().fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> getServerMessageGson().fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as TaskData
              }.getOrThrow()
              data.toTask(missionInfo) as Report
            }
            Report::class -> throw IllegalArgumentException("Report" + " requires a reportForm")
            else -> throw IllegalArgumentException("Report" + " is not a supported feature type")
          }
          feature.copy(attachments = getServerAttachmentsSet(report.attachments))
        }
        localAttachments = getLocalAttachments(db, report.attachments)
        source = attachmentSource(newFeature)
        responseMessage = newFeature as Message
      }
      else -> throw IllegalArgumentException("Message" + " is not a supported feature type")
    }
    // With no local files nothing is uploaded, and the result carries only the outcome of the
    // send.
    return if (localAttachments.isEmpty()) {
      AggregateServerMessageResult(responseMessage, error = response.error)
    } else if (response.hasError() && creatingItem) {
      AggregateServerMessageResult(responseMessage, error = response.error, attachmentError = IllegalStateException("Couldn't create item to add attachments too"))
    } else {
      // The caller stays suspended until the background upload resumes this continuation. The
      // result therefore always reflects the finished upload, not just its start.
      suspendCoroutine<AggregateServerMessageResult<Message>> { continuation ->
        val uploader = fileTransferMediator.attachmentFileUploader
        // Every attachment returned by getLocalAttachments must have a Local source, or this cast
        // throws. The paths are collected into a set, so two attachments pointing at the same
        // file, for example both at one photo path, upload that file once.
        val localFilePaths = localAttachments.map { (it.source as Attachment.Source.Local).filePath }.toSet()
        // The upload runs in a newly created network scope, and its outcome is handed back only
        // through the continuation above.
        createNetworkCoroutineScope().launch {
          // Uploads the local files in the background and hands the outcome back to the waiting caller
          val result = uploader.uploadFiles(
              filePaths = localFilePaths,
              missionId = missionId,
              source = source,
              url = sourceLayerUrl
          )
          // The send error and the upload error are reported separately. A caller can see that the
          // item was created even when its files failed.
          continuation.resume(
              AggregateServerMessageResult(
                  responseMessage,
                  error = response.error,
                  attachmentError = result.error
              )
          )
        }
      }
    }
  }

}
