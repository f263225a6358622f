/*
 * Wraps one integer listenOnly value, and size is fixed at one.
 */
package com.taldera.android.sdk.session.properties

data class GTNetMode(
        val listenOnly: Int
) {
    val size = 1
}
