/*
 * Pairs two integer settings, backPressure and backOffMethod; size matches that count.
 */
package com.taldera.android.sdk.session.properties

data class GTNetMackMode(
        val backPressure: Int,
        val backOffMethod: Int
) {
    val size = 2
}
