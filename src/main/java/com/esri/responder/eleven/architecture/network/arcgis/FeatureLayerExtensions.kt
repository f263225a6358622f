/*
 * Extension functions that read from and write to ArcGIS feature services described by a
 * LayerInfo. Each one builds a ServiceFeatureTable from serviceUrl in manual-cache mode and awaits
 * its loading before use. Writes first stage features and attachments read from local file paths
 * in that table, then push everything staged with applyEditsAsync. queryFeatures and updateFeature
 * rethrow failures wrapped with their function name, the renderer lookup returns null on failure,
 * and attachment fetching returns an empty set on failure.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.Attachment
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureEditResult
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.symbology.SimpleRenderer
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.arcgisruntime.symbology.UniqueValueRenderer
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.LayerInfo
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import com.esri.responder.eleven.common.util.toContentType
import com.esri.responder.eleven.common.util.arcGIS.await
import java.io.File
import java.time.Instant

/**
 * Returns the loaded table together with the matching features, so a caller such as updateFeature
 * can edit those features and apply the edits through the same table. The default filter "*"
 * requests every field.
 */
suspend fun LayerInfo.queryFeatures(
    queryWhereClause: String,
    fieldFilter: Set<String> = mutableSetOf("*")
) = runCatching {
    val queryParams = QueryParameters().apply {
        whereClause = queryWhereClause
    }
    val serviceFeatureTable = ServiceFeatureTable(this.serviceUrl).also {
        // In manual-cache mode the table only holds what populateFromServiceAsync loads, and the
        // true argument clears that cache before the query runs.
        it.featureRequestMode = ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE
    }.await()
    val queryResult = serviceFeatureTable.populateFromServiceAsync(
        queryParams, true, fieldFilter
    ).await()
    serviceFeatureTable to queryResult.toSet()
}.onFailure {
    // Throwing inside onFailure means getOrThrow below is reached only on success, and the caller
    // sees the function name with the cause.
    throw Throwable(
        "LayerInfo.queryFeatures()",
        it.checkForUnknownHostException()
    )
}.getOrThrow()

/**
 * Contract for adding features and their attachments to a FeatureLayer
 * */
suspend fun LayerInfo.createAndAddFeature(
    featureProperties: FeatureProperties
): Pair<Feature, FeatureEditResult> {
    val serviceFeatureTable = ServiceFeatureTable(serviceUrl)
        .apply {
            featureRequestMode = ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE
        }.await()
    val feature = serviceFeatureTable.createFeature(
        featureProperties.attributes, featureProperties.geometry
    ).also { feat ->
        when {
            // With no attachments this returns from createAndAddFeature itself, because also is
            // inline, so the attachment loop below is skipped.
            featureProperties.attachmentPaths.isEmpty() -> {
                return serviceFeatureTable.addFeature(feat)
            }
        }
        // map is used only for its side effects. The first attachment that fails stops the loop
        // and throws before the feature is added to the table.
        featureProperties.attachmentPaths.map { filePath ->
            val file = File(filePath)
            val contentType = FileType.getTypeFromFileExtension(file.extension).toContentType()
            // The epoch-millisecond prefix keeps names apart when files share a name, for example
            // 123_photo.jpg.
            val timestamp = Instant.now().toEpochMilli()
            kotlin.runCatching {
                (feat as ArcGISFeature).addAttachmentAsync(
                    file.readBytes(),
                    contentType,
                    "${timestamp}_${file.name}"
                ).await()
            }.takeIf {
                it.isFailure
            }?.also {
                throw Throwable("Could not sync attachment locally")
            }
        }
    }
    // Reached only when attachments exist, after every one has been attached to the local feature.
    return serviceFeatureTable.addFeature(feature)
}

/**
 * Contract for adding features and their attachments to a FeatureLayer
 * */
suspend fun LayerInfo.createAndAddFeatures(
    items: Collection<FeatureProperties>,
    batchSize: Int = 500
): Map<String, Pair<Feature, FeatureEditResult>> {
    val serviceFeatureTable = ServiceFeatureTable(serviceUrl).apply {
        featureRequestMode = ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE
    }.await()
    // Keyed by FeatureProperties, so two items that compare equal keep only the last created
    // feature.
    val requestMap = mutableMapOf<FeatureProperties, Feature>()
    // Chunking only groups local creation. Every feature is still sent in one addFeatures call at
    // the end.
    items.chunked(batchSize).forEach { batch ->
        batch.map { item ->
            val feature = serviceFeatureTable.createFeature(
                item.attributes, item.geometry
            )
            if (item.attachmentPaths.isNotEmpty()) {
                // One timestamp per item, shared by all of that item's attachments.
                val timestamp = Instant.now().toEpochMilli()
                item.attachmentPaths.forEach { filePath ->
                    val file = File(filePath)
                    (feature as ArcGISFeature).addAttachmentAsync(
                        file.readBytes(),
                        FileType.getTypeFromFileExtension(file.extension).toContentType(),
                        "${timestamp}_${file.name}"
                    ).await()
                }
            }
            requestMap[item] = feature
        }.toSet()
    }
    return serviceFeatureTable.addFeatures(requestMap)
}

suspend fun ServiceFeatureTable.addFeature(
    feature: Feature
): Pair<Feature, FeatureEditResult> {
    addFeatureAsync(feature).await()
    // applyEditsAsync pushes every pending edit in the table. On a freshly loaded table that is
    // only this feature, so first() is its result, and an empty result list throws.
    val featureEditResult = applyEditsAsync().await()
    return Pair(feature, featureEditResult.first())
}

