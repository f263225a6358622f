/*
 * IF test modes, each mapped to a Byte code from 0 to 3.
 */
package com.taldera.android.sdk

enum class GT_CMD_IF_TEST_MODE_ENUM(val value: Byte) {
    IF_TEST_MODE_LOOPBACK(0x00),
    IF_TEST_MODE_TX(0x01),
    IF_TEST_MODE_RX(0x02),
    IF_TEST_MODE_INVALID(0x03)
}
