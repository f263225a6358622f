/*
 * An ItemTouchHelper callback with dragging off and swiping on both sides; which rows may swipe is
 * decided per view holder class, and one red drawable is reused for every frame of every row.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R

/**
 * Swipe left or right to remove a row: [onSwiped] gets the adapter position. With
 * [swipeableViewHolders] given, only rows held by those view holder classes can be swiped.
 * The row's background turns red while it is swiped.
 */
class ItemSwipeCallback(
    context: Context,
    private val onSwiped: (Int) -> Unit,
    private vararg val swipeableViewHolders: Class<out RecyclerView.ViewHolder>
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    private val background = ColorDrawable(ContextCompat.getColor(context, R.color.red))

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    /**
     * An empty class list allows every row; for other holders 0 turns swiping off, while the super
     * call returns the LEFT or RIGHT set in the constructor.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (swipeableViewHolders.isEmpty() || swipeableViewHolders.any { it.isInstance(viewHolder) }) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else 0

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position can be RecyclerView.NO_POSITION (-1) when the row left the adapter before
        // the swipe ended; it is passed on unchanged.
        onSwiped(viewHolder.adapterPosition)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        when {
            // Only the strip the row has left is painted: on a row from 0 to 1080 px, dX 120
            // paints 0 to 120 and dX -80 paints 1000 to 1080.
            dX > 0 -> background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
            dX < 0 -> background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            else -> background.setBounds(0, 0, 0, 0)
        }
        // Drawn before super draws the shifted row on top, so the red shows only beside the row.
        background.draw(c)
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
