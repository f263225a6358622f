/*
 * A shared ImageView callback that ignores its argument and does nothing.
 */
package com.esri.responder.eleven.screen.report.reportForm

import android.widget.ImageView

internal object ImageViewNoOp : (ImageView) -> Unit {
  override fun invoke(it: ImageView) = Unit
}
