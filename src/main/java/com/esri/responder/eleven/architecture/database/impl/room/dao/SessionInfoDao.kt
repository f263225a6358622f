/*
 * Room access interface for the session table. The query has no WHERE clause, so reads return the
 * first row, or null when the table is empty. Callers that write through the repository's update
 * leave at most one row in the table.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.impl.room.SESSION_INFO_TABLE

@Dao
interface SessionInfoDao {
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(sessionInfo: SessionInfo)

    /**
     * Replaces a row only when its primary key clashes; rows with other keys remain.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(sessionInfo: SessionInfo)

    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(sessionInfo: SessionInfo)

    /**
     * Deletes the row whose primary key equals the given object's, or nothing if no row has that
     * key.
     */
    @Delete
    fun delete(sessionInfo: SessionInfo)

    @Query("DELETE FROM $SESSION_INFO_TABLE")
    fun deleteAll()

    /**
     * With several rows stored, this returns just one of them.
     */
    @Query("SELECT * FROM $SESSION_INFO_TABLE")
    fun get(): SessionInfo?

    @Query("SELECT * FROM $SESSION_INFO_TABLE")
    fun getLiveData(): LiveData<SessionInfo?>
}
