/*
 * Casts the item's download state to DOWNLOADING, which throws for any other state. It then
 * suspends while that state's progress values are pushed into the row's progress bar.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.materials

import android.view.View

import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState

internal suspend fun collectDownloadProgress(item: MaterialsModel.MaterialItemState, view: View) {
    val downloadState = item.downloadState as DownloadState.DOWNLOADING
    downloadState.progressObservable.collect(DownloadProgressCollector(view))
}
