/*
 * Room access interface for MissionInfo rows in the table of mission information, keyed for
 * deletes and most lookups by GROUP_ID. Rows are also grouped by MISSION_ID, so all rows of one
 * mission can be listed or removed together. Reads come in one-shot and LiveData forms.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.impl.room.MISSION_ARCGIS_INFO_TABLE

@Dao
interface MissionInfoDao {
    /**
     * Throws on a primary-key clash.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(item: MissionInfo)

    /**
     * Overwrites rows whose key clashes instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg missions: MissionInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(items: List<MissionInfo>)

    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(item: MissionInfo)

    /**
     * The argument is a group id and is compared with GROUP_ID.
     */
    @Query("DELETE FROM $MISSION_ARCGIS_INFO_TABLE WHERE GROUP_ID = :groupId")
    fun deleteById(groupId: String)

    @Query("DELETE FROM $MISSION_ARCGIS_INFO_TABLE WHERE GROUP_ID IN (:groupIds)")
    fun deleteByIds(groupIds: Set<String>)

    @Query("DELETE FROM $MISSION_ARCGIS_INFO_TABLE")
    fun deleteAll()

    /**
     * Removes every row of a mission, across all its groups.
     */
    @Query("DELETE FROM $MISSION_ARCGIS_INFO_TABLE WHERE MISSION_ID = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("SELECT * FROM $MISSION_ARCGIS_INFO_TABLE WHERE ID = :id")
    fun getById(id: String): MissionInfo?

    @Query("SELECT * FROM $MISSION_ARCGIS_INFO_TABLE WHERE GROUP_ID = :groupId")
    fun getByIdLiveData(groupId: String): LiveData<MissionInfo?>

    /**
     * Group ids with no row are skipped.
     */
    @Query("SELECT * FROM $MISSION_ARCGIS_INFO_TABLE WHERE GROUP_ID IN (:groupIds)")
    fun getByIds(groupIds: Set<String>): List<MissionInfo>

    @Query("SELECT * FROM $MISSION_ARCGIS_INFO_TABLE WHERE GROUP_ID IN (:groupIds)")
    fun getByIdsLiveData(groupIds: Set<String>): LiveData<List<MissionInfo>>

    @Query("SELECT * FROM $MISSION_ARCGIS_INFO_TABLE")
    fun getAll(): List<MissionInfo>

    @Query("SELECT * FROM $MISSION_ARCGIS_INFO_TABLE")
    fun getAllLiveData(): LiveData<List<MissionInfo>>

    /**
     * Returns an empty list when the mission has no rows.
     */
    @Query("SELECT * FROM $MISSION_ARCGIS_INFO_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionId(missionId: String): List<MissionInfo>

    @Query("SELECT * FROM $MISSION_ARCGIS_INFO_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<MissionInfo>>
}
