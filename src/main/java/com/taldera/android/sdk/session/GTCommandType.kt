/*
 * Lists the base command types, each paired with a readable label in commandName; some labels
 * differ from the constant, as with DO_CHANNEL_SCAN. The queue and the timeout tracker branch on
 * the type of a command to decide extra handling.
 */
package com.taldera.android.sdk.session

/**
 * This enum holds all the base command TYPEs that we support
 */
internal enum class GTCommandType private constructor(internal val commandName: String) {
    ECHO("ECHO COMMAND"),
    GET_PROPERTY("GET PROPERTY"),
    SET_PROPERTY("SET PROPERTY"),
    GET_SYSTEM_INFO("GET SYSTEM INFO"),
    SET_GID("SET GID"),
    SET_TOKEN("SET TOKEN"),
    DELETE_GID("DELETE GID"),
    RESET_GIDS("RESET GIDS"),
    STORE_EMERGENCY_BEACON_MESSAGE("STORE EMERGENCY BEACON MESSAGE"),
    DELETE_FIRST_STORED_MESSAGE("DELETE FIRST STORED MESSAGE"),
    DELETE_ALL_STORED_MESSAGES("DELETE ALL STORED MESSAGES"),
    /**
     * GET_MESSAGE commands have their start time recorded by the queue, and their timeout clears
     * shouldBlockNotificationGet.
     */
    GET_MESSAGE("GET MESSAGE"),
    BROADCAST_MESSAGE("BROADCAST MESSAGE"),
    /**
     * When a PRIVATE_MESSAGE command times out, it is removed from the ack tracker.
     */
    PRIVATE_MESSAGE("PRIVATE MESSAGE"),
    FIRMWARE_INITIALIZE("INITIATE FIRMWARE UPDATE"),
    FIRMWARE_DOWNLOAD("WRITE FIRMWARE"),
    FIRMWARE_FINALIZE("FINALIZE FIRMWARE"),
    GET_NOTIFICATION("GET NOTIFICATION"),
    IF_TEST("IF TEST"),
    C_SDK_VERSION("GET C SDK VERSION"),
    GET_DEVICE_ALERT("GET DEVICE ALERT"),
    DO_CHANNEL_SCAN("GET SCAN CHANNEL"),
    GET_CHANNEL_SCAN_DATA("GET SCAN CHANNEL DATA"),
    GET_STAT("GET STAT"),
    GET_FAULT_INFO("GET FAULT INFO"),
    GET_DDI_LOGS("GET DDI LOGS")
}
