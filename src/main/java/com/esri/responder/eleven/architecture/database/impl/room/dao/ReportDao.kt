/*
 * Room access interface for Report rows keyed by ID. Each report carries a MISSION_ID and a
 * REPORT_FORM_ID, so reports can be listed or deleted per mission or per form as well as by id, id
 * set or whole table. Reads come as one-shot calls and as LiveData refreshed when the table
 * changes.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.impl.room.REPORT_TABLE

@Dao
interface ReportDao {
    /**
     * Throws if a report with the same key exists.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(report: Report)

    /**
     * REPLACE overwrites any report with a clashing key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg reports: Report)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(reports: List<Report>)

    /**
     * Rewrites the report with the same key; an unknown key changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(report: Report)

    @Query("DELETE FROM $REPORT_TABLE WHERE ID = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM $REPORT_TABLE WHERE ID IN (:ids)")
    fun deleteByIds(ids: Set<String>)

    @Query("DELETE FROM $REPORT_TABLE")
    fun deleteAll()

    /**
     * Deletes only the reports of one mission.
     */
    @Query("DELETE FROM $REPORT_TABLE WHERE MISSION_ID = :missionId")
    fun deleteAllByMissionId(missionId: String)

    /**
     * Deletes every report filed against the given form, whatever its mission.
     */
    @Query("DELETE FROM $REPORT_TABLE WHERE REPORT_FORM_ID = :formId")
    fun deleteAllByReportFormId(formId: String)

    /**
     * Returns null when no report has this id.
     */
    @Query("SELECT * FROM $REPORT_TABLE WHERE ID = :reportId")
    fun getById(reportId: String): Report?

    @Query("SELECT * FROM $REPORT_TABLE WHERE ID = :reportId")
    fun getByIdLiveData(reportId: String): LiveData<Report?>

    @Query("SELECT * FROM $REPORT_TABLE WHERE ID IN (:ids)")
    fun getByIds(ids: Set<String>): List<Report>

    @Query("SELECT * FROM $REPORT_TABLE WHERE ID IN (:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<Report>>

    @Query("SELECT * FROM $REPORT_TABLE")
    fun getAll(): List<Report>

    @Query("SELECT * FROM $REPORT_TABLE")
    fun getAllLiveData(): LiveData<List<Report>>

    @Query("SELECT * FROM $REPORT_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionId(missionId: String): List<Report>

    @Query("SELECT * FROM $REPORT_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<Report>>

    /**
     * Returns reports for the form from all missions, or an empty list.
     */
    @Query("SELECT * FROM $REPORT_TABLE WHERE REPORT_FORM_ID = :formId")
    fun getAllByReportFormId(formId: String): List<Report>

    @Query("SELECT * FROM $REPORT_TABLE WHERE REPORT_FORM_ID = :formId")
    fun getAllByReportFormIdLiveData(formId: String): LiveData<List<Report>>
}
