/*
 * The simplest adapter here: each string becomes one full-width TextView row, the TextView itself
 * being the holder's item view.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One plain text row per string.
 */
class TextViewAdapter(private val items: List<String>) : RecyclerView.Adapter<TextViewAdapter.ViewHolder>() {

    class ViewHolder(view: TextView) : BaseViewHolder<String>(view) {
        /**
         * The cast holds because onCreateViewHolder only builds holders around a TextView.
         */
        override fun bind(item: String) {
            (itemView as TextView).text = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        TextView(parent.context).apply {
            // Full width of the list, height of the text.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
