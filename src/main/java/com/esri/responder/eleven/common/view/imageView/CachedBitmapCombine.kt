// combineInternal is internal to kotlinx.coroutines; the inlined combine calls it directly
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.esri.responder.eleven.common.view.imageView

import android.graphics.Bitmap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class CachedBitmapCombine(
    private val flowArray: Array<Flow<Bitmap>>,
    private val view: AvatarView,
) : Flow<Bitmap> {
    /**
     * Each collection starts its own combination of every flow in flowArray, calling
     * combineInternal the way the inlined combine does, with a transform built around the shared
     * view.
     */
    override suspend fun collect(collector: FlowCollector<Bitmap>) =
        collector.combineInternal(flowArray, CombineBitmapNulls(flowArray), CombineBitmapTransform(view))
}
