/*
 * Pairs each validation constant with a fixed string tag; by name, the constants cover value
 * range, input count and allowed file type entries, plus their flags and bounds.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem

enum class ReportFormValidationField(val tag: String) {
    VALIDATION_INFO("validation"),
    VALIDATION_VALUE_RANGE_INFO("valueRange"),
    VALIDATION_INPUT_COUNT_INFO("inputCount"),
    VALIDATION_ALLOWABLE_FILE_TYPE_INFO("allowFileType"),
    VALIDATION_ALLOWABLE_FILE_TYPE_INFO_FILE_EXTENSIONS("exts"),
    VALIDATION_ENABLED("isEnabled"),
    VALIDATION_INTEGER("isInteger"),
    VALIDATION_MAX("max"),
    VALIDATION_MIN("min")
}
