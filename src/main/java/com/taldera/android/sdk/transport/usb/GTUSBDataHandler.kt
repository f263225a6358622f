/*
 * Moves command frames to and from a taldeRa Pro over USB. writeCommand posts the raw payload to
 * the listener, and incoming bytes pass through a ChunkProcessor that rebuilds whole responses and
 * hands them to the command center. After the link is confirmed, markIsAllowedToPullData starts a
 * self-rescheduling poll that sends the get notification command once a second, and pause stops it
 * and drops partly received data.
 */
package com.taldera.android.sdk.transport.usb

import android.os.Handler
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.session.GTCommand
import com.taldera.android.sdk.session.GTCommandCenter
import com.taldera.android.sdk.transport.CommandMode
import com.taldera.android.sdk.transport.NotificationIndicator
import com.taldera.android.sdk.transport.packets.ChunkProcessor
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

/**
 * Frames going to and from the taldeRa Pro over USB. USB has no notification channel, so once the
 * link is confirmed the device's notifications are polled with the get notification command.
 */
internal class GTUSBDataHandler(private val commandCenter: GTCommandCenter,
                                private val handler: Handler,
                                private val listener: CommandDataPrepareListener) {

    private var isAllowedToPullData = false

    private val chunkProcessor = ChunkProcessor(CommandMode.USB, object : ChunkProcessor.ChunkProcessorListener {
        override fun onResponseReady(responseData: ByteArray, commandMode: CommandMode) {
            commandCenter.dispatchResponse(responseData, commandMode)
        }
    })

    private val pullNotificationRunnable = object : Runnable {
        override fun run() {
            // Returning here without reposting ends the loop; only markIsAllowedToPullData starts
            // it again.
            if (!isAllowedToPullData) return
            // While pulling is off the loop keeps rescheduling but sends nothing, so polling
            // resumes within about a second once the flag is set again.
            if (SHOULD_PULL_DATA) {
                commandCenter.sendGetNotificationCommand(object : GTCommandResponseListener {
                    override fun onResponse(response: GTResponse) {
                        val data = response.data
                        // Non-positive or empty replies are ignored; the first byte is masked to
                        // 0..255, so a byte of -128 gives the indicator 128, not a negative value.
                        if (response.responseCode == GTResponseCode.POSITIVE && data != null && data.isNotEmpty()) {
                            NotificationIndicator(data[0].toInt() and 0xFF).handleIfNeeded(commandCenter)
                        }
                    }
                }, object : GTErrorListener {})
            }
            handler.postDelayed(this, NOTIFICATION_PULL_INTERVAL_MILLISECONDS)
        }
    }

    internal fun markIsAllowedToPullData() {
        Logger.d("Echo was processed. Allowed to pull data now.")
        isAllowedToPullData = true
        // Removing first means repeated calls still leave only one polling loop.
        handler.removeCallbacks(pullNotificationRunnable)
        handler.post(pullNotificationRunnable)
    }

    internal fun pause() {
        isAllowedToPullData = false
        handler.removeCallbacks(pullNotificationRunnable)
        // Partial chunks are cleared so bytes received before the pause cannot be joined to the
        // next frame.
        chunkProcessor.clear()
    }

    internal fun writeCommand(command: GTCommand) {
        // Posted, so payloads reach the listener on the handler's thread in the order they were
        // written.
        handler.post { listener.onCommandDataPrepared(command.payload) }
    }

    internal fun onDataRead(data: ByteArray) {
        chunkProcessor.registerIncomingReadChunk(data)
    }

    interface CommandDataPrepareListener {
        fun onCommandDataPrepared(data: ByteArray)
    }

    companion object {
        /**
         * Cleared while a firmware update runs, so no notification polls go between its frames.
         */
        @Volatile
        internal var SHOULD_PULL_DATA = true

        private const val NOTIFICATION_PULL_INTERVAL_MILLISECONDS = 1000L
    }
}
