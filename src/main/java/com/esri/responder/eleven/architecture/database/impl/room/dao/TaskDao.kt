/*
 * Declares the Room data-access interface for the tasks table, and Room generates the
 * implementation from the SQL and annotations at build time. Each read comes in two forms. The
 * LiveData form is re-queried and re-emitted whenever the tasks table changes, while the plain
 * form runs once and blocks the calling thread. Rows are picked by id, by mission_id or by a set
 * of ids, and deletes use the same keys, so a mission's tasks can be removed without loading them.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.mission.Task

/**
 * The plain insert uses Room's default ABORT strategy, so inserting a Task whose key already
 * exists throws instead of overwriting; use insertOrReplace for that.
 */
@Dao
interface TaskDao {
    ///////////////////////////////////////////////////////////////////////////
    // region CREATORS
    ///////////////////////////////////////////////////////////////////////////
    @Insert
    fun insert(instance: Task)

    // endregion CREATORS

    ///////////////////////////////////////////////////////////////////////////
    // region READERS
    ///////////////////////////////////////////////////////////////////////////
    @Query("SELECT * FROM tasks")
    fun getAllLiveData(): LiveData<List<Task>>

    /**
     * A one-shot read of the same query; an empty table gives an empty list, not null.
     */
    @Query("SELECT * FROM tasks")
    fun getAll(): List<Task>

    @Query("SELECT * FROM tasks WHERE mission_id = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<Task>>

    @Query("SELECT * FROM tasks WHERE mission_id = :missionId")
    fun getAllByMissionId(missionId: String): List<Task>

    /**
     * Emits null while no row has this id, then emits the Task once one is stored.
     */
    @Query("SELECT * FROM tasks WHERE id = :id")
    fun getByIdLiveData(id: String): LiveData<Task?>

    @Query("SELECT * FROM tasks WHERE id = :id")
    fun getById(id: String): Task?

    // endregion READERS

    ///////////////////////////////////////////////////////////////////////////
    // region UPDATERS
    ///////////////////////////////////////////////////////////////////////////
    @Update
    fun update(instance: Task)

    // endregion UPDATERS

    ///////////////////////////////////////////////////////////////////////////
    // region CREATORS/UPDATERS
    ///////////////////////////////////////////////////////////////////////////
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg instances: Task)

    /**
     * With REPLACE, a clashing row is deleted and the new one inserted, so passing two Tasks with
     * the same key leaves only the later one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(instances: List<Task>)

    // endregion CREATORS/UPDATERS

    ///////////////////////////////////////////////////////////////////////////
    // region DELETERS
    ///////////////////////////////////////////////////////////////////////////
    @Query("DELETE FROM tasks WHERE id = :id")
    fun deleteById(id: String)

    /**
     * Deleting a mission that has no tasks changes nothing and is not an error.
     */
    @Query("DELETE FROM tasks WHERE mission_id = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("DELETE FROM tasks")
    fun deleteAll()

    // endregion DELETERS

    ///////////////////////////////////////////////////////////////////////////
    // region ID SETs
    ///////////////////////////////////////////////////////////////////////////
    @Query("SELECT * FROM tasks WHERE id IN (:ids)")
    fun getByIds(ids: Set<String>): List<Task>

    /**
     * Room binds one parameter per id in the set, and an empty set matches no rows.
     */
    @Query("SELECT * FROM tasks WHERE id IN (:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Task>>

    @Query("DELETE FROM tasks WHERE id IN (:ids)")
    fun deleteByIds(ids: Set<String>)
    // endregion ID SETs
}
