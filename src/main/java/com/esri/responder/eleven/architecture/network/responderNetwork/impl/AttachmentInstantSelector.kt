/*
 * Function object that maps every Attachment to a null Instant, ignoring the attachment it
 * receives.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import java.time.Instant

internal object AttachmentInstantSelector : (Attachment) -> Instant? {
    override fun invoke(it: Attachment): Instant? = null
}
