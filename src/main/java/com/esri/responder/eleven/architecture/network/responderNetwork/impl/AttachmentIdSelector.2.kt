package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment

/**
 * Key selector that maps each attachment to its id.
 */
internal object AttachmentIdSelector : (Attachment) -> String {
    override fun invoke(it: Attachment): String = it.id
}
