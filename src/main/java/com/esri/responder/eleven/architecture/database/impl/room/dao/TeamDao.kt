/*
 * Declares the Room data-access interface for the teams table, using the same pattern as the task
 * access layer. Observable LiveData reads follow table changes, while plain reads run once on the
 * caller's thread. Teams are keyed by id and grouped by mission_id, so a mission's teams can be
 * read, replaced or cleared as one group.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.mission.Team

/**
 * insert keeps Room's default ABORT strategy and fails on an existing key, while update changes
 * only a row whose primary key matches and does nothing when there is none.
 */
@Dao
interface TeamDao {
    ///////////////////////////////////////////////////////////////////////////
    // region CREATORS
    ///////////////////////////////////////////////////////////////////////////
    @Insert
    fun insert(instance: Team)

    // endregion CREATORS

    ///////////////////////////////////////////////////////////////////////////
    // region READERS
    ///////////////////////////////////////////////////////////////////////////
    @Query("SELECT * FROM teams")
    fun getAllLiveData(): LiveData<List<Team>>

    /**
     * Blocking read of every team; with no rows it returns an empty list.
     */
    @Query("SELECT * FROM teams")
    fun getAll(): List<Team>

    /**
     * Re-emits the team list for this mission after any write to the teams table, even a write to
     * another mission's teams.
     */
    @Query("SELECT * FROM teams WHERE mission_id = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<Team>>

    @Query("SELECT * FROM teams WHERE mission_id = :missionId")
    fun getAllByMissionId(missionId: String): List<Team>

    @Query("SELECT * FROM teams WHERE id = :id")
    fun getByIdLiveData(id: String): LiveData<Team?>

    /**
     * Returns null when no team has this id.
     */
    @Query("SELECT * FROM teams WHERE id = :id")
    fun getById(id: String): Team?

    // endregion READERS

    ///////////////////////////////////////////////////////////////////////////
    // region UPDATERS
    ///////////////////////////////////////////////////////////////////////////
    @Update
    fun update(instance: Team)

    // endregion UPDATERS

    ///////////////////////////////////////////////////////////////////////////
    // region CREATORS/UPDATERS
    ///////////////////////////////////////////////////////////////////////////
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg instances: Team)

    /**
     * Same REPLACE behaviour as the vararg overload, for callers that already hold a List.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(instances: List<Team>)

    // endregion CREATORS/UPDATERS

    ///////////////////////////////////////////////////////////////////////////
    // region DELETERS
    ///////////////////////////////////////////////////////////////////////////
    @Query("DELETE FROM teams WHERE id = :id")
    fun deleteById(id: String)

    /**
     * Removes every team row tagged with this mission in one statement.
     */
    @Query("DELETE FROM teams WHERE mission_id = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("DELETE FROM teams")
    fun deleteAll()

    // endregion DELETERS

    ///////////////////////////////////////////////////////////////////////////
    // region ID SETs
    ///////////////////////////////////////////////////////////////////////////
    @Query("SELECT * FROM teams WHERE id IN (:ids)")
    fun getByIds(ids: Set<String>): List<Team>

    /**
     * The result holds only the ids found; ids with no row are silently missing.
     */
    @Query("SELECT * FROM teams WHERE id IN (:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Team>>

    /**
     * Ids with no matching row are ignored, and an empty set deletes nothing.
     */
    @Query("DELETE FROM teams WHERE id IN (:ids)")
    fun deleteByIds(ids: Set<String>)
    // endregion ID SETs
}
