/*
 * Converts an offline map area into an offline MapType, taking the local file path from the area's
 * current download state, and fails for any area without a local file.
 */
package com.esri.responder.eleven.common.util

import com.esri.responder.eleven.architecture.database.entity.common.data.MapType
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import java.io.File

fun OfflineMapArea.toMapType(downloader: ResponderFileTransferMediator.Downloader<OfflineMapArea>): MapType {

    // Only DOWNLOADED and UPDATE_AVAILABLE carry a filePath. Any other state throws
    // IllegalArgumentException, so callers should check the state first.
    val filePath: String = when (val downloadState = downloader.downloadState(this).value) {
        is DownloadState.DOWNLOADED -> downloadState.filePath
        is DownloadState.UPDATE_AVAILABLE -> downloadState.filePath
        else -> throw IllegalArgumentException("Invalid filePath")
    }

    val path = File(filePath).absolutePath ?: throw IllegalArgumentException("Invalid filePath")

    return MapType.Offline(id, path, title)
}
