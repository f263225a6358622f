/*
 * Room access interface for Material rows keyed by ID and grouped by MISSION_ID. It offers inserts
 * that fail or replace on a key clash, updates by key, deletes by id, id set, mission or whole
 * table, and reads over the same scopes. Each read has a one-shot form and a LiveData form that
 * Room refreshes when the table changes.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.impl.room.MATERIAL_TABLE

@Dao
interface MaterialDao {
    /**
     * Fails with an exception if the key is already present.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(material: Material)

    /**
     * Replaces existing rows with the same key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg materials: Material)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(materials: List<Material>)

    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(material: Material)

    @Query("DELETE FROM $MATERIAL_TABLE WHERE ID = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM $MATERIAL_TABLE WHERE ID IN (:ids)")
    fun deleteByIds(ids: Set<String>)

    @Query("DELETE FROM $MATERIAL_TABLE")
    fun deleteAll()

    /**
     * Clears every material of one mission in a single statement; other missions are untouched.
     */
    @Query("DELETE FROM $MATERIAL_TABLE WHERE MISSION_ID = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("SELECT * FROM $MATERIAL_TABLE WHERE ID = :id")
    fun getById(id: String): Material?

    @Query("SELECT * FROM $MATERIAL_TABLE WHERE ID = :id")
    fun getByIdLiveData(id: String): LiveData<Material?>

    /**
     * Ids with no stored row are skipped, so the list can be shorter than the set.
     */
    @Query("SELECT * FROM $MATERIAL_TABLE WHERE ID IN (:ids)")
    fun getByIds(ids: Set<String>): List<Material>

    @Query("SELECT * FROM $MATERIAL_TABLE WHERE ID IN (:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Material>>

    @Query("SELECT * FROM $MATERIAL_TABLE")
    fun getAll(): List<Material>

    @Query("SELECT * FROM $MATERIAL_TABLE")
    fun getAllLiveData(): LiveData<List<Material>>

    /**
     * Returns an empty list when the mission has none.
     */
    @Query("SELECT * FROM $MATERIAL_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionId(missionId: String): List<Material>

    @Query("SELECT * FROM $MATERIAL_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<Material>>
}
