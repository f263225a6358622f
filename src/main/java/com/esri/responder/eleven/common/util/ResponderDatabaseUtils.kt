/*
 * Helpers that sit on the database mediator, its DAOs and the session repository. They delete a
 * form's reports, look up the current mission from session info, and build and split chat
 * conversation keys. They also convert between teams and team infos and compare old and new
 * collections by id. The session repository is fetched from Koin on each call to currentMission.
 */
package com.esri.responder.eleven.common.util

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import org.koin.java.KoinJavaComponent

/**
 * Loads every report of the mission, keeps those whose reportFormId equals reportId, and removes
 * all of them with a single deleteByIds call.
 */
fun ResponderDatabaseMediator.MissionItemDao<Report>.deleteAll(missionId: String, reportId: String) =
    deleteByIds(
        getAllByMissionId(missionId).filter { it.reportFormId == reportId }.map { it.id }.toSet()
    )

/**
 * Gives null when there is no session info or no current mission id; otherwise gives whatever
 * missionDao.getById returns.
 */
fun ResponderDatabaseMediator.currentMission(): Mission? =
    KoinJavaComponent.get(ResponderSessionInfoRepository::class.java).sessionInfo?.currentMissionId?.let {
        missionDao.getById(it)
    }

/**
 * Throws a NullPointerException when sessionInfo is null, so call it only while a session is set.
 */
fun ResponderSessionInfoRepository.selfMember() = sessionInfo!!.currentUser

/**
 * Filtering happens in memory after all of the mission's messages are loaded.
 */
fun ResponderDatabaseMediator.MissionItemDao<Message>.getAllMessagesByConversationKey(
    missionId: String,
    conversationKey: String
) =
    getAllByMissionId(missionId).filter { it.chatConversationKey == conversationKey }.toSet()

/**
 * Builds a key of the form "sortedUserNames|sortedTeamIds".
 */
fun getConversationKey(senderUserName: String, receiverUserNames: Set<String>, teams: Set<TeamInfo>): String {
    val modifiedReceiverUserNames = receiverUserNames.toMutableList()
    val modifiedActiveTeamIds = teams.map { it.id }.toSet()

    // The sender is added unless already listed. With no user receivers, the sender is added only
    // if some team lacks the sender: sender "a", no receivers, team T1 holding "a" gives "|T1",
    // while receivers {"c","b"} and no teams give "a,b,c|".
    if (!modifiedReceiverUserNames.contains(senderUserName)) {
        if (modifiedReceiverUserNames.isEmpty()) {
            if (teams.any { !it.members.contains(senderUserName) }
            ) {
                modifiedReceiverUserNames.add(senderUserName)
            }
        } else {
            modifiedReceiverUserNames.add(senderUserName)
        }
    }

    // Sorting both parts makes the key independent of input order, so the same participants always
    // give the same key.
    return modifiedReceiverUserNames.sorted().joinToString(",") + "|" + modifiedActiveTeamIds.sorted().joinToString(",")
}

/**
 * Splits on both separators and drops blanks, so "a,b|t1" becomes [a, b, t1] and user names can no
 * longer be told apart from team ids.
 */
fun String.toChatParticipantsInfo() = split(",", "|", ignoreCase = true).filter { it.isNotBlank() }

fun Team.toTeamInfo() = TeamInfo(id, title, members)
fun TeamInfo.toTeam(missionId: String) = Team(id, missionId, title, "", members)

fun Collection<Team>.toTeamInfos() = map { TeamInfo(it.id, it.title, it.members) }.toSet()

fun Member.toDefaultPresence() = MemberPresence(memberUserName = userName)

/**
 * Compares this collection (old items) with [updatedItems] by id and returns the inserted,
 * removed and (if [compareChange] is given) changed items.
 */
fun <T> Collection<T>.changeResult(
    updatedItems: Collection<T>,
    getUniqueId: (item: T) -> String,
    compareChange: ((oldItem: T, newItem: T) -> Boolean)? = null
): ChangeResult<T> {
    // If two items share an id, the later one wins in the map.
    val newMap = updatedItems.associateBy { getUniqueId(it) }
    val oldMap = associateBy { getUniqueId(it) }

    // Inserted items have ids missing from the old items, and removed items have ids missing from
    // the new ones; for example, old ids [1,2] and new ids [2,3] give inserted [3] and removed
    // [1].
    val insertedItems = updatedItems.filter { getUniqueId(it) !in oldMap.keys }
    val removedItems = filter { getUniqueId(it) !in newMap.keys }
    // Only ids present on both sides are checked, and an item counts as changed when compareChange
    // returns true; with no compareChange the list is empty.
    val changedItems = compareChange?.let {
        updatedItems.filter { item ->
            getUniqueId(item).let {
                    itemId -> oldMap[itemId]?.let { old ->
                        newMap[itemId]?.let{
                            new -> compareChange(old, new)
                        }
                    }
            } ?: false
        }
    } ?: emptyList()

    return ChangeResult(insertedItems, removedItems, changedItems)
}
