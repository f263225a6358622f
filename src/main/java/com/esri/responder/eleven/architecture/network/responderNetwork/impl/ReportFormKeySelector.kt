/*
 * Maps a report form thumbnail entry to its uniqueId string, so entries with equal uniqueId values
 * yield the same key.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator

internal object ReportFormKeySelector : (ResponderFileTransferMediator.ReportFormThumbnailInfo) -> String {

  override fun invoke(item: ResponderFileTransferMediator.ReportFormThumbnailInfo): String = item.uniqueId

}
