/*
 * Pairs each report form question constant with a fixed string tag. Declaration order sets each
 * constant's ordinal and its place in values(), so adding or moving a constant shifts both.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem

enum class ReportFormQuestionField(val tag: String) {
    QUESTIONS_INFO("questions"),
    QUESTION_ID("id"),
    QUESTION_TYPE("type"),
    QUESTION_POSITION("position"),
    QUESTION_NAME("name"),
    QUESTION_FIELD_NAME("fieldName"),
    QUESTION_LABEL("label"),
    QUESTION_DESCRIPTION("description"),
    QUESTION_REQUIRED("isRequired"),
    QUESTION_CHOICES_INFO("choices"),
    QUESTION_CHOICES_ITEM("items"),
    QUESTION_DEFAULT_VALUE("defaultValue")
}
