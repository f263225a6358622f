package com.taldera.android.sdk.alert

enum class AntennaQuality {
    BAD,
    POOR,
    AVERAGE,
    GOOD,
    EXCELLENT,
    UNKNOWN;

    companion object {

        /**
         * Get antenna quality [AntennaQuality] by value.
         *
         * @param value The antenna quality value
         * @return [AntennaQuality] 's element, [UNKNOWN] could be returned for unknown value.
         */
        @JvmStatic
        fun getAntennaQuality(value: Byte): AntennaQuality {
            return when {
                // Checked first because 0xFF is -1 as a signed Byte and would otherwise fall into
                // BAD.
                value == 0xFF.toByte() -> UNKNOWN
                // The comparisons are signed, so bytes 0x80-0xFE are negative and map to BAD. The
                // ranges are 0-1 BAD, 2 POOR, 3-4 AVERAGE, 5-6 GOOD, and 7 or more EXCELLENT.
                value <= 1 -> BAD
                value <= 2 -> POOR
                value <= 4 -> AVERAGE
                value <= 6 -> GOOD
                else -> EXCELLENT
            }
        }
    }
}
