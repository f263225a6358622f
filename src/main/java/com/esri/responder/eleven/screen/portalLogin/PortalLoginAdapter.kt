/*
 * Shows a swipeable list of recent portal URL strings, each row a text link that passes its URL to
 * onItemClick. updateData replaces the whole list, while removeItem and undoRemoveItem let the
 * swipe base class take a row out and put it back at the same index. getData returns the item at a
 * position. Each change to recentPortals is followed by the matching RecyclerView notify call so
 * the rows stay in step with the list.
 */
package com.esri.responder.eleven.screen.portalLogin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.esri.responder.eleven.R
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import com.esri.responder.eleven.common.view.recyclerView.SwipeRecyclerViewAdapter

class PortalLoginAdapter(val onItemClick: (String) -> Unit) :
        SwipeRecyclerViewAdapter<PortalLoginAdapter.ViewHolder, String>() {

    /**
     * getItemCount, getData and binding all read this list, so it should change only through the
     * methods below that also notify.
     */
    private val recentPortals: MutableList<String> = arrayListOf()

    fun updateData(portalUrls: List<String>) {
        recentPortals.clear()
        recentPortals.addAll(portalUrls)
        notifyDataSetChanged()
    }

    override fun getData(position: Int) = recentPortals[position]

    override fun removeItem(position: Int) {
        recentPortals.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Restores at the original index: removing index 1 from [a, b, c] and then undoing with (b, 1)
     * gives [a, b, c] again.
     */
    override fun undoRemoveItem(item: String, position: Int) {
        recentPortals.add(position, item)
        notifyItemInserted(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val view = layoutInflater
                .inflate(R.layout.textview_link_item_layout, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount() = recentPortals.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
            holder.bind(recentPortals[position])

    inner class ViewHolder(view: View) : BaseViewHolder<String>(view) {

        override fun bind(item: String) {
            val textView = itemView.findViewById<TextView>(R.id.item_textView)
            textView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.selector_button_text
                )
            )
            textView.text = item
            // The listener is set again on every bind, so a recycled row reports its current URL
            // rather than the one it showed before.
            itemView.setOnClickListener { onItemClick(item) }
        }
    }

}
