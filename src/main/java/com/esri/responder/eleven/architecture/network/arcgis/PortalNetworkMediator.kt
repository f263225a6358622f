/*
 * Declares suspending operations that read a mission's data and write tasks, reports, messages and
 * location tracks, each scoped by a mission id string. Reads return lists or sets of entities,
 * while writes take an entity and return a value of the same type. Reading reports needs the
 * report forms passed in, so a caller obtains the forms first, for example through getReportForms.
 * Two nested exception types carry an underlying cause for report creation and task update
 * failures.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import java.time.Instant

/**
 * The interface of Portal Network Mediator to provide the REST endpoints responsible for establishing communication with the server.
 */
interface PortalNetworkMediator {
    /**
     * Keeps the original throwable as its cause, so a catch block can tell report-creation
     * failures apart from other exceptions.
     */
    class CreateReportException(throwable: Throwable) : Exception(throwable)

    /**
     * Counterpart of CreateReportException for task updates, likewise holding the original
     * throwable as its cause.
     */
    class UpdateTaskException(throwable: Throwable) : Exception(throwable)

    suspend fun getMissions(): List<Mission>

    /**
     * Unlike the collection-returning reads, this result may be null.
     */
    suspend fun getMission(missionId: String): Mission?

    suspend fun getMissionTeams(missionId: String): List<Team>

    suspend fun getMissionMembers(missionId: String): List<Member>

    suspend fun getMemberPresence(missionId: String): List<MemberPresence>

    suspend fun getMissionMapAreas(missionId: String): List<OfflineMapArea>

    suspend fun getMissionMaterials(missionId: String): List<Material>

    suspend fun getTasks(missionId: String): Set<Task>

    suspend fun updateTask(missionId: String, task: Task): Task

    suspend fun getReportForms(missionId: String): Set<ReportForm>

    /**
     * The forms are passed in by the caller rather than fetched here.
     */
    suspend fun getReports(missionId: String, reportForms: Set<ReportForm>): Set<Report>

    suspend fun createReport(missionId: String, report: Report, reportForm: ReportForm): Report

    /**
     * Returns both results as one Pair, the Task first and the Report second.
     */
    suspend fun completeTaskWithReport(missionId: String, task: Task, report: Report, reportForm: ReportForm): Pair<Task, Report>

    suspend fun getAttachments(missionId: String, source: Attachment.Source): Set<Attachment>

    /**
     * from and to bound the time range, and includeAll defaults to false when a caller omits it.
     */
    suspend fun getMessages(missionId: String, from: Instant, to: Instant, includeAll: Boolean = false): Set<Message>

    suspend fun createMessage(missionId: String, message: Message): Message

    /**
     * The result is a map keyed by String, so tracks are looked up by key rather than by list
     * position.
     */
    suspend fun createLocationTracks(missionId: String, items: List<LocationTrack>): Map<String, LocationTrack>
}
