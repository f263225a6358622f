/*
 * Feeds a ViewPager2 from a caller-owned mutable fragment list, editing it in place and sending
 * matching insert or remove notifications.
 */
package com.esri.responder.eleven.common.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PagerAdapter(fragment: Fragment, private val views: MutableList<Fragment>) :
  FragmentStateAdapter(fragment) {
  fun removeFragment(fragment: Fragment) {
    if (views.contains(fragment)) {
      // Read before removal so the notification carries the old position.
      val index = views.indexOf(fragment)
      views.remove(fragment)
      notifyItemRemoved(index)
    }
  }

  fun removeFragment(position: Int) {
    if (views.size > position) {
      views.removeAt(position)
      notifyItemRemoved(position)
    }
  }

  fun addFragment(fragment: Fragment) {
    // Adding a fragment whose class is already listed does nothing.
    val classes = views.map { it.javaClass }
    if (!classes.contains(fragment.javaClass)) {
      views.add(fragment)
      notifyItemInserted(views.size - 1)
    }
  }

  override fun getItemCount(): Int = views.size

  override fun createFragment(position: Int): Fragment = views[position]

  /**
   * containsItem uses this same hash-code id, so removed pages are recognised.
   */
  override fun getItemId(position: Int): Long = views[position].hashCode().toLong()

  override fun containsItem(itemId: Long): Boolean = views.any { it.hashCode().toLong() == itemId }
}
