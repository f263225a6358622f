/*
 * Defines a closed set of serializable events describing changes to a mission, its members, teams,
 * materials, report forms, reports and tasks. Each subclass carries only the names, titles or
 * identifiers for one change, and AggregateEvent groups several into one value. Because the base
 * is sealed under kotlinx.serialization, encoded events record which subclass they are, by default
 * its fully qualified name, so renaming or moving a subclass changes the encoded form.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import kotlinx.serialization.Serializable

@Serializable
sealed class MissionEvent {

    @Serializable
    class MembersAdded(val memberNames: Collection<String>) : MissionEvent()

    @Serializable
    class MembersRemoved(val memberNames: Collection<String>) : MissionEvent()

    /**
     * As an object, MapUpdated has a single instance and encodes with no fields.
     */
    @Serializable
    object MapUpdated : MissionEvent()

    @Serializable
    class TeamAdded(val title: String) : MissionEvent()

    @Serializable
    class TeamTitleUpdated(val title: String, val previousTitle: String) :
        MissionEvent()

    @Serializable
    class TeamRemoved(val teamName: String) : MissionEvent()

    @Serializable
    class TeamMembersAdded(val teamName: String, val memberNames: Collection<String>) :
        MissionEvent()

    @Serializable
    class TeamsMembersRemoved(val teamName: String, val memberNames: Collection<String>) :
        MissionEvent()

    @Serializable
    class MissionStatusUpdated(val status: MissionInfo.Status) : MissionEvent()

    @Serializable
    class MissionTitleUpdated(val title: String, val previousTitle: String) :
        MissionEvent()

    @Serializable
    class MissionSummaryUpdated(val summary: String) : MissionEvent()

    @Serializable
    class MissionDescriptionUpdated(val description: String) : MissionEvent()

    @Serializable
    class MaterialAdded(val title: String) : MissionEvent()

    @Serializable
    class MaterialRemoved(val title: String) : MissionEvent()

    @Serializable
    class ReportFormAdded(val title: String) : MissionEvent()

    @Serializable
    class ReportFormRemoved(val title: String) : MissionEvent()

    /**
     * uniqueValue is nullable here and in SensorReportSent, so consumers must handle a report
     * without one.
     */
    @Serializable
    class ReportAdded(
        val title: String,
        val missionId: String,
        val reportId: String,
        val reportFormId: String,
        val uniqueValue: String?,
        val creatorMemberName: String
    ) : MissionEvent()

    @Serializable
    class SensorReportSent(
        val title: String,
        val missionId: String,
        val reportId: String,
        val reportFormId: String,
        val uniqueValue: String?,
        val isStoredOffline: Boolean,
        val isFailedToSend: Boolean
    ) : MissionEvent()

    @Serializable
    class TaskRemovedOrUnavailable(
        val title: String?,
        val missionId: String,
        val taskStatus: Task.Status
    ) : MissionEvent()

    @Serializable
    class TaskAddedOrUpdated(
        val title: String?,
        val missionId: String,
        val taskId: String,
        val status: Task.Status,
        val priority: Task.Priority
    ) : MissionEvent()

    /**
     * Elements are typed as the sealed base, so an aggregate can hold any subclass, nested
     * aggregates included, and each element encodes polymorphically.
     */
    @Serializable
    class AggregateEvent(val events: Collection<MissionEvent>) : MissionEvent()
}
