/*
 * Sized from flowArray, so slot i belongs to the i-th flow; every call returns a fresh array of
 * nulls, never one shared between runs.
 */
package com.esri.responder.eleven.common.view.imageView

import android.graphics.Bitmap
import kotlinx.coroutines.flow.Flow

/**
 * Makes the empty slot array that [CachedBitmapCombine] fills with the latest bitmap of each flow.
 */
class CombineBitmapNulls(private val flowArray: Array<Flow<Bitmap>>) : () -> Array<Bitmap?> {
    override fun invoke(): Array<Bitmap?> = arrayOfNulls(flowArray.size)
}
