/*
 * Shows exactly three rows of frequency channels. A row with a channel shows its frequency in MHz
 * and a minus button that passes that channel to onRemoveChannel. Any row past the end of the data
 * becomes an add row whose plus button calls onAddChannel. Callers push new lists through
 * updateData, which rebinds every row.
 */
package com.esri.responder.eleven.screen.settings.taldera

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import com.taldera.android.sdk.frequency.GTFrequencyChannel

class TaldeRaChannelAdapter(
    private val onAddChannel: () -> Unit,
    private val onRemoveChannel: (GTFrequencyChannel) -> Unit
) : RecyclerView.Adapter<TaldeRaChannelAdapter.ViewHolder>() {

    private val data = mutableListOf<GTFrequencyChannel>()

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newData: List<GTFrequencyChannel>) {
        // List equality compares element by element, so a list with the same channels in the same
        // order skips the full rebind.
        if (data != newData) {
            data.clear()
            data.addAll(newData)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.add_channel_item_layout,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // The row count is fixed at three, so positions past the data size throw here; with
            // two channels, positions 0 and 1 show channels and position 2 becomes the add row.
            holder.bind(data[position])
        } catch (error: Throwable) {
            when (error) {
                is IndexOutOfBoundsException -> {
                    holder.bind(null)
                }
            }
        }
    }

    /**
     * Channels beyond the third are never shown, and fewer than three channels leave add rows for
     * the rest.
     */
    override fun getItemCount(): Int = 3

    inner class ViewHolder(view: View) : BaseViewHolder<GTFrequencyChannel?>(view) {
        override fun bind(item: GTFrequencyChannel?) {
            if (item != null) {
                itemView.findViewById<TextView>(R.id.add_channel_textView).text = item.frequencyMhz.toString()
                itemView.findViewById<AppCompatImageButton>(R.id.add_channel_button).apply {
                    setImageResource(R.drawable.ic_minus_circle)
                    // Both listeners are reset on every bind because a recycled holder may have
                    // last shown the other kind of row.
                    setOnClickListener {
                        onRemoveChannel(item)
                    }
                }
            } else {
                itemView.findViewById<TextView>(R.id.add_channel_textView).text = getString(R.string.add_channel)
                itemView.findViewById<AppCompatImageButton>(R.id.add_channel_button).apply {
                    setImageResource(R.drawable.ic_plus_circle)
                    setOnClickListener {
                        onAddChannel()
                    }
                }
            }
        }
    }
}
