/*
 * Shows the details of one map element in a map side panel: its symbol icon, title, coordinates,
 * description, attribute rows and downloadable attachments. The element arrives as a JSON screen
 * argument, and Gson parses it separately for the map zoom and for the Koin-built MVI component.
 * Each view state passed to render fills the header and feeds the two RecyclerView adapters.
 * Tapping an attachment downloads it on the network dispatcher and writes it to a temp file on the
 * IO dispatcher. Back on the UI thread, the file is cached in tempFiles and opened in a file
 * viewer; onDestroyView deletes those files.
 */
package com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MapViewWrapper
import com.esri.responder.eleven.architecture.coordinator.impl.SharedFABs
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.FileRepo
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviMapPanelFragment
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.createTempFile
import com.esri.responder.eleven.common.util.displayFileViewer
import com.esri.responder.eleven.common.util.formatLocation
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.loadSymbol
import com.esri.responder.eleven.common.util.logError
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.common.util.toLocation
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsIntent
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Map panel fragment that renders MapElementDetailsModel.ViewState and accepts
 * MapElementDetailsIntent.Action through the MVI base class.
 */
class MapElementDetailsView : MviMapPanelFragment<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action>() {

    /**
     * Resets the shared map views and the optional FABs to their defaults, then asks the optional
     * map items view to zoom to the element; if no items view is passed, only the resets happen.
     */
    override val sharedMapViewsInit: (MapViewWrapper, SharedFABs?, MissionMapItemsView?) -> Unit = { sharedMapViews, fabs, mapItemsView ->
        sharedMapViews.resetDefaultState()
        fabs?.resetDefaultState()

        val mapElement = SystemUtils.gson.fromJson(arguments.getRequiredScreenArgs(Screen.Args.IDENTIFY_RESULT), MapElement::class.java)
        mapItemsView?.performAction(MissionMapItemsIntent.Action.ZoomToMapElement(mapElement, true))
    }

    /**
     * Both MVI dependencies come from Koin under the MAP_ELEMENT_DETAILS qualifier; only the first
     * lookup gets a constructor parameter.
     */
    override fun createMviComponent(): MviComponent<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action> =
            MviComponent(
                    getKoin().get(named(Screen.MAP_ELEMENT_DETAILS.name)) {
                        // The element is parsed again here rather than shared with
                        // sharedMapViewsInit, so each path reads the same required screen argument
                        // on its own.
                        parametersOf(SystemUtils.gson.fromJson(arguments.getRequiredScreenArgs(Screen.Args.IDENTIFY_RESULT), MapElement::class.java))
                    },
                    getKoin().get(named(Screen.MAP_ELEMENT_DETAILS.name))
            )

