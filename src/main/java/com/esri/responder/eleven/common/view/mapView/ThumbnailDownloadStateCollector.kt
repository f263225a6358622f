/*
 * Decides which symbol a report form thumbnail shows as its download state changes. On each
 * emission it reads the downloader's current state for thumbnailInfo. A downloaded or
 * update-available file goes to setThumbnailBitmap with a matching tag header. An available
 * download shows the default symbol and may start the download.
 */
package com.esri.responder.eleven.common.view.mapView

import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

class ThumbnailDownloadStateCollector(
        private val view: MissionMapItemsView,
        private val thumbnailInfo: ResponderFileTransferMediator.ReportFormThumbnailInfo,
        private val setThumbnailBitmap: (String, String) -> Unit,
        private val thumbnailJob: Ref.ObjectRef<Job?>,
        private val setDefaultThumbnailInfo: () -> Unit
) : FlowCollector<DownloadState> {
    override suspend fun emit(value: DownloadState) {
        when (val state = view.downloader.reportFormThumbnailDownloader.downloadState(thumbnailInfo).value) {
            is DownloadState.DOWNLOADED -> {
                // "downloaded" becomes the tag prefix, so infoId "7" ends up tagged "downloaded_7"
                // once the symbol is built.
                setThumbnailBitmap("downloaded", state.filePath)
                // Once a file has been handed over, the job in thumbnailJob is cancelled if one is
                // set. The Ref is read only here, so the job can be stored after this collector is
                // created.
                thumbnailJob.element?.cancel()
            }
            is DownloadState.UPDATE_AVAILABLE -> {
                // The existing file is used in this state as well, but under its own prefix, so
                // its tag differs from the downloaded one.
                setThumbnailBitmap("update_available", state.filePath)
                thumbnailJob.element?.cancel()
            }
            is DownloadState.DOWNLOADING -> {}
            is DownloadState.DOWNLOAD_AVAILABLE -> {
                // Until the file is downloaded, the default symbol is shown. The download starts
                // unless one has just failed, whose state carries its error.
                setDefaultThumbnailInfo()
                if (state.error == null) view.downloader.reportFormThumbnailDownloader.download(thumbnailInfo)
            }
            else -> {}
        }
    }
}
