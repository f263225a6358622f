/*
 * Declares one access point to the local store, exposing a typed DAO per entity. Each DAO offers
 * one-shot reads and Flow-based observable reads of the same queries, plus insert-or-replace,
 * delete and update writes. Entities tied to a mission use MissionItemDao, which adds reads and
 * deletes scoped by a mission id. The clear method sits beside the DAOs rather than on any one of
 * them.
 */
package com.esri.responder.eleven.architecture.database

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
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
import kotlinx.coroutines.flow.Flow

interface ResponderDatabaseMediator {

    /**
     * Ids are Strings; single lookups return T?, so callers must handle a null result for an id
     * that is not found.
     */
    interface DAO<T> {
        fun getAllObservable(): Flow<List<T>>
        fun getAll(): List<T>
        fun getByIdsObservable(ids: Set<String>): Flow<List<T>>
        fun getByIds(ids: Set<String>): List<T>
        fun getByIdObservable(id: String): Flow<T?>
        fun getById(id: String): T?
        fun insertOrReplace(item: T)
        fun insertOrReplace(items: List<T>)
        fun deleteById(id: String)
        fun deleteByIds(ids: Set<String>)
        /**
         * Declared to throw InterruptedException, so Java callers must catch it; deleteAllAndSave
         * pairs a wipe with saving new items in a single call.
         */
        @Throws(InterruptedException::class)
        fun deleteAll()
        fun deleteAllAndSave(items: List<T>)
        fun update(item: T)
    }

    /**
     * Adds mission-scoped variants; deleteAllByMissionIdAndSave takes the mission id and its
     * replacement items together in one call.
     */
    interface MissionItemDao<T> : DAO<T> {
        fun getAllByMissionIdObservable(missionId: String): Flow<List<T>>
        fun getAllByMissionId(missionId: String): List<T>
        @Throws(InterruptedException::class)
        fun deleteAllByMissionId(missionId: String)
        fun deleteAllByMissionIdAndSave(missionId: String, items: List<T>)
    }

    /**
     * The first four DAOs use the plain DAO interface; the remaining nine are mission-scoped
     * through MissionItemDao.
     */
    val missionDao: DAO<Mission>
    val missionInfoDao: DAO<MissionInfo>
    val memberPresenceDao: DAO<MemberPresence>
    val attachmentDao: DAO<Attachment>
    val messageDao: MissionItemDao<Message>
    val memberDao: MissionItemDao<Member>
    val reportFormDao: MissionItemDao<ReportForm>
    val taskDao: MissionItemDao<Task>
    val reportDao: MissionItemDao<Report>
    val locationTrackDao: MissionItemDao<LocationTrack>
    val teamDao: MissionItemDao<Team>
    val materialDao: MissionItemDao<Material>
    val mapAreaDao: MissionItemDao<OfflineMapArea>
    fun clear()
}
