/*
 * Holds the integer codes that name device properties, plus enums whose value fields carry the
 * integer code for each choice, so callers can move between readable entries and raw numbers.
 * GTGeoRegion can also turn an entry into a display name. Nothing here keeps state or needs calls
 * in a set order.
 */
package com.taldera.android.sdk.session.properties

object Properties {

    /**
     * Property codes are not sequential: PROP_POWER_BW is 0x10 (16) while PROP_NETWORK_MODE is
     * 0x18 (24), so always use a code by its name rather than counting.
     */
    const val PROP_C_SDK_VERSION = 0x00
    const val PROP_OPERATION_MODE = 0x01
    const val PROP_LED_STATE = 0x02
    const val PROP_EMERGENCY_BEACON = 0x03
    const val PROP_NETWORK_MODE = 0x18
    const val PROP_POWER_BW = 0x10
    const val PROP_MAC_BITRATE = 0xE0
    const val PROP_NETWORK_MACK_MODE = 0xF0
    const val PROP_CHANNEL_SPEC = 0x11
    const val PROP_GEO_REGION = 0x12
    const val PROP_NETWORK_FLOOD = 0xE8

    enum class GTOnOffState(val value: Int) {
        OFF(0x00),
        ON(0x01)
    }

    enum class GTOperationMode(val value: Int) {
        OFF(0x00),
        NORMAL(0x01),
        RELAY(0x02)
    }

    enum class RssiType(val value: Int) {
        NOISE(0x00),
        SIGNAL(0x01),
        LBT(0x02)
    }

    enum class GTGeoRegion(val value: Int) {
        UNKNOWN(0x00),
        NORTH_AMERICA(0x01),
        EUROPE(0x02),
        SOUTH_AFRICA(0x03),
        AUSTRALIA(0x04),
        NEW_ZEALAND(0x05),
        SINGAPORE(0x06),
        TAIWAN(0x07),
        JAPAN(0x08),
        SOUTH_KOREA(0x09),
        HONG_KONG(0x0A),
        /**
         * INVALID closes the list at 0x0B, and the codes run from 0x00 to 0x0B with no gaps.
         */
        INVALID(0x0B);

        /**
         * The when covers every entry with no else branch, so adding a region without a matching
         * name branch fails to compile.
         */
        fun getRegionName(): String {
            return when (this) {
                UNKNOWN -> {
                    "Unknown"
                }
                NORTH_AMERICA -> {
                    "North America"
                }
                EUROPE -> {
                    "Europe"
                }
                SOUTH_AFRICA -> {
                    "South Africa"
                }
                AUSTRALIA -> {
                    "Australia"
                }
                NEW_ZEALAND -> {
                    "New Zealand"
                }
                SINGAPORE -> {
                    "Singapore"
                }
                TAIWAN -> {
                    "Taiwan"
                }
                JAPAN -> {
                    "Japan"
                }
                SOUTH_KOREA -> {
                    "South Korea"
                }
                HONG_KONG -> {
                    "Hong Kong"
                }
                INVALID -> {
                    "Invalid"
                }
            }
        }
    }
}
