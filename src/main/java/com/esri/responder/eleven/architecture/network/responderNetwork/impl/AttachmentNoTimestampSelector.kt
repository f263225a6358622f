/*
 * Timestamp selector for attachments that always returns null, so no attachment yields a time.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment

import java.time.Instant

internal object AttachmentNoTimestampSelector : (Attachment) -> Instant? {
    override fun invoke(item: Attachment): Instant? = null
}
