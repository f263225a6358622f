/*
 * Table names that the DAOs interpolate into their @Query strings; each must match the table its
 * entity maps to, because Room checks the SQL against the schema at compile time.
 */
package com.esri.responder.eleven.architecture.database.impl.room

const val SESSION_INFO_TABLE = "session_info_table"

const val MISSION_TABLE = "mission_table"

const val ATTACHMENT_TABLE = "attachment_table"
const val LOCATION_TRACK_TABLE = "location_track_table"
const val MATERIAL_TABLE = "material_table"
const val MEMBER_TABLE = "member_table"
const val MEMBER_PRESENCE_TABLE = "member_presence_table"
const val MESSAGE_TABLE = "message_table"
const val MISSION_ARCGIS_INFO_TABLE = "mission_arcgis_info_table"
const val OFFLINE_MAP_AREA_TABLE = "offline_map_area_table"
const val REPORT_FORM_TABLE = "report_form_table"
const val REPORT_TABLE = "report_table"
/**
 * Unlike the rest, these two names have no _table suffix, so SQL must use them exactly as written
 * here.
 */
const val TASK_TABLE = "tasks"
const val TEAM_TABLE = "teams"
