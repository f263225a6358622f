/*
 * Keys a task status entry by its status tag, so all entries with the same status share one key.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator

internal object TaskStatusKeySelector : (ResponderFileTransferMediator.TaskStatusInfo) -> String {

  override fun invoke(item: ResponderFileTransferMediator.TaskStatusInfo): String = item.status.tag

}
