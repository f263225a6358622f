/*
 * Sends a message as JSON over the socket, then suspends until the continuation stored in
 * webSocketContinuationMap under the message id is resumed.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.network.arcgis.serverMessageGson
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.WebSocket

private suspend fun MissionServer.sendAndAwaitResponse(message: ServerMessage, socket: WebSocket): ServerMessage {
    return suspendCancellableCoroutine { continuation ->
        webSocketContinuationMap[message.id] = continuation

        // The continuation is registered before sending, so a fast reply can already find it.
        val json = serverMessageGson.toJson(message)
        socket.send(json)
    }
}
