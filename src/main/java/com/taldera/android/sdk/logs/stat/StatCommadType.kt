/*
 * Stat command kinds with integer codes, where GET is 1 and RESET is 2.
 */
package com.taldera.android.sdk.logs.stat

enum class StatCommadType(val value: Int) {
    GET(0x01), RESET(0x02)
}
