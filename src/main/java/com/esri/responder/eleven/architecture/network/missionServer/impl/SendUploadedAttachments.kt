/*
 * Uploads a set of files for a mission and passes the upload results to a
 * MissionServerAttachmentCollector. The collector receives the server, the local attachments, both
 * messages, the socket and the caller's continuation, so it can finish the work and resume that
 * continuation. Progress results are forwarded one by one, and collection ends right after the
 * first non-Progress result. The collector therefore sees any number of Progress items followed by
 * at most one Result or Error.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.impl.MissionServer.AggregateServerMessageResult
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import kotlinx.coroutines.flow.transformWhile
import okhttp3.WebSocket
import kotlin.coroutines.Continuation

/**
 * Item is generic here, but the collector is built for Any. So resultItem is passed as Any and
 * cont is cast to the Any-typed continuation, and the caller is resumed with whatever the
 * collector supplies.
 */
internal suspend fun <Item> sendUploadedAttachments(
        uploader: ResponderFileTransferMediator.AttachmentUploader,
        missionId: String,
        source: Attachment.Source,
        filePaths: Set<String>,
        server: MissionServer,
        localAttachments: Set<Attachment>,
        resultItem: Item,
        cont: Continuation<AggregateServerMessageResult<Item>>,
        serverMessageResult: ServerMessage,
        serverMessage: ServerMessage,
        sourceLayerUrl: String,
        socket: WebSocket) {
    // Every result the upload flow emits goes to a single MissionServerAttachmentCollector. This call suspends
    // until a Result or Error has been collected.
    uploader.upload(
            missionId = missionId,
            source = source,
            filePaths = filePaths)
            .transformWhile { emit(it); it is TransferResult.Progress }
            .collect(
                    MissionServerAttachmentCollector(
                            server = server,
                            localAttachments = localAttachments,
                            resultItem = resultItem as Any,
                            continuation = cont as Continuation<AggregateServerMessageResult<Any>>,
                            serverMessageResult = serverMessageResult,
                            serverMessage = serverMessage,
                            missionId = missionId,
                            sourceLayerUrl = sourceLayerUrl,
                            socket = socket))
}
