/*
 * Supplies the timestamp for a task status entry; it always returns null, whatever the entry
 * holds.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import java.time.Instant

internal object TaskStatusTimestampSelector :
  (ResponderFileTransferMediator.TaskStatusInfo) -> Instant? {

  override fun invoke(item: ResponderFileTransferMediator.TaskStatusInfo): Instant? = null

}
