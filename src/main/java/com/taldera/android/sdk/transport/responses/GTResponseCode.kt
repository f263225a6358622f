/*
 * Classifies a raw response value: 0x00 is POSITIVE, 0xFF is INVALID_DATA, and every other
 * integer, including negatives, is NEGATIVE.
 */
package com.taldera.android.sdk.transport.responses

enum class GTResponseCode {
    POSITIVE,
    NEGATIVE,
    INVALID_DATA;

    companion object {
        internal fun fromValue(value: Int): GTResponseCode {
            return when (value) {
                0x00 -> {
                    POSITIVE
                }
                0xFF -> {
                    INVALID_DATA
                }
                else -> {
                    NEGATIVE
                }
            }
        }
    }
}
