/*
 * Shows one row per sync category in a list, each with a localized title and a count of successes
 * over the total. The owner pushes a new list through updateSyncItems, which replaces the held
 * items and triggers a full rebind. onBindViewHolder then hands each item to ViewHolder.bind,
 * which picks the title from the item's subtype and fills the two text views.
 */
package com.esri.responder.eleven.screen.syncStatus.complete

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.mission.SyncItem
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder

class SyncCompleteAdapter() : RecyclerView.Adapter<SyncCompleteAdapter.ViewHolder>() {

    private val syncItems = mutableListOf<SyncItem>()

    /**
     * Clears and then refills the adapter's own list instead of keeping the caller's list, so
     * later changes to the passed list reach the adapter only through another call.
     */
    fun updateSyncItems(updatedItems: List<SyncItem>) {
        this.syncItems.clear()
        this.syncItems.addAll(updatedItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.sync_status_complete_item_layout,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(syncItems[position])
    }

    override fun getItemCount(): Int = syncItems.size

    class ViewHolder(view: View) : BaseViewHolder<SyncItem>(view) {
        override fun bind(item: SyncItem) {
            // The when has no else branch, so it compiles only while it covers every SyncItem
            // subtype.
            val title = when (item) {
                is SyncItem.ChatMessageSync -> getString(R.string.chat_messages)
                is SyncItem.ReportSync -> getString(R.string.reports)
                is SyncItem.TaskSync -> getString(R.string.tasks)
            }
            // For 3 successes out of 5 items, this reads 3/5.
            val description = "${item.syncSuccessItems}/${item.syncItemsTotal}"
            itemView.findViewById<TextView>(R.id.status_sync_complete_item_title_textView).text =
                title
            itemView.findViewById<TextView>(R.id.status_sync_complete_item_count_textView).text =
                description
        }
    }
}
