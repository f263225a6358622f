/*
 * Maps each transmit power level to its wattage and to a display string, and converts back from
 * either form. The reverse lookups scan every constant in order and return null unless a value
 * matches exactly.
 */
package com.taldera.android.sdk.frequency

import java.util.Locale

enum class GTPowerLevel {
    ONE_HALF, ONE, TWO, FOUR, FIVE;

    val watts: Double
        get() {
            return when (this) {
                ONE_HALF -> 0.5
                ONE -> 1.0
                TWO -> 2.0
                FOUR -> 4.0
                FIVE -> 5.0
            }
        }

    override fun toString(): String {
        // Locale.US keeps the decimal point fixed, so ONE_HALF always renders as "0.5 watts" on
        // any device. This keeps getPowerLevelFromString working whatever the device locale is.
        return String.format(Locale.US, "%.1f watts", watts)
    }

    companion object {
        /**
         * The name callers use for the highest power level.
         */
        @JvmField
        val HIGH = FIVE

        @JvmStatic
        fun getPowerLevelFromDouble(value: Double): GTPowerLevel? {
            // Doubles are compared exactly: 4.0 returns FOUR, but 3.0 or 4.0001 returns null.
            for (powerLevel in values()) {
                if (powerLevel.watts == value) {
                    return powerLevel
                }
            }
            return null
        }

        @JvmStatic
        fun getPowerLevelFromString(value: String): GTPowerLevel? {
            for (powerLevel in values()) {
                if (powerLevel.toString() == value) {
                    return powerLevel
                }
            }
            return null
        }

        @JvmStatic
        val powerLevelStringList: List<String>
            get() {
                return values().toList().map { it.toString() }
            }
    }

    val value: Int
        get() = when (this) {
            ONE_HALF -> 0
            ONE -> 1
            TWO -> 2
            FOUR -> 3
            FIVE -> 3
        }
}
