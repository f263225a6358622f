/*
 * Pairs each report form constant with a fixed string tag; by name prefix, the constants group
 * into header, description, settings and submit entries.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem

enum class ReportFormField(val tag: String) {
    ID("globalid"),
    HEADER_INFO("header"),
    /**
     * Shares its tag with DESCRIPTION_TITLE, so the tag alone is ambiguous.
     */
    HEADER_TITLE("content"),
    DESCRIPTION_INFO("subHeader"),
    DESCRIPTION_TITLE("content"),
    REPORT_FORM_ID("itemId"),
    REPORT_LAYER_URL("reportUrl"),
    SETTINGS("settings"),
    SETTINGS_COMPLETE_CONTENT("completeContent"),
    SETTINGS_ERROR_CONTENT("errorContent"),
    SETTINGS_SENSOR_INFO("sensorInfo"),
    TYPE("source"),
    SUBMIT_INFO("submit"),
    SUBMIT_BUTTON_TEXT("buttonText")
}
