/*
 * Firmware finalize codes as Bytes; VERIFY_RESET's -1 is stored as the byte 0xFF.
 */
package com.taldera.android.sdk

enum class GT_FINALIZE_FW_ENUM(val value: Byte) {
    GT_FINALIZE_FW_FAILURE(0x00),
    GT_FINALIZE_FW_VERIFY_NOT_RESET(0x01),
    GT_FINALIZE_FW_RESET_DEVICE(0x02),
    GT_FINALIZE_FW_USER_PROMPT_RESET(0x03),
    GT_FINALIZE_FW_VERIFY_RESET(-1)
}