    /**
     * Holds the symbol-loading coroutine from the latest render so the next render can cancel it.
     */
    private var thumbnailJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.map_element_details_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adapters are attached once here; render later casts each adapter back to its type, so
        // these assignments must happen before the first render.
        requireView().findViewById<RecyclerView>(R.id.map_element_details_content_attributes_recyclerView).apply {
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = MapElementAttributeAdapter()
        }
        requireView().findViewById<RecyclerView>(R.id.map_element_details_content_attachments_recyclerView).adapter = MapElementAttachmentAdapter()
    }

    // Downloaded attachment files, keyed by attachment title; deleted when the view is destroyed
    private val tempFiles = mutableMapOf<String, File>()

    /**
     * Each file is deleted inside its own try, so one failed delete is logged and the remaining
     * files are still tried.
     */
    override fun onDestroyView() {
        tempFiles.values.forEach {
            try {
                it.deleteRecursively()
            } catch (e: Exception) {
                e.logError()
            }
        }
        // Clearing the map means a later click can't reuse a path whose file was just deleted.
        tempFiles.clear()
        super.onDestroyView()
    }

    override fun render(viewState: MapElementDetailsModel.ViewState) {
        // Cancels a load from an earlier render so it can't place an older symbol in the header
        // after this one.
        this.thumbnailJob?.cancel()

        // With symbol JSON, the symbol is parsed right away but drawn in a UI-dispatcher
        // coroutine; without it, the header shows a fixed error icon.
        viewState.mapElement.symbolJson?.let { symbolJson ->
            val symbol = Symbol.fromJson(symbolJson)

            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                requireView().findViewById<ImageView>(R.id.map_element_details_header_icon).loadSymbol(symbol, false)
            }
        } ?: run {
            requireView().findViewById<ImageView>(R.id.map_element_details_header_icon).setImageResource(R.drawable.eaf_error_outline_black_24dp)
        }

        requireView().findViewById<TextView>(R.id.map_element_details_header_title).text = viewState.mapElement.title
        // The subtitle is always hidden for map elements.
        requireView().findViewById<TextView>(R.id.map_element_details_header_subtitle).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.map_element_details_content_coordinates_value).apply {
            // Geometry JSON is converted to a location and formatted, so the coordinates line
            // shows the element's location from its stored geometry.
            val geometry = Geometry.fromJson(viewState.mapElement.geometryJson)
            text = formatLocation(geometry.toLocation(null))
        }

        // A description that is empty or only whitespace hides its whole section rather than
        // showing a blank value.
        if (viewState.mapElement.description.isNotBlank()) {
            requireView().findViewById<LinearLayout>(R.id.map_element_details_description_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.map_element_details_content_description_value).text = viewState.mapElement.description
        } else {
            requireView().findViewById<LinearLayout>(R.id.map_element_details_description_layout).visibility = View.GONE
        }

        (requireView().findViewById<RecyclerView>(R.id.map_element_details_content_attributes_recyclerView).adapter as MapElementAttributeAdapter)
                .updateItems(viewState.mapElement.attributes)

        // The attachments section appears only when there is at least one attachment; otherwise
        // the adapter keeps its previous items but stays hidden.
        if (viewState.mapElement.attachments.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.map_element_details_content_attachments_layout).visibilityToggle(true)
            (requireView().findViewById<RecyclerView>(R.id.map_element_details_content_attachments_recyclerView).adapter as MapElementAttachmentAdapter)
                    .updateItems(viewState.mapElement.attachments)
        } else {
            requireView().findViewById<LinearLayout>(R.id.map_element_details_content_attachments_layout).visibilityToggle(false)
        }
    }

    /**
     * Static nested adapter for label/value rows; it needs nothing from the fragment, unlike the
     * attachment adapter.
     */
    private class MapElementAttributeAdapter : RecyclerView.Adapter<BaseViewHolder<*>>() {

        private val data = mutableListOf<MapElement.Attribute>()

        /**
         * Replaces the whole list and redraws every row; no per-item diffing is done.
         */
        fun updateItems(attributes: List<MapElement.Attribute>) {
            data.clear()
            data.addAll(attributes)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
                LayoutInflater.from(parent.context).inflate(R.layout.map_element_attribute_layout, parent, false).let { view ->
                    MapElementAttributeViewHolder(view)
                }

        /**
         * Only a MapElementAttributeViewHolder is bound; any other holder type is left unbound.
         */
        override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
            when (holder) {
                is MapElementAttributeViewHolder -> holder.bind(data[position])
            }
        }

        override fun getItemCount(): Int = data.size

        class MapElementAttributeViewHolder(view: View) : BaseViewHolder<MapElement.Attribute>(view) {

            override fun bind(item: MapElement.Attribute) {
                itemView.findViewById<TextView>(R.id.map_element_attribute_label_textView).text = item.label
                itemView.findViewById<TextView>(R.id.map_element_attribute_value_textView).text = item.value
            }
        }
    }

    /**
     * Inner class, so its holders can reach the fragment's tempFiles, vm, parentJob and
     * displayFileViewer.
     */
    inner class MapElementAttachmentAdapter : RecyclerView.Adapter<BaseViewHolder<*>>() {

        private val data = mutableListOf<MapElement.MapElementAttachment>()

        /**
         * Accepts any Collection and copies it in iteration order into a list for position lookup.
         */
        fun updateItems(attachments: Collection<MapElement.MapElementAttachment>) {
            data.clear()
            data.addAll(attachments)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
                LayoutInflater.from(parent.context).inflate(R.layout.map_element_details_attachment_item_layout, parent, false).let { view ->
                    MapElementAttachmentsViewHolder(view)
                }

        override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
            when (holder) {
                is MapElementAttachmentsViewHolder -> holder.bind(data[position])
            }
        }

        override fun getItemCount(): Int = data.size

        /**
         * Inner holder so a click can start coroutines on the fragment's parentJob and update the
         * shared temp-file cache.
         */
        inner class MapElementAttachmentsViewHolder(view: View) : BaseViewHolder<MapElement.MapElementAttachment>(view) {

            override fun bind(item: MapElement.MapElementAttachment) {
                itemView.findViewById<TextView>(R.id.map_element_attachment_title_textView).text = item.title

                // The debounced click shows the progress bar first; each branch below hides it
                // again once it finishes.
                itemView.setDebounceListener {
                    itemView.findViewById<ProgressBar>(R.id.map_element_attachment_download_progressBar).visibilityToggle(true)

                    // A cached file for this title is opened at once with no new download; the
                    // cache is keyed by title, so attachments with the same title share one entry.
                    tempFiles[item.title]?.let { file ->
                        itemView.findViewById<ProgressBar>(R.id.map_element_attachment_download_progressBar).visibilityToggle(false)
                        displayFileViewer(file.absolutePath)
                    } ?: run {
                        // The download needs the view model's map items view; without one, the
                        // else branch only hides the progress bar.
                        vm.mapItemsView?.let { mapItemsView ->
                            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                                // Fetches the attachment stream by element id and attachment id on
                                // the network dispatcher; a null result means nothing to save.
                                val stream = mapItemsView.getMapElementAttachment(item.mapElementId, item.id)

                                // A null stream only hides the progress bar, on the UI dispatcher
                                // because this coroutine runs on the network dispatcher.
                                if (stream == null) {
                                    withContext(CoroutineDispatchers.UI) {
                                        itemView.findViewById<ProgressBar>(R.id.map_element_attachment_download_progressBar).visibilityToggle(false)
                                    }
                                }

                                stream?.let {
                                    withContext(CoroutineDispatchers.IO) {
                                        // runCatching turns a failure to create or write the file
                                        // into a failed Result instead of an exception that would
                                        // end the coroutine.
                                        val result = runCatching {
                                            // FileRepo is looked up from Koin here; createTempFile
                                            // may return null, and then nothing is written.
                                            val tempFile = KoinInjector.koin().get<FileRepo>().createTempFile(item.title)

                                            tempFile?.let { file ->
                                                stream.use { input ->
                                                    FileOutputStream(file).use { output ->
                                                        input.copyTo(output)
                                                    }
                                                }
                                            }

                                            // The Result holds the written file, or null when no
                                            // temp file was created.
                                            tempFile
                                        }
                                        val tempFile = result.getOrNull()

                                        // On success the bar is hidden even when tempFile is null;
                                        // only a real file is cached and opened.
                                        if (result.isSuccess) {
                                            withContext(CoroutineDispatchers.UI) {
                                                itemView.findViewById<ProgressBar>(R.id.map_element_attachment_download_progressBar).visibilityToggle(false)

                                                // Caching by title lets the next tap on this
                                                // attachment open the file without downloading it
                                                // again.
                                                tempFile?.let {
                                                    tempFiles[item.title] = tempFile
                                                    displayFileViewer(tempFile.absolutePath)
                                                }
                                            }
                                        }

                                        // On failure the error is logged and the bar is hidden on
                                        // the UI dispatcher; nothing is cached, so the next tap
                                        // tries again.
                                        result.exceptionOrNull()?.let {
                                            it.logError()

                                            withContext(CoroutineDispatchers.UI) {
                                                itemView.findViewById<ProgressBar>(R.id.map_element_attachment_download_progressBar).visibilityToggle(false)
                                            }
                                        }
                                    }
                                }
                            }
                        } ?: run {
                            // With no map items view there is nothing to download, so the bar
                            // shown at the start of the click is hidden again.
                            itemView.findViewById<ProgressBar>(R.id.map_element_attachment_download_progressBar).visibilityToggle(false)
                        }
                    }
                }
            }
        }
    }
}
