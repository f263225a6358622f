package com.taldera.android.sdk.frequency

import java.util.Locale

/**
 * This enum class represents all possible attributes and configuration surrounding a specific
 * bandwidth for a device
 */
enum class GTBandwidth {

    /**
     * 4.54KHZ bandwidth
     */
    BANDWIDTH_4_54,

    /**
     * 7.28KHZ bandwidth
     */
    BANDWIDTH_7_28,

    /**
     * 11.8KHZ bandwidth
     */
    BANDWIDTH_11_8;

    /**
     * @return the actual value for the given bandwidth
     */
    val value: Int
        get() = when (this) {
            // These indices follow declaration order (0, 1, 2), so they always equal each entry's
            // ordinal.
            BANDWIDTH_4_54 -> 0
            BANDWIDTH_7_28 -> 1
            BANDWIDTH_11_8 -> 2
        }

    /**
     * @return the bandwidth in Hz as a value
     */
    val hz: Int
        get() = when (this) {
            // khz divides these by 1000.0. For example, 4540 gives 4.54.
            BANDWIDTH_4_54 -> 4540
            BANDWIDTH_7_28 -> 7280
            BANDWIDTH_11_8 -> 11800
        }

    /**
     * @return the defined spacing for a given bandwidth
     */
    val spacing: Int
        get() = when (this) {
            BANDWIDTH_4_54 -> 6250
            BANDWIDTH_7_28 -> 12500
            BANDWIDTH_11_8 -> 25000
        }

    /**
     * @return the value for a given bandwidth in KHz as a double
     */
    val khz: Double
        get() = this.hz / 1000.0

    /**
     * @return the ACK Timeout based on the bandwith
     */
    internal val ackTimeoutInSeconds: Int
        get() = when (this) {
            // A wider bandwidth gets a shorter timeout: 120 s at 4.54 kHz, halving at each step up
            // to 30 s at 11.8 kHz.
            BANDWIDTH_4_54 -> 120
            BANDWIDTH_7_28 -> 60
            BANDWIDTH_11_8 -> 30
        }

    /**
     * @return the bandwidths as a String List
     */
    companion object {

        /**
         * The name callers use for the bandwidth a link is set up with: the widest one, which is
         * also the SDK's fallback bandwidth (see FrequencySlot.setBandwidth).
         */
        @JvmField
        val BW_500 = BANDWIDTH_11_8

        @JvmStatic
        val bandwidthStringList: List<String>
            get() {

                // The entries come from toString, so the list is "4.54 kHz", "7.28 kHz", "11.80
                // kHz", in declaration order.
                val bandwidthStringList = values().mapTo(mutableListOf()) {
                    it.toString()
                }

                return bandwidthStringList
            }
    }

    /**
     * Convert the khz to a String and return it
     */
    override fun toString(): String {

        // Locale.US keeps the decimal point as '.' whatever the device locale is.
        return String.format(Locale.US, "%.2f kHz", khz)
    }
}
