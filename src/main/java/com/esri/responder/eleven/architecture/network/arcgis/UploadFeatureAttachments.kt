package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.LayerInfo
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.common.util.toContentType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.time.Instant
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.roundToInt

internal suspend fun FlowCollector<TransferResult<Map<String, Attachment>>>.uploadFeatureAttachments(
		layerInfo: LayerInfo,
		featureId: String,
		filePaths: Set<String>
) {

	emit(TransferResult.Progress(0))

	// open feature service table
	val query = getQueryByFeatureId(featureId, layerInfo)

	val (table, features) = layerInfo.queryFeatures(query)

	emit(TransferResult.Progress(5))

	// stop and throw exception if no feature received
	val feature = (features.firstOrNull() as? ArcGISFeature) ?: throw Exception("No Feature with id:\"$featureId\" found in layer")

	val savedFileToFilePaths = mutableMapOf<String, String>()
	val saveFileToException = mutableMapOf<String, Exception>()

	// (maximum progress - initial progress) / number of tries
	val progressIncrement = ((80.0f) / filePaths.size).roundToInt()
	// Each successful file adds round(80 / count), so the total ends near 90 but not exactly: 7
	// files add 11 each and reach 87. With no files the loop never runs.
	var progress = 10

	emit(TransferResult.Progress(progress))

	// add to the attachment name the current time
	val prefix = Instant.now().toEpochMilli()

	filePaths.forEach { path ->
		val file = File(path)

		// get its content type
		val contentType = FileType.getTypeFromFileExtension(file.extension).toContentType()

		// A failed file is recorded and the loop moves on; its share of progress is not added.
		try {
			// Every file in this call shares one prefix, so two paths with the same file name get
			// the same attachment name, and the later path replaces the earlier one in the map.
			val fileName = "${prefix}_${file.name}"

			// try to upload the file into ArcGIS Feature determined
			feature.addAttachmentAsync(file.readBytes(), contentType, fileName).awaitFuture()

			// save new name with the path for further mapping
			savedFileToFilePaths[fileName] = path

			progress += progressIncrement

			emit(TransferResult.Progress(progress))
		} catch (e: Exception) {
			// save caught exception with the path for further mapping
			saveFileToException[path] = e
		}
	}

	// update and apply those changes into the ArcGIS Service
	table.updateFeatureAsync(feature).awaitFuture()

	// updateFeatureAsync only changes the local table; applyEditsAsync then sends those edits to
	// the service.
	table.applyEditsAsync().awaitFuture()

	// and map the new file names with the ArcGIS attachment inside the feature
	val getArcGIS = feature.getArcGISAttachments()

	// Only attachments named in this call are kept, keyed by their original path.
	val fileNameToAttachment = getArcGIS.mapNotNull { attachment ->
		savedFileToFilePaths[attachment.name]?.to(attachment)
	}.toMap()

	emit(TransferResult.Progress(100))

	emit(
			TransferResult
					.Result(
							result = fileNameToAttachment,
							errors = saveFileToException.map { it.key + ": " + it.value }.toSet()
					)
	)

}

// suspends until the future is done; a null result is only accepted for Void futures
private suspend inline fun <reified T> ListenableFuture<T>.awaitFuture(): T =
		suspendCancellableCoroutine { continuation ->
			val isVoid = T::class == Void::class
			val listener = Runnable {
				try {
					val value = get()
					if (isVoid || value != null) {
						continuation.resume(value)
					} else {
						continuation.resumeWithException(NullPointerException())
					}
				} catch (e: Exception) {
					continuation.resumeWithException(e)
				}
			}
			addDoneListener(listener)
			// Detaches the listener so a cancelled wait no longer holds this continuation.
			continuation.invokeOnCancellation { removeDoneListener(listener) }
		}
