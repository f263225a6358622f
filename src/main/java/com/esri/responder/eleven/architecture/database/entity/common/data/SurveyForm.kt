/*
 * Immutable record of a survey form's title, timestamps and URI, compared by value.
 */
package com.esri.responder.eleven.architecture.database.entity.common.data

import java.time.Instant

data class SurveyForm(
    val title: String,
    val createdDate: Instant,
    val modifiedDate: Instant,
    val uri: String
)
