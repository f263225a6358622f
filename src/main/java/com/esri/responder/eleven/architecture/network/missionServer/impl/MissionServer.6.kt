package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.common.util.logErrorAndToast
import okhttp3.WebSocketListener

class MissionServer(
    private val db: ResponderDatabaseMediator,
    private val okHttp: MissionServerOkHttp
 ) : WebSocketListener(), MissionServerMediator {

	override suspend fun sendReport(report: Report): Report {
		val msgResult = sendReportWithAttachments(report)

		// Checked first, because the later branches each test one error alone and would report
		// only the data error.
		if (msgResult.dataError != null && msgResult.attachmentError != null) {
			Exception("[Task] Both update & attachments upload failed...").let {
				it.logErrorAndToast("Message System", it.message.toString())
				throw it
			}
		} else if (msgResult.dataError != null) {
			if (msgResult.uploadedAttachments != null && !msgResult.uploadedAttachments.isEmpty() ) {
				// If the update fails but attachments upload succeeded, store the report flagged anyway.
				db.reportDao.insertOrReplace(msgResult.result.copy(
					fromLocalToServerMessageQueue = true))
				msgResult.dataError.logErrorAndToast("Message System", "[Report] Attachments uploaded, but update failed...")
			} else {
				msgResult.dataError.logErrorAndToast("Message System", "[Report] Update failed...")
			}
			// Rethrown whether or not the flagged report was stored.
			throw msgResult.dataError
		} else if (msgResult.attachmentError != null) {
			msgResult.attachmentError.logErrorAndToast("Message System", "[Report] Update succeeded but attachments upload failed...")
			// The update succeeded, but its result is dropped and the caller gets this exception.
			throw msgResult.attachmentError
		}

		// Reached only when neither error is set; this copy is not stored here.
		return msgResult.result.copy(fromLocalToServerMessageQueue = true)
	}


}
