/*
 * Applied to each combined array: the bitmaps go to the view as a list in flow order, and the one
 * composed image is emitted downstream.
 */
package com.esri.responder.eleven.common.view.imageView

import android.graphics.Bitmap
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the composite image of the latest bitmaps, one per flow of [CachedBitmapCombine].
 */
class CombineBitmapTransform(private val view: AvatarView) : suspend FlowCollector<Bitmap>.(Array<Bitmap>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Bitmap>, bitmaps: Array<Bitmap>) {
        collector.emit(view.getCompositeImage(bitmaps.toList()))
    }
}
