/*
 * Rows are built in code with no layout file: a horizontal LinearLayout holding a square icon and
 * a text view. The list is fixed at construction; binding sets the text and hands the icon view to
 * the item's loader.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One row per item: an icon, filled by the item's loader, then the item's text.
 */
class TextIconViewAdapter(
    private val items: List<Pair<String, (ImageView) -> Unit>>
) : RecyclerView.Adapter<TextIconViewAdapter.ViewHolder>() {

    /**
     * Holds both child views so bind needs no lookups.
     */
    class ViewHolder(view: View, private val imageView: ImageView, private val textView: TextView) :
        BaseViewHolder<Pair<String, (ImageView) -> Unit>>(view) {
        override fun bind(item: Pair<String, (ImageView) -> Unit>) {
            textView.text = item.first
            // The loader runs on every bind, recycled rows included, and gets the ImageView as the
            // previous item left it.
            item.second(imageView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        // Dp to pixels, truncated: at density 2.75 the 24 dp icon is 66 px, with a 33 px gap
        // before the text.
        val iconSize = (context.resources.displayMetrics.density * ICON_SIZE_DP).toInt()
        val imageView = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply { marginEnd = iconSize / 2 }
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        val textView = TextView(context)
        val row = LinearLayout(context).apply {
            // RecyclerView.LayoutParams because the RecyclerView is the row's parent: full width,
            // height of the content.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(imageView)
            addView(textView)
        }
        return ViewHolder(row, imageView, textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    private companion object {
        const val ICON_SIZE_DP = 24
    }
}
