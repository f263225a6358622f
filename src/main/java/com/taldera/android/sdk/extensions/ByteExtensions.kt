/*
 * Reads signed bytes as unsigned values (byte -1 gives 255) or as flags (nonzero is true).
 */
package com.taldera.android.sdk.extensions

fun Byte.toUInt(): Int {
    return toInt() and 0xFF
}

fun Byte.toBoolean(): Boolean {
    return this != 0x0.toByte()
}

fun ByteArray.toUIntList(): List<Int> = map { it.toUInt() }
