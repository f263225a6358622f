/*
 * Drives a RecyclerView list of map layers in which each top-level layer row is followed by rows
 * for its sub layers, all held in one flat list. The row type comes from whether an entry has a
 * parent layer. Layer rows are drawn according to load status. Taps are passed to the constructor
 * callbacks, which decide what happens on the map. updateLayers replaces the whole list, while
 * addLayer appends to it.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool.layers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.responder.eleven.R
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersTool
import kotlinx.android.synthetic.main.layers_item_layout.view.*
import kotlinx.android.synthetic.main.layers_sub_item_layout.view.*

class LayersAdapter(
    private val zoomToLayer: (Layer) -> Unit,
    private val hideLayer: (Layer) -> Unit,
    private val showLayer: (Layer) -> Unit,
    private val hideSubLayer: (LayerContent) -> Unit,
    private val showSubLayer: (LayerContent) -> Unit,
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    // Flat list in display order, where each top-level entry is directly followed by its sub-layer
    // entries, so adapter positions equal list indices.
    private val layers = mutableListOf<LayersTool.LayerViewState>()

    // Appends the layer and always all of its sub layers, whatever the layer's visibility. For
    // example, with 4 rows present and a layer that has 2 sub layers, indexOf returns 4 and rows 4
    // to 6 (count 3) are reported as inserted.
    fun addLayer(layer: LayersTool.LayerViewState) {
        layers.add(layer)
        if (layer.subLayers.isNotEmpty()) {
            layers.addAll(layer.subLayers)
        }
        // The layer itself plus its sub layers were inserted
        notifyItemRangeInserted(layers.indexOf(layer), layer.subLayers.size + 1)
    }

    // Rebuilds the list from scratch and lists sub layers only under layers whose isVisible is
    // true, so hiding a layer and then calling this collapses its children. A full data-set change
    // is reported because positions may shift anywhere.
    fun updateLayers(layers: List<LayersTool.LayerViewState>) {
        this.layers.clear()
        layers.forEach {
            this.layers.add(it)
            if (it.subLayers.isNotEmpty() && it.layer.isVisible) {
                this.layers.addAll(it.subLayers)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // viewType is the ordinal returned by getItemViewType, so it maps straight back to the
        // enum constant.
        val holder = when (ViewType.values()[viewType]) {
            ViewType.LAYER -> LayerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layers_item_layout, parent, false))
            ViewType.SUBLAYER -> SubLayerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layers_sub_item_layout, parent, false))
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        if (holder is LayerViewHolder) {
            // Top-level entries must hold a Layer here, or the cast throws ClassCastException. Sub
            // layers are bound as plain LayerContent.
            holder.bind(layers[position].layer as Layer)
        } else if (holder is SubLayerViewHolder) {
            holder.bind(layers[position].layer)
        }
    }

    override fun getItemCount(): Int {
        return layers.size
    }

    // Entries with a parent layer are sub layers
    override fun getItemViewType(position: Int): Int {
        return if (layers[position].parentLayer == null) ViewType.LAYER.ordinal else ViewType.SUBLAYER.ordinal
    }

    enum class ViewType {
        LAYER, SUBLAYER
    }

    inner class LayerViewHolder(view: View) : BaseViewHolder<Layer>(view) {

        override fun bind(item: Layer) {
            with(itemView) {
                layers_item_title_textView.text = item.name
                // LOADED shows the visibility checkbox and makes a row tap zoom to the layer.
                // LOADING swaps the checkbox for a spinner. The two failure statuses show a
                // warning only when loadError is non-null. Any other status throws.
                when (item.loadStatus) {
                    LoadStatus.LOADED -> {
                        layers_item_progressBar.hide()
                        layers_item_checkBox.visibility = View.VISIBLE
                        layers_item_checkBox.isChecked = item.isVisible
                        // The listener reads the checkbox state after the toggle, so a tap that
                        // checks the box calls showLayer and a tap that unchecks it calls
                        // hideLayer.
                        layers_item_checkBox.setOnClickListener { view ->
                            val isChecked = (view as CheckBox).isChecked
                            when {
                                isChecked -> showLayer(item)
                                !isChecked -> hideLayer(item)
                            }
                        }
                        setOnClickListener { zoomToLayer(item) }
                        showWarning(false)
                    }
                    LoadStatus.LOADING -> {
                        layers_item_checkBox.visibility = View.GONE
                        layers_item_progressBar.show()
                        showWarning(false)
                    }
                    LoadStatus.FAILED_TO_LOAD, LoadStatus.NOT_LOADED -> {
                        item.loadError?.let { showWarning(true, getErrorMessage(it)) }
                    }
                    else -> throw IllegalArgumentException("Invalid load status")
                }
            }
        }

        /**
         * When show is true, displays the warning text and icon and hides the checkbox and
         * spinner. When false, it only hides the warning views and leaves the checkbox and spinner
         * to the caller. The button layout is made visible in both cases.
         */
        private fun showWarning(show: Boolean, warning: String? = null) {
            with(itemView) {
                when {
                    show -> {
                        layers_item_warning_textView.text = warning
                        layers_item_warning_textView.visibility = View.VISIBLE
                        layers_item_warning_imageView.visibility = View.VISIBLE
                        layers_item_checkBox.visibility = View.GONE
                        layers_item_progressBar.hide()
                        layers_item_button_layout.visibility = View.VISIBLE
                    }
                    !show -> {
                        layers_item_warning_textView.visibility = View.GONE
                        layers_item_warning_imageView.visibility = View.GONE
                        layers_item_button_layout.visibility = View.VISIBLE
                    }
                }
            }
        }

        private fun getErrorMessage(exception: ArcGISRuntimeException): String {
            // Prefers the cause's message, then the exception's own message, and falls back to an
            // empty string when both are null.
            return exception.cause?.localizedMessage ?: exception.localizedMessage ?: ""
        }
    }

    inner class SubLayerViewHolder(view: View) : BaseViewHolder<LayerContent>(view) {

        override fun bind(item: LayerContent) {
            with(itemView) {
                layers_sub_item_title_textView.text = item.name
                with(layers_sub_item_checkBox) {
                    visibility = View.VISIBLE
                    isChecked = item.isVisible
                    // A sub layer that cannot change visibility gets a disabled checkbox that
                    // still shows its state, and no click listener is attached.
                    isEnabled = item.canChangeVisibility()
                    if (item.canChangeVisibility()) {
                        setOnClickListener { view ->
                            val isChecked = (view as CheckBox).isChecked
                            when {
                                isChecked -> showSubLayer(item)
                                !isChecked -> hideSubLayer(item)
                            }
                        }
                    }
                }
            }
        }
    }
}
