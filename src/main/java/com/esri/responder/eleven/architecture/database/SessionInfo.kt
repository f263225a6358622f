/*
 * Holds one user's persisted session, stored as a Room row keyed by user name: portal, credential,
 * current mission, chosen map per mission and per-mission login times. It is immutable; each
 * reduce method copies the map or set, edits the copy and returns a new SessionInfo through
 * copy(). MissionLogin entries round-trip through JSON, with each entry encoded as its own string
 * inside a JSON array.
 */
package com.esri.responder.eleven.architecture.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.SESSION_INFO_TABLE
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.MapType
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import java.time.Instant
import org.json.JSONArray
import org.json.JSONObject

@Entity(tableName = SESSION_INFO_TABLE)
data class SessionInfo(
    @PrimaryKey val currentUserName: String,
    val currentUser: Member,
    val currentPortalUrl: String,
    val currentCredentialJson: String,
    val currentPortalSelfInfo: PortalSelfInfo,
    val currentMissionId: String? = null,
    val missionIdCurrentMapMap: Map<String, MapType> = mapOf(),
    val missionLoginSet: Set<MissionLogin> = setOf(),
    val shouldShowSurveyFormConfirmationDialog: Boolean = true
) {

    /**
     * Equality covers lastLoginTime as well, so a set could hold two entries for one mission; the
     * reduce methods remove by id before adding.
     */
    data class MissionLogin(val missionId: String, val lastLoginTime: Instant?) {
        companion object {

            fun Set<MissionLogin>.serializeSet(): String {
                val jsonArray = JSONArray()
                this.forEach { missionLogin ->
                    jsonArray.put(missionLogin.serialize())
                }
                return jsonArray.toString()
            }

            /**
             * Each array element must be a string holding one serialized MissionLogin; equal
             * entries collapse into one.
             */
            fun String.deserializeMissionLoginSet(): Set<MissionLogin> {
                val jsonArray = JSONArray(this)
                return mutableSetOf<MissionLogin>().also { set ->
                    for (index in 0 until jsonArray.length()) {
                        jsonArray.getString(index).let { missionLoginStr ->
                            missionLoginStr.deserialize()
                        }.also { missionLogin ->
                            set.add(missionLogin)
                        }
                    }
                }
            }

            /**
             * For example, a login at epoch millisecond 1000 becomes
             * {"missionId":…,"lastLoginTime":1000}; a null time leaves the key out.
             */
            fun MissionLogin.serialize(): String {
                return JSONObject().run {
                    put("missionId", missionId)
                    lastLoginTime?.also { time -> put("lastLoginTime", time.toEpochMilli()) }
                    toString()
                }
            }

            fun String.deserialize(): MissionLogin {
                val json = JSONObject(this)
                // "lastLoginTime" is only written when present, so it may be missing
                val lastLoginTime = (json.opt("lastLoginTime") as? Long)?.let { epochMilli ->
                    Instant.ofEpochMilli(epochMilli)
                }
                // get() throws a JSONException when missionId is absent.
                val missionId: String = json["missionId"] as String
                return MissionLogin(missionId, lastLoginTime)
            }
        }
    }

    /**
     * Null when no map has been picked for that mission.
     */
    fun currentMapType(missionId: String): MapType? {
        return missionIdCurrentMapMap[missionId]
    }

    /**
     * Records the map for this mission and makes it the current mission; entries for other
     * missions stay as they are.
     */
    fun reduce(currentMission: Mission, currentMapType: MapType): SessionInfo {
        val map = missionIdCurrentMapMap.toMutableMap()
        map[currentMission.id] = currentMapType
        return copy(
            currentMissionId = currentMission.id,
            missionIdCurrentMapMap = map
        )
    }

    /**
     * Leaves currentMissionId unchanged, unlike the overload taking a Mission.
     */
    fun reduce(missionId: String, currentMapType: MapType): SessionInfo {
        val map = missionIdCurrentMapMap.toMutableMap()
        map[missionId] = currentMapType
        return copy(
            missionIdCurrentMapMap = map
        )
    }

    /**
     * Per-mission maps and login times are kept.
     */
    fun reduceNoCurrentItem(): SessionInfo {
        return copy(
            currentMissionId = null
        )
    }

    fun reduceLastLoginTime(missionId: String, time: Instant): SessionInfo {
        val set = missionLoginSet.toMutableSet()
        // Removing the old entry first keeps at most one login per mission, whatever its old time.
        set.removeIf { missionLogin ->
            missionLogin.missionId == missionId
        }
        set.add(MissionLogin(missionId, time))
        return copy(
            missionLoginSet = set
        )
    }

    /**
     * Returns an equal copy when the mission has no entry.
     */
    fun reduceClearLastLoginTime(missionId: String): SessionInfo {
        val set = missionLoginSet.toMutableSet()
        set.removeIf { missionLogin ->
            missionLogin.missionId == missionId
        }
        return copy(
            missionLoginSet = set
        )
    }

    /**
     * Null both when the mission is unknown and when its entry has no time.
     */
    fun lastLoginTime(missionId: String): Instant? {
        return missionLoginSet.firstOrNull { missionLogin ->
            missionLogin.missionId == missionId
        }?.lastLoginTime
    }
}
