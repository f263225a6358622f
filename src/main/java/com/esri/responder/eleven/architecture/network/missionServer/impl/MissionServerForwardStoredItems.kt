/*
 * Forwards locally stored messages, tasks and reports to the mission server and returns one sync
 * summary for each non-empty kind of item. Messages are synced first, then tasks and reports
 * together. Each async block is awaited at once, so the steps run one after another rather than in
 * parallel.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.SyncItem
import com.esri.responder.eleven.architecture.database.entity.mission.Task

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun MissionServer.forwardStoredItemsCoroutine(
    storedMessages: List<Message>,
    storedTasks: List<Task>,
    storedReports: List<Report>,
    mission: Mission,
    storedReportForms: List<ReportForm>
): List<SyncItem> {
    return coroutineScope {
        val resultCollection = mutableListOf<SyncItem>()

        if (storedMessages.isNotEmpty()) {
            val result = async { syncMessages(this@forwardStoredItemsCoroutine, storedMessages, mission) }.await()
            resultCollection.add(result)
        }

        if (storedTasks.isNotEmpty() || storedReports.isNotEmpty()) {
            val result = async {
                syncTaskAndReports(
                    storedTasks,
                    storedReports,
                    mission,
                    storedReportForms
                )
            }.await()
            // A summary is kept only if its input list was non-empty, so with no tasks and one
            // report only result.second is added.
            if (storedTasks.isNotEmpty()) resultCollection.add(result.first)
            if (storedReports.isNotEmpty()) resultCollection.add(result.second)
        }

        resultCollection
    }
}
