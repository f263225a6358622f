/*
 * Feeds a RecyclerView with basemap choices: updateItems replaces the whole list,
 * onCreateViewHolder inflates the row layout for the one view type, and onBindViewHolder hands
 * each item to BasemapItemViewHolder. Tapping a row passes that item's basemap type to the
 * onBasemapTypeSelected callback given by the caller. One mutable list backs both getItemCount and
 * binding.
 */
package com.esri.responder.eleven.screen.map.mapDependant.basemapSelect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.enums.BasemapType
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectModel.BasemapItem

class BasemapSelectAdapter(private val onBasemapTypeSelected: (BasemapType) -> Unit) : RecyclerView.Adapter<BaseViewHolder<*>>() {
    companion object {
        private const val TAG = "BasemapSelectAdapter"
    }

    private enum class ViewType {
        BASEMAP
    }

    private val data: MutableList<BasemapItem> = mutableListOf()

    /**
     * Rebuilds the list from scratch. The other basemaps are sorted by title, and the default is
     * then inserted at position 0, so it is first whatever its title. Example: default D with
     * basemaps {Topo, Imagery} gives D, Imagery, Topo.
     */
    fun updateItems(default: BasemapItem, basemaps: Set<BasemapItem>) {
        data.clear()
        data.addAll(basemaps.sortedBy { it.title })
        data.add(0, default)

        // The whole list changes at once, so every row is rebound rather than single positions
        // being notified.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // viewType is an ordinal from getItemViewType, indexed back into the enum; BASEMAP is its
        // only value.
        return when (ViewType.values()[viewType]) {
            ViewType.BASEMAP ->
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.basemap_item_layout, parent, false)
                    .let { BasemapItemViewHolder(it) }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = data[position]

        when (holder) {
            is BasemapItemViewHolder -> {
                holder.bind(item)
            }
        }
    }

    override fun getItemCount() = data.size

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Every position uses the BASEMAP layout, so onCreateViewHolder only ever receives ordinal 0.
     */
    override fun getItemViewType(position: Int): Int = ViewType.BASEMAP.ordinal

    inner class BasemapItemViewHolder(view: View) : BaseViewHolder<BasemapItem>(view) {
        private val title = view.findViewById<TextView>(R.id.basemap_item_title_textView)!!
        private val image = view.findViewById<ImageView>(R.id.basemap_item_image_imageView)!!

        private var item: BasemapItem? = null

        override fun bind(item: BasemapItem) {
            this.item = item

            title.text = item.title
            image.setImageBitmap(item.bitmap)

            // The listener captures the item from this bind call, so a recycled row reports the
            // type it was most recently bound to.
            itemView.setOnClickListener {
                onBasemapTypeSelected(item.type)
            }
        }
    }
}
