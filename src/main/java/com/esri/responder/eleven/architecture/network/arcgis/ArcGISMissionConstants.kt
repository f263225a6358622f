/*
 * Builds the search and where-clause strings sent to the portal and feature services, and holds
 * the shared limits, keys and timings used by the network code. Item queries filter missions,
 * teams and materials by id, type, keyword, group and org. Feature queries combine attribute keys
 * from the entity enums with timestamps formatted by formatDate. Task and report queries read the
 * clock on each call, so their results depend on when they are built. Arguments are spliced into
 * the strings as given.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.LayerInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.ChatMessageAttribute
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.ReportFeatureField
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.TaskAttribute
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.toPortalEnum
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.formatDate
import java.time.Instant
import java.util.Locale

const val PORTAL_GET_SERVERS_URL = "sharing/rest/portals/0123456789ABCDEF/servers/?f=json"
const val TEAM_ID_PORTAL_JSON_ATTRIBUTE = "id"
const val TEAMS_PORTAL_JSON_ATTRIBUTE = "teams"

/**
 * Matches only mission items carrying the StatusActive keyword, so a mission that is no longer
 * active drops out of both this query and the single-id one below.
 */
fun getResponderMissionsQuery() = "type:Mission AND typekeywords:StatusActive"

fun getResponderMissionQuery(missionId: String) = "id:$missionId AND type:Mission AND typekeywords:StatusActive"

fun getResponderTeamQuery(teamId: String) = "id:$teamId"

/**
 * Three clauses are joined by AND: the quoted group id, a parenthesised OR of item types, and the
 * quoted org id, so an item must be in both the group and the org.
 */
fun getResponderMissionMaterialsQuery(groupId: String, orgId: String)
        = "group:\"$groupId\" AND " +
        "(type: \"Image\" OR " +
        "type: \"Microsoft Word\" OR " +
        "type: \"Microsoft Excel\" OR " +
        "type: \"Microsoft Powerpoint\" OR " +
        "type: \"PDF\" OR " +
        "type: \"CSV\" OR " +
        "type: \"Form\" OR " +
        "NOT (type: \"Image Service\" OR type: \"CSV Collection\")) AND " +
        "orgid:\"$orgId\""

/**
 * Selects messages last edited within the window, with BETWEEN including both ends, that the user
 * sent, whose receivers text contains the username, or that have no receivers. LIKE is a substring
 * test, so for username "ann" a receivers value of "joanne" also matches.
 */
fun getResponderMessagesQuery(username: String, startTime: Instant, endTime: Instant): String {
    val startTimestamp = formatDate(startTime, DateFormatType.ARCGIS_QUERY_TIMESTAMP)
    val endTimestamp = formatDate(endTime, DateFormatType.ARCGIS_QUERY_TIMESTAMP)
    val dateField = ChatMessageAttribute.LAST_EDITED_DATE.key
    val senderField = ChatMessageAttribute.MSG_SENDER.key
    val receiversField = ChatMessageAttribute.MSG_RECEIVERS.key

    return "($dateField BETWEEN TIMESTAMP '$startTimestamp' AND TIMESTAMP '$endTimestamp') AND ((" +
            "$senderField = '$username') OR " +
            "($receiversField LIKE '%$username%') OR " +
            "($receiversField IS NULL))"
}

/**
 * Keeps tasks assigned to assigneeId whose status is assigned, in progress or paused, and whose
 * stale time is not before the moment the string is built. The status values come from
 * toPortalEnum.
 */
fun getResponderTaskQuery(assigneeId: String): String {
    val staleTime = Instant.now()
    val staleTimestamp = formatDate(staleTime, DateFormatType.ARCGIS_QUERY_TIMESTAMP)
    return "(${TaskAttribute.ASSIGNED_TO.key}= '$assigneeId') AND ( (" +
            "${TaskAttribute.STATUS.key}= ${Task.Status.ASSIGNED.toPortalEnum()}) OR (" +
            "${TaskAttribute.STATUS.key}= ${Task.Status.IN_PROGRESS.toPortalEnum()}) OR (" +
            "${TaskAttribute.STATUS.key}= ${Task.Status.PAUSED.toPortalEnum()})) AND(" +
            "${TaskAttribute.STALE_TIME.key} >= '$staleTimestamp')"
}

/**
 * Compares against Instant.now(), so a string built once and reused later still admits reports
 * that have since gone stale.
 */
fun getResponderReportQuery(): String {
    val staleTime = Instant.now()
    val staleTimestamp = formatDate(staleTime, DateFormatType.ARCGIS_QUERY_TIMESTAMP)
    return "(${ReportFeatureField.STALE_TIME} >= '$staleTimestamp')"
}

