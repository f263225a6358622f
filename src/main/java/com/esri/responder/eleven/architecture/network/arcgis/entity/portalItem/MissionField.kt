/*
 * Pairs each mission constant with a fixed string tag; by name prefix, the constants group into
 * top-level, property, feature service and layer URL entries.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem

enum class MissionField(val tag: String) {
    FOLDER_ID("folderId"),
    GROUP_ID("groupId"),
    VERSION_CODE("currentVersion"),
    MAPS_LIST("maps"),
    PROPERTIES("properties"),
    PROPERTY_TITLE("title"),
    PROPERTY_MISSION_GROUP("missionGroup"),
    FEATURE_SERVICE_EVENTS("events"),
    FEATURE_SERVICE_COMMUNICATIONS("communications"),
    FEATURE_SERVICE_TRACKS("tracks"),
    /**
     * Shares its tag with REPORTS_INFO_ID, so the string alone does not identify one constant
     * here.
     */
    FEATURE_SERVICE_ID("itemId"),
    EVENTS_LAYER_LAST_KNOWN_PRESENCE_URL("lastKnownPresenceUrl"),
    EVENTS_LAYER_LOG_URL("logUrl"),
    EVENTS_LAYER_PRESENCE_URL("presenceUrl"),
    COMMUNICATIONS_LAYER_MESSAGES_URL("messagesUrl"),
    COMMUNICATIONS_LAYER_TASKS_URL("tasksUrl"),
    TRACKS_LAYER_LAST_KNOWN_LOCATION_URL("lastKnownLocationUrl"),
    TRACKS_LAYER_TRACKS_URL("tracksUrl"),
    REPORTS_INFO("reports"),
    REPORTS_INFO_STATUS("status"),
    REPORTS_INFO_ID("itemId")
}
