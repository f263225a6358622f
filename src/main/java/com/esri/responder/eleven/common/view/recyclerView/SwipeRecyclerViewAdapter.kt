/*
 * Subclasses own the data: getData has to be read before removeItem drops the row, because
 * undoRemoveItem needs that item and its old position to put it back.
 */
package com.esri.responder.eleven.common.view.recyclerView

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose rows can be swiped away (see [ItemSwipeCallback]) and put back with an undo.
 */
abstract class SwipeRecyclerViewAdapter<VH : RecyclerView.ViewHolder, T> : RecyclerView.Adapter<VH>() {
    abstract fun getData(position: Int): T
    abstract fun removeItem(position: Int)
    abstract fun undoRemoveItem(item: T, position: Int)
}
