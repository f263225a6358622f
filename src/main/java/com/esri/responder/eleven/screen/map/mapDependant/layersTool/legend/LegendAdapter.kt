/*
 * Builds the rows of a map legend list from layer view states. Each visible layer without an error
 * becomes a header row, then one row per legend entry or a single null placeholder row when it has
 * none, and each of its visible sublayers is added the same way. getItemViewType picks a row kind
 * from the entry's shape, and onCreateViewHolder and onBindViewHolder turn that kind back into a
 * holder and its data. Symbol images load in coroutines that share parentJob, which is cancelled
 * when the adapter detaches.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.arcgisruntime.layers.LegendInfo
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.loadSymbol
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersTool
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LegendAdapter : RecyclerView.Adapter<LegendAdapter.ViewHolder<*>>() {
    /**
     * Ordinals of these values are the view type ints, and onCreateViewHolder decodes them with
     * values()[viewType], so a new value needs a branch in getItemViewType, onCreateViewHolder and
     * onBindViewHolder.
     */
    enum class ViewType {
        HEADER,
        SUB_HEADER,
        ITEM,
        SUB_ITEM,
        EMPTY_ITEM
    }

    /**
     * Parent of every thumbnail coroutine launched by the item holders, so a single cancel stops
     * all pending symbol loads.
     */
    private val parentJob = ParentJob()

    // Pair(parentLayer, layer) for headers, Pair(parentLayer, legendInfo) for items, null for a layer without legend
    private val data = ArrayList<Any?>()

    /**
     * Appends to the current rows without clearing them, and nothing is added or notified when the
     * layer is hidden or has an error. Example: a layer with two legend entries and one visible
     * sublayer with none yields five rows: header, item, item, sublayer header and a null empty
     * row.
     */
    fun addLayer(layer: LayersTool.LayerViewState) {
        if (layer.layer.isVisible && layer.error == null) {
            val legendInfo = layer.legendInfo.map { Pair(layer.parentLayer, it) }
            data.add(Pair(layer.parentLayer, layer.layer))
            // The null placeholder keeps a row under the header that shows the no-legend text.
            data.addAll(if (legendInfo.isEmpty()) listOf(null) else legendInfo)
            if (layer.subLayers.isNotEmpty()) {
                // Only the sublayer's visibility is checked here, not its error.
                layer.subLayers.filter { it.layer.isVisible }.forEach { subLayer ->
                    val subLegendInfo = subLayer.legendInfo.map { Pair(subLayer.parentLayer, it) }
                    data.add(Pair(subLayer.parentLayer, subLayer.layer))
                    data.addAll(if (subLegendInfo.isEmpty()) listOf(null) else subLegendInfo)
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds the whole list from scratch with the same per-layer rules as addLayer, then redraws
     * everything.
     */
    fun updateLegendInfo(layers: List<LayersTool.LayerViewState>) {
        data.clear()
        layers.filter { it.layer.isVisible && it.error == null }.forEach { layer ->
            val legendInfo = layer.legendInfo.map { Pair(layer.parentLayer, it) }
            data.add(Pair(layer.parentLayer, layer.layer))
            data.addAll(if (legendInfo.isEmpty()) listOf(null) else legendInfo)
            layer.subLayers.filter { it.layer.isVisible }.forEach { subLayer ->
                val subLegendInfo = subLayer.legendInfo.map { Pair(subLayer.parentLayer, it) }
                data.add(Pair(subLayer.parentLayer, subLayer.layer))
                data.addAll(if (subLegendInfo.isEmpty()) listOf(null) else subLegendInfo)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * An int that is not an ordinal of ViewType makes values()[viewType] throw.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<*> = when (ViewType.values()[viewType]) {
        ViewType.HEADER -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.textview_link_item_layout, parent, false))
        ViewType.SUB_HEADER -> SubHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.textview_link_item_layout, parent, false))
        ViewType.ITEM -> ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layers_legend_item_layout, parent, false))
        ViewType.SUB_ITEM -> SubItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layers_legend_item_layout, parent, false))
        ViewType.EMPTY_ITEM -> EmptyItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layers_legend_item_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder<*>, position: Int) {
        // Null for placeholder rows; the casts below depend on getItemViewType having chosen a
        // holder that matches the type of second.
        val item = (data[position] as? Pair<*, *>)?.second
        when (holder) {
            is HeaderViewHolder -> holder.bind((item as LayerContent).name)
            is SubHeaderViewHolder -> holder.bind((item as LayerContent).name)
            is ItemViewHolder -> holder.bind(item as LegendInfo)
            is SubItemViewHolder -> holder.bind(item as LegendInfo)
            is EmptyItemViewHolder -> holder.bind(null)
        }
    }

    /**
     * Stops pending symbol loads once the list no longer shows this adapter.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        parentJob.cancel()
    }

    override fun getItemCount(): Int = data.size

    /**
     * Whether the first value of the pair is null decides the header or sub kind, not whether the
     * entry came from subLayers. A top-level layer whose parentLayer is set is shown as a sub
     * header.
     */
    override fun getItemViewType(position: Int): Int = when (val item = data[position]) {
        is Pair<*, *> -> when (item.second) {
            is LayerContent -> {
                if (item.first == null) ViewType.HEADER.ordinal else ViewType.SUB_HEADER.ordinal
            }
            is LegendInfo -> {
                if (item.first == null) ViewType.ITEM.ordinal else ViewType.SUB_ITEM.ordinal
            }
            else -> throw Exception("${item.second!!::class.java.simpleName} is not supported type")
        }
        null -> ViewType.EMPTY_ITEM.ordinal
        else -> throw Exception("${item::class.java.simpleName} is not supported type")
    }

    abstract class ViewHolder<T>(view: View) : BaseViewHolder<T>(view)

    inner class HeaderViewHolder(view: View) : ViewHolder<String>(view) {
        override fun bind(item: String) {
            // Applies the bold body style on every bind, because the header row uses the same
            // layout as sub headers.
            itemView.findViewById<TextView>(R.id.item_textView).setTextAppearance(R.style.ResponderTextStyle_Body_Bold)
            itemView.findViewById<TextView>(R.id.item_textView).text = item
        }
    }

    inner class SubHeaderViewHolder(view: View) : ViewHolder<String>(view) {
        override fun bind(item: String) {
            itemView.apply {
                // Converts 16dp to pixels for the left padding and keeps the other three paddings.
                // Holders are recycled by view type, so this indent never reaches header rows.
                setPadding(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        16f,
                        context.resources.displayMetrics
                    ).toInt(),
                    paddingTop, paddingRight, paddingBottom
                )
            }
            itemView.findViewById<TextView>(R.id.item_textView).text = item
        }
    }

    inner class ItemViewHolder(view: View) : ViewHolder<LegendInfo>(view) {
        private var thumbnailJob: Job? = null

        override fun bind(item: LegendInfo) {
            // Cancels the load started for an earlier item so a recycled row cannot show that
            // item's symbol late.
            thumbnailJob?.cancel()
            itemView.findViewById<TextView>(R.id.layers_legend_item_title_textView).text = item.name
            // Runs on the UI dispatcher under parentJob, so detaching the adapter cancels it.
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                itemView.findViewById<ImageView>(R.id.layers_legend_item_symbol_imageView)
                    .loadSymbol(item.symbol)
            }
        }
    }

    inner class SubItemViewHolder(view: View) : ViewHolder<LegendInfo>(view) {
        private var thumbnailJob: Job? = null

        override fun bind(item: LegendInfo) {
            thumbnailJob?.cancel()
            itemView.apply {
                // 32dp indent, twice the sub header's 16dp, places sub items under their sub
                // header.
                setPadding(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        32f,
                        context.resources.displayMetrics
                    ).toInt(),
                    paddingTop, paddingRight, paddingBottom
                )
            }
            itemView.findViewById<TextView>(R.id.layers_legend_item_title_textView).text = item.name
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                itemView.findViewById<ImageView>(R.id.layers_legend_item_symbol_imageView)
                    .loadSymbol(item.symbol)
            }
        }
    }

    inner class EmptyItemViewHolder(view: View) : ViewHolder<Any?>(view) {
        override fun bind(item: Any?) {
            // Sets only the title; the symbol image view in the shared layout is left untouched.
            itemView.findViewById<TextView>(R.id.layers_legend_item_title_textView).text = getString(R.string.no_legend_available)
        }
    }
}
