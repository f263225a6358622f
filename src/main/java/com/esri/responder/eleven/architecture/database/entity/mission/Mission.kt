/*
 * Room stores each mission as one row in MISSION_TABLE keyed by id. Room needs type converters for
 * the Instant and Set<String> columns, since it has no built-in mapping for them.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.MISSION_TABLE
import java.time.Instant

@Entity(tableName = MISSION_TABLE)
data class Mission(
    @PrimaryKey val id: String,
    val owner: String,
    val title: String,
    val description: String,
    val summary: String,
    val createdDate: Instant,
    val modifiedDate: Instant,
    val missionMembers: Set<String>,
    val missionTeams: Set<String>
    )
