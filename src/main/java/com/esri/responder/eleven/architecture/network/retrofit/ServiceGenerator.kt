/*
 * The mission server is reached two ways over the same client: a Retrofit interface whose JSON
 * bodies go through the app's shared Gson instance, and a WebSocket whose URL states how long the
 * federated token still lives. The only state kept is that client, so either function may be
 * called first and as often as needed.
 */
package com.esri.responder.eleven.architecture.network.retrofit

import com.esri.arcgisruntime.security.Credential
import com.esri.responder.eleven.architecture.network.retrofit.data.SocketConnectionInfo
import com.esri.responder.eleven.common.system.SystemUtils
import java.time.Instant
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the mission server's REST service and its WebSocket over one shared OkHttp client.
 */
object ServiceGenerator {

    /**
     * Created on the first call of either function and reused after that, so REST calls and
     * sockets share one connection pool and dispatcher; the builder adds nothing to OkHttp's
     * defaults.
     */
    private val okHttpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    /**
     * The calls of [MissionServerAPI] carry their token themselves (form field or Authorization
     * header), so the portal credential only names who the service is made for.
     */
    fun createMissionService(baseUrl: String, credential: Credential?): MissionServerAPI =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(SystemUtils.gson))
            .build()
            .create(MissionServerAPI::class.java)

    /**
     * Opens the message server socket of [info]; the socket asks for the seconds left of the
     * federated token (an epoch-millisecond expiry) and sends the connection token as its
     * Authorization header. Every socket event goes to [missionServer].
     */
    fun createWebSocket(
        info: SocketConnectionInfo,
        missionServer: WebSocketListener,
        federatedTokenExpiration: Long
    ): WebSocket {
        // Whole seconds only, since Long division truncates: an expiry 90 700 ms ahead gives 90,
        // and an expiry already passed gives zero or a negative number that coerceAtLeast lifts to
        // 0.
        val secondsLeft = ((federatedTokenExpiration - Instant.now().toEpochMilli()) / 1000).coerceAtLeast(0)
        val request = Request.Builder()
            .url(info.getMessageServerUrl(secondsLeft))
            .header("Authorization", info.token)
            .build()
        // Returns before the connection exists; OkHttp connects in the background and delivers
        // open, message, failure and close events to the listener.
        return okHttpClient.newWebSocket(request, missionServer)
    }
}
