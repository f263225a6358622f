/*
 * Turns every adapter change notification into one call of the supplied callback, so a caller can
 * react to any data change without caring about its kind: a full refresh, a range change with or
 * without a payload, an insert, a removal or a move.
 */
package com.esri.responder.eleven.common.view.recyclerView

import androidx.recyclerview.widget.RecyclerView

/**
 * BaseAdapterDataObserver invokes onDataChanged on every data change.
 */
class BaseAdapterDataObserver(private val onDataChanged: () -> Unit) : RecyclerView.AdapterDataObserver() {
  /**
   * The callback takes no arguments, so positions, counts and payloads only go to the super
   * implementation and never reach it.
   */
  override fun onChanged() {
    super.onChanged()
    onDataChanged.invoke()
  }

  override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
    super.onItemRangeChanged(positionStart, itemCount)
    onDataChanged.invoke()
  }

  override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
    super.onItemRangeChanged(positionStart, itemCount, payload)
    onDataChanged.invoke()
  }

  override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
    super.onItemRangeInserted(positionStart, itemCount)
    onDataChanged.invoke()
  }

  override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
    super.onItemRangeRemoved(positionStart, itemCount)
    onDataChanged.invoke()
  }

  override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
    super.onItemRangeMoved(fromPosition, toPosition, itemCount)
    onDataChanged.invoke()
  }
}
