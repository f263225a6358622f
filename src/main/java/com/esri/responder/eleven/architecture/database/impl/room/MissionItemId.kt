package com.esri.responder.eleven.architecture.database.impl.room

/**
 * The id of a mission item as its DAO keys it (a member's user name, a team's id...).
 */
typealias MissionItemId = String
