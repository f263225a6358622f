/*
 * Declares how files move between the device and the server: one typed downloader for each kind of
 * item whose file or thumbnail is fetched, plus one uploader for attachments. Every download and
 * upload call hands back a StateFlow, so callers watch a transfer's state instead of waiting for a
 * single result. Two small key types serve as downloader items where no entity exists, for report
 * form thumbnails and task status thumbnails.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult

import kotlinx.coroutines.flow.StateFlow

interface ResponderFileTransferMediator {

    val attachmentFileDownloader: Downloader<Attachment>
    val attachmentFileUploader: AttachmentUploader
    val attachmentThumbnailDownloader: Downloader<Attachment>
    val mapAreaFileDownloader: Downloader<OfflineMapArea>
    val mapAreaThumbnailDownloader: Downloader<OfflineMapArea>
    val materialFileDownloader: Downloader<Material>
    val memberThumbnailDownloader: Downloader<Member>
    val missionThumbnailDownloader: Downloader<Mission>
    val reportFormThumbnailDownloader: Downloader<ReportFormThumbnailInfo>
    val taskStatusThumbnailDownloader: Downloader<TaskStatusInfo>
    val teamThumbnailDownloader: Downloader<Team>

    interface AttachmentUploader {

        // Uploads a set of file paths for one attachment source within a mission; the flow's
        // TransferResult carries a Set of Attachment.
        fun upload(missionId: String, source: Attachment.Source, filePaths: Set<String>): StateFlow<TransferResult<Set<Attachment>>>
        // Cancellation is keyed by source alone, not by mission or file path.
        fun cancelUpload(source: Attachment.Source): Boolean

    }

    interface Downloader<T> {

        fun download(item: T): StateFlow<DownloadState>
        /**
         * Returns the same StateFlow of DownloadState type as download for the same item.
         */
        fun downloadState(item: T): StateFlow<DownloadState>
        fun cancelDownload(item: T)
        fun deleteDownload(item: T)

    }

    data class ReportFormThumbnailInfo(val reportFormId: String, val uniqueValue: Any? = null, val missionId: String) {

        /**
         * The let yields null when uniqueValue is null, and orEmpty turns that into an empty
         * suffix: missionId "m1" and reportFormId "f2" give "m1_f2", and with uniqueValue 7 they
         * give "m1_f2_7".
         */
        val uniqueId: String
            get() = "${missionId}_${reportFormId}${uniqueValue?.let { "_$it" }.orEmpty()}"

    }

    data class TaskStatusInfo(val status: Task.Status, val missionId: String)

}
