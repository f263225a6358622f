/*
 * Creates and checks randomized GIDs, which are 14-digit decimal numbers starting with 9 built
 * from the current time plus a random two-digit suffix. It also hashes a GID to a Short through
 * native code.
 */
package com.taldera.android.sdk.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

object GIDUtils {

    private val simpleDateFormat = SimpleDateFormat("yyMMddhhmmssSS", Locale.US)

    const val BROADCAST_GID = 1111111111L
    const val MAX_GID_LENGTH = 14

    fun isRandomizedGid(gid: Long): Boolean {
        // A negative GID starts with "-", so it never counts as randomized.
        return (gid.toString().substring(0, 1) == "9" && gid.toString().length == MAX_GID_LENGTH)
    }

    // Randomized GIDs are a leading "9" followed by the tail of a timestamp plus a random two-digit suffix
    private fun generateGid(gidLength: Int, date: Date): Long {
        // After the leading 9, only the last gidLength-1 characters of timestamp plus suffix are
        // kept, so a length of 14 yields a 14-digit value that isRandomizedGid accepts; any longer
        // length returns 0.
        return if (gidLength <= MAX_GID_LENGTH) {
            val baseString = String.format(Locale.US, "%s%d",
                    simpleDateFormat.format(date),
                    generateRandomNumber(10, 99))
            "9${baseString.substring(baseString.length - gidLength + 1, baseString.length)}".toLong()
        } else 0L
    }

    private fun generateRandomNumber(min: Int, max: Int): Int {
        val random = Random()
        return random.nextInt((max - min) + 1) + min
    }

    internal fun generateRandomizedGroupGID(): Long {
        return generateGid(14, Date())
    }

    fun generateRandomizedPersonalGID(): Long {
        return generateGid(14, Date())
    }

    /**
     * Implemented in a native library, which must be loaded before hashGid runs or the call throws
     * UnsatisfiedLinkError.
     */
    external fun nativeHashGid(gid: Long): Short

    fun hashGid(gid: Long): Short {
        return nativeHashGid(gid)
    }
}
