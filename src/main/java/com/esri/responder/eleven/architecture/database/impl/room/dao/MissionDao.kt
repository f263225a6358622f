/*
 * Room access interface for Mission rows keyed by ID. It provides inserts that fail or replace on
 * a key clash, updates by key, deletes by id, id set or whole table, and reads by id, id set or
 * whole table. Each read has a one-shot form and a LiveData form that re-queries on table changes.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.impl.room.MISSION_TABLE

@Dao
interface MissionDao {
    /**
     * Throws if a mission with this key is already stored.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(item: Mission)

    /**
     * REPLACE swaps out missions whose key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg missions: Mission)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(items: List<Mission>)

    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(item: Mission)

    @Query("DELETE FROM $MISSION_TABLE WHERE ID = :id")
    fun deleteById(id: String)

    /**
     * An empty set deletes nothing.
     */
    @Query("DELETE FROM $MISSION_TABLE WHERE ID IN (:ids)")
    fun deleteByIds(ids: Set<String>)

    @Query("DELETE FROM $MISSION_TABLE")
    fun deleteAll()

    /**
     * Returns null when no mission has this id.
     */
    @Query("SELECT * FROM $MISSION_TABLE WHERE ID = :id")
    fun getById(id: String): Mission?

    @Query("SELECT * FROM $MISSION_TABLE WHERE ID = :id")
    fun getByIdLiveData(id: String): LiveData<Mission?>

    @Query("SELECT * FROM $MISSION_TABLE WHERE ID IN (:ids)")
    fun getByIds(ids: Set<String>): List<Mission>

    @Query("SELECT * FROM $MISSION_TABLE WHERE ID IN (:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Mission>>

    @Query("SELECT * FROM $MISSION_TABLE")
    fun getAll(): List<Mission>

    @Query("SELECT * FROM $MISSION_TABLE")
    fun getAllLiveData(): LiveData<List<Mission>>
}
