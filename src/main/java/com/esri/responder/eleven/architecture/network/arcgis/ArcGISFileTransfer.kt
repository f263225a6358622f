/*
 * Starts ArcGIS downloads and uploads and returns each one as a Flow of TransferResult values that
 * carry progress, errors and the final result. A preplanned map-area download runs as an ArcGIS
 * Job, and the job's listeners push into a channel that the returned flow reads from. The job and
 * its target path are stored under the caller's download id, so cancelDownload can stop the job
 * and delete the partial output. The other methods wrap builder blocks in flows, and several add a
 * catch stage that turns a thrown exception into an emitted error.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.Job
import com.esri.arcgisruntime.data.Attachment
import com.esri.arcgisruntime.tasks.offlinemap.DownloadPreplannedOfflineMapParameters
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapTask
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedUpdateMode
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.LayerInfo
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow

class ArcGISFileTransfer  {

    /**
     * Holds only running jobs. An entry is added when the download starts and removed in the done
     * listener, so cancelDownload finds no job for a finished download.
     */
    private val downloadIdJobMap = mutableMapOf<String, Job>()
    /**
     * Entries are added for each download but never removed in this class, so the path is still
     * there for cancelDownload after the job has finished.
     */
    private val downloadIdPathMap = mutableMapOf<String, String>()

    /**
     * Keys of the JSON object that is sent as the error message when an offline map finishes with
     * per-layer or per-table errors.
     */
    enum class ErrorKey {
        LAYER_ERRORS,
        TABLE_ERRORS
    }

    fun downloadPreplannedMapArea(
        downloadId: String,
        mapItemId: String,
        preplannedMapAreaId: String,
        downloadFilePath: String
    ): Flow<TransferResult<String>> {

        // The path is stored before the job is created, so cancelDownload can delete it even when
        // no job is registered for this id.
        downloadIdPathMap[downloadId] = downloadFilePath

        val mapItem = SyncedPortal.portalItem(mapItemId)
        val preplannedMapArea = PreplannedMapArea(SyncedPortal.portalItem(preplannedMapAreaId))
        val offlineMapTask = OfflineMapTask(mapItem)

        val parameters = DownloadPreplannedOfflineMapParameters(preplannedMapArea)
        parameters.updateMode = PreplannedUpdateMode.SYNC_WITH_FEATURE_SERVICES

        val job = offlineMapTask.downloadPreplannedOfflineMap(parameters, downloadFilePath)
        downloadIdJobMap[downloadId] = job

        // Progress, errors and the final path are all pushed into this one channel from the job
        // listeners, in order; it keeps them until the collector takes them and closes when the
        // job is done, which ends the collection.
        val flow = Channel<TransferResult<String>>(Channel.UNLIMITED)

        job.addProgressChangedListener {
            // Only values below 100 are sent here. The done listener sends the single 100, so
            // collectors see 100 only once.
            if (job.progress < 100) {
                flow.trySend(TransferResult.Progress(job.progress))
            }
        }

        job.addJobDoneListener {
            // This is sent before any error or result, so a failed download also reports 100.
            flow.trySend(TransferResult.Progress(100))

            downloadIdJobMap.remove(downloadId)

            // A job that did not succeed sends an Error. Its message comes from the underlying
            // cause when there is one, otherwise from the job's own error.
            if (job.status != Job.Status.SUCCEEDED) {
                val exception =  if (job.error.cause != null) {
                    Exception(job.error.cause!!.message)
                }
                else {
                    job.error
                }
                flow.trySend(TransferResult.Error(exception.localizedMessage ?: "", exception))
            }

            // The result is checked on its own, apart from the status check above.
            val result = job.result
            if (result != null) {

                // This case is a partial failure that still has a result. For one failed layer
                // named Roads and no table errors, the message is {"LAYER_ERRORS":["Roads"]}. It
                // is sent as an Error, and the path is then still sent as a Result.
                if (result.hasErrors()) {
                    val layerErrors = result.layerErrors
                    val tableErrors = result.tableErrors

                    val errors = mutableMapOf<ErrorKey, List<String>>()

                    if (layerErrors.isNotEmpty()) {
                        errors[ErrorKey.LAYER_ERRORS] = layerErrors.map {
                            it.key.name
                        }
                    }

                    if (tableErrors.isNotEmpty()) {
                        errors[ErrorKey.TABLE_ERRORS] = tableErrors.map {
                            it.key.tableName
                        }
                    }

                    val errorMessage = Gson().toJson(errors)

                    flow.trySend(TransferResult.Error(errorMessage, Exception(errorMessage)))
                }

                result.mobileMapPackage

                flow.trySend(TransferResult.Result(downloadFilePath))
            }
            // Closing the channel ends the returned flow once every queued value has been
            // received. Without it, collection would never complete.
            flow.close()
        }
        // The listeners are attached before the job starts, so events from the beginning of the
        // run reach the channel.
        job.start()

        // receiveAsFlow hands each value to one collector only, so a second collector would split
        // the stream rather than repeat it.
        return flow.receiveAsFlow()
    }

    fun downloadPortalItemFile(portalItemId: String, downloadFilePath: String): Flow<TransferResult<String>> {
        // An exception thrown inside the block goes to the catch stage, which emits an error value
        // in its place.
        return channelFlow {
            downloadPortalItemFile(portalItemId, downloadFilePath)
        }.catch {
            emitDownloadError(it)
        }
    }

    fun downloadUserThumbnail(userName: String, downloadFilePath: String): Flow<TransferResult<String>> {
        return flow {
            downloadUserThumbnail(userName, downloadFilePath)
        }.catch {
            emitThumbnailError(it)
        }
    }

    fun downloadGroupThumbnail(groupId: String, downloadFilePath: String): Flow<TransferResult<String>> {
        // emitAll forwards every value of the inner flow, and its failures also reach the catch
        // stage below.
        return flow {
            emitAll(downloadGroupThumbnailFlow(groupId, downloadFilePath))
        }.catch {
            emitDownloadError(it)
        }
    }

    fun downloadPortalItemThumbnail(portalItemId: String, downloadFilePath: String): Flow<TransferResult<String>> {
        return flow {
            emitPortalItemThumbnail(portalItemId, downloadFilePath)
        }.catch {
            emitPortalItemThumbnailError(it)
        }
    }

    fun downloadLayerSymbolThumbnail(layerInfo: LayerInfo, downloadFilePath: String, symbolFieldValue: Any?): Flow<TransferResult<String>>  {
        // This flow has no catch stage, so exceptions reach the collector directly.
        return flow {
            emitLayerSymbolThumbnail(layerInfo, symbolFieldValue, downloadFilePath)
        }
    }

    fun downloadLayerAttachmentFile(
        featureId: String,
        attachmentId: Long,
        layerInfo: LayerInfo,
        downloadFilePath: String): Flow<TransferResult<String>>  {
        return flow {
            emitAll(downloadLayerAttachmentFileFlow(layerInfo, featureId, attachmentId, downloadFilePath))
        }
    }

    fun downloadLayerAttachmentThumbnail(
        featureId: String,
        attachmentId: Long,
        layerInfo: LayerInfo,
        downloadFilePath: String): Flow<TransferResult<String>> {
        return flow {
            emitAttachmentThumbnail(layerInfo, featureId, attachmentId, downloadFilePath)
        }
    }

    fun cancelDownload(downloadId: String) {
        val job = downloadIdJobMap[downloadId]
        // The job is null when it has already finished, because the done listener removed it.
        job?.cancel()
        val path = downloadIdPathMap[downloadId]
        if (path != null) {
            // Remove the incomplete downloaded file
           val file = File(path)
           if (file.exists()) {
               // deleteRecursively removes both a single file and a whole directory tree at the
               // path.
               file.deleteRecursively()
           }
        }
    }

    fun uploadFeatureAttachments(
        featureId: String,
        layerInfo: LayerInfo,
        filePaths: Set<String>): Flow<TransferResult<Map<String, Attachment>>>  {
        return flow {
            uploadFeatureAttachments(layerInfo, featureId, filePaths)
        }.catch {
            emitTransferError(it)
        }
    }
}
