/*
 * Shows a fixed list of color ints as tinted circle items and reports the color of a tapped item
 * to the onColorSelected callback. onCreateViewHolder inflates the same item layout for every
 * position. onBindViewHolder passes the color at that position to the holder's bind, which tints
 * the circle image and replaces the item's click listener.
 */
@file:Suppress("WRONG_ANNOTATION_TARGET") // ColorInt of androidx.annotation 1.2.0 has no TYPE_USE target
package com.esri.responder.eleven.common.view.recyclerView

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R

/**
 * ColorPickerAdapter contains a list of colors available to pick from.
 */
class ColorPickerAdapter(
  colorList: List<@ColorInt Int>,
  private val onColorSelected: (selectedColor: Int) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<in Int>>() {

  /**
   * The list reference is kept as given, and no method here replaces it or sends change
   * notifications.
   */
  private val data: List<@ColorInt Int> = colorList

  override fun getItemCount(): Int = data.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Int> =
    ColorPickerItemViewHolder(
      LayoutInflater.from(parent.context).inflate(
        R.layout.layout_color_picker_item,
        parent,
        false
      )
    )

  override fun onBindViewHolder(holder: BaseViewHolder<in Int>, position: Int) {
    holder.bind(data[position])
  }

  inner class ColorPickerItemViewHolder(view: View) : BaseViewHolder<Int>(view) {
    override fun bind(item: Int) {
      itemView.findViewById<ImageView>(R.id.color_picker_item_circle_imageView)
        .imageTintList = ColorStateList.valueOf(item)
      // The listener is set again on every bind, so a recycled holder reports the color it now
      // shows, not the one it showed before.
      itemView.setOnClickListener {
        onColorSelected(item)
      }
    }
  }
}
