/*
 * Decodes a stat payload into a counter-name-to-integer map using the layout from
 * getStatInfoValues, and prints one entry per line.
 */
package com.taldera.android.sdk.logs.stat

import com.taldera.android.sdk.utils.ByteUtils
import java.nio.BufferUnderflowException

class StatInfoResponse(rawData: ByteArray) {

    val statInfo: Map<String, Int>

    init {
        val statInfoValues = getStatInfoValues()
        statInfo = try {
            ByteUtils.bytesToMap(rawData, statInfoValues)
        } catch (bue: BufferUnderflowException) {
            emptyMap()
        }
    }

    override fun toString(): String {
        return buildString {
            append("\n")
            for (entry in statInfo.entries) {
                append(entry.key + ": " + entry.value + "\n")
            }
        }
    }
}
