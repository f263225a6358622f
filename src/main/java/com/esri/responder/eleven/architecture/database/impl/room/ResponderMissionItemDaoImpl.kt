/*
 * Routes generic mission-data calls to one of the Room DAOs on AppDatabase, picking the DAO by
 * comparing the Class given at construction with each entity class by identity. Blocking methods
 * run the DAO call in runBlocking on Dispatchers.IO, so the caller's thread waits for the result.
 * Observable methods turn the DAO's LiveData into a Flow with toFlow. Member calls scoped to a
 * mission first read the mission row's member id set, then query members by those ids upper-cased.
 * MissionInfo works with the id-based and whole-table methods, but the four mission-scoped methods
 * throw for it.
 */
package com.esri.responder.eleven.architecture.database.impl.room

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.toFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * An unsupported clazz is accepted here and fails only on the first call, with
 * IllegalArgumentException. Because matching uses identity, clazz must be exactly one of the
 * listed entity classes, and a subclass falls through to the else branch. Every unchecked cast
 * below relies on T being the class passed as clazz, since each branch casts to the class it
 * matched.
 */
internal class ResponderMissionItemDaoImpl<T>(private val db: AppDatabase, private val clazz: Class<T>) :
    ResponderDatabaseMediator.MissionItemDao<T> {
    /**
     * For every type except Member the DAO filters by mission id in one query. For Member the
     * mission row is read first, so two queries run in sequence while the caller waits.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getAllByMissionId(missionId: String): List<T> {
        return runBlocking(Dispatchers.IO) {
            when {
                clazz === Member::class.java -> {
                    // Members are not keyed by mission; resolve them through the mission's member ids
                    val memberIds = (db.missionDao().getById(missionId)?.missionMembers ?: emptySet())
                    db.memberDao().getByIds(memberIds.upperCased())
                }
                clazz === Team::class.java -> db.teamDao().getAllByMissionId(missionId)
                clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().getAllByMissionId(missionId)
                clazz === Material::class.java -> db.materialDao().getAllByMissionId(missionId)
                clazz === LocationTrack::class.java -> db.locationTrackDao().getAllByMissionId(missionId)
                clazz === Message::class.java -> db.messageDao().getAllByMissionId(missionId)
                clazz === Task::class.java -> db.taskDao().getAllByMissionId(missionId)
                clazz === ReportForm::class.java -> db.reportFormDao().getAllByMissionId(missionId)
                clazz === Report::class.java -> db.reportDao().getAllByMissionId(missionId)
                else -> throw IllegalArgumentException("Unsupported dao")
            } as List<T>
        }
    }

    /**
     * For most types the result is the DAO's LiveData as a Flow. Member needs a combined source,
     * because its list depends on two DAOs: the mission row says which names belong, and the
     * member DAO returns their rows.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getAllByMissionIdObservable(missionId: String): Flow<List<T>> {
        return when {
            clazz === Member::class.java -> {
                // This read runs eagerly when the method is called, not when the flow is
                // collected, and it blocks the caller. The first value a collector sees is
                // therefore the member list as it was at call time, even if collection starts much
                // later.
                val initialValue = runBlocking(Dispatchers.IO) {
                    val memberIds = (db.missionDao().getById(missionId)?.missionMembers ?: mutableSetOf())
                    db.memberDao().getByIds(memberIds.upperCased())
                }
                // Created once per call and shared by every collection of the returned flow. A
                // StateFlow drops a value equal to its current one and gives a slow collector only
                // the newest list, so re-querying the same members does not re-emit.
                val memberFlow = MutableStateFlow(initialValue)

                // Also fetched at call time, before any collection. A null result is tolerated by
                // the safe calls below.
                val missionLiveData = db.missionDao().getByIdLiveData(missionId)

                // Re-emit the members whenever the mission's non-empty member set changes
                flow {
                    // coroutineScope makes the launched observer a child of the collecting
                    // coroutine. emitAll on a StateFlow never completes, so the flow runs until
                    // the collector is cancelled, and that cancellation also stops the observer.
                    coroutineScope {
                        // The mission LiveData is observed from a coroutine on
                        // CoroutineDispatchers.UI, and only while the returned flow is collected.
                        // When collection stops, this coroutine is cancelled and the observation
                        // ends. If getByIdLiveData returns null, nothing is observed and the flow
                        // only ever holds the initial value.
                        launch(CoroutineDispatchers.UI) {
                            // Each collection starts its own observer. Two collectors therefore
                            // cause two member queries per mission change, and both emit into the
                            // shared memberFlow.
                            missionLiveData?.toFlow()?.collect { mission ->
                                val memberIds = mission?.missionMembers
                                // A deleted mission (null) or an emptied member set is skipped, so
                                // collectors keep the last list. Example: with member ids {a, b}
                                // the flow holds the rows for A and B. If the set then becomes
                                // empty, nothing is emitted and those two rows remain the current
                                // value.
                                if (!memberIds.isNullOrEmpty()) {
                                    // The member query runs on IO while this coroutine waits for
                                    // the result.
                                    val members = withContext(Dispatchers.IO) {
                                        db.memberDao().getByIds(memberIds.upperCased())
                                    }
                                    // Emitting to a MutableStateFlow never suspends, so emissions
                                    // do not queue up behind one another.
                                    memberFlow.emit(members)
                                }
                            }
                        }
                        // Collectors first get the current StateFlow value, which is either the
                        // initial list or a later update. After that they get each update that
                        // differs from the one before.
                        emitAll(memberFlow)
                    }
                }
            }
            // These DAOs query by mission id directly, so their LiveData is used with no extra
            // lookup step.
            clazz === Team::class.java -> db.teamDao().getAllByMissionIdLiveData(missionId).toFlow()
            clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().getAllByMissionIdLiveData(missionId).toFlow()
            clazz === Material::class.java -> db.materialDao().getAllByMissionIdLiveData(missionId).toFlow()
            clazz === LocationTrack::class.java -> db.locationTrackDao().getAllByMissionIdLiveData(missionId).toFlow()
            clazz === Message::class.java -> db.messageDao().getAllByMissionIdLiveData(missionId).toFlow()
            clazz === Task::class.java -> db.taskDao().getAllByMissionIdLiveData(missionId).toFlow()
            clazz === ReportForm::class.java -> db.reportFormDao().getAllByMissionIdLiveData(missionId).toFlow()
            clazz === Report::class.java -> db.reportDao().getAllByMissionIdLiveData(missionId).toFlow()
            else -> throw IllegalArgumentException("Unsupported dao")
        } as Flow<List<T>>
    }

    @Throws(InterruptedException::class)
    override fun deleteAllByMissionId(missionId: String) {
        runBlocking(Dispatchers.IO) {
            when {
                // Only member rows named in this mission's set are removed. The mission row and
                // its set are read but not changed, so the row still lists the deleted names
                // afterwards.
                clazz === Member::class.java -> {
                    val memberIds = (db.missionDao().getById(missionId)?.missionMembers ?: emptySet())
                    db.memberDao().deleteByIds(memberIds.upperCased())
                }
                clazz === Team::class.java -> db.teamDao().deleteAllByMissionId(missionId)
                clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().deleteAllByMissionId(missionId)
                clazz === Material::class.java -> db.materialDao().deleteAllByMissionId(missionId)
                clazz === LocationTrack::class.java -> db.locationTrackDao().deleteAllByMissionId(missionId)
                clazz === Message::class.java -> db.messageDao().deleteAllByMissionId(missionId)
                clazz === Task::class.java -> db.taskDao().deleteAllByMissionId(missionId)
                clazz === ReportForm::class.java -> db.reportFormDao().deleteAllByMissionId(missionId)
                clazz === Report::class.java -> db.reportDao().deleteAllByMissionId(missionId)
                else -> throw IllegalArgumentException("Unsupported dao")
            }
        }
    }

    /**
     * Old rows are deleted before new ones are written. In the reverse order, the delete would
     * also remove any new item that carries this mission's id. The delete and the insert are
     * separate DAO calls, run in the order shown.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deleteAllByMissionIdAndSave(missionId: String, items: List<T>) {
        runBlocking(Dispatchers.IO) {
            when {
                clazz === Member::class.java -> {
                    // The removed set is whatever the mission row currently lists, and items is
                    // not checked against it. An item whose name is not listed is still inserted,
                    // and a listed name absent from items ends up deleted.
                    val memberIds = (db.missionDao().getById(missionId)?.missionMembers ?: emptySet())
                    db.memberDao().deleteByIds(memberIds.upperCased())
                    db.memberDao().insertOrReplace(items as List<Member>)
                }
                clazz === Team::class.java -> {
                    db.teamDao().deleteAllByMissionId(missionId)
                    db.teamDao().insertOrReplace(items as List<Team>)
                }
                clazz === OfflineMapArea::class.java -> {
                    db.offlineMapAreaDao().deleteAllByMissionId(missionId)
                    db.offlineMapAreaDao().insertOrReplace(items as List<OfflineMapArea>)
                }
                clazz === Material::class.java -> {
                    db.materialDao().deleteAllByMissionId(missionId)
                    db.materialDao().insertOrReplace(items as List<Material>)
                }
                clazz === LocationTrack::class.java -> {
                    db.locationTrackDao().deleteAllByMissionId(missionId)
                    db.locationTrackDao().insertOrReplace(items as List<LocationTrack>)
                }
                clazz === Message::class.java -> {
                    db.messageDao().deleteAllByMissionId(missionId)
                    db.messageDao().insertOrReplace(items as List<Message>)
                }
                clazz === Task::class.java -> {
                    db.taskDao().deleteAllByMissionId(missionId)
                    db.taskDao().insertOrReplace(items as List<Task>)
                }
                clazz === ReportForm::class.java -> {
                    db.reportFormDao().deleteAllByMissionId(missionId)
                    db.reportFormDao().insertOrReplace(items as List<ReportForm>)
                }
                clazz === Report::class.java -> {
                    db.reportDao().deleteAllByMissionId(missionId)
                    db.reportDao().insertOrReplace(items as List<Report>)
                }
                else -> throw IllegalArgumentException("Unsupported dao")
            }
        }
    }

    /**
     * Unlike the mission-scoped methods, this method and the id-based and whole-table methods
     * after it have a MissionInfo branch, which goes to arcGISDataDao.
     */
    @Suppress("UNCHECKED_CAST")
    override fun insertOrReplace(item: T) {
        runBlocking(Dispatchers.IO) {
            when {
                clazz === Member::class.java -> db.memberDao().insertOrReplace(item as Member)
                clazz === MissionInfo::class.java -> db.arcGISDataDao().insertOrReplace(item as MissionInfo)
                clazz === Team::class.java -> db.teamDao().insertOrReplace(item as Team)
                clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().insertOrReplace(item as OfflineMapArea)
                clazz === Material::class.java -> db.materialDao().insertOrReplace(item as Material)
                clazz === LocationTrack::class.java -> db.locationTrackDao().insertOrReplace(item as LocationTrack)
                clazz === Message::class.java -> db.messageDao().insertOrReplace(item as Message)
                clazz === Task::class.java -> db.taskDao().insertOrReplace(item as Task)
                clazz === ReportForm::class.java -> db.reportFormDao().insertOrReplace(item as ReportForm)
                clazz === Report::class.java -> db.reportDao().insertOrReplace(item as Report)
                else -> throw IllegalArgumentException("Unsupported dao")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun insertOrReplace(items: List<T>) {
        runBlocking(Dispatchers.IO) {
            when {
                clazz === Member::class.java -> db.memberDao().insertOrReplace(items as List<Member>)
                clazz === MissionInfo::class.java -> db.arcGISDataDao().insertOrReplace(items as List<MissionInfo>)
                clazz === Team::class.java -> db.teamDao().insertOrReplace(items as List<Team>)
                clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().insertOrReplace(items as List<OfflineMapArea>)
                clazz === Material::class.java -> db.materialDao().insertOrReplace(items as List<Material>)
                clazz === LocationTrack::class.java -> db.locationTrackDao().insertOrReplace(items as List<LocationTrack>)
                clazz === Message::class.java -> db.messageDao().insertOrReplace(items as List<Message>)
                clazz === Task::class.java -> db.taskDao().insertOrReplace(items as List<Task>)
                clazz === ReportForm::class.java -> db.reportFormDao().insertOrReplace(items as List<ReportForm>)
                clazz === Report::class.java -> db.reportDao().insertOrReplace(items as List<Report>)
                else -> throw IllegalArgumentException("Unsupported dao")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun update(item: T) {
        runBlocking(Dispatchers.IO) {
            when {
                clazz === Member::class.java -> db.memberDao().update(item as Member)
                clazz === MissionInfo::class.java -> db.arcGISDataDao().update(item as MissionInfo)
                clazz === Team::class.java -> db.teamDao().update(item as Team)
                clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().update(item as OfflineMapArea)
                clazz === Material::class.java -> db.materialDao().update(item as Material)
                clazz === LocationTrack::class.java -> db.locationTrackDao().update(item as LocationTrack)
                clazz === Message::class.java -> db.messageDao().update(item as Message)
                clazz === Task::class.java -> db.taskDao().update(item as Task)
                clazz === ReportForm::class.java -> db.reportFormDao().update(item as ReportForm)
                clazz === Report::class.java -> db.reportDao().update(item as Report)
                else -> throw IllegalArgumentException("Unsupported dao")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getById(id: String): T {
        // The cast to the erased T checks nothing, so whatever the DAO returns for an unknown id
        // is handed back unchanged.
        return runBlocking(Dispatchers.IO) {
            when {
                // The id is passed as given here, not upper-cased as in the set-based member
                // calls.
                clazz === Member::class.java -> db.memberDao().getById(id)
                clazz === MissionInfo::class.java -> db.arcGISDataDao().getById(id)
                clazz === Team::class.java -> db.teamDao().getById(id)
                clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().getById(id)
                clazz === Material::class.java -> db.materialDao().getById(id)
                clazz === LocationTrack::class.java -> db.locationTrackDao().getById(id)
                clazz === Message::class.java -> db.messageDao().getById(id)
                clazz === Task::class.java -> db.taskDao().getById(id)
                clazz === ReportForm::class.java -> db.reportFormDao().getById(id)
                clazz === Report::class.java -> db.reportDao().getById(id)
                else -> throw IllegalArgumentException("Unsupported dao")
            } as T
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getByIdObservable(id: String): Flow<T?> {
        // Most branches use a safe call. If a DAO returned null instead of LiveData, the branch
        // value would be null, and the cast to the non-null Flow type would throw.
        return when {
            clazz === Member::class.java -> db.memberDao().getByIdLiveData(id)?.toFlow()
            // Callers pass the mission id; the DAO's getByIdLiveData matches GROUP_ID.
            clazz === MissionInfo::class.java -> androidx.lifecycle.Transformations.map(db.arcGISDataDao().getAllByMissionIdLiveData(id)) { it.firstOrNull() }.toFlow()
            clazz === Team::class.java -> db.teamDao().getByIdLiveData(id)?.toFlow()
            clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().getByIdLiveData(id)?.toFlow()
            clazz === Material::class.java -> db.materialDao().getByIdLiveData(id)?.toFlow()
            clazz === LocationTrack::class.java -> db.locationTrackDao().getByIdLiveData(id)?.toFlow()
            clazz === Message::class.java -> db.messageDao().getByIdLiveData(id)?.toFlow()
            clazz === Task::class.java -> db.taskDao().getByIdLiveData(id)?.toFlow()
            clazz === ReportForm::class.java -> db.reportFormDao().getByIdLiveData(id)?.toFlow()
            clazz === Report::class.java -> db.reportDao().getByIdLiveData(id)?.toFlow()
            else -> throw IllegalArgumentException("Unsupported dao")
        } as Flow<T?>
    }

    @Suppress("UNCHECKED_CAST")
    override fun getByIds(ids: Set<String>): List<T> {
        return runBlocking(Dispatchers.IO) {
            when {
                // Upper-casing can merge ids into one set entry. For example, {"alice", "Alice",
                // "bob"} becomes {"ALICE", "BOB"}, so only two names are queried. The other types
                // pass their ids as given.
                clazz === Member::class.java -> db.memberDao().getByIds(ids.upperCased())
                clazz === MissionInfo::class.java -> db.arcGISDataDao().getByIds(ids)
                clazz === Team::class.java -> db.teamDao().getByIds(ids)
                clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().getByIds(ids)
                clazz === Material::class.java -> db.materialDao().getByIds(ids)
                clazz === LocationTrack::class.java -> db.locationTrackDao().getByIds(ids)
                clazz === Message::class.java -> db.messageDao().getByIds(ids)
                clazz === Task::class.java -> db.taskDao().getByIds(ids)
                clazz === ReportForm::class.java -> db.reportFormDao().getByIds(ids)
                clazz === Report::class.java -> db.reportDao().getByIds(ids)
                else -> throw IllegalArgumentException("Unsupported dao")
            } as List<T>
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getByIdsObservable(ids: Set<String>): Flow<List<T>> {
        return when {
            clazz === Member::class.java -> db.memberDao().getByIdsLiveData(ids.upperCased()).toFlow()
            clazz === MissionInfo::class.java -> db.arcGISDataDao().getByIdsLiveData(ids).toFlow()
            clazz === Team::class.java -> db.teamDao().getByIdsLiveData(ids).toFlow()
            clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().getByIdsLiveData(ids).toFlow()
            clazz === Material::class.java -> db.materialDao().getByIdsLiveData(ids).toFlow()
            clazz === LocationTrack::class.java -> db.locationTrackDao().getByIdsLiveData(ids).toFlow()
            clazz === Message::class.java -> db.messageDao().getByIdsLiveData(ids).toFlow()
            clazz === Task::class.java -> db.taskDao().getByIdsLiveData(ids).toFlow()
            clazz === ReportForm::class.java -> db.reportFormDao().getByIdsLiveData(ids).toFlow()
            clazz === Report::class.java -> db.reportDao().getByIdsLiveData(ids).toFlow()
            else -> throw IllegalArgumentException("Unsupported dao")
        } as Flow<List<T>>
    }

    @Suppress("UNCHECKED_CAST")
    override fun getAll(): List<T> {
        // Returns the whole table with no mission filter, so for Member it includes members of
        // every mission.
        return runBlocking(Dispatchers.IO) {
            when {
                clazz === Member::class.java -> db.memberDao().getAll()
                clazz === MissionInfo::class.java -> db.arcGISDataDao().getAll()
                clazz === Team::class.java -> db.teamDao().getAll()
                clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().getAll()
                clazz === Material::class.java -> db.materialDao().getAll()
                clazz === LocationTrack::class.java -> db.locationTrackDao().getAll()
                clazz === Message::class.java -> db.messageDao().getAll()
                clazz === Task::class.java -> db.taskDao().getAll()
                clazz === ReportForm::class.java -> db.reportFormDao().getAll()
                clazz === Report::class.java -> db.reportDao().getAll()
                else -> throw IllegalArgumentException("Unsupported dao")
            } as List<T>
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getAllObservable(): Flow<List<T>> {
        // Like getAll, each branch observes the whole table with no mission filter.
        return when {
            clazz === Member::class.java -> db.memberDao().getAllLiveData().toFlow()
            clazz === MissionInfo::class.java -> db.arcGISDataDao().getAllLiveData().toFlow()
            clazz === Team::class.java -> db.teamDao().getAllLiveData().toFlow()
            clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().getAllLiveData().toFlow()
            clazz === Material::class.java -> db.materialDao().getAllLiveData().toFlow()
            clazz === LocationTrack::class.java -> db.locationTrackDao().getAllLiveData().toFlow()
            clazz === Message::class.java -> db.messageDao().getAllLiveData().toFlow()
            clazz === Task::class.java -> db.taskDao().getAllLiveData().toFlow()
            clazz === ReportForm::class.java -> db.reportFormDao().getAllLiveData().toFlow()
            clazz === Report::class.java -> db.reportDao().getAllLiveData().toFlow()
            else -> throw IllegalArgumentException("Unsupported dao")
        } as Flow<List<T>>
    }

    override fun deleteById(id: String) {
        runBlocking(Dispatchers.IO) {
            when {
                // As in getById, the member id is passed without upper-casing.
                clazz === Member::class.java -> db.memberDao().deleteById(id)
                clazz === MissionInfo::class.java -> db.arcGISDataDao().deleteById(id)
                clazz === Team::class.java -> db.teamDao().deleteById(id)
                clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().deleteById(id)
                clazz === Material::class.java -> db.materialDao().deleteById(id)
                clazz === LocationTrack::class.java -> db.locationTrackDao().deleteById(id)
                clazz === Message::class.java -> db.messageDao().deleteById(id)
                clazz === Task::class.java -> db.taskDao().deleteById(id)
                clazz === ReportForm::class.java -> db.reportFormDao().deleteById(id)
                clazz === Report::class.java -> db.reportDao().deleteById(id)
                else -> throw IllegalArgumentException("Unsupported dao")
            }
        }
    }

    // Deletes in batches of 100 ids per query
    override fun deleteByIds(ids: Set<String>) {
        // chunked splits the set in its iteration order. Example: 250 ids give batches of 100, 100
        // and 50, so three DAO calls. An empty set gives no batch and no DAO call. Batches run one
        // after another, so if one throws, the earlier batches stay deleted.
        runBlocking(Dispatchers.IO) {
            when {
                clazz === Member::class.java -> {
                    ids.chunked(100).forEach {
                        // Upper-casing happens per batch, after splitting. A batch may shrink when
                        // two of its ids differ only in case, and two such ids in different
                        // batches are both sent as the same name.
                        db.memberDao().deleteByIds(it.toSet().upperCased())
                    }
                }
                clazz === MissionInfo::class.java -> {
                    ids.chunked(100).forEach {
                        db.arcGISDataDao().deleteByIds(it.toSet())
                    }
                }
                clazz === Team::class.java -> {
                    ids.chunked(100).forEach {
                        db.teamDao().deleteByIds(it.toSet())
                    }
                }
                clazz === OfflineMapArea::class.java -> {
                    ids.chunked(100).forEach {
                        db.offlineMapAreaDao().deleteByIds(it.toSet())
                    }
                }
                clazz === Material::class.java -> {
                    ids.chunked(100).forEach {
                        db.materialDao().deleteByIds(it.toSet())
                    }
                }
                clazz === LocationTrack::class.java -> {
                    ids.chunked(100).forEach {
                        db.locationTrackDao().deleteByIds(it.toSet())
                    }
                }
                clazz === Message::class.java -> {
                    ids.chunked(100).forEach {
                        db.messageDao().deleteByIds(it.toSet())
                    }
                }
                clazz === Task::class.java -> {
                    ids.chunked(100).forEach {
                        db.taskDao().deleteByIds(it.toSet())
                    }
                }
                clazz === ReportForm::class.java -> {
                    ids.chunked(100).forEach {
                        db.reportFormDao().deleteByIds(it.toSet())
                    }
                }
                clazz === Report::class.java -> {
                    ids.chunked(100).forEach {
                        db.reportDao().deleteByIds(it.toSet())
                    }
                }
                else -> throw IllegalArgumentException("Unsupported dao")
            }
        }
    }

    @Throws(InterruptedException::class)
    override fun deleteAll() {
        // Follows the same runBlocking interruption rule as deleteAllByMissionId. It clears the
        // type's whole table across all missions, not the rows of one mission.
        runBlocking(Dispatchers.IO) {
            when {
                clazz === Member::class.java -> db.memberDao().deleteAll()
                clazz === MissionInfo::class.java -> db.arcGISDataDao().deleteAll()
                clazz === Team::class.java -> db.teamDao().deleteAll()
                clazz === OfflineMapArea::class.java -> db.offlineMapAreaDao().deleteAll()
                clazz === Material::class.java -> db.materialDao().deleteAll()
                clazz === LocationTrack::class.java -> db.locationTrackDao().deleteAll()
                clazz === Message::class.java -> db.messageDao().deleteAll()
                clazz === Task::class.java -> db.taskDao().deleteAll()
                clazz === ReportForm::class.java -> db.reportFormDao().deleteAll()
                clazz === Report::class.java -> db.reportDao().deleteAll()
                else -> throw IllegalArgumentException("Unsupported dao")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun deleteAllAndSave(items: List<T>) {
        runBlocking(Dispatchers.IO) {
            when {
                clazz === Member::class.java -> {
                    db.memberDao().deleteAll()
                    db.memberDao().insertOrReplace(items as List<Member>)
                }
                clazz === MissionInfo::class.java -> {
                    db.arcGISDataDao().deleteAll()
                    db.arcGISDataDao().insertOrReplace(items as List<MissionInfo>)
                }
                clazz === Team::class.java -> {
                    db.teamDao().deleteAll()
                    db.teamDao().insertOrReplace(items as List<Team>)
                }
                clazz === OfflineMapArea::class.java -> {
                    db.offlineMapAreaDao().deleteAll()
                    db.offlineMapAreaDao().insertOrReplace(items as List<OfflineMapArea>)
                }
                clazz === Material::class.java -> {
                    db.materialDao().deleteAll()
                    db.materialDao().insertOrReplace(items as List<Material>)
                }
                clazz === LocationTrack::class.java -> {
                    db.locationTrackDao().deleteAll()
                    db.locationTrackDao().insertOrReplace(items as List<LocationTrack>)
                }
                clazz === Message::class.java -> {
                    db.messageDao().deleteAll()
                    db.messageDao().insertOrReplace(items as List<Message>)
                }
                clazz === Task::class.java -> {
                    db.taskDao().deleteAll()
                    db.taskDao().insertOrReplace(items as List<Task>)
                }
                clazz === ReportForm::class.java -> {
                    db.reportFormDao().deleteAll()
                    db.reportFormDao().insertOrReplace(items as List<ReportForm>)
                }
                clazz === Report::class.java -> {
                    db.reportDao().deleteAll()
                    db.reportDao().insertOrReplace(items as List<Report>)
                }
                else -> throw IllegalArgumentException("Unsupported dao")
            }
        }
    }
}

// MemberDao's set queries match UPPER(USER_NAME), so the names go in upper case.
private fun Set<String>.upperCased() = mapTo(mutableSetOf()) { it.uppercase(Locale.ROOT) }
