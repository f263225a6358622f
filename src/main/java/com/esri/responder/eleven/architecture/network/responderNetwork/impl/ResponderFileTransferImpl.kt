/*
 * Provides the file download and upload endpoints for missions, members, teams, map areas,
 * materials, task statuses, report forms and attachments. Each download endpoint is a
 * FileDownloaderCache configured with a FileRepo type and subtype, a function giving an item's
 * unique id, one giving the time after which a stored copy is stale, and a function that starts
 * the transfer. A caller asks a downloader for an item's state or to download it. The cache keeps
 * one StateFlow per id, switches it to DOWNLOADING while a transfer runs, and on completion stores
 * the temp file through FileRepo and emits the resulting state. When nothing is running, state is
 * rebuilt by comparing what FileRepo holds with the item's update time.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import android.util.Log

import com.esri.responder.eleven.architecture.database.FileRepo
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.arcgis.ArcGISFileTransfer
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException

import java.time.Instant

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ResponderFileTransferImpl(internal val fileRepo: FileRepo, internal val db: ResponderDatabaseMediator) : ResponderFileTransferMediator {

    internal val fileTransfer = ArcGISFileTransfer()
    /**
     * Subtype strings separate a full file from a thumbnail stored under the same type and id, so
     * the map-area pair and the attachment pair of downloaders below keep distinct files.
     */
    internal val fileSubType = "file"
    internal val thumbnailSubType = "thumbnail"

    /**
     * Type strings passed to FileRepo as the storage category for each kind of item; the same id
     * under different types names different stored files.
     */
    internal val missionType = "mission"
    internal val memberType = "member"
    internal val teamType = "team"
    internal val mapAreaType = "map_area"
    internal val materialType = "material"
    internal val taskStatusType = "task_status"
    internal val reportFormType = "reportForm"
    internal val attachmentType = "attachment"

    /**
     * Built on first access, so every caller of this property shares one cache and its per-id
     * state flows for the life of this object.
     */
    override val missionThumbnailDownloader: ResponderFileTransferMediator.Downloader<Mission> by lazy {
        FileDownloaderCache(
            fileRepo = fileRepo,
            fileRepoType = missionType,
            fileRepoSubTypes = listOf(thumbnailSubType),
            getUniqueId = MissionIdSelector,
            getUpdateTime = MissionModifiedDateSelector,
            download = MissionThumbnailDownloader(this)
        )
    }

    override val memberThumbnailDownloader: ResponderFileTransferMediator.Downloader<Member> by lazy {
        FileDownloaderCache(
            fileRepo = fileRepo,
            fileRepoType = memberType,
            fileRepoSubTypes = listOf(thumbnailSubType),
            getUniqueId = MemberUserNameSelector,
            getUpdateTime = MemberThumbnailTimestamp(this),
            download = MemberThumbnailDownloader(this)
        )
    }

    override val teamThumbnailDownloader: ResponderFileTransferMediator.Downloader<Team> by lazy {
        FileDownloaderCache(
            fileRepo = fileRepo,
            fileRepoType = teamType,
            fileRepoSubTypes = listOf(thumbnailSubType),
            getUniqueId = TeamThumbnailIdSelector,
            getUpdateTime = TeamThumbnailExpiry(this),
            download = TeamThumbnailDownloader(this)
        )
    }

    /**
     * Shares mapAreaType and MapAreaIdSelector with mapAreaFileDownloader below; only the
     * thumbnail subtype keeps the two stored files apart, and each cache keeps its own state map.
     */
    override val mapAreaThumbnailDownloader: ResponderFileTransferMediator.Downloader<OfflineMapArea> by lazy {
        FileDownloaderCache(
            fileRepo = fileRepo,
            fileRepoType = mapAreaType,
            fileRepoSubTypes = listOf(thumbnailSubType),
            getUniqueId = MapAreaIdSelector,
            getUpdateTime = MapAreaModifiedDate,
            download =  MapAreaThumbnailDownloadStarter(this)
        )
    }

    override val taskStatusThumbnailDownloader: ResponderFileTransferMediator.Downloader<ResponderFileTransferMediator.TaskStatusInfo> by lazy {
        FileDownloaderCache(
            fileRepo = fileRepo,
            fileRepoType = taskStatusType,
            fileRepoSubTypes = listOf(thumbnailSubType),
            getUniqueId = TaskStatusKeySelector,
            getUpdateTime = TaskStatusTimestampSelector,
            download = TaskStatusThumbnailDownloader(this)
        )
    }

    override val reportFormThumbnailDownloader: ResponderFileTransferMediator.Downloader<ResponderFileTransferMediator.ReportFormThumbnailInfo> by lazy {
        FileDownloaderCache<ResponderFileTransferMediator.ReportFormThumbnailInfo>(
            fileRepo = fileRepo,
            fileRepoType = reportFormType,
            fileRepoSubTypes = listOf(thumbnailSubType),
            getUniqueId = ReportFormKeySelector,
            getUpdateTime = ReportFormTimestampSelector,
            download = ReportFormThumbnailDownloader(this)
        )
    }

    override val mapAreaFileDownloader: ResponderFileTransferMediator.Downloader<OfflineMapArea> by lazy {
        FileDownloaderCache(
            fileRepo = fileRepo,
            fileRepoType = mapAreaType,
            fileRepoSubTypes = listOf(fileSubType),
            getUniqueId = MapAreaIdSelector,
            getUpdateTime = MapAreaModifiedDateSelector,
            download =  MapAreaFileDownloadStarter(this)
        )
    }

    override val materialFileDownloader: ResponderFileTransferMediator.Downloader<Material> by lazy {
        FileDownloaderCache(
            fileRepo = fileRepo,
            fileRepoType = materialType,
            fileRepoSubTypes = listOf(fileSubType),
            getUniqueId = MaterialIdSelector,
            getUpdateTime = MaterialModifiedDateSelector,
            download =  MaterialFileDownloader(this)
        )
    }

    override val attachmentFileDownloader: ResponderFileTransferMediator.Downloader<Attachment> by lazy {
        FileDownloaderCache(
            fileRepo = fileRepo,
            fileRepoType = attachmentType,
            fileRepoSubTypes = listOf(fileSubType),
            getUniqueId = AttachmentIdSelector,
            getUpdateTime = AttachmentInstantSelector,
            download =  AttachmentDownloadStarter(this)
        )
    }

    override val attachmentFileUploader: ResponderFileTransferMediator.AttachmentUploader by lazy {
        AttachmentFileUploader(this)
    }

    /**
     * Same type and id selector as attachmentFileDownloader, but stored under the thumbnail
     * subtype and tracked by a separate cache.
     */
    override val attachmentThumbnailDownloader: ResponderFileTransferMediator.Downloader<Attachment> by lazy {
        FileDownloaderCache<Attachment>(
            fileRepo = fileRepo,
            fileRepoType = attachmentType,
            fileRepoSubTypes = listOf(thumbnailSubType),
            getUniqueId = AttachmentIdSelector,
            getUpdateTime = AttachmentNoTimestampSelector,
            download = AttachmentThumbnailDownloader(this)
        )
    }


    /**
     * Tracks download state per item, keyed by the string getUniqueId returns, so two items with
     * the same id share one flow and one running job. The download function receives the item plus
     * success and error callbacks and must return the progress flow and job it started; on success
     * it passes a temp file path that this class hands to FileRepo.saveFile.
     */
    internal class FileDownloaderCache<T>(
        val fileRepo: FileRepo,
        val fileRepoType: String,
        val fileRepoSubTypes: List<String>,
        val getUniqueId: T.() -> String,
        val getUpdateTime: T.() -> Instant?,
        val download: (
            item: T,
            onDownloadSuccess: (tempFilePath: String) -> Unit,
            onDownloadError: (exception: Exception) -> Unit
        ) -> DownloadInfo
    ) : ResponderFileTransferMediator.Downloader<T> {

        /**
         * One flow per id, created on the first downloadState or download call and never removed,
         * so collectors keep receiving later states for that id.
         */
        private val downloadStateMap = mutableMapOf<String, MutableStateFlow<DownloadState>>()
        /**
         * Running transfer per id; the entry is removed on success, cancel or delete.
         */
        private val downloadProgressJob = mutableMapOf<String, Job>()

        /**
         * An existing flow is refreshed from FileRepo only when it is not DOWNLOADING, so a
         * running transfer's progress is not replaced by stored-file state, and it emits only when
         * the stored state differs. Without an existing flow, a new one is seeded from FileRepo
         * and registered.
         */
        override fun downloadState(item: T): StateFlow<DownloadState> {
            val uniqueId = item.getUniqueId()
            return downloadStateMap[uniqueId]?.apply {
                val localState = this.value
                val latestState = item.getDownloadStateFromFileRepo()
                if (localState !is DownloadState.DOWNLOADING && localState != latestState) {
                    emitWithContext(latestState, CoroutineDispatchers.NETWORK)
                }
            } ?: MutableStateFlow(item.getDownloadStateFromFileRepo()).also { downloadStateMap[uniqueId] = it }
        }

        override fun download(item: T): StateFlow<DownloadState> {
            val uniqueId = item.getUniqueId()

            // A new flow starts as DOWNLOAD_AVAILABLE instead of reading FileRepo, because a new
            // flow is never DOWNLOADING and is switched to DOWNLOADING below.
            val stateFlow =
                downloadStateMap[uniqueId] ?: MutableStateFlow<DownloadState>(DownloadState.DOWNLOAD_AVAILABLE())
                    .also { downloadStateMap[uniqueId] = it }

            // Repeated calls while a transfer runs return the same flow without starting a second
            // transfer.
            if (stateFlow.value !is DownloadState.DOWNLOADING) {
                val downloadInfo = download(
                    item,
                    {
                        // The job is dropped first, so a later cancelDownload or deleteDownload
                        // does not cancel a completed job.
                        downloadProgressJob.remove(uniqueId)
                        // A non-null result from saveFile supplies the stored path for DOWNLOADED.
                        // A null result falls back to whatever FileRepo still holds, carrying the
                        // error message, e.g. UPDATE_AVAILABLE if an older copy remains.
                        fileRepo.saveFile(it, item.getUniqueId(), fileRepoType, fileRepoSubTypes)?.run {
                            stateFlow?.emitWithContext(
                                DownloadState.DOWNLOADED(
                                    filePath = filePath
                                ),
                                CoroutineDispatchers.NETWORK
                            )
                        } ?: stateFlow.emitWithContext(
                            item.getDownloadStateFromFileRepo(errorMessage = "Could not create file"),
                            CoroutineDispatchers.NETWORK
                        )
                    },
                    {
                        // An EmptyResultException cause deletes any stored files for the id before
                        // the state below is derived. Other failures are logged and leave stored
                        // files in place, so an earlier copy can still report DOWNLOADED or
                        // UPDATE_AVAILABLE alongside the error.
                        if (it.cause is EmptyResultException) {
                            fileRepo.deleteFiles(item.getUniqueId(), fileRepoType, fileRepoSubTypes)
                        } else {
                            Log.e("FILE_TRANSFER", "", it)
                        }
                        stateFlow.emitWithContext(
                            item.getDownloadStateFromFileRepo("Could not download file"),
                            CoroutineDispatchers.NETWORK
                        )
                    }
                )

                // The job is recorded and DOWNLOADING emitted after download returns;
                // downloadStateMap holds stateFlow for this id at this point.
                downloadProgressJob[uniqueId] = downloadInfo.downloadJob
                downloadStateMap[uniqueId]?.emitWithContext(
                    DownloadState.DOWNLOADING(downloadInfo.progressFlow),
                    CoroutineDispatchers.NETWORK
                )
            }
            return stateFlow
        }

        /**
         * Cancels and forgets the running job if any, then resets the flow from FileRepo, so the
         * item returns to its stored state. Ids never seen by this cache cause nothing.
         */
        override fun cancelDownload(item: T) {
            val uniqueId = item.getUniqueId()
            if (downloadProgressJob.containsKey(uniqueId)) {
                downloadProgressJob.getValue(uniqueId).cancel()
                downloadProgressJob.remove(uniqueId)
            }
            if (downloadStateMap.containsKey(uniqueId)) {
                downloadStateMap.getValue(uniqueId).emitWithContext(
                    item.getDownloadStateFromFileRepo(),
                    CoroutineDispatchers.NETWORK
                )
            }
        }

        /**
         * Deletes stored files before stopping the transfer, then reports DOWNLOAD_AVAILABLE
         * directly rather than reading FileRepo.
         */
        override fun deleteDownload(item: T) {
            val uniqueId = item.getUniqueId()
            fileRepo.deleteFiles(item.getUniqueId(), fileRepoType, fileRepoSubTypes)
            if (downloadProgressJob.containsKey(uniqueId)) {
                downloadProgressJob.getValue(uniqueId).cancel()
                downloadProgressJob.remove(uniqueId)
            }
            if (downloadStateMap.containsKey(uniqueId)) {
                downloadStateMap.getValue(uniqueId).emitWithContext(
                    DownloadState.DOWNLOAD_AVAILABLE(),
                    CoroutineDispatchers.NETWORK
                )
            }
        }

        /**
         * Derives state from the stored file and the item's update time. Example: a file stamped
         * 10:05 with update time 10:00 is DOWNLOADED, while with update time 10:10 it is
         * UPDATE_AVAILABLE. A null update time makes any stored file DOWNLOADED, and no stored
         * file gives DOWNLOAD_AVAILABLE. A non-null errorMessage is attached to the chosen state
         * as a SingleRetrieval TransientValue.
         */
        private fun T.getDownloadStateFromFileRepo(
            errorMessage: String? = null
        ): DownloadState {
            val uniqueId = getUniqueId()
            val fileInfo = fileRepo.getFileInfo(uniqueId, fileRepoType, fileRepoSubTypes)
            val errorState =
                if (errorMessage == null) null else TransientValue(TransientValue.Type.SingleRetrieval, errorMessage)

            val updateTime = getUpdateTime()
            return if (fileInfo != null && updateTime == null) {
                DownloadState.DOWNLOADED(fileInfo.filePath, errorState)
            } else if (fileInfo != null && fileInfo.timeStamp.isAfter(updateTime)) {
                DownloadState.DOWNLOADED(fileInfo.filePath, errorState)
            } else if (fileInfo != null && fileInfo.timeStamp.isBefore(updateTime)) {
                DownloadState.UPDATE_AVAILABLE(fileInfo.filePath, errorState)
            } else {
                DownloadState.DOWNLOAD_AVAILABLE(errorState)
            }
        }

        /**
         * Returned by the download function: progressFlow is wrapped in DOWNLOADING for observers,
         * and downloadJob is kept so cancelDownload and deleteDownload can cancel it.
         */
        data class DownloadInfo(
            val progressFlow: Flow<Int>,
            val downloadJob: Job
        )
    }
}