/**
 * An id that splits into five dash-separated parts is uppercased and wrapped as a quoted, braced
 * literal; anything else is inserted raw. "ab-cd-ef-01-23" gives "(f = '{AB-CD-EF-01-23}')" and
 * "42" gives "(f = 42)", where f is layerInfo.featureIdFieldName.
 */
fun getQueryByFeatureId(featureId: String, layerInfo: LayerInfo): String {
    val formattedId: String = if (featureId.isUUID()) {
        // Locale.ROOT keeps the result the same on every device locale; under Turkish, for
        // example, i would otherwise become a dotted capital.
        val uppercaseId: String = featureId.uppercase(Locale.ROOT)
        "'{$uppercaseId}'"
    } else {
        featureId
    }
    return "(${layerInfo.featureIdFieldName} = $formattedId)"
}

/**
 * Only counts pieces, so any string with exactly four dashes passes, whatever its characters.
 */
private fun String.isUUID() = this.split("-").size == 5

// Shared Keys
const val SOCKET_CONNECTION_CLIENT_KEY = "a"
const val SOCKET_CONNECTION_SERVER_KEY = "k"
// Constants
const val CHAT_MESSAGE_CHARACTER_LIMIT = 280
const val NON_ADDITIONAL_MATERIAL_TAG = "Non-Additional-Material"
const val ATTACHMENT_TAG = "Mission Attachment"

const val P2P_STALE_CHECK_INTERVAL_IN_MILLISECONDS = 30L * 1000 // 30 seconds
/**
 * At 300,000 ms this span covers ten of the 30,000 ms check intervals above.
 */
const val P2P_STALE_TIME_IN_MILLISECONDS = 5L * 60 * 1000 // 5 minutes
const val TASK_NOTES_CHARACTER_LIMIT = 200
const val CHAT_MESSAGE_COLOR_SHIFT_LIMIT = 50
const val TASK_COLOR_SHIFT_LIMIT = 50
const val GEOMESSAGE_COLOR_SHIFT_LIMIT = 50
const val GEOMESSAGE_NOTES_CHARACTER_LIMIT = 200

const val SOCKET_CONNECTION_STALE_CHECK_INTERVAL_IN_MILLISECONDS = 90_000L //90s

const val DEFAULT_STALE_TIME = 2384424000000L

// TOKEN
const val FEDERATED_TOKEN_EXPIRATION_TIME_IN_MINUTES = 720L //hour * 12
var FEDERATED_TOKEN_REFRESH_TIME_IN_MINUTES = 690L * 60

// URLS
const val PORTAL_GENERATE_TOKEN_URL = "sharing/rest/generateToken?f=json"

// Portal Version
private const val PORTAL_VERSION_11 = "10.1"
const val SUPPORTED_PORTAL_VERSION = PORTAL_VERSION_11

const val PORTAL_USER_VIEWER_ROLE_ID = "iAAAAAAAAAAAAAAA"

// PORTAL QUERY
const val PORTAL_USER_ROLE_ID_KEY = "roleId"
private const val PORTAL_VERSION_10_6 = "5.3"
private const val PORTAL_VERSION_10_6_1 = "6.1"
private const val PORTAL_VERSION_10_7 = "7.1"
private const val PORTAL_VERSION_10_7_1 = "7.1"
private const val PORTAL_VERSION_10_8 = "7.3"
private const val PORTAL_VERSION_10_8_1 = "8.2"
private const val PORTAL_VERSION_10_9 = "8.4"
private const val PORTAL_VERSION_10_9_1 = "9.2"
const val PORTAL_INFO_VERSION_CODE_KEY = "currentVersion"

const val PORTAL_QUERY_PARAMETER_EXPIRATION = "expiration"
const val PORTAL_QUERY_PARAMETER_REFERER = "referer"
const val PORTAL_QUERY_PARAMETER_SERVER_URL = "serverURL"

/**
 * A where clause that is true for every row, so the query returns all features.
 */
const val PORTAL_QUERY_WHERE_ALL = "1=1"
const val PORTAL_QUERY_FIELD_FILTER_ALL = "*"

// APP RESTRICTIONS
const val APP_RESTRICTION_PORTAL_URL = "portalURL"

const val ARCGIS_RUNTIME_NO_CONNECTION_EXCEPTION_MSG = "No message entity in HTTP response"
const val PLACE_HOLDER_HEADER = "PlaceHolder_"

// PORTAL ERROR TAGS
const val PORTAL_ERROR_TAG_INSUFFICIENT_USER_LEVEL = "insufficient_user_level"
const val READ_ONLY_MODE_EXCEPTION = "ArcGIS Enterprise is currently in read-only mode"

const val RESPONDER_FILE_PROVIDER_AUTHORITY = "com.esri.responder.eleven.fileProvider"
const val VALID_MISSION_VERSION_CODE = 2
