/*
 * Pairs integer mask and bitrate values, and size matches that count.
 */
package com.taldera.android.sdk.session.properties

data class MaskBitrate(
        val mask: Int,
        val bitrate: Int
) {
    val size = 2
}
