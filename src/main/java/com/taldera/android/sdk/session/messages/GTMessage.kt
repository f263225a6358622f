/*
 * Wraps received mesh message data and, when it is built through fromMessageData, picks the
 * subtype from whether the payload is valid UTF-8 text.
 */
package com.taldera.android.sdk.session.messages

import com.taldera.android.sdk.transport.responses.GTMessageData
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException

/**
 * A message received from the mesh, as handed to a [GTMessageListener].
 *
 * @property messageData the received message: header, payload, hop count and RSSI
 */
open class GTMessage internal constructor(val messageData: GTMessageData) {

    internal companion object {
        /**
         * A payload that decodes as UTF-8 gives a [GTTextOnlyMessage], any other a plain [GTMessage].
         */
        fun fromMessageData(messageData: GTMessageData): GTMessage = try {
            // A decoder from newDecoder reports malformed bytes by throwing rather than
            // substituting them, so a payload such as a lone 0xFF byte reaches the catch and
            // yields a plain GTMessage.
            GTTextOnlyMessage(messageData, Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(messageData.data)).toString())
        } catch (e: CharacterCodingException) {
            GTMessage(messageData)
        }
    }
}
