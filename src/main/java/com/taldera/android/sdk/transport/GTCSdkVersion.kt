/*
 * Holds a three-part version and prints it as major.minor.build, e.g. 1.4.2.
 */
package com.taldera.android.sdk.transport

data class GTCSdkVersion(val major: Int, val minor: Int, val build: Int) {

    override fun toString(): String {
        return "$major.$minor.$build"
    }

}
