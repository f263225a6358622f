/*
 * Turns each download state into a bitmap. The state's drawable comes from AvatarView, getBitmap
 * chooses the bitmap, and bitmapFlow receives the result.
 */
package com.esri.responder.eleven.common.view.imageView

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect

internal suspend fun CoroutineScope.collectDownloadStateBitmaps(
    downloadStateFlow: StateFlow<DownloadState>,
    bitmapFlow: MutableStateFlow<Bitmap?>,
    getBitmap: (state: DownloadState, thumbnailDrawable: Drawable?) -> Bitmap?,
) {
    // A StateFlow never completes, so this call suspends until its coroutine is cancelled.
    downloadStateFlow.collect { downloadState ->
        val thumbnailDrawable: Drawable? = with(AvatarView) { downloadState.toDrawable() }

        val bitmap = getBitmap(downloadState, thumbnailDrawable)

        // A bitmap equal to the current value does not notify collectors again.
        bitmapFlow.emit(bitmap)
    }
}