/**
 * Dispatching features to the server
 *
 * @return Map<sourceId, Pair<Feature,FeatureEditResult>>
 * */
suspend fun ServiceFeatureTable.addFeatures(
    requestMap: Map<FeatureProperties, Feature>
): Map<String, Pair<Feature, FeatureEditResult>> {
    val collection = requestMap.values
    addFeaturesAsync(collection).await()
    val resultOid = applyEditsAsync().await()
    val resultMap = mutableMapOf<String, Pair<Feature, FeatureEditResult>>()
    collection.forEach { feature ->
        val (props, _) = requestMap.entries.first { it.value == feature }
        // refresh reloads the attributes so that featureIdField holds the object id assigned by
        // the server after applyEdits.
        val updatedFeature = feature.apply { refresh() }
        val objectId = (updatedFeature.attributes.getExpectedValue(props.featureIdField) as Number).toLong()
        // Matches the edit result by object id. If no result has that id, first throws.
        resultMap[props.sourceId] = feature to resultOid.first { result -> result.objectId == objectId }
    }
    return resultMap
}

suspend fun LayerInfo.updateFeature(
    featureProperties: FeatureProperties
) = runCatching {
    // Single quotes in the id are doubled for the SQL literal, so O'Brien becomes 'O''Brien'.
    val (serviceTable, features) = queryFeatures(
        queryWhereClause = "${
            featureProperties
                .featureIdField.key
        } = '${featureProperties.featureIdValue.toString().replace("'", "''")}'",
        fieldFilter = mutableSetOf("*")
    )
    // Only attributes whose names are editable fields on the table are copied. Any others in
    // featureProperties are ignored.
    val sailingFields = serviceTable.editableAttributeFields.map { it.name }
    // Throws NoSuchElementException when no feature matches the id.
    val exposedFeature = features.first()
    featureProperties.attributes.forEach {
        if (sailingFields.contains(it.key)) {
            exposedFeature.attributes[it.key] = it.value
        }
    }
    exposedFeature.geometry = featureProperties.geometry
    if (featureProperties.attachmentPaths.isNotEmpty()) {

        featureProperties.attachmentPaths.forEach { filePath ->
            val file = File(filePath)
            (exposedFeature as ArcGISFeature).addAttachmentAsync(
                file.readBytes(),
                FileType.getTypeFromFileExtension(file.extension).toContentType(),
                "${Instant.now()}_${file.name}"
            ).await()
        }
    }

    serviceTable.updateFeatureAsync(exposedFeature).await()
    // The list of edit results is reduced to its first entry after getOrThrow.
    val editResults = serviceTable.applyEditsAsync().await()
    exposedFeature to editResults
}.onFailure {
    throw Throwable(
        "LayerInfo.updateFeature()",
        it.checkForUnknownHostException()
    )
}.getOrThrow().let { Pair(it.first, it.second.first()) }

/**
 * Returns null when loading fails, when the renderer is not a UniqueValueRenderer, or when it has
 * no field names.
 */
suspend fun LayerInfo.getUniqueValueFieldNameValuePair(): Pair<String, Set<String>>? = runCatching {
    ServiceFeatureTable(serviceUrl).apply {
        this.featureRequestMode = ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE
    }.await()
}.mapCatching { serviceFeatureTable ->
    val renderer = FeatureLayer(serviceFeatureTable).renderer
    if (renderer is UniqueValueRenderer) {
        renderer.fieldNames.firstOrNull()?.let { fieldName ->
            val mutableSet = mutableListOf<String>()
            renderer.uniqueValues.forEach {
                // All values of every unique-value class are turned into strings. toSet then drops
                // any duplicates.
                mutableSet.addAll(it.values.map { value -> value.toString() })
            }
            fieldName to mutableSet.toSet()
        }
    } else {
        null
    }
}.getOrNull()

/**
 * UniqueValue renderered layers has a default symbol and optional values
 * that matches one or many attribute values defined by a field.
 * */
suspend fun LayerInfo.getSymbol(symbolFieldValue: Any?): Symbol {
    val serviceFeatureTable = ServiceFeatureTable(this.serviceUrl).apply {
        this.featureRequestMode = ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE
    }.await()
    val renderer = FeatureLayer(serviceFeatureTable).renderer
    return if (renderer is UniqueValueRenderer) {
        if (symbolFieldValue != null) {
            // Values are matched with equals, so the argument must have the same type as the
            // renderer's stored values. The default symbol covers a null argument or a value with
            // no match.
            renderer.uniqueValues.find {
                it.values.contains(symbolFieldValue)
            }?.symbol ?: renderer.defaultSymbol
        } else {
            renderer.defaultSymbol
        }
    } else if (renderer is SimpleRenderer) {
        renderer.symbol
    } else throw UnsupportedOperationException(
        "Renderer not supported $renderer"
    )
}

/**
 * Getting attachments to many features
 * */
suspend fun Set<Feature>.getArcGISAttachments(
): Map<Feature, Set<Attachment>> = if (isEmpty()) {
    emptyMap()
} else {
    // Attachments are fetched one feature after another, because each call is awaited inside map.
    map { feat ->
        feat to feat.getArcGISAttachments()
    }.toMap()
}

/**
 * Getting attachments to one feature
 * */
suspend fun Feature.getArcGISAttachments(): Set<Attachment> = try {
    (this as ArcGISFeature).fetchAttachmentsAsync().await().toSet()
} catch (e: Exception) {
    // Any failure, including a feature that is not an ArcGISFeature, gives an empty set instead of
    // an error.
    emptySet()
}
