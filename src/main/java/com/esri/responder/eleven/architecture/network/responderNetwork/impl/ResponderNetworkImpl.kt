/*
 * Wraps the portal network and the aggregate server so that each call fetches or sends mission
 * data and can optionally mirror the result into the local database. Reads and location-track
 * uploads go to portalNetwork, while message, task and report sends go to aggregateServer. Every
 * network failure is passed through checkForUnknownHostException, and whatever that returns is
 * thrown. Most saves go through the reified saveListToDatabase or saveItemToDatabase helpers,
 * which launch a coroutine on ioScope, so a method can return its result before the matching
 * database write has finished. The event, presence, status and connectivity streams are handed
 * through unchanged from their sources.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.network.arcgis.PortalNetworkMediator
import com.esri.responder.eleven.architecture.network.arcgis.SyncedPortal
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.entity.sealed.ChatMessageException
import com.esri.responder.eleven.common.coroutine.createIOCoroutineScope
import com.esri.responder.eleven.common.util.checkForUnknownHostException

import java.time.Instant

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The database mediator receives every save. Only getMissionMembers, sendMessage,
 * sendLocationTracks and updateTask also write to it directly, in the caller's coroutine.
 */
internal class ResponderNetworkImpl(
    internal val db: ResponderDatabaseMediator,
    private val portalNetwork: PortalNetworkMediator,
    private val aggregateServer: AggregateServerMediator
) : ResponderNetworkMediator {

    /**
     * Saves are launched in this separate scope, so they are not children of the caller's
     * coroutine. Cancelling a caller does not cancel a save that has already been launched.
     */
    private val ioScope = createIOCoroutineScope()

    // region ResponderNetworkMediator
    override val missionEvents: Flow<MissionEvent> =
        aggregateServer.missionEvents

    /**
     * Presence and server status are the aggregate server's own StateFlow objects, so collectors
     * here see the same values as collectors of the aggregate server.
     */
    override val missionMemberPresence: StateFlow<Set<MemberPresence>> =
        aggregateServer.missionMemberPresence

    override val serverStatus: StateFlow<AggregateServerMediator.ServerStatus> =
        aggregateServer.serverStatus

    /**
     * Both connectivity flags come from SyncedPortal's shared state, not from the injected
     * mediators.
     */
    override val missionServerConnectivity: StateFlow<Boolean> =
        SyncedPortal.missionServerConnectivity

    override val portalConnectivity: StateFlow<Boolean> =
        SyncedPortal.portalConnectivity

    /**
     * A null result with shouldSaveResult deletes the stored mission with that id, so a mission
     * the portal no longer returns is removed locally. A non-null result is saved in the
     * background, and the mission is returned either way.
     */
    override suspend fun getMission(missionId: String, shouldSaveResult: Boolean): Mission? {
        return runCatching {
            portalNetwork
                .getMission(missionId)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also {
                when (it) {
                    null ->
                        if (shouldSaveResult)
                            db.missionDao.deleteById(missionId)
                    else ->
                        if (shouldSaveResult)
                            saveItemToDatabase(it)
                }
            }
    }

    /**
     * The whole list is saved through the Mission branch of saveListToDatabase, which does not use
     * a mission id.
     */
    override suspend fun getMissions(shouldSaveResult: Boolean): List<Mission> {
        return runCatching {
            portalNetwork
                .getMissions()
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also {
                if (shouldSaveResult)
                    saveListToDatabase(it)
            }
    }

    /**
     * Members are saved in the background under missionId. The parent mission's missionMembers set
     * is updated right away, by union. For example, a stored set {a, b} and incoming members b and
     * c give {a, b, c}, so names already in the set are kept even when the server no longer lists
     * them. If the mission is not stored, only the member save happens.
     */
    override suspend fun getMissionMembers(
        missionId: String,
        shouldSaveResult: Boolean
    ): List<Member> {
        return runCatching {
            portalNetwork
                .getMissionMembers(missionId)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also {
                if (shouldSaveResult) {
                    saveListToDatabase(it, missionId)
                    // add the members' user names to the parent mission
                    (db.missionDao.getById(missionId) as Mission?)?.let { mission ->
                        db.missionDao.insertOrReplace(
                            mission.copy(
                                missionMembers = mission.missionMembers.toMutableSet().apply {
                                    addAll(it.map { member -> member.userName })
                                }
                            )
                        )
                    }
                }
            }
    }

    /**
     * Presence is returned without any database write; this method has no shouldSaveResult
     * parameter.
     */
    override suspend fun getMemberPresence(missionId: String): List<MemberPresence> {
        return runCatching {
            portalNetwork
                .getMemberPresence(missionId)
        }.getOrElse { throw it.checkForUnknownHostException() }
    }

    /**
     * Teams are saved under missionId through updateMissionTeams when shouldSaveResult is set.
     */
    override suspend fun getMissionTeams(missionId: String, shouldSaveResult: Boolean): List<Team> {
        return runCatching {
            portalNetwork
                .getMissionTeams(missionId)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also {
                if (shouldSaveResult)
                    saveListToDatabase(it, missionId)
            }
    }

    /**
     * Offline map areas need a non-null missionId in the save branch, and this method always
     * passes one.
     */
    override suspend fun getMissionMapAreas(
        missionId: String,
        shouldSaveResult: Boolean
    ): List<OfflineMapArea> {
        return runCatching {
            portalNetwork
                .getMissionMapAreas(missionId)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also {
                if (shouldSaveResult)
                    saveListToDatabase(it, missionId)
            }
    }

    override suspend fun getMissionMaterials(
        missionId: String,
        shouldSaveResult: Boolean
    ): List<Material> {
        return runCatching {
            portalNetwork
                .getMissionMaterials(missionId)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also {
                if (shouldSaveResult)
                    saveListToDatabase(it, missionId)
            }
    }

    /**
     * The returned Set is converted to a List because the save helper takes lists. The Message
     * branch ignores missionId and saves the messages as they are.
     */
    override suspend fun getMessages(
        missionId: String,
        since: Instant,
        until: Instant,
        unreadOnly: Boolean,
        shouldSaveResult: Boolean
    ): Set<Message> {
        return runCatching {
            portalNetwork
                .getMessages(missionId, since, until, unreadOnly)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also {
                if (shouldSaveResult)
                    saveListToDatabase(it.toList(), missionId)
            }
    }

    /**
     * The unread flags are set whether or not shouldSaveResult is true, so the returned set
     * carries them either way. The final toSet collapses any tasks that Task's equals treats as
     * the same.
     */
    override suspend fun getTasks(missionId: String, shouldSaveResult: Boolean): Set<Task> {
        return runCatching {
            portalNetwork
                .getTasks(missionId)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .let { incomingTasks ->
                // flag incoming tasks that are new or differ from the stored copy as unread
                val currentTaskIds = db.taskDao.getAllByMissionId(missionId).map { it.id }
                // Each incoming task is first checked against the ids stored for this mission,
                // then against the stored copy found by id. An unknown id, or a copy that is not
                // equal, yields a copy with isUnread = true. Only an exact match is returned
                // unchanged.
                incomingTasks.map { incomingTask ->
                    db.taskDao.getById(incomingTask.id).let { currentTask ->
                        when {
                            // a brand new task or
                            // an incoming task that doesn't match the current task
                            // should be marked as unread
                            incomingTask.id !in currentTaskIds ->
                                incomingTask.copy(isUnread = true)
                            // Equality is checked with Task's equals against the stored copy, so
                            // any field that equals compares, including isUnread, can trigger the
                            // unread flag.
                            incomingTask != currentTask ->
                                incomingTask.copy(isUnread = true)
                            // otherwise all fields match and it's safe to overwrite
                            // so simply return the incoming task from the server
                            else ->
                                incomingTask
                        }
                    }
                }
            }.also {
                if (shouldSaveResult)
                    saveListToDatabase(it, missionId)
            }
            .toSet()
    }

    override suspend fun getReportForms(
        missionId: String,
        shouldSaveResult: Boolean
    ): Set<ReportForm> {
        return runCatching {
            portalNetwork
                .getReportForms(missionId)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also {
                if (shouldSaveResult)
                    saveListToDatabase(it.toList(), missionId)
            }
    }

    /**
     * The merged set starts with the server's reports, then adds local reports that have a
     * non-null draft and whose reportFormId is among the given forms. A draft equal to a server
     * report collapses into it in the set; otherwise both are kept. The merged set is what gets
     * saved and returned.
     */
    override suspend fun getReports(missionId: String, reportForms: Set<ReportForm>, shouldSaveResult: Boolean): Set<Report> {
        return runCatching {
            portalNetwork
                .getReports(missionId, reportForms)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .toMutableSet()
            .also { mutableReports ->
                val reportFormIds = reportForms.map { reportForm -> reportForm.id }.toSet()
                // add any pending (dirty) reports, where report.draft != null
                mutableReports.addAll(
                    db.reportDao
                        .getAllByMissionId(missionId)
                        .filter { it.draft != null &&
                                it.reportFormId in reportFormIds
                        }
                )
                if (shouldSaveResult)
                    saveListToDatabase(mutableReports.toList(), missionId)
            }
    }

    /**
     * On a ChatMessageException with shouldSaveResult, the exception's updatedMessage is saved
     * with isMessageStoredOnServer = false. isAttachmentStoredOnServer is false only for
     * AttachmentUploadException and true for the other two cases. Other exceptions save nothing.
     * In every failure case the exception is rethrown after passing through
     * checkForUnknownHostException.
     */
    override suspend fun sendMessage(
        message: Message,
        shouldSaveResult: Boolean
    ): Message {
        return runCatching {
            aggregateServer
                .sendMessage(message)
        }.getOrElse { exception ->
            // on error, attempt to save [un]sent message to db
            if (exception is ChatMessageException && shouldSaveResult) {
                when (exception) {
                    is ChatMessageException.AttachmentUploadException ->
                        saveItemToDatabase(
                            exception.updatedMessage.copy(
                                isMessageStoredOnServer = false,
                                isAttachmentStoredOnServer = false
                            )
                        )
                    is ChatMessageException.MessageUpdateException ->
                        saveItemToDatabase(
                            exception.updatedMessage.copy(
                                isMessageStoredOnServer = false,
                                isAttachmentStoredOnServer = true
                            )
                        )
                    is ChatMessageException.MessageAndAttachmentUpdateException ->
                        saveItemToDatabase(
                            exception.updatedMessage.copy(
                                isMessageStoredOnServer = false,
                                isAttachmentStoredOnServer = true
                            )
                        )
                }
            }
            throw exception.checkForUnknownHostException()
        }.also {
            // The stored message is deleted by the id that was sent, and only then is the save of
            // the server's copy launched. This replaces the local row even if the server copy has
            // a different id, and the delete cannot remove the copy saved afterwards.
            if (shouldSaveResult) {
                db.messageDao.deleteById(message.id)
                saveItemToDatabase(it)
            }
        }
    }

    /**
     * The returned map is keyed by the ids of the submitted tracks. Those keys are the local
     * pending rows that get deleted, and the map's values are the server copies saved in their
     * place. An empty map leaves the database untouched.
     */
    override suspend fun sendLocationTracks(
        missionId: String,
        items: List<LocationTrack>,
        shouldSaveResult: Boolean
    ): Map<String, LocationTrack> {
        return runCatching {
            portalNetwork
                .createLocationTracks(missionId, items)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also { locationTracksBySubmittedId ->
                // if we successfully send location tracks to server, clean the db of pending items
                if (locationTracksBySubmittedId.isNotEmpty() && shouldSaveResult) {
                    db.locationTrackDao.deleteByIds(locationTracksBySubmittedId.keys)
                    // The saved tracks are the server's copies, so they are marked stored on the
                    // server.
                    saveListToDatabase(locationTracksBySubmittedId.values.map { it.copy(isStoredOnServer = true) })
                }
            }
    }

    /**
     * The server's copy of the task decides the local outcome: shouldDeleteTask removes it by id,
     * otherwise it is saved in the background.
     */
    override suspend fun updateTask(
        task: Task,
        shouldSaveResult: Boolean
    ): Task {
        return runCatching {
            aggregateServer
                .sendTask(task)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also {
                if (shouldSaveResult) {
                    if (shouldDeleteTask(it))
                        db.taskDao.deleteById(it.id)
                    else
                        saveItemToDatabase(it)
                }
            }
    }

    /**
     * The server's returned report, not the one that was sent, is the one that gets saved.
     */
    override suspend fun sendReport(
        report: Report,
        shouldSaveResult: Boolean
    ): Report {
        return runCatching {
            aggregateServer
                .sendReport(report)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also {
                if (shouldSaveResult) {
                    saveItemToDatabase(it)
                }
            }
    }

    /**
     * Both halves of the server's returned pair are saved, each through its own launched
     * coroutine, so the two writes are not ordered relative to each other.
     */
    override suspend fun completeTaskWithReport(
        task: Task,
        report: Report,
        shouldSaveResult: Boolean
    ): Pair<Task, Report> {
        return runCatching {
            aggregateServer
                .sendTaskWithReport(task, report)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also {
                if (shouldSaveResult) {
                    saveItemToDatabase(it.first)
                    saveItemToDatabase(it.second)
                }
            }
    }

    /**
     * Attachments are saved without a mission id, since the Attachment branch does not use one.
     */
    override suspend fun getAttachments(
        missionId: String,
        source: Attachment.Source,
        shouldSaveResult: Boolean
    ): Set<Attachment> {
        return runCatching {
            portalNetwork
                .getAttachments(missionId, source)
        }.getOrElse { throw it.checkForUnknownHostException() }
            .also {
                if (shouldSaveResult)
                    saveListToDatabase(it.toList())
            }
    }
    // endregion ResponderNetworkMediator

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> saveListToDatabase(result: List<T>, missionId: String? = null) {
        // The branch is picked from the exact reified element type, so T must be one of these
        // classes exactly. For example, it.toList() on a Set<Message> gives T = Message. Any other
        // type throws IllegalArgumentException at the call, before anything is launched. The
        // map-area, material, task, report-form and report branches force missionId to be
        // non-null. A null id there fails inside the launched coroutine, not in the caller.
        when (T::class) {
            Mission::class -> ioScope.launch {
                saveMissionList(result as List<Mission>)
            }
            // Member and team saves pass missionId through as it is, nullable.
            Member::class -> ioScope.launch {
                updateMissionMembers(missionId, result as List<Member>)
            }
            Team::class -> ioScope.launch {
                updateMissionTeams(missionId, result as List<Team>)
            }
            OfflineMapArea::class -> ioScope.launch {
                saveMapAreas(missionId!!, result as List<OfflineMapArea>)
            }
            Material::class -> ioScope.launch {
                saveMaterials(missionId!!, result as List<Material>)
            }
            Message::class -> ioScope.launch {
                saveMessages(result as List<Message>)
            }
            Task::class -> ioScope.launch {
                saveTasks(missionId!!, result as List<Task>)
            }
            ReportForm::class -> ioScope.launch {
                saveReportForms(missionId!!, result as List<ReportForm>)
            }
            Report::class -> ioScope.launch {
                saveReports(missionId!!, result as List<Report>)
            }
            Attachment::class -> ioScope.launch {
                saveAttachmentList(result as List<Attachment>)
            }
            MissionInfo::class -> ioScope.launch {
                saveMissionInfoList(result as List<MissionInfo>)
            }
            LocationTrack::class -> ioScope.launch {
                // Location tracks are written straight through the DAO rather than through a
                // separate save helper.
                db.locationTrackDao.insertOrReplace(result as List<LocationTrack>)
            }
            // can't forget "else" since generics can't be sealed
            else -> throw IllegalArgumentException("Unknown data type")
        }
    }

    /**
     * Single items are supported only for these five types. Any other type, such as a single
     * Attachment or Member, throws IllegalArgumentException at the call.
     */
    private inline fun <reified T : Any> saveItemToDatabase(result: T) {
        when (T::class) {
            Mission::class -> ioScope.launch {
                saveMissionItem(result as Mission)
            }
            Message::class -> ioScope.launch {
                saveMessageItem(result as Message)
            }
            Task::class -> ioScope.launch {
                saveTaskItem(result as Task)
            }
            Report::class -> ioScope.launch {
                saveReportItem(result as Report)
            }
            MissionInfo::class -> ioScope.launch {
                saveMissionInfoItem(result as MissionInfo)
            }
            // can't forget "else" since generics can't be sealed
            else -> throw IllegalArgumentException("Unknown data type")
        }
    }

    // determine if we should delete the task from disk based
    // on our current status
    private fun shouldDeleteTask(task: Task): Boolean =
        if (!task.isStoredOnServer) false
        else when (task.status) {
            // A task that is not stored on the server is never deleted, whatever its status. Among
            // stored tasks, these active statuses keep the local row.
            Task.Status.ASSIGNED,
            Task.Status.PAUSED,
            Task.Status.IN_PROGRESS ->
                // the task is still active, keep it
                false
            // Completed or unsupported tasks are deleted locally only once isStoredOnServer is
            // true. For example, a COMPLETED task with isStoredOnServer = false is saved instead
            // of deleted.
            Task.Status.COMPLETED,
            Task.Status.UNSUPPORTED ->
                // either the task is completed or is no longer supported by Responder,
                // remove the task from our local disk
                true
        }
}
