/*
 * Channel scan width choices, each paired with the Byte in value.
 */
package com.taldera.android.sdk

enum class GT_CHANNEL_SCAN_WIDTH(val value: Byte) {
    GT_CHANNEL_SCAN_250(0x00),
    GT_CHANNEL_SCAN_MAX(0x01)
}
