/*
 * Room access interface for ReportForm rows keyed by ID and grouped by MISSION_ID. It inserts with
 * fail-or-replace conflict handling, updates by key, deletes by id, id set, mission or whole
 * table, and reads over the same scopes in one-shot and LiveData forms.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.impl.room.REPORT_FORM_TABLE

@Dao
interface ReportFormDao {
    /**
     * Fails with an exception on a duplicate key.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(reportForm: ReportForm)

    /**
     * Overwrites any form whose key is already present.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg reportForms: ReportForm)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(reportForms: List<ReportForm>)

    /**
     * Updates the form with the same key; a missing key leaves the table unchanged.
     */
    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(reportForm: ReportForm)

    @Query("DELETE FROM $REPORT_FORM_TABLE WHERE ID = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM $REPORT_FORM_TABLE WHERE ID IN (:ids)")
    fun deleteByIds(ids: Set<String>)

    @Query("DELETE FROM $REPORT_FORM_TABLE")
    fun deleteAll()

    /**
     * Removes only forms with this MISSION_ID; the reports that use them are stored in a different
     * table and stay.
     */
    @Query("DELETE FROM $REPORT_FORM_TABLE WHERE MISSION_ID = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("SELECT * FROM $REPORT_FORM_TABLE WHERE ID = :id")
    fun getById(id: String): ReportForm?

    @Query("SELECT * FROM $REPORT_FORM_TABLE WHERE ID = :id")
    fun getByIdLiveData(id: String): LiveData<ReportForm?>

    /**
     * Ids with no stored form are skipped.
     */
    @Query("SELECT * FROM $REPORT_FORM_TABLE WHERE ID IN (:ids)")
    fun getByIds(ids: Set<String>): List<ReportForm>

    @Query("SELECT * FROM $REPORT_FORM_TABLE WHERE ID IN (:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<ReportForm>>

    @Query("SELECT * FROM $REPORT_FORM_TABLE")
    fun getAll(): List<ReportForm>

    @Query("SELECT * FROM $REPORT_FORM_TABLE")
    fun getAllLiveData(): LiveData<List<ReportForm>>

    /**
     * Returns an empty list when the mission has no forms.
     */
    @Query("SELECT * FROM $REPORT_FORM_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionId(missionId: String): List<ReportForm>

    @Query("SELECT * FROM $REPORT_FORM_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<ReportForm>>
}
