/*
 * Copies every bitmap from compositeBitmapFlow, such as a CachedBitmapCombine, into bitmapFlow
 * until the source completes or the coroutine is cancelled.
 */
package com.esri.responder.eleven.common.view.imageView

import android.graphics.Bitmap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect

internal suspend fun CoroutineScope.collectCompositeBitmaps(
    compositeBitmapFlow: Flow<Bitmap>,
    bitmapFlow: MutableStateFlow<Bitmap?>,
) {
    compositeBitmapFlow.collect { bitmap ->
        bitmapFlow.emit(bitmap)
    }
}
