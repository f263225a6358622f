package com.esri.responder.eleven.architecture.database.entity.mission

/**
 * Describes selected team entity: its id, title and the members.
 *
 * @property id Team entity id
 * @property title Team title
 * @property members Team members
 */
data class TeamInfo(
    val id: String,
    val title: String,
    val members: Set<String>
)
