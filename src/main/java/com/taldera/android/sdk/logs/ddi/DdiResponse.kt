/*
 * Splits a DDI payload into a lifetime block followed by a periodic block, and decodes each block
 * with its own layout from GtCommandStrVal.
 */
package com.taldera.android.sdk.logs.ddi

import com.taldera.android.sdk.utils.ByteUtils
import com.taldera.sdk.GtCommandStrVal

class DdiResponse(rawData: ByteArray) {

    val lifetime: DdiDataHolder
    val periodic: DdiDataHolder

    init {
        // The lifetime length is the sum of its field widths, so fields of 4, 4 and 2 bytes give
        // 10, and periodic data then starts at offset 10.
        val lifeTimeCount = countBytesFromDdiValues(GtCommandStrVal.populateGtCmdGetDdiLifetimeT())
        lifetime = DdiDataHolder(ByteUtils.safeCopyOfRange(rawData, 0, lifeTimeCount), GtCommandStrVal.populateGtCmdGetDdiLifetimeT())
        // The periodic block runs from the end of the lifetime block to rawData.size and is not
        // cut to its own layout's length.
        periodic = DdiDataHolder(ByteUtils.safeCopyOfRange(rawData, lifeTimeCount, rawData.size), GtCommandStrVal.populateGtCmdGetDdiPeriodicT())
    }

    private fun countBytesFromDdiValues(ddiValues: List<Pair<String, Int>>): Int {
        return ddiValues.sumOf { it.second }
    }

    override fun toString(): String {
        return buildString {
            append("\n***********************************\n")
            append("DDI Lifetime:\n")
            append(lifetime.toString())
            append("\nDDI Periodic\n")
            append(periodic.toString())
        }
    }
}
