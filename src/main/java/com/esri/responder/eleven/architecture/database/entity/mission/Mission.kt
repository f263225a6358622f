package com.esri.responder.eleven.architecture.database.entity.mission

import java.time.Instant

/**
 * Members and teams are sets, so a repeated ID is kept only once.
 */
data class Mission(
    val id: String,
    val owner: String,
    val title: String,
    val description: String,
    val summary: String,
    val createdDate: Instant,
    val modifiedDate: Instant,
    val missionMembers: Set<String>,
    val missionTeams: Set<String>
    )
