/*
 * Holds four integer values; size is fixed at 4, their count.
 */
package com.taldera.android.sdk.session.properties

data class NetFlood(
        val broadcast: Int,
        val group: Int,
        val `private`: Int,
        val emergency: Int
) {
    val size = 4
}
