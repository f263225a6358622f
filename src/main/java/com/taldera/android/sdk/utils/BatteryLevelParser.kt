/*
 * Maps a raw battery level from a PRO or PRO_USB device to a whole percentage from 0 to 100 by
 * walking a descending table of 100 thresholds and counting down one percent for each threshold
 * the level falls below.
 */
package com.taldera.android.sdk.utils

import com.taldera.android.sdk.transport.GTDeviceType

/**
 * Stateless singleton, so the table is shared by every call and is never modified here.
 */
object BatteryLevelParser {

    // PRO Battery
    private val batteryLevelsPro: IntArray = intArrayOf(
            53626,
            53499,
            53405,
            53298,
            53237,
            53143,
            53070,
            52976,
            52882,
            52801,
            52754,
            52647,
            52560,
            52493,
            52412,
            52359,
            52238,
            52157,
            52070,
            51963,
            51923,
            51815,
            51735,
            51648,
            51594,
            51520,
            51466,
            51399,
            51346,
            51305,
            51238,
            51191,
            51124,
            51084,
            51071,
            50990,
            50977,
            50916,
            50910,
            50856,
            50816,
            50789,
            50755,
            50742,
            50709,
            50662,
            50641,
            50621,
            50595,
            50568,
            50541,
            50527,
            50480,
            50474,
            50434,
            50420,
            50387,
            50360,
            50319,
            50293,
            50232,
            50199,
            50152,
            50105,
            50078,
            50038,
            49984,
            49937,
            49877,
            49837,
            49763,
            49702,
            49649,
            49562,
            49488,
            49387,
            49313,
            49273,
            49226,
            49186,
            49132,
            49100,
            49068,
            49036,
            49004,
            48972,
            48940,
            48908,
            48876,
            48844,
            48812,
            48658,
            48544,
            48310,
            48075,
            47317,
            47019,
            46141,
            45021,
            42975
    )

    /**
     * Give the battery level and return the percentage.
     *
     * We currently have the PRO_USB set to use the same battery algorithm.
     *
     * @param deviceType The type of taldeRa the battery level came from
     * @param incomingBatteryLevel The battery level received from taldeRa
     * @return The battery percentage to show
     */
    fun batteryLevelAsPercentage(deviceType: GTDeviceType, incomingBatteryLevel: Double): Int {

        val batteryLevelArray:IntArray? = when (deviceType) {
            GTDeviceType.PRO,
            GTDeviceType.PRO_USB -> batteryLevelsPro
            else -> null
        }

        // Any other device type has no table, so the call throws NullPointerException instead of
        // returning a value.
        if (batteryLevelArray == null) {
            throw NullPointerException()
        }


        // Starting at 100, the table size, and dropping one per entry, the first threshold the
        // input meets gives the result: 53626 or more returns 100, while 53500 fails 53626 but
        // meets 53499 and returns 99.
        var batteryPercentage = batteryLevelArray.size
        for (levelToCheck in batteryLevelArray) {

            // This relies on the table descending, so the first match is the highest threshold the
            // input reaches.
            if (incomingBatteryLevel >= levelToCheck) {
                return batteryPercentage
            }

            batteryPercentage--
        }

        // An input below every threshold, that is under 42975, or a NaN, for which every
        // comparison is false, yields 0.
        return 0
    }
}
