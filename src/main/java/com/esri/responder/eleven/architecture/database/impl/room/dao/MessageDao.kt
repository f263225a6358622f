/*
 * Room access interface for Message rows keyed by ID and linked to a mission through MISSION_ID.
 * It inserts with fail-or-replace conflict handling, updates by key, deletes by id, id set,
 * mission or whole table, and reads over the same scopes. Each read comes as a one-shot call and
 * as LiveData that re-emits when the table changes.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.impl.room.MESSAGE_TABLE

@Dao
interface MessageDao {
    /**
     * Fails with an exception on an existing key.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(message: Message)

    /**
     * Replaces any stored message with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg messages: Message)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(messages: List<Message>)

    /**
     * Writes over the message with the same key; an unknown key leaves the table unchanged.
     */
    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(message: Message)

    @Query("DELETE FROM $MESSAGE_TABLE WHERE ID = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM $MESSAGE_TABLE WHERE ID IN (:ids)")
    fun deleteByIds(ids: Set<String>)

    @Query("DELETE FROM $MESSAGE_TABLE")
    fun deleteAll()

    /**
     * Deletes all messages of one mission and leaves other missions' messages in place.
     */
    @Query("DELETE FROM $MESSAGE_TABLE WHERE MISSION_ID = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("SELECT * FROM $MESSAGE_TABLE WHERE ID = :id")
    fun getById(id: String): Message?

    @Query("SELECT * FROM $MESSAGE_TABLE WHERE ID = :id")
    fun getByIdLiveData(id: String): LiveData<Message?>

    @Query("SELECT * FROM $MESSAGE_TABLE WHERE ID IN (:ids)")
    fun getByIds(ids: Set<String>): List<Message>

    @Query("SELECT * FROM $MESSAGE_TABLE WHERE ID IN (:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Message>>

    @Query("SELECT * FROM $MESSAGE_TABLE")
    fun getAll(): List<Message>

    @Query("SELECT * FROM $MESSAGE_TABLE")
    fun getAllLiveData(): LiveData<List<Message>>

    /**
     * Returns an empty list when the mission has no messages.
     */
    @Query("SELECT * FROM $MESSAGE_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionId(missionId: String): List<Message>

    @Query("SELECT * FROM $MESSAGE_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<Message>>
}
