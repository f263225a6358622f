/*
 * Maps an attachment to its own id, unchanged, for use as its string key.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment

internal object AttachmentIdSelector : (Attachment) -> String {
    override fun invoke(item: Attachment): String = item.id
}
