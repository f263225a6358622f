package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo.Status.COMPLETE
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo.Status.DRAFT
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.network.arcgis.jsonToReportForm
import com.esri.responder.eleven.architecture.network.arcgis.toMaterial
import com.esri.responder.eleven.architecture.network.arcgis.toMember
import com.esri.responder.eleven.architecture.network.arcgis.toTeam
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate.EventItem.ItemType.MAP
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate.EventItem.ItemType.MATERIAL
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate.EventItem.ItemType.REPORT_FORM
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate.EventItem.ItemType.SURVEY_123_FORM
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.EventSource
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.ADD
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.ADD_USERS
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.DELETE
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.REMOVE
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.REMOVE_USERS
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.SHARE
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.UNKNOWN
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.UNSHARE
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.UPDATE
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.toast
import kotlinx.coroutines.launch
import okhttp3.WebSocketListener

/**
 * Receives mission server events over a WebSocket, applies them to the local database and turns
 * each one into a MissionEvent, or null when there is nothing to report.
 */
class MissionServer(
    private val db: ResponderDatabaseMediator,
    private val fileTransferMediator: ResponderFileTransferMediator,
    override val parentJob: ParentJob
) : WebSocketListener(), MissionServerMediator {

    /**
     * Compared against removed usernames to detect that this user was taken out of the mission
     * group.
     */
    private var selfUser: Member? = null

    /**
     * The mission handed to bootFromMission when this user is removed. When it is null, nothing is
     * booted.
     */
    private var mission: Mission? = null

    /**
     * Applies one server event to the local database and returns the MissionEvent that describes
     * it. Returns null for unsupported operations, records that aren't stored locally, and changes
     * with nothing to show.
     */
    private fun EventUpdate.processMissionEvent(): MissionEvent? {
        val missionId = getConnectedMission()?.id ?: ""
        // Read before the server copy replaces it at the next insert, so the status and thumbnail
        // checks below compare the incoming values against the previous stored ones.
        val missionInfo = getMissionInfoOrError(missionId)
        // Sources are handled as mission info, group membership or teams, and shared items. Each
        // branch writes to the database before it returns the event.
        return when (properties.source) {
            EventSource.MISSION -> {
                // The raw operation string is logged so operations that fail to parse can still be
                // seen.
                Log.d("MissionServer", "Received MissionEvent •  Mission -> Operation: ${properties.rawOperation}")
                when (properties.operation) {
                    UPDATE -> {
                        // Null when the event has no mission info or the mission isn't stored
                        // locally. The mission info is still saved in the second case.
                        properties.data.missionInfo?.let { serverMissionInfo ->
                            db.missionInfoDao.insertOrReplace(serverMissionInfo)
                            db.missionDao.getById(serverMissionInfo.missionId)?.let { localMission ->
                                val updatedMission = localMission.copy(
                                    owner = serverMissionInfo.owner,
                                    title = serverMissionInfo.title,
                                    description = serverMissionInfo.description,
                                    summary = serverMissionInfo.snippet
                                )
                                db.missionDao.insertOrReplace(updatedMission)

                                // A status change wins over everything else: title, summary and
                                // description changes arriving in the same event are stored but
                                // not reported, and the thumbnail is not downloaded.
                                if (serverMissionInfo.status != missionInfo.status) {
                                    when (serverMissionInfo.status) {
                                        DRAFT,
                                        COMPLETE -> parentJob.scope(CoroutineDispatchers.UI).launch {
                                            localMission.refreshMissionStatus()
                                        }
                                        else -> Unit
                                    }
                                    MissionEvent.MissionStatusUpdated(
                                        serverMissionInfo.status
                                    )
                                } else {

                                    // If all details updated at once and not status, send as
                                    //   AggregateEvent
                                    val aggregateContents = mutableListOf<MissionEvent>()

                                    // The local mission copy still holds the old title here,
                                    // because the updated copy is a separate object, so the old
                                    // title can go into the event.
                                    if (serverMissionInfo.title != localMission.title) {
                                        aggregateContents.add(
                                            MissionEvent.MissionTitleUpdated(
                                                serverMissionInfo.title, localMission.title
                                            )
                                        )
                                    }
                                    if (serverMissionInfo.snippet != localMission.summary) {
                                        aggregateContents.add(
                                            MissionEvent.MissionSummaryUpdated(
                                                serverMissionInfo.snippet
                                            )
                                        )
                                    }
                                    if (serverMissionInfo.description != localMission.description) {
                                        aggregateContents.add(
                                            MissionEvent.MissionDescriptionUpdated(
                                                serverMissionInfo.description
                                            )
                                        )
                                    }
                                    // The thumbnail is compared against the earlier stored info,
                                    // not the local mission. A changed thumbnail starts a download
                                    // but on its own produces no event.
                                    if (serverMissionInfo.thumbnail != missionInfo.thumbnail) {
                                        fileTransferMediator.missionThumbnailDownloader.download(
                                            localMission
                                        )
                                    }

                                    // Null when only the thumbnail, or nothing the user can see,
                                    // has changed.
                                    if (aggregateContents.isNotEmpty()) {
                                        MissionEvent.AggregateEvent(aggregateContents)
                                    } else null

                                }
                            }
                        }
                    }
                    else -> null // No other mission updates supported.
                }
            }
            EventSource.GROUP -> {
                // An event for the mission's own group changes mission membership. Any other group
                // id is treated as a team, looked up by properties.id.
                if (missionInfo.groupId == properties.id) {
                    Log.d("MissionServer", "Received MissionEvent •  Mission Group -> Operation: ${properties.rawOperation}")
                    when (properties.operation) {
                        ADD_USERS -> {
                            properties.data.addedMembers?.map { member ->
                                toMember(
                                    fullName = member.fullName, userName = member.username
                                )
                            }?.let { addedMembers ->
                                db.memberDao.insertOrReplace(addedMembers)
                                // The members are stored and the event is sent even when the
                                // mission is not found locally. Only the mission's member list
                                // depends on that lookup.
                                db.missionDao.getById(missionInfo.missionId)?.let { mission ->
                                    val updatedMissionMembers =
                                        mission.missionMembers.toMutableSet().apply {
                                            // Adding to a set means usernames already present are
                                            // not duplicated.
                                            addAll(addedMembers.map { it.userName })
                                        }
                                    val updatedMission =
                                        mission.copy(missionMembers = updatedMissionMembers)
                                    db.missionDao.insertOrReplace(updatedMission)
                                }
                                MissionEvent.MembersAdded(
                                    addedMembers.map { it.fullName }
                                )
                            }
                        }
                        REMOVE_USERS -> {
                            properties
                                .data
                                .removedMemberUsernames
                                ?.let { removedMemberUserNames ->
                                    if (removedMemberUserNames.contains(selfUser?.userName)) {
                                        mission?.let {
                                            MainCoordinator.bootFromMission(it)
                                        }
                                        null
                                    } else {
                                        // Usernames with no stored member are skipped, so the
                                        // event names only members known locally.
                                        val removedMembers = removedMemberUserNames.mapNotNull {
                                            db.memberDao.getById(it)
                                        }

                                        // When none of the removed usernames are stored as
                                        // members, the mission record is left as it is and no
                                        // event is sent.
                                        if (removedMembers.isNotEmpty()) {
                                            db.missionDao.getById(missionInfo.missionId)?.let { mission ->
                                                val updatedMissionMembers =
                                                    mission.missionMembers.toMutableSet().apply {
                                                        removeAll(removedMemberUserNames)
                                                    }
                                                val stillReferencedMemberNames =
                                                    db.missionDao.getAll().flatMap { it.missionMembers }
                                                val fullyRemovedMembersIds =
                                                    removedMemberUserNames - stillReferencedMemberNames
                                                // A member row is deleted only when no stored
                                                // mission still lists its username.
                                                if (fullyRemovedMembersIds.isNotEmpty()) {
                                                    db.memberDao.deleteByIds(
                                                        fullyRemovedMembersIds.toSet()
                                                    )
                                                }

                                                val updatedMission =
                                                    mission.copy(
                                                        missionMembers = updatedMissionMembers
                                                    )
                                                db.missionDao.insertOrReplace(updatedMission)
                                            }

                                            MissionEvent.MembersRemoved(
                                                removedMembers.map { it.fullName }
                                            )
                                        } else null
                                    }
                                }
                        }
                        // The parsed operation carries no detail, so the raw string is logged
                        // instead.
                        UNKNOWN -> {
                            Log.d(
                                "MissionServer",
                                "Unknown Operation: \"${properties.rawOperation}\""
                            )
                            null
                        }
                        else -> {
                            Log.d(
                                "MissionServer",
                                "Operation \"${properties.operation}\" for mission not implemented"
                            )
                            null // No other mission group updates supported.
                        }
                    }
                } else {
                    Log.e("MissionServer", "Received MissionEvent •  Team -> Operation: ${properties.rawOperation}")
                    when (properties.operation) {
                        ADD_USERS -> {
                            properties.data.addedMembers?.map { member ->
                                toMember(
                                    fullName = member.fullName, userName = member.username
                                )
                            }?.let { addedMembers ->
                                db.teamDao.getById(properties.id)?.let { team ->
                                    val updatedTeamMembers =
                                        team.members.toMutableSet().apply {
                                            addAll(addedMembers.map { it.userName })
                                        }
                                    val updatedTeam =
                                        team.copy(members = updatedTeamMembers)
                                    db.teamDao.insertOrReplace(updatedTeam)
                                    MissionEvent.TeamMembersAdded(
                                        teamName = team.title,
                                        memberNames = addedMembers.map { it.fullName }
                                    )
                                }
                            }
                        }
                        REMOVE_USERS -> {
                            properties
                                .data
                                .removedMemberUsernames
                                ?.let { removedMemberUserNames ->
                                    val removedMembers = removedMemberUserNames.mapNotNull {
                                        db.memberDao.getById(it)
                                    }
                                    // Team membership is updated even when none of the removed
                                    // usernames are known locally. An event is sent only when at
                                    // least one is known.
                                    db.teamDao.getById(properties.id)?.let { team ->
                                        val updatedTeamMembers =
                                            team.members.toMutableSet().apply {
                                                removeAll(removedMemberUserNames)
                                            }
                                        val updatedTeam = team.copy(members = updatedTeamMembers)
                                        db.teamDao.insertOrReplace(updatedTeam)

                                        if (removedMembers.isNotEmpty()) {
                                            MissionEvent.TeamsMembersRemoved(
                                                teamName = team.title,
                                                memberNames = removedMembers.map { it.fullName }
                                            )
                                        } else null
                                    }
                                }
                        }
                        ADD -> {
                            // A new team is stored only when its mission exists locally. The id
                            // set keeps a repeated ADD from listing the team twice.
                            db.missionDao.getById(missionInfo.missionId)?.let { mission ->
                                properties.data.eventTeam?.toTeam(missionInfo.missionId)
                                    ?.let { team ->
                                        db.teamDao.insertOrReplace(team)
                                        val updatedMissionTeams = mission.missionTeams.toMutableSet()
                                            .apply {
                                                add(team.id)
                                            }
                                        db.missionDao.insertOrReplace(
                                            mission.copy(
                                                missionTeams = updatedMissionTeams
                                            )
                                        )
                                        MissionEvent.TeamAdded(team.title)
                                    }
                            }
                        }
                        UPDATE -> {
                            properties.data.eventTeam?.toTeam(missionInfo.missionId)
                                ?.let { serverTeam ->
                                    val oldTeamTitle = db.teamDao.getById(serverTeam.id)?.title ?: ""
                                    db.teamDao.insertOrReplace(serverTeam)
                                    // The thumbnail is downloaded and a title event is sent on
                                    // every team update, whether or not the title or thumbnail
                                    // changed.
                                    fileTransferMediator.teamThumbnailDownloader.download(serverTeam)
                                    MissionEvent.TeamTitleUpdated(serverTeam.title, oldTeamTitle)
                                }
                        }
                        DELETE -> {
                            db.missionDao.getById(missionInfo.missionId)?.let { mission ->
                                db.teamDao.getById(properties.id)?.let { team ->
                                    db.teamDao.deleteById(properties.id)
                                    val updatedMissionTeams = mission.missionTeams.toMutableSet()
                                        .apply {
                                            remove(team.id)
                                        }
                                    db.missionDao.insertOrReplace(
                                        mission.copy(
                                            missionTeams = updatedMissionTeams
                                        )
                                    )
                                    MissionEvent.TeamRemoved(team.title)
                                }
                            }
                        }
                        UNKNOWN -> {
                            Log.d(
                                "MissionServer",
                                "Unknown Operation: \"${properties.rawOperation}\""
                            )
                            null
                        }
                        else -> {
                            Log.d(
                                "MissionServer",
                                "Operation \"${properties.operation}\" for teams not implemented"
                            )
                            null  // Not implemented
                        }
                    }
                }
            }
            EventSource.ITEM -> {
                properties.data.eventItem?.let { eventItem ->
                    when (eventItem.type) {
                        // Survey123 forms are stored as ordinary materials.
                        MATERIAL, SURVEY_123_FORM -> {
                            Log.d("MissionServer", "Received MissionEvent •  Material -> Operation: ${properties.rawOperation}")
                            when (properties.operation) {
                                ADD,
                                SHARE -> {
                                    // ADD and SHARE both upsert, so a repeated share replaces the
                                    // stored material rather than adding a second one.
                                    val newMaterial = eventItem.toMaterial(missionInfo.missionId)
                                    db.materialDao.insertOrReplace(newMaterial)
                                    MissionEvent.MaterialAdded(newMaterial.title)
                                }
                                UNSHARE,
                                REMOVE,
                                DELETE -> {
                                    // Nothing happens, and null is returned, when the material was
                                    // never stored locally.
                                    db.materialDao.getById(eventItem.id)?.let { obsoleteMaterial ->
                                        db.materialDao.deleteById(obsoleteMaterial.id)
                                        MissionEvent.MaterialRemoved(obsoleteMaterial.title)
                                    }
                                }
                                else -> null
                            }
                        }

                        MAP -> {
                            Log.d("MissionServer", "Received MissionEvent •  Map -> Operation: ${properties.rawOperation}")
                            when (properties.operation) {
                                ADD,
                                SHARE,
                                REMOVE,
                                UNSHARE,
                                DELETE -> null
                                UPDATE -> MissionEvent.MapUpdated
                                else -> null
                            }
                        }
                        REPORT_FORM -> {
                            Log.d("MissionServer", "Received MissionEvent •  Report Form -> Operation: ${properties.rawOperation}")
                            when (properties.operation) {
                                ADD,
                                SHARE -> {
                                    // The !! throws if the event carries no raw item data. The
                                    // parsed form's id is replaced with the event id.
                                    properties.data
                                        .rawItemData!!.toString()
                                        .jsonToReportForm(missionInfo.missionId)
                                        .copy(
                                            id = properties.id
                                        )
                                        .let {
                                            db.reportFormDao.insertOrReplace(it)
                                            // The sync runs in the background on the network
                                            // scope. The event is returned right away, without
                                            // waiting for it.
                                            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                                                it.syncReportForm(this@MissionServer)
                                            }
                                            MissionEvent.ReportFormAdded(it.title)
                                        }
                                }
                                UNSHARE,
                                REMOVE,
                                DELETE -> {
                                    // Removal looks the form up by the item id, not by the event
                                    // id used when adding it.
                                    db.reportFormDao.getById(eventItem.id)?.let { obsoleteReportForm ->
                                        db.reportFormDao.deleteById(obsoleteReportForm.id)
                                        MissionEvent.ReportFormRemoved(obsoleteReportForm.title)
                                    }
                                }
                                // Unlike ADD, the update keeps the id parsed from the item data.
                                // It is reported with the same event type as an addition.
                                UPDATE -> {
                                    properties.data
                                        .rawItemData!!.toString()
                                        .jsonToReportForm(missionInfo.missionId)
                                        .let { reportForm ->
                                            db.reportFormDao.insertOrReplace(reportForm)
                                            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                                                reportForm.syncReportForm(this@MissionServer)
                                            }

                                            MissionEvent.ReportFormAdded(reportForm.title)
                                        }
                                }
                                else -> null
                            }
                        }
                        else -> {
                            Log.d("MissionServer", "Received • Unknown MissionEvent •  Source:${properties.source} Operation: ${properties.rawOperation}")
                            null
                        }
                    }
                }
            }
            EventSource.UNKNOWN -> {
                // The only unknown source that is surfaced to the user. Any other source returns
                // null without a message.
                toast("${properties.source} -> ${properties.rawOperation}")
                null
            }
            else -> null
        }
    }
}
