/*
 * Decodes one block of bytes into a name-to-value map using the given key and byte-count layout,
 * and prints one key: value line per entry.
 */
package com.taldera.android.sdk.logs.ddi

import com.taldera.android.sdk.utils.ByteUtils

class DdiDataHolder(rawData: ByteArray, keysAndByteCount: List<Pair<String, Int>>) {

    private val periodicData = ByteUtils.bytesToMap(rawData, keysAndByteCount)

    override fun toString(): String {
        return buildString {
            for (entry in periodicData.entries) {
                append(entry.key + ": " + entry.value + "\n")
            }
        }
    }
}
