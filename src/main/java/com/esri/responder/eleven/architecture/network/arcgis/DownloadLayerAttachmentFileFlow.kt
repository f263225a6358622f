/*
 * Builds a flow that looks up one feature in a layer by id, picks one of its attachments by id,
 * fetches that attachment's data and writes it to the given path. Progress goes out through the
 * tracked emitter at fixed steps of 0, 25, 50, 90 and 100.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.LayerInfo
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.common.util.arcGIS.await
import com.esri.responder.eleven.common.util.copyInputStreamToFile
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun downloadLayerAttachmentFileFlow(
    layerInfo: LayerInfo,
    featureId: String,
    attachmentId: Long,
    downloadFilePath: String
): Flow<TransferResult<String>> =
    flow {
        // Every failure, including a missing feature or attachment, ends the flow with
        // TransferResult.Error instead of throwing to the collector; cancellation and failures
        // thrown by the collector are rethrown.
        emitTransfer(downloadFilePath) { emitTracked ->
            emitTracked(TransferResult.Progress(0))
            
            val query = getQueryByFeatureId(featureId, layerInfo)
            
            // Only the first feature in the second part of the query result is used, and an empty
            // result throws.
            val feature = layerInfo.queryFeatures(query).second.firstOrNull()
                          ?: throw Exception("No Feature with id:\"$featureId\" found in layer")
            
            emitTracked(TransferResult.Progress(25))
            
            // If several attachments share the id, find returns the first one.
            val attachment = feature.getArcGISAttachments().find { it.id == attachmentId }
                             ?: throw Exception(
                                 "No attachment with id:\"$attachmentId\" found in layer for Feature with id: $featureId"
                             )
            
            emitTracked(TransferResult.Progress(50))
            
            // await suspends here until the fetch completes, so progress stays at 50 for the whole
            // download.
            val inputStream = attachment.fetchDataAsync().await()
            
            emitTracked(TransferResult.Progress(90))
            
            // A null return counts as a failed write, so 100 is emitted only after the copy
            // returns a non-null result.
            copyInputStreamToFile(inputStream, File(downloadFilePath))
            ?: throw Exception("Could not create file")
            
            emitTracked(TransferResult.Progress(100))
        }
    }
