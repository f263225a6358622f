/*
 * Picks the avatar bitmap for one member and download state through AvatarView's shared
 * bitmapCache: a new thumbnail drawable always rebuilds and overwrites the cached entry, a cache
 * hit is otherwise reused, and a default avatar is built and cached when neither gives a bitmap.
 * The invoke signature matches the getBitmap parameter of the collect functions, which call it
 * once per state.
 */
package com.esri.responder.eleven.common.view.imageView

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence

internal class CachedBitmapGetBitmap(
    private val member: Member,
    private val memberPresence: MemberPresence?,
    val view: AvatarView,
) : (DownloadState, Drawable?) -> Bitmap? {

    override fun invoke(state: DownloadState, thumbnailDrawable: Drawable?): Bitmap? {
        val thumbnailCode = with(AvatarView) { state.toThumbnailCode() }

        val cacheKey: String = AvatarView.getCacheKey(member, thumbnailCode, memberPresence)
        // On a cache hit with a null drawable, both branches below are skipped and the cached
        // bitmap is returned unchanged.
        var bitmap = AvatarView.bitmapCache[cacheKey]

        // get thumbnail bitmap
        if (thumbnailDrawable != null) {
            val bitmapFromDrawable = AvatarView.getAvatarBitmap(view.context, member, memberPresence, thumbnailDrawable)
            AvatarView.bitmapCache.put(cacheKey, bitmapFromDrawable)

            if (bitmapFromDrawable != null) {
                bitmap = bitmapFromDrawable
            }
        }

        // create default bitmap
        if (bitmap == null) {
            // Reached on a cache miss when there is no drawable or the drawable produced null; the
            // result may still be null.
            val defaultBitmapFromDrawable = AvatarView.getAvatarBitmap(view.context, member, memberPresence, null)
            AvatarView.bitmapCache.put(cacheKey, defaultBitmapFromDrawable)
            bitmap = defaultBitmapFromDrawable
        }

        return bitmap
    }
}
