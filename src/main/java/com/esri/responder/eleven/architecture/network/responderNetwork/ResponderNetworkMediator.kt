/*
 * Declares the network API for mission data. It exposes server status and connectivity as
 * StateFlows, a flow of mission events and member presence as a StateFlow. Suspend calls fetch or
 * send missions, messages, tasks, reports, attachments and related entities. All calls except
 * getMemberPresence take a shouldSaveResult flag that defaults to true, so the flag only needs to
 * be passed to turn it off. Send and update calls return the resulting entity rather than Unit.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork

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
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator

import java.time.Instant

import kotlin.Pair

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ResponderNetworkMediator {

    val serverStatus: StateFlow<AggregateServerMediator.ServerStatus>
    /**
     * Portal and mission server connectivity are tracked as two separate Boolean flows, so one can
     * be true while the other is false.
     */
    val portalConnectivity: StateFlow<Boolean>
    val missionServerConnectivity: StateFlow<Boolean>
    /**
     * Unlike the other properties this is a plain Flow, not a StateFlow, so it has no current
     * value that can be read directly.
     */
    val missionEvents: Flow<MissionEvent>
    val missionMemberPresence: StateFlow<Set<MemberPresence>>

    /**
     * Returns null rather than throwing as part of its signature, so callers must handle a missing
     * mission.
     */
    suspend fun getMission(missionId: String, shouldSaveResult: Boolean = true): Mission?

    suspend fun getMemberPresence(missionId: String): List<MemberPresence>

    /**
     * Fetches the messages of one mission within the window from startTime to endTime; isRead
     * defaults to false.
     */
    suspend fun getMessages(
        missionId: String,
        startTime: Instant,
        endTime: Instant,
        isRead: Boolean = false,
        shouldSaveResult: Boolean = true
    ): Set<Message>

    suspend fun sendMessage(message: Message, shouldSaveResult: Boolean = true): Message

    suspend fun getMissions(shouldSaveResult: Boolean = true): List<Mission>

    suspend fun getMissionMapAreas(missionId: String, shouldSaveResult: Boolean = true): List<OfflineMapArea>

    suspend fun getMissionMaterials(missionId: String, shouldSaveResult: Boolean = true): List<Material>

    suspend fun getMissionMembers(missionId: String, shouldSaveResult: Boolean = true): List<Member>

    suspend fun getMissionTeams(missionId: String, shouldSaveResult: Boolean = true): List<Team>

    suspend fun getTasks(missionId: String, shouldSaveResult: Boolean = true): Set<Task>

    suspend fun updateTask(task: Task, shouldSaveResult: Boolean = true): Task

    /**
     * Sends a list of tracks but returns a Map keyed by String, so results are looked up by key
     * rather than by list position.
     */
    suspend fun sendLocationTracks(missionId: String, items: List<LocationTrack>, shouldSaveResult: Boolean = true): Map<String, LocationTrack>

    suspend fun getReportForms(missionId: String, shouldSaveResult: Boolean = true): Set<ReportForm>

    suspend fun getAttachments(
        missionId: String,
        source: Attachment.Source,
        shouldSaveResult: Boolean = true
    ): Set<Attachment>

    suspend fun sendReport(report: Report, shouldSaveResult: Boolean = true): Report

    /**
     * Takes a task and a report together and returns both as a Pair in that order: Task first,
     * then Report.
     */
    suspend fun completeTaskWithReport(
        task: Task,
        report: Report,
        shouldSaveResult: Boolean = true
    ): Pair<Task, Report>

    /**
     * Requires the report forms as input, so callers need a set of ReportForm, such as the result
     * of getReportForms, before asking for reports.
     */
    suspend fun getReports(
        missionId: String,
        reportForms: Set<ReportForm>,
        shouldSaveResult: Boolean = true
    ): Set<Report>

}
