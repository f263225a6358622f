/*
 * Launches a coroutine in the given scope that drives one task's download flow to completion,
 * returning its Job.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

fun collectTaskDownload(
    scope: CoroutineScope,
    taskDownloader: ResponderFileTransferMediator.Downloader<ResponderFileTransferMediator.TaskStatusInfo>,
    statusInfo: ResponderFileTransferMediator.TaskStatusInfo
) = scope.launch {
    // Collecting with no action discards each emitted value.
    taskDownloader.download(statusInfo).collect()
}
