/*
 * Checks GTCommandValidator's payload length limit and its reserved-GID rule. Every rejection is
 * reported by code to the shared listener, so each test ends by comparing the codes collected in
 * errors.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.session.messages.GTMessageType
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GTCommandValidatorTest {

    private val errors = mutableListOf<Int>()
    private val listener = object : GTErrorListener { override fun onError(error: GTError) { errors += error.code } }

    @Test
    fun aPayloadOfMoreThan244BytesIsRejected() {
        // 244 bytes passes and 245 fails, so the limit is inclusive at 244.
        assertTrue(GTCommandValidator.validatePayloadAndReportError(GTMessageType.BROADCAST, ByteArray(244), 0L, listener))
        assertFalse(GTCommandValidator.validatePayloadAndReportError(GTMessageType.PRIVATE, ByteArray(245), 42L, listener))
        assertEquals(listOf(GTError.DATA_LENGTH_EXCEEDS_LIMITS_CODE), errors)
    }

    @Test
    fun onlyBroadcastsMayGoToTheReservedGid() {
        // A broadcast to the reserved GID passes, while a group message to it and setting it as
        // the radio's GID are both refused.
        assertTrue(GTCommandValidator.validatePayloadAndReportError(GTMessageType.BROADCAST, ByteArray(1), 1111111111L, listener))
        assertFalse(GTCommandValidator.validatePayloadAndReportError(GTMessageType.GROUP, ByteArray(1), 1111111111L, listener))
        assertFalse(GTCommandValidator.validateSetTaldeRaGID(1111111111L, listener))
        // This call passes no listener, so its rejection adds no code; the two recorded codes come
        // from the group message and the GID setter.
        assertFalse(GTCommandValidator.validatePayloadAndReportError(GTMessageType.PRIVATE, ByteArray(1), 42L, null))
        assertEquals(listOf(GTError.RESERVED_GID_CODE, GTError.RESERVED_GID_CODE), errors)
    }
}
