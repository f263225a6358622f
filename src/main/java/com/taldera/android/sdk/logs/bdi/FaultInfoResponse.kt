/*
 * Decodes a fault info payload into a name-to-integer map, using the field layout from
 * GtCommandStrVal, and renders that map as a framed text block.
 */
package com.taldera.android.sdk.logs.bdi

import com.taldera.android.sdk.utils.ByteUtils
import com.taldera.sdk.GtCommandStrVal

class FaultInfoResponse(rawData: ByteArray) {

    val faultInfo: Map<String, Int>

    init {
        val faultInfoValues = GtCommandStrVal.populateGtCmdGetFaultInfoResponseT()
        // Any exception thrown by bytesToMap here leaves the constructor, because unlike
        // StatInfoResponse nothing catches it.
        faultInfo = ByteUtils.bytesToMap(rawData, faultInfoValues)
    }

    override fun toString(): String {
        return buildString {
            append("\n***********************************\n")
            append("Fault Info:\n")
            for (entry in faultInfo.entries) {
                append(entry.key + ": " + entry.value + "\n")
            }
        }
    }
}
