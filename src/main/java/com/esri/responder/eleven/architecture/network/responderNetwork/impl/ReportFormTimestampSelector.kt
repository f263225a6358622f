/*
 * Supplies the timestamp for a report form thumbnail entry; it always returns null, whatever the
 * entry holds.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import java.time.Instant

internal object ReportFormTimestampSelector : (ResponderFileTransferMediator.ReportFormThumbnailInfo) -> Instant? {

  override fun invoke(item: ResponderFileTransferMediator.ReportFormThumbnailInfo): Instant? = null

}
