/*
 * Room access interface for OfflineMapArea rows keyed by ID. Each row is tagged with both a
 * MISSION_ID and a MAP_ID, so areas can be listed or deleted per mission or per map as well as by
 * id, id set or whole table. Reads have one-shot and LiveData forms, and the LiveData form re-runs
 * when the table changes.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.impl.room.OFFLINE_MAP_AREA_TABLE

@Dao
interface OfflineMapAreaDao {
    /**
     * Throws if an area with the same key exists.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(offlineMapArea: OfflineMapArea)

    /**
     * REPLACE deletes any clashing row and then inserts the given one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg offlineMapAreas: OfflineMapArea)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(offlineMapAreas: List<OfflineMapArea>)

    /**
     * Updates the row with the same key; a missing key changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(offlineMapArea: OfflineMapArea)

    @Query("DELETE FROM $OFFLINE_MAP_AREA_TABLE WHERE ID = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM $OFFLINE_MAP_AREA_TABLE WHERE ID IN (:ids)")
    fun deleteByIds(ids: Set<String>)

    @Query("DELETE FROM $OFFLINE_MAP_AREA_TABLE")
    fun deleteAll()

    /**
     * Removes only the areas of the given mission.
     */
    @Query("DELETE FROM $OFFLINE_MAP_AREA_TABLE WHERE MISSION_ID = :missionId")
    fun deleteAllByMissionId(missionId: String)

    /**
     * The filter is MAP_ID alone, so matching areas are removed whatever mission they belong to.
     */
    @Query("DELETE FROM $OFFLINE_MAP_AREA_TABLE WHERE MAP_ID = :mapId")
    fun deleteByMapId(mapId: String)

    /**
     * Returns null when no area has this id.
     */
    @Query("SELECT * FROM $OFFLINE_MAP_AREA_TABLE WHERE ID = :id")
    fun getById(id: String): OfflineMapArea?

    @Query("SELECT * FROM $OFFLINE_MAP_AREA_TABLE WHERE ID = :id")
    fun getByIdLiveData(id: String): LiveData<OfflineMapArea?>

    @Query("SELECT * FROM $OFFLINE_MAP_AREA_TABLE WHERE ID IN (:ids)")
    fun getByIds(ids: Set<String>): List<OfflineMapArea>

    @Query("SELECT * FROM $OFFLINE_MAP_AREA_TABLE WHERE ID IN (:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<OfflineMapArea>>

    @Query("SELECT * FROM $OFFLINE_MAP_AREA_TABLE")
    fun getAll(): List<OfflineMapArea>

    @Query("SELECT * FROM $OFFLINE_MAP_AREA_TABLE")
    fun getAllLiveData(): LiveData<List<OfflineMapArea>>

    @Query("SELECT * FROM $OFFLINE_MAP_AREA_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionId(missionId: String): List<OfflineMapArea>

    @Query("SELECT * FROM $OFFLINE_MAP_AREA_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<OfflineMapArea>>

    /**
     * Returns every area for the map from any mission, or an empty list if there are none.
     */
    @Query("SELECT * FROM $OFFLINE_MAP_AREA_TABLE WHERE MAP_ID = :mapId")
    fun getAllByMapId(mapId: String): List<OfflineMapArea>

    @Query("SELECT * FROM $OFFLINE_MAP_AREA_TABLE WHERE MAP_ID = :mapId")
    fun getAllByMapIdLiveData(mapId: String): LiveData<List<OfflineMapArea>>
}
