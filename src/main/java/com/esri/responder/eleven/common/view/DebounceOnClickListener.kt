/*
 * Forwards a click only when at least interval milliseconds have passed since the last forwarded
 * click.
 */
package com.esri.responder.eleven.common.view

import android.view.View

class DebounceOnClickListener(
  private val interval: Long = 500,
  private val listener: (View) -> Unit
) : View.OnClickListener {

  private var lastClickTime = 0L

  override fun onClick(v: View) {
    val currentTime = System.currentTimeMillis()
    // Dropped clicks leave lastClickTime unchanged.
    if (currentTime - lastClickTime >= interval) {
      lastClickTime = currentTime
      listener(v)
    }
  }
}
