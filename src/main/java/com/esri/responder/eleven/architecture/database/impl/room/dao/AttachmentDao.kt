/*
 * Room access interface for Attachment rows keyed by the ID column: it inserts, updates and
 * deletes them, and reads by one id, by a set of ids or for the whole table. Each read comes in
 * two forms: a plain call that queries once on the caller's thread, and a LiveData form that Room
 * re-runs whenever the table changes.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.impl.room.ATTACHMENT_TABLE

@Dao
interface AttachmentDao {
    /**
     * FAIL throws if a row with the same primary key already exists, and nothing is written.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(item: Attachment)

    /**
     * REPLACE deletes any row whose key clashes and then writes the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg attachments: Attachment)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(items: List<Attachment>)

    /**
     * Matches rows by primary key; if no row has that key, nothing changes and no error is raised.
     */
    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(item: Attachment)

    @Query("DELETE FROM $ATTACHMENT_TABLE WHERE ID = :id")
    fun deleteById(id: String)

    /**
     * An empty set matches no rows, so nothing is deleted.
     */
    @Query("DELETE FROM $ATTACHMENT_TABLE WHERE ID IN (:ids)")
    fun deleteByIds(ids: Set<String>)

    @Query("DELETE FROM $ATTACHMENT_TABLE")
    fun deleteAll()

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM $ATTACHMENT_TABLE WHERE ID = :id")
    fun getById(id: String): Attachment?

    @Query("SELECT * FROM $ATTACHMENT_TABLE WHERE ID = :id")
    fun getByIdLiveData(id: String): LiveData<Attachment?>

    @Query("SELECT * FROM $ATTACHMENT_TABLE WHERE ID IN (:ids)")
    fun getByIds(ids: Set<String>): List<Attachment>

    @Query("SELECT * FROM $ATTACHMENT_TABLE WHERE ID IN (:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Attachment>>

    @Query("SELECT * FROM $ATTACHMENT_TABLE")
    fun getAll(): List<Attachment>

    @Query("SELECT * FROM $ATTACHMENT_TABLE")
    fun getAllLiveData(): LiveData<List<Attachment>>
}
