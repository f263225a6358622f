/*
 * Splits a device error bitmask into seven independent flags, one for each bit position from 0 to
 * 6, and reports whether any of them is set. No flag reads a position above 6, so those bits are
 * ignored.
 */
package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.utils.ByteUtils
import java.util.Locale

class SystemErrorCodes(errorValue: Int) {
    val isBackendBad: Boolean = ByteUtils.hasActiveBit(errorValue, 0)
    val isTxBad: Boolean = ByteUtils.hasActiveBit(errorValue, 1)
    val isAntennaBad: Boolean = ByteUtils.hasActiveBit(errorValue, 2)
    val isFlashBad: Boolean = ByteUtils.hasActiveBit(errorValue, 3)
    val isBleBad: Boolean = ByteUtils.hasActiveBit(errorValue, 4)
    val isSystemTooHot: Boolean = ByteUtils.hasActiveBit(errorValue, 5)
    val hasThermalThrottled: Boolean = ByteUtils.hasActiveBit(errorValue, 6)

    /**
     * True when at least one of the seven flags is set, so a mask with none of positions 0 to 6
     * active gives false.
     */
    val hasError: Boolean
        get() = isBackendBad || isTxBad || isAntennaBad || isFlashBad || isBleBad || isSystemTooHot || hasThermalThrottled

    override fun toString(): String {
        return String.format(Locale.US, "isBackendBad: %b isTxBad: %b isAntennaBad: %b isFlashBad: %b isBleBad: %b isSystemTooHot: %b hasThermalThrottled: %b",
                isBackendBad, isTxBad, isAntennaBad, isFlashBad, isBleBad, isSystemTooHot, hasThermalThrottled)
    }
}
