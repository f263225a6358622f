/*
 * Stores a fetched attachment list by passing it whole to the attachment DAO's insertOrReplace.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment

internal fun ResponderNetworkImpl.saveAttachmentList(result: List<Attachment>) {
    db.attachmentDao.insertOrReplace(result)
}
