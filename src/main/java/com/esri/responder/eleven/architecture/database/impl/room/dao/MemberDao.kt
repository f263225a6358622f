/*
 * Room access interface for Member rows identified by USER_NAME rather than an id column.
 * Single-name lookups and deletes upper-case both the column and the argument, so they ignore
 * case. Set-based lookups and deletes upper-case only the column. Reads have one-shot and LiveData
 * forms.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.impl.room.MEMBER_TABLE

@Dao
interface MemberDao {
    /**
     * Throws when a member with the same key is already stored.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(member: Member)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg members: Member)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(members: List<Member>)

    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(member: Member)

    /**
     * Only the column is upper-cased, so every name in the set must already be upper-case to
     * match; for example "ann" deletes nothing, while "ANN" removes "Ann".
     */
    @Query("DELETE FROM $MEMBER_TABLE WHERE UPPER(USER_NAME) in (:userNames)")
    fun deleteByIds(userNames: Set<String>)

    /**
     * Both sides are upper-cased, so the match ignores case.
     */
    @Query("DELETE FROM $MEMBER_TABLE WHERE UPPER(USER_NAME) = UPPER(:userName)")
    fun deleteById(userName: String)

    @Query("DELETE FROM $MEMBER_TABLE")
    fun deleteAll()

    /**
     * Returns null when no user name matches, ignoring case.
     */
    @Query("SELECT * FROM $MEMBER_TABLE WHERE UPPER(USER_NAME) = UPPER(:userName)")
    fun getById(userName: String): Member?

    @Query("SELECT * FROM $MEMBER_TABLE WHERE UPPER(USER_NAME) = UPPER(:userName)")
    fun getByIdLiveData(userName: String): LiveData<Member?>

    /**
     * Like deleteByIds, this matches only names given in upper case.
     */
    @Query("SELECT * FROM $MEMBER_TABLE WHERE UPPER(USER_NAME) in (:userNames)")
    fun getByIds(userNames: Set<String>): List<Member>

    @Query("SELECT * FROM $MEMBER_TABLE WHERE UPPER(USER_NAME) in (:userNames)")
    fun getByIdsLiveData(userNames: Set<String>): LiveData<List<Member>>

    @Query("SELECT * FROM $MEMBER_TABLE")
    fun getAll(): List<Member>

    @Query("SELECT * FROM $MEMBER_TABLE")
    fun getAllLiveData(): LiveData<List<Member>>
}
