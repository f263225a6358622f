/*
 * Pushes locally stored tasks and reports to a mission on the server and returns success and
 * failure counts for each kind. It first fetches the mission's remote tasks, report forms and
 * reports, then passes the stored items and remote tasks to findConflicts. Each conflict-free task
 * and report is uploaded and its local row replaced by the server's version, and conflicting rows
 * are deleted locally. Task-and-report pairs from dependantTaskReportMap go up together. Uploaded
 * reports whose form is of type SENSOR are also emitted on receivedReports.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.SyncItem
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.logError
import com.esri.responder.eleven.common.util.syncAttachments

suspend fun MissionServer.syncTaskAndReports(
    storedTasks: List<Task>,
    storedReports: List<Report>,
    destinationMission: Mission,
    storedReportForms: List<ReportForm>
): Pair<SyncItem.TaskSync, SyncItem.ReportSync> {
    // Totals are the sizes of the stored lists, so synced plus failed need not equal them. For
    // example, 3 stored tasks with 1 conflict and 2 sent, one of which throws, give 1 synced, 2
    // failed and a total of 3.
    var syncedTasks = 0
    var failedTasks = 0
    val syncTotalTasks = storedTasks.size
    var syncedReports = 0
    var failedReports = 0
    val syncTotalReports = storedReports.size

    Log.d("MissionServer", "Sync Task & Reports -> Fetch Tasks, Reports, ReportForms")
    // Any failure while fetching ends the sync at once, reporting zero successes and failures
    // against the stored totals.
    val remoteTasks = try {
        val tasks = network.getTasks(destinationMission.id, false).map { task ->
            task.syncAttachments()
        }
        val remoteReportForms =
            network.getReportForms(destinationMission.id)
        val reports = network.getReports(
            destinationMission.id,
            remoteReportForms
        ).map { report ->
            report.syncAttachments()
        }
        // Only the remote tasks are kept for conflict detection.
        tasks
    } catch (e: Throwable) {
        // Log the error and return the (empty) result
        e.logError()
        return Pair(
            SyncItem.TaskSync(
                syncSuccessItems = syncedTasks,
                syncFailItems = failedTasks,
                syncItemsTotal = syncTotalTasks
            ),
            SyncItem.ReportSync(
                syncSuccessItems = syncedReports,
                syncFailItems = failedReports,
                syncItemsTotal = syncTotalReports
            )
        )
    }

    Log.d("MissionServer", "Sync Task & Reports -> Deconflict")
    val deconflictedChangeSet =
        findConflicts(storedTasks, remoteTasks, storedReports)

    // Sync Tasks
    deconflictedChangeSet.tasks.forEach { task ->
        try {
            // The local row is deleted by its own id before the server's copy is stored, so no
            // stale local version is left. A throw from the upload or the database counts the task
            // as failed, and the loop goes on.
            sendTask(task)
                .also { updatedTask ->
                    // Replace existing / delete & save new task
                    db.taskDao.run {
                        deleteById(task.id)
                        insertOrReplace(updatedTask)
                    }
                }
            syncedTasks++
        } catch (e: Throwable) {
            failedTasks++
        }
    }

    // Drop conflicting entities and count them as failed
    db.taskDao.deleteByIds(deconflictedChangeSet.tasksWithConflicts.map { it.id }.toSet())
        .also {
            // Conflicting tasks are removed locally without upload and count as failures.
            failedTasks += deconflictedChangeSet.tasksWithConflicts.size
        }

    // Sync Reports
    deconflictedChangeSet.reports.forEach { report ->
        val form = storedReportForms.find { report.reportFormId == it.id }!!
        val uploadedReport = try {
            sendReport(report)
                .also { updatedReport ->
                    db.reportDao.run {
                        deleteById(report.id)
                        insertOrReplace(updatedReport)
                    }
                }
        } catch (e: Throwable) {
            failedReports++
            null
        }
        // Only successfully uploaded reports are counted as synced and may be emitted.
        uploadedReport?.let {
            syncedReports++
            if (form.type == ReportForm.Type.SENSOR) {
                // Sensor reports are emitted on the NETWORK dispatcher so other listeners receive
                // them.
                receivedReports.emitWithContext(it, CoroutineDispatchers.NETWORK)
            }
        }
    }

    // Drop conflicting entities and count them as failed
    db.reportDao.deleteByIds(deconflictedChangeSet.reportsWithConflicts.map { it.id }.toSet())
        .also {
            failedReports += deconflictedChangeSet.reportsWithConflicts.size
        }

    // Task with Report
    deconflictedChangeSet.dependantTaskReportMap.forEach { (task, report) ->
        val form = storedReportForms.find { report.reportFormId == it.id }!!
        // Each task and its report are uploaded in one call, and both local rows are replaced.
        val uploadedTaskReport = try {
            sendTaskWithReport(task, report)
                .also { (updatedTask, updatedReport) ->
                    db.taskDao.run {
                        deleteById(task.id)
                        insertOrReplace(updatedTask)
                    }
                    db.reportDao.run {
                        deleteById(report.id)
                        insertOrReplace(updatedReport)
                    }
                }
        } catch (e: Throwable) {
            // A single failure counts against both the task and the report.
            failedTasks++
            failedReports++
            null
        }
        uploadedTaskReport?.let { (_, updatedReport) ->
            syncedTasks++
            syncedReports++
            if (form.type == ReportForm.Type.SENSOR) {
                receivedReports.emitWithContext(updatedReport, CoroutineDispatchers.NETWORK)
            }
        }
    }

    return Pair(
        SyncItem.TaskSync(
            syncSuccessItems = syncedTasks,
            syncFailItems = failedTasks,
            syncItemsTotal = syncTotalTasks
        ),
        SyncItem.ReportSync(
            syncSuccessItems = syncedReports,
            syncFailItems = failedReports,
            syncItemsTotal = syncTotalReports
        )
    )
}
