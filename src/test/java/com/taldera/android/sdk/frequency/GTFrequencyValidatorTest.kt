/*
 * Tests GTFrequencyValidator's band check and its channel-set spacing rules, with frequencies
 * given in hertz.
 */
package com.taldera.android.sdk.frequency

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GTFrequencyValidatorTest {

    @Test
    fun onlyTheVhfAndUhfBandsAreValid() {
        val inBands = listOf(142_000_000, 175_000_000, 445_000_000, 480_000_000)
        // Each value lies one hertz past a band edge, so the bands are the closed ranges 142–175
        // MHz and 445–480 MHz.
        val outside = listOf(141_999_999, 175_000_001, 444_999_999, 480_000_001)
        assertEquals(inBands.map { true } + outside.map { false }, (inBands + outside).map { GTFrequencyValidator.isValidFrequency(it) })
        // The Double constructor checks its value as well and throws
        // GTInvalidFrequencyChannelException for 500.0.
        assertTrue(runCatching { GTFrequencyChannel(500.0, true) }.exceptionOrNull() is GTInvalidFrequencyChannelException)
    }

    @Test
    fun channelSetsNeedCountsAndSpacingForTheBandwidth() {
        fun validate(vararg channels: Pair<Int, Boolean>) = GTFrequencyValidator.validateFrequencyChannels(
            channels.map { GTFrequencyChannel(it.first, it.second) }, GTBandwidth.BANDWIDTH_11_8)

        assertEquals(SpacingValidationStatus.Empty, validate())
        assertTrue(validate(462_500_000 to true) is SpacingValidationStatus.ChannelError)
        // A single channel and a set of four true plus one false both fail as ChannelError, so how
        // many channels carry each flag is limited.
        assertTrue(validate(462_500_000 to true, 462_600_000 to true, 462_700_000 to true, 462_800_000 to true, 462_900_000 to false) is SpacingValidationStatus.ChannelError)
        assertTrue(validate(462_500_000 to true, 462_512_500 to false) is SpacingValidationStatus.TooClose) // 11.8 kHz needs 25 kHz
        // Channels 37.5 kHz apart clear the 25 kHz minimum but are reported NotOptimal; the 50 kHz
        // gap in the next set passes.
        assertTrue(validate(462_500_000 to true, 462_537_500 to false) is SpacingValidationStatus.NotOptimal)
        // The same frequency may appear once as true and once as false without being counted
        // TooClose.
        assertEquals(SpacingValidationStatus.Valid, validate(462_500_000 to true, 462_500_000 to false, 462_550_000 to false))
    }
}
