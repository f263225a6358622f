/*
 * Channel scan bands, each paired with the Byte held in value.
 */
package com.taldera.android.sdk

enum class GT_CHANNEL_SCAN_BAND(val value: Byte) {
    GT_CHANNEL_SCAN_VHF(0x01),
    GT_CHANNEL_SCAN_UHF(0x02)
}
