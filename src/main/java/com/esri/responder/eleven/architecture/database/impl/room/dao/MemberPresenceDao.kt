/*
 * Room access interface for MemberPresence rows keyed by USER_NAME. Unlike MemberDao, every
 * comparison is exact and case-sensitive. It covers inserts that fail or replace, updates, deletes
 * by one name, a name set or the whole table, and matching reads in one-shot and LiveData forms.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.impl.room.MEMBER_PRESENCE_TABLE

@Dao
interface MemberPresenceDao {
    /**
     * Throws if a presence row for the same key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(item: MemberPresence)

    /**
     * REPLACE overwrites any existing row with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg items: MemberPresence)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(items: List<MemberPresence>)

    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(item: MemberPresence)

    /**
     * Matches exactly, so "Ann" and "ANN" are different keys here.
     */
    @Query("DELETE FROM $MEMBER_PRESENCE_TABLE WHERE USER_NAME = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM $MEMBER_PRESENCE_TABLE WHERE USER_NAME IN (:ids)")
    fun deleteByIds(ids: Set<String>)

    @Query("DELETE FROM $MEMBER_PRESENCE_TABLE")
    fun deleteAll()

    /**
     * Returns null when no row has exactly this user name.
     */
    @Query("SELECT * FROM $MEMBER_PRESENCE_TABLE WHERE USER_NAME = :id")
    fun getById(id: String): MemberPresence?

    @Query("SELECT * FROM $MEMBER_PRESENCE_TABLE WHERE USER_NAME = :id")
    fun getByIdLiveData(id: String): LiveData<MemberPresence?>

    /**
     * Names not present are skipped; the set's letter case must match the stored names.
     */
    @Query("SELECT * FROM $MEMBER_PRESENCE_TABLE WHERE USER_NAME IN (:ids)")
    fun getByIds(ids: Set<String>): List<MemberPresence>

    @Query("SELECT * FROM $MEMBER_PRESENCE_TABLE WHERE USER_NAME IN (:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<MemberPresence>>

    @Query("SELECT * FROM $MEMBER_PRESENCE_TABLE")
    fun getAll(): List<MemberPresence>

    @Query("SELECT * FROM $MEMBER_PRESENCE_TABLE")
    fun getAllLiveData(): LiveData<List<MemberPresence>>
}
