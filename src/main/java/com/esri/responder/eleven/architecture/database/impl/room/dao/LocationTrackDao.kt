/*
 * Room access interface for LocationTrack rows keyed by ID, each tied to a mission through
 * MISSION_ID and to a person through USER_NAME. Besides the usual writes and the reads by id, id
 * set or whole table, it can delete or list all tracks of a mission and find a mission's track for
 * one user. Plain reads query once; the LiveData twins re-query whenever the table changes.
 */
package com.esri.responder.eleven.architecture.database.impl.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.impl.room.LOCATION_TRACK_TABLE

@Dao
interface LocationTrackDao {
    /**
     * Throws on a duplicate primary key and leaves the existing track untouched.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(locationTrack: LocationTrack)

    /**
     * REPLACE overwrites tracks whose key already exists; the vararg and List forms behave the
     * same way.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(vararg locationTrack: LocationTrack)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(locationTracks: List<LocationTrack>)

    /**
     * Rewrites the stored track with the same primary key; a missing key changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.FAIL)
    fun update(locationTrack: LocationTrack)

    @Query("DELETE FROM $LOCATION_TRACK_TABLE WHERE ID = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM $LOCATION_TRACK_TABLE WHERE ID IN (:ids)")
    fun deleteByIds(ids: Set<String>)

    @Query("DELETE FROM $LOCATION_TRACK_TABLE")
    fun deleteAll()

    /**
     * Removes only rows whose MISSION_ID equals the argument; tracks of other missions stay.
     */
    @Query("DELETE FROM $LOCATION_TRACK_TABLE WHERE MISSION_ID = :missionId")
    fun deleteAllByMissionId(missionId: String)

    @Query("SELECT * FROM $LOCATION_TRACK_TABLE WHERE ID = :id")
    fun getById(id: String): LocationTrack?

    @Query("SELECT * FROM $LOCATION_TRACK_TABLE WHERE ID = :id")
    fun getByIdLiveData(id: String): LiveData<LocationTrack?>

    @Query("SELECT * FROM $LOCATION_TRACK_TABLE WHERE ID IN (:ids)")
    fun getByIds(ids: Set<String>): List<LocationTrack>

    @Query("SELECT * FROM $LOCATION_TRACK_TABLE WHERE ID IN (:ids)")
    fun getByIdsLiveData(ids: Set<String>): LiveData<List<LocationTrack>>

    /**
     * Both sides are upper-cased, so "ann" finds a row stored as "Ann"; returns null when nothing
     * matches, and only one row when several do.
     */
    @Query("SELECT * FROM $LOCATION_TRACK_TABLE WHERE MISSION_ID = :missionId AND UPPER(USER_NAME) = UPPER(:userName)")
    fun getByMissionAndUser(missionId: String, userName: String): LocationTrack?

    @Query("SELECT * FROM $LOCATION_TRACK_TABLE WHERE MISSION_ID = :missionId AND UPPER(USER_NAME) = UPPER(:userName)")
    fun getByMissionAndUserLiveData(missionId: String, userName: String): LiveData<LocationTrack?>

    @Query("SELECT * FROM $LOCATION_TRACK_TABLE")
    fun getAll(): List<LocationTrack>

    @Query("SELECT * FROM $LOCATION_TRACK_TABLE")
    fun getAllLiveData(): LiveData<List<LocationTrack>>

    /**
     * Returns an empty list, not null, when the mission has no tracks.
     */
    @Query("SELECT * FROM $LOCATION_TRACK_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionId(missionId: String): List<LocationTrack>

    @Query("SELECT * FROM $LOCATION_TRACK_TABLE WHERE MISSION_ID = :missionId")
    fun getAllByMissionIdLiveData(missionId: String): LiveData<List<LocationTrack>>
}
