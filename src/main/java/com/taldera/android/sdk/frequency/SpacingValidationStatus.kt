/*
 * Closed set of spacing check results, so a when over it can be exhaustive: two objects, two cases
 * carrying channel lists, one carrying a message.
 */
package com.taldera.android.sdk.frequency

sealed class SpacingValidationStatus {
    object Valid : SpacingValidationStatus()
    data class TooClose(val channels: List<GTFrequencyChannel>) : SpacingValidationStatus()
    data class NotOptimal(val channels: List<GTFrequencyChannel>) : SpacingValidationStatus()
    data class ChannelError(val message: String) : SpacingValidationStatus()
    object Empty : SpacingValidationStatus()
}
