/*
 * Defines three values, RESET, TX and RX, with no attached data.
 */
package com.taldera.android.sdk.transport

enum class BerMode {
    RESET,
    TX,
    RX
}
