/*
 * Loads a map's operational layers into LayerViewState records, each with its legend entries and
 * sub-layer tree, and then switches those stored layers on and off. init must run first, because
 * it stores the map and builds the list that hideLayer and showLayer search by layer name.
 * Sub-layers are collected by the recursive getSubLayers. Legend fetches suspend through
 * awaitResult, which turns a ListenableFuture's done listener into a coroutine resume. A layer or
 * sub-layer whose load or fetch fails still gets a record, with the wrapped error kept in it.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.layers.LegendInfo
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.arcGIS.await
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import com.esri.responder.eleven.common.util.logError
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object LayersTool {
    private lateinit var arcGISMap: ArcGISMap
    lateinit var layers: List<LayerViewState>
        private set

    suspend fun init(arcGISMap: ArcGISMap) {
        LayersTool.arcGISMap = arcGISMap
        val list = mutableListOf<LayerViewState>()

        arcGISMap.operationalLayers.forEach { layer ->
            val layerViewState = try {
                (layer as Loadable).await()
                val legendInfo = layer.fetchLegendInfosAsync().awaitResult()
                val subLayers = layer.getSubLayers()

                LayerViewState(layer = layer, subLayers = subLayers, legendInfo = legendInfo)
            } catch (t: Throwable) {
                LayerViewState(
                    layer = layer, error = Throwable(
                        "LayersTool init()",
                        t.checkForUnknownHostException()
                    )
                )
            }
            list.add(layerViewState)
        }

        // The list is reversed from the map's order, so map layers A, B, C are stored as C, B, A.
        layers = list.reversed()
    }

    @Synchronized
    fun hideLayer(layer: Layer) {
        // Matching is by name, so with duplicate names only the first stored entry changes, and
        // with no match the passed layer is still removed. Sub-layers that cannot change
        // visibility keep their state.
        layers.find { it.layer.name == layer.name }?.layer?.let { layerContent ->
            layerContent.isVisible = false

            layerContent.subLayerContents.forEach { sublayerContent ->
                if (sublayerContent.canChangeVisibility()) {
                    sublayerContent.isVisible = false
                }
            }
        }

        try {
            // A failed removal is logged and not rethrown.
            arcGISMap.operationalLayers.remove(layer)
        } catch (t: Throwable) {
            t.logError()
        }
    }

    @Synchronized
    fun showLayer(layer: Layer) {
        // The stored layer with the same name is the one added back to the map
        val layerContent = layers.find { it.layer.name == layer.name }?.layer?.also { layerContent ->
            layerContent.isVisible = true

            layerContent.subLayerContents.forEach { sublayerContent ->
                if (sublayerContent.canChangeVisibility()) {
                    sublayerContent.isVisible = true
                }
            }
        }

        try {
            // When no stored layer has the name, layerContent is null and the cast throws, which
            // the catch logs.
            arcGISMap.operationalLayers.add(layerContent as Layer)
        } catch (t: Throwable) {
            t.logError()
        }
    }

    /**
     * Only the flag changes here; the map's layer list and any children stay as they are.
     */
    @Synchronized
    fun hideSubLayer(layer: LayerContent) {
        layer.isVisible = false
    }

    @Synchronized
    fun showSubLayer(layer: LayerContent) {
        layer.isVisible = true
    }

    private suspend fun LayerContent.getSubLayers(): List<LayerViewState> {
        val list = mutableListOf<LayerViewState>()
        // A failed legend fetch still builds the record, with nested sub-layers and the error.
        subLayerContents.forEach { sublayer ->
            val sublayerViewState = runCatching {
                sublayer.fetchLegendInfosAsync().awaitResult()
            }.fold(
                onSuccess = { legendInfo ->
                    LayerViewState(
                        layer = sublayer,
                        parentLayer = this,
                        subLayers = sublayer.getSubLayers(),
                        legendInfo = legendInfo
                    )
                },
                onFailure = { t ->
                    LayerViewState(
                        layer = sublayer,
                        parentLayer = this,
                        subLayers = sublayer.getSubLayers(),
                        error = Throwable("LayersTool LayerContent.getSubLayers()", t.checkForUnknownHostException())
                    )
                }
            )

            list.add(sublayerViewState)
        }
        // Nested sub-layers are also appended to the flat list
        list.addAll(subLayerContents.flatMap { it.getSubLayers() })
        return list
    }

    // Suspends until the future is done; a null result fails with EmptyResultException unless T is Void
    private suspend inline fun <reified T> ListenableFuture<T>.awaitResult(): T =
        suspendCancellableCoroutine { cont ->
            val isVoid = T::class == Void::class
            val doneListener = object : Runnable {
                override fun run() {
                    this@awaitResult.removeDoneListener(this)
                    // A continuation that is already completed, for example by cancellation, is
                    // not resumed again.
                    if (cont.isCompleted) return

                    runCatching { this@awaitResult.get() }
                        .mapCatching {
                            // When T is Void a null result counts as success and resumes with
                            // null. For any other T, null becomes EmptyResultException.
                            if (it == null && !isVoid) throw EmptyResultException()
                            it
                        }
                        .onSuccess { cont.resume(it) }
                        .onFailure { e ->
                            if (e is NullPointerException || e is EmptyResultException) {
                                // A NullPointerException or EmptyResultException resumes with an
                                // error only when T is not Void.
                                if (!isVoid) {
                                    cont.resumeWithException(e.checkForUnknownHostException())
                                }
                            } else {
                                cont.resumeWithException(e.checkForUnknownHostException())
                            }
                        }
                }
            }
            addDoneListener(doneListener)
            // Cancelling removes the listener and cancels the future without interrupting it.
            cont.invokeOnCancellation {
                removeDoneListener(doneListener)
                cancel(false)
            }
        }

    /**
     * parentLayer is null only for top-level layers, and error is set only when a load or legend
     * fetch failed.
     */
    data class LayerViewState(
        val layer: LayerContent,
        val parentLayer: LayerContent? = null,
        val subLayers: List<LayerViewState> = emptyList(),
        val legendInfo: List<LegendInfo> = emptyList(),
        val error: Throwable? = null
    )
}
