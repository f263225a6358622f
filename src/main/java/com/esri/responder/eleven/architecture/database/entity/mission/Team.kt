/*
 * Stores one team of a mission as a Room row keyed by id and linked through the mission_id column,
 * and is made Parcelable through @Parcelize so a Team can be written into a Parcel.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.TEAM_TABLE
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Entity(tableName = TEAM_TABLE)
@Parcelize
data class Team(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "mission_id") val missionId: String,
    val title: String,
    val description: String,
    val members: Set<String>
) : Parcelable
