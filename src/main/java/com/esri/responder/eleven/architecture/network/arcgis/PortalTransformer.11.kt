package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.data.Field
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.network.arcgis.entity.ArcGISField
import com.esri.responder.eleven.common.util.normalizeUrlAsFileName
import com.esri.responder.eleven.common.util.removeBetween
import java.time.Instant
import java.util.Calendar
import java.util.Locale
import java.util.UUID

private const val GEOMETRY = "geometry"

/**
 * Converts a field from a given map back into an answer to a question, mapping it in accordance to
 * its question type.
 *
 * @param question The question type used to determine matching return value
 * @param fieldName The name of the attribute holding the value in the given map
 * @return Its representation of either a text, number or date
 * @throws Exception if unable to perform successfully
 */
@Throws(Exception::class)
fun Map<String, *>.getExpectedValue(
    question: ReportForm.Question,
    fieldName: String
): Report.Answer =
    with(get(fieldName)
        ?: throw Exception("Expected value for $fieldName but was null!")) {
        question.toReportAnswer(this)
    }

/**
 * Converts a field from a given map back into an answer to a question, mapping it in accordance to
 * its question type. Unlike its [getExpectedValue] counterpart, this method acts softer and return
 * a null answer if no value is found for the given field name.
 *
 * @param question The question type used to determine matching return value
 * @param fieldName The name of the attribute holding the value in the given map
 * @return Its representation of either a text, number or date
 */
fun Map<String, *>.getOptionalValue(
    question: ReportForm.Question,
    fieldName: String
): Report.Answer? =
    with(runCatching { get(fieldName) }) {
        // A failing lookup and a null value both give a null answer.
        if (isSuccess && getOrNull() != null) {
            question.toReportAnswer(getOrNull()!!)
        } else {
            null
        }
    }

/**
 * Convert a targeted attribute into a ArcGis value
 */
fun <T> Map<String, *>.getExpectedValue(attribute: ArcGISField): T =
    get(attribute.key)
        ?.let { value ->
            attribute.type.castValue<T>(value)
        }
        ?: throw Exception("Expected value for ${attribute.key} but was null!")

/**
 * Convert a targeted attribute into a ArcGis value. Unlike its [getExpectedValue] counterpart, this
 * method acts softer by returning a null answer if no value is found for the targeted attribute.
 */
fun <T> Map<String, *>.getOptionalValue(attribute: ArcGISField): T? =
    get(attribute.key)
        ?.let { value ->
            attribute.type.castValue<T>(value)
        }

private fun <T> Field.Type.castValue(value: Any): T {
    val castedValue: Any = when (this) {
        // A Double is truncated toward zero, so 3.9 gives 3; other values are parsed as text, so
        // "3.0" throws.
        Field.Type.INTEGER -> if (value !is Int) {
            when (value) {
                is Double -> value.toInt()
                else -> value.toString().toInt()
            }
        } else {
            value
        }
        Field.Type.FLOAT -> value as Float
        // Going through toString accepts any Number or numeric text.
        Field.Type.DOUBLE -> value.toString().toDouble()
        Field.Type.TEXT -> value as String
        // Dates always come out as epoch milliseconds in a Long.
        Field.Type.DATE -> {
            when (value) {
                is Calendar -> value.timeInMillis
                is Double -> value.toLong()
                else -> value.toString().toLong()
            }
        }
        Field.Type.BLOB -> TODO("Need parsing for Blob")
        Field.Type.OID -> if (value !is Long) {
            when (value) {
                is Double -> value.toLong()
                else -> value.toString().toLong()
            }
        } else {
            value
        }
        Field.Type.GLOBALID -> value as String
        Field.Type.UNKNOWN -> TODO()
        Field.Type.SHORT ->  TODO()
        Field.Type.GUID ->  TODO()
        Field.Type.GEOMETRY -> TODO()
        Field.Type.RASTER -> TODO()
        Field.Type.XML -> TODO()
    }
    // Because of erasure this cast checks nothing here, so a wrong T only fails where the caller
    // uses the value.
    @Suppress("UNCHECKED_CAST")
    return castedValue as T
}

/**
 * Fractional milliseconds are dropped by toLong.
 */
fun Number.toInstant(): Instant = Instant.ofEpochMilli(this.toLong())

fun Long.toInstant(): Instant = Instant.ofEpochMilli(this)

fun synMissionData(){}

/**
 * Locale.ROOT keeps uppercasing independent of the device locale, so "{ab-1}" gives "AB-1".
 */
fun String.fromArcGisUUIDString() : String =
    this.replace("{", "").replace("}", "").uppercase(Locale.ROOT)

fun String.toArcGisUUIDString() : String =
    "{${this.uppercase(Locale.ROOT)}}"

fun String.fromLayerObjectIdToObjectId() : Long =
    if (this.contains("[LAYER]")) {
        removeBetween("[LAYER]").toLong()
    } else {
        toLong()
    }

fun Long.objectIdToLayerObjectId(layerUrl: String?) : String{

    var prefix : String = ""

    // Without a layer URL the plain object id is returned
    layerUrl?.let {
        // For example, id 42 becomes "[LAYER]<normalized url>[LAYER]42".
        prefix = "[LAYER]${it.normalizeUrlAsFileName()}[LAYER]"
    }

    return "${prefix}${this}"
}

fun createLocalLayerObjectId(layerUrl: String?) : String {
    // Format is "[LAYER]" + normalized URL + "_local_" + random UUID + "[LAYER]-1"; without a
    // layer URL only "local_" and the UUID sit between the markers, and "-1" always follows the
    // closing marker.
    return "[LAYER]${layerUrl?.normalizeUrlAsFileName()?.plus("_") ?: ""}local_${UUID.randomUUID()}[LAYER]-1"
}
