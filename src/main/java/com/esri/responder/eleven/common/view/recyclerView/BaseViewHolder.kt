package com.esri.responder.eleven.common.view.recyclerView

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * BaseViewHolder is the base class for a view holder.
 */

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
  /**
   * Called on every bind, including for recycled holders, so implementations must set every view
   * they use.
   */
  abstract fun bind(item: T)
}
