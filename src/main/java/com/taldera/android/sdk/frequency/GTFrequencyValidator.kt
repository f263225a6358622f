package com.taldera.android.sdk.frequency

import android.util.SparseBooleanArray
import java.util.Locale
import kotlin.math.abs

/**
 * The taldeRa Frequency Validator class. It is responsible for validation of data and control channels
 * and their spacing from one another.
 */
object GTFrequencyValidator {

    // region Constants
    /**
     * The frequency list size is valid.
     */
    const val VALID_FREQUENCY_LIST_SIZE = 0
    /**
     * The size of the control channels list is too big.
     */
    const val CONTROL_CHANNEL_SIZE_INVALID = 1
    /**
     * The size of the data channel list is too big.
     */
    const val DATA_CHANNEL_SIZE_INVALID = 2
    /**
     * The minimum size of the whole channel list, ie. the lowest size of the frequency list.
     */
    private const val MIN_FREQUENCY_LIST_SIZE = 2
    /**
     * The maximum size of the whole channel list. The sum of all data and control channels.
     */
    private const val MAX_FREQUENCY_LIST_SIZE = 16
    /**
     * The smallest frequency separation, in hz (12.5khz).
     */
    private const val MIN_FREQUENCY_SEPARATION = 12500
    /**
     * The maximum number of allowed control channels. 1-3
     */
    const val MAX_CONTROL_CHANNELS = 3
    /**
     * The maximum number of data channels. 1-13.
     */
    const val MAX_DATA_CHANNEL_COUNT = 13
    /**
     * Valid frequency range in hz, for the low band.
     */
    private const val LOW_BAND_FREQUENCY_MIN_HZ = 142_000_000
    /**
     * Valid frequency range in hz, for the low band.
     */
    private const val LOW_BAND_FREQUENCY_MAX_HZ = 175_000_000
    /**
     * Valid frequency range in hz, for the high band.
     */
    private const val HIGH_BAND_FREQUENCY_MIN_HZ = 445_000_000
    /**
     * Valid frequency range in hz, for the high band.
     */
    private const val HIGH_BAND_FREQUENCY_MAX_HZ = 480_000_000
    // endregion

    // region Public Utility
    /**
     * Indicate if a single frequency is valid or not.
     * @param frequencyHz [Int] The frequency to validate in hz.
     * @return [Boolean] Whether or not the given frequency is valid.
     */
    fun isValidFrequency(frequencyHz: Int) =
        isValidHighBandFrequency(frequencyHz) || isValidLowBandFrequency(frequencyHz)

    /**
     * Indicate if a list of frequency channels is valid or not.
     * @param frequencyChannelsList [List]<[GTFrequencyChannel]> the list of channels to check.
     * @param bandwidth [GTBandwidth] The bandwidth to use. Small, wide, etc.
     * @return [GTInvalidFrequencyChannelException]? The first error found, else the last spacing
     * warning, or null if all the channels are valid.
     */
    @Deprecated(message = "To be replaced in favor of validateFrequencyChannels()")
    fun isValidFrequencySelectionForPro(
        frequencyChannelsList: List<GTFrequencyChannel>,
        bandwidth: GTBandwidth
    ): GTInvalidFrequencyChannelException? {
        // Error check entire list
        if (frequencyChannelsList.isEmpty()) {
            // Checked before the minimum size so an empty list gets its own message.
            return GTInvalidFrequencyChannelException(
                "Frequency set is required to have at least one Data and one Control channel"
            )
        }

        // With a minimum of 2, a single channel lands here; it could never hold both a control and
        // a data channel.
        if (frequencyChannelsList.size < MIN_FREQUENCY_LIST_SIZE) {
            return GTInvalidFrequencyChannelException(
                String.format(
                    Locale.US,
                    "FrequencyChannelsList has less than the minimum required amount of frequencies. MIN: %d",
                    MIN_FREQUENCY_LIST_SIZE
                )
            )
        }

        // 16 equals MAX_CONTROL_CHANNELS plus MAX_DATA_CHANNEL_COUNT (3 + 13).
        if (frequencyChannelsList.size > MAX_FREQUENCY_LIST_SIZE) {
            return GTInvalidFrequencyChannelException(
                String.format(
                    Locale.US,
                    "FrequencyChannelsList has more than the maximum amount of allowed frequencies. MAX: %d",
                    MAX_FREQUENCY_LIST_SIZE
                )
            )
        }

        // Create separate Control and Data Channel lists
        val controlChannels = arrayListOf<GTFrequencyChannel>()
        val dataChannels = arrayListOf<GTFrequencyChannel>()
        // Each channel goes into exactly one list by isControlChannel. These lists are used only
        // for counting; the spacing loop below works on the whole sorted list.
        frequencyChannelsList.forEach { frequencyChannel ->
            if (frequencyChannel.isControlChannel) {
                controlChannels.add(frequencyChannel)
            } else {
                dataChannels.add(frequencyChannel)
            }
        }

        // Guarantee at least one control channel and one data channel
        if (controlChannels.isEmpty() || dataChannels.isEmpty()) {
            // Counts are checked before any frequency value, so a list with no control channel
            // fails here even if its frequencies are invalid.
            return GTInvalidFrequencyChannelException(
                "Frequency set is required to have at least one Data and one Control channel"
            )
        }

        if (controlChannels.size > MAX_CONTROL_CHANNELS) {
            return GTInvalidFrequencyChannelException(
                "A minimum of 1 and a maximum of $MAX_CONTROL_CHANNELS control channels are allowed!"
            )
        }

        if (dataChannels.size > MAX_DATA_CHANNEL_COUNT) {
            return GTInvalidFrequencyChannelException(
                "A minimum of 1 and a maximum of $MAX_DATA_CHANNEL_COUNT data channels are allowed!"
            )
        }

        // Order in order for validation
        val sortedFrequencyChannelList = frequencyChannelsList.sorted()

        // Keyed by Hz. SparseBooleanArray returns false for an absent key, so the first
        // control/data pair at a frequency passes and is recorded, and a second adjacent pair at
        // that same frequency fails.
        val controlDataFrequencyMap = SparseBooleanArray()
        var nonStandardSpacingWarning: GTInvalidFrequencyChannelException? = null

        // Compare each frequency against the next one (minus 1 due to lack of next frequency)
        val lastIndex = sortedFrequencyChannelList.size - 1
        // return@forEachIndexed only skips the last element; the returns inside the lambda leave
        // the whole function.
        sortedFrequencyChannelList.forEachIndexed { index, currentChannel ->
            if (index >= lastIndex && currentChannel.isValid) {
                // Done!
                return@forEachIndexed
            }

            // Error check frequency value
            if (!currentChannel.isValid) {
                return GTInvalidFrequencyChannelException(
                    String.format(
                        Locale.US,
                        "Invalid Frequency Found: %.5f MHz",
                        currentChannel.frequencyMhz
                    )
                )
            }

            // The spacing comes from the bandwidth, so the same list can pass with one bandwidth
            // and fail with another.
            val minFrequencySpacing = bandwidth.spacing
            // index + 1 stays in range because the last index is skipped above.
            val nextChannel = sortedFrequencyChannelList[index + 1]

            // Check if we are comparing a Data Channel with Control Channel
            val isControlDataPair = currentChannel.isControlChannel == nextChannel.isControlChannel
            // isControlDataPair is true when both channels are the same kind, so this branch runs
            // only for one control and one data channel on exactly the same Hz. Such a pair skips
            // the spacing check entirely.
            if (!isControlDataPair && currentChannel.frequencyHz == nextChannel.frequencyHz) {
                // Found Control/Data Channel Pair!
                // Check if both channels exist already
                if (controlDataFrequencyMap[currentChannel.frequencyHz]) {
                    // Both Control/Data pair already exist. Fail.
                    return GTInvalidFrequencyChannelException(
                        String.format(
                            Locale.US,
                            "Frequency %.5f MHz already exists as a control and data channel pair.",
                            currentChannel.frequencyMhz
                        )
                    )
                }
                // Valid frequency pair. Add channel
                controlDataFrequencyMap.put(currentChannel.frequencyHz, true)
            } else {
                // If not, ensure correct spacing
                val frequencySpacing = abs(currentChannel.frequencyHz - nextChannel.frequencyHz)

                // With a spacing of 12,500 Hz, a 6,250 Hz gap between neighbours of different
                // frequency fails here, before the multiple check below.
                if (frequencySpacing < minFrequencySpacing) {
                    // Frequency is too close to next one
                    return GTInvalidFrequencyChannelException(
                        String.format(
                            Locale.US,
                            "Frequencies %.5f MHz and %.5f MHz are too close together. They should be %.5f MHz apart.",
                            currentChannel.frequencyMhz,
                            nextChannel.frequencyMhz,
                            GTFrequencyChannel.convertHzToMhz(minFrequencySpacing)
                        )
                    )
                }

                // The gap must also be a whole multiple of the spacing. With a spacing of 12,500
                // Hz, a 25,000 Hz gap passes silently, while an 18,750 Hz gap leaves 6,250 and is
                // flagged as a warning, not an error.
                if (frequencySpacing % minFrequencySpacing != 0) {
                    // If frequency spacing is an exact multiple, then it's all good.
                    // Else, mark as warning
                    nonStandardSpacingWarning = GTInvalidFrequencyChannelException(
                        String.format(
                            Locale.US,
                            "Frequencies %.5f MHz and %.5f MHz are non-standard. They should be %.5f MHz apart for optimal performance.",
                            currentChannel.frequencyMhz,
                            nextChannel.frequencyMhz,
                            GTFrequencyChannel.convertHzToMhz(minFrequencySpacing)
                        ),
                        true
                    )
                }
            }
        }

        // Errors return at once, so reaching here means none were found. A non-null result is the
        // last non-multiple gap, built with isWarning true, so callers must check isWarning before
        // treating it as a failure.
        return nonStandardSpacingWarning
    }

    /**
     * Indicate if a list of frequency channels is valid or not.
     * @param frequencyChannelsList [List]<[GTFrequencyChannel]> the list of channels to check.
     * @param bandwidth [GTBandwidth] The bandwidth to use. Small, wide, etc.
     * @return [SpacingValidationStatus] Whether or not all the channels are valid.
     */
    fun validateFrequencyChannels(
        frequencyChannelsList: List<GTFrequencyChannel>,
        bandwidth: GTBandwidth
    ): SpacingValidationStatus {
        // Error check entire list
        if (frequencyChannelsList.isEmpty()) {
            // Empty is its own status rather than ChannelError, so callers can tell an empty
            // selection from a bad one.
            return SpacingValidationStatus.Empty
        }

        // Same size and count rules as isValidFrequencySelectionForPro, returned as statuses
        // instead of exceptions.
        if (frequencyChannelsList.size < MIN_FREQUENCY_LIST_SIZE) {
            return SpacingValidationStatus.ChannelError(
                String.format(
                    Locale.US,
                    "FrequencyChannelsList has less than the minimum required amount of frequencies. MIN: %d",
                    MIN_FREQUENCY_LIST_SIZE
                )
            )
        }

        if (frequencyChannelsList.size > MAX_FREQUENCY_LIST_SIZE) {
            return SpacingValidationStatus.ChannelError(
                String.format(
                    Locale.US,
                    "FrequencyChannelsList has more than the maximum amount of allowed frequencies. MAX: %d",
                    MAX_FREQUENCY_LIST_SIZE
                )
            )
        }

        // Create separate Control and Data Channel lists
        val controlChannels = arrayListOf<GTFrequencyChannel>()
        val dataChannels = arrayListOf<GTFrequencyChannel>()
        frequencyChannelsList.forEach { frequencyChannel ->
            if (frequencyChannel.isControlChannel) {
                controlChannels.add(frequencyChannel)
            } else {
                dataChannels.add(frequencyChannel)
            }
        }

        // Guarantee at least one control channel and one data channel
        if (controlChannels.isEmpty() || dataChannels.isEmpty()) {
            return SpacingValidationStatus.ChannelError(
                "Frequency set is required to have at least one Data and one Control channel"
            )
        }

        if (controlChannels.size > MAX_CONTROL_CHANNELS) {
            return SpacingValidationStatus.ChannelError(
                "A minimum of 1 and a maximum of $MAX_CONTROL_CHANNELS control channels are allowed!"
            )
        }

        if (dataChannels.size > MAX_DATA_CHANNEL_COUNT) {
            return SpacingValidationStatus.ChannelError(
                "A minimum of 1 and a maximum of $MAX_DATA_CHANNEL_COUNT data channels are allowed!"
            )
        }

        // Order in order for validation
        val sortedFrequencyChannelList = frequencyChannelsList.sorted()

        var frequenciesWithIncorrectSpacingExist: SpacingValidationStatus? = null
        // Records each Hz already used by a control/data pair; a repeated pair at that Hz is a
        // ChannelError.
        val controlDataFrequencyMap = SparseBooleanArray()
        // Compare each frequency against the next one (minus 1 due to lack of next frequency)
        val lastIndex = sortedFrequencyChannelList.size - 1
        for (index in 0 until lastIndex) {
            val currentChannel = sortedFrequencyChannelList[index]
            // Error check frequency value
            if (!currentChannel.isValid) {
                return SpacingValidationStatus.ChannelError(
                    String.format(
                        Locale.US,
                        "Invalid Frequency Found: %.5f MHz",
                        currentChannel.frequencyMhz
                    )
                )
            }

            val minFrequencySpacing = bandwidth.spacing
            val nextChannel = sortedFrequencyChannelList[index + 1]

            // Check if we are comparing a Data Channel with Control Channel
            val isControlDataPair = currentChannel.isControlChannel == nextChannel.isControlChannel
            // Same-kind neighbours, or mixed neighbours on different Hz, go to the spacing checks;
            // only a control and a data channel on identical Hz are paired.
            if (!isControlDataPair && currentChannel.frequencyHz == nextChannel.frequencyHz) {
                // Found Control/Data Channel Pair!
                // Check if both channels exist already
                if (controlDataFrequencyMap[currentChannel.frequencyHz]) {
                    // Both Control/Data pair already exist. Fail.
                    return SpacingValidationStatus.ChannelError(
                        String.format(
                            Locale.US,
                            "Frequency %.5f MHz already exists as a control and data channel pair.",
                            currentChannel.frequencyMhz
                        )
                    )
                }
                // Valid frequency pair. Add channel
                controlDataFrequencyMap.put(currentChannel.frequencyHz, true)
            } else {
                // If not, ensure correct spacing
                val frequencySpacing = abs(currentChannel.frequencyHz - nextChannel.frequencyHz)

                // A gap below the spacing stops the loop at once and reports only this pair.
                if (frequencySpacing < minFrequencySpacing) {
                    // Frequency is too close to next one
                    return SpacingValidationStatus.TooClose(
                        listOf(currentChannel, nextChannel)
                    )
                }

                // Off-multiple gaps do not stop the loop; a later one overwrites an earlier one.
                if (frequencySpacing % minFrequencySpacing != 0) {
                    // If frequency spacing is an exact multiple, then it's all good.
                    // Else, mark as warning
                    frequenciesWithIncorrectSpacingExist = SpacingValidationStatus.NotOptimal(
                        listOf(currentChannel, nextChannel)
                    )
                }
            }
        }

        val lastChannel = sortedFrequencyChannelList.last()
        if (!lastChannel.isValid) {
            return SpacingValidationStatus.ChannelError(
                String.format(Locale.US, "Invalid Frequency Found: %.5f MHz", lastChannel.frequencyMhz)
            )
        }

        // Valid only when no pair was too close and every gap was a whole multiple of the spacing.
        return frequenciesWithIncorrectSpacingExist ?: SpacingValidationStatus.Valid
    }

    /**
     * Indicate if a list of frequency channels is valid or not.
     * @param frequencyChannelsList [List]<[GTFrequencyChannel]> the list of channels to check.
     * @param bandwidth [GTBandwidth] The bandwidth to use. Small, wide, etc.
     * @return [SpacingValidationStatus] Whether or not all the channels are valid.
     */
    fun validateFrequencyChannelSpacing(
        frequencyChannelsList: List<GTFrequencyChannel>,
        bandwidth: GTBandwidth
    ): SpacingValidationStatus {
        // Order in order for validation
        val sortedFrequencyChannelList = frequencyChannelsList.sorted()

        var frequenciesWithIncorrectSpacingExist: SpacingValidationStatus? = null
        // A second control/data pair at an already recorded Hz fails below.
        val controlDataFrequencyMap = SparseBooleanArray()
        // Compare each frequency against the next one (minus 1 due to lack of next frequency)
        val lastIndex = sortedFrequencyChannelList.size - 1
        // An empty or single-channel list gives an empty range and returns Valid. This function
        // does no size or count checks, so callers needing those must use
        // validateFrequencyChannels.
        for (index in 0 until lastIndex) {
            val currentChannel = sortedFrequencyChannelList[index]
            // Error check frequency value
            if (!currentChannel.isValid) {
                return SpacingValidationStatus.ChannelError(
                    String.format(
                        Locale.US,
                        "Invalid Frequency Found: %.5f MHz",
                        currentChannel.frequencyMhz
                    )
                )
            }

            val minFrequencySpacing = bandwidth.spacing
            val nextChannel = sortedFrequencyChannelList[index + 1]

            // Check if we are comparing a Data Channel with Control Channel
            val isControlDataPair = currentChannel.isControlChannel == nextChannel.isControlChannel
            // Pairing rule as above: a control and a data channel on identical Hz skip the spacing
            // checks.
            if (!isControlDataPair && currentChannel.frequencyHz == nextChannel.frequencyHz) {
                // Found Control/Data Channel Pair!
                // Check if both channels exist already
                if (controlDataFrequencyMap[currentChannel.frequencyHz]) {
                    // Both Control/Data pair already exist. Fail.
                    return SpacingValidationStatus.ChannelError(
                        String.format(
                            Locale.US,
                            "Frequency %.5f MHz already exists as a control and data channel pair.",
                            currentChannel.frequencyMhz
                        )
                    )
                }
                // Valid frequency pair. Add channel
                controlDataFrequencyMap.put(currentChannel.frequencyHz, true)
            } else {
                // If not, ensure correct spacing
                val frequencySpacing = abs(currentChannel.frequencyHz - nextChannel.frequencyHz)

                if (frequencySpacing < minFrequencySpacing) {
                    // Frequency is too close to next one
                    return SpacingValidationStatus.TooClose(listOf(currentChannel, nextChannel))
                }

                // Only the last off-multiple pair is kept in the NotOptimal result.
                if (frequencySpacing % minFrequencySpacing != 0) {
                    // If frequency spacing is an exact multiple, then it's all good.
                    // Else, mark as warning
                    frequenciesWithIncorrectSpacingExist = SpacingValidationStatus.NotOptimal(
                        listOf(currentChannel, nextChannel)
                    )
                }
            }
        }

        val lastChannel = sortedFrequencyChannelList.lastOrNull()
        if (lastChannel != null && !lastChannel.isValid) {
            return SpacingValidationStatus.ChannelError(
                String.format(Locale.US, "Invalid Frequency Found: %.5f MHz", lastChannel.frequencyMhz)
            )
        }

        // A TooClose or ChannelError result never reaches here; they return before this point.
        return frequenciesWithIncorrectSpacingExist ?: SpacingValidationStatus.Valid
    }

    /**
     * Sort a list of [GTFrequencyChannel]s. Responsibility is to sort data channels together,
     * and control channels separately.
     * @param frequencyChannelsList [List]<[GTFrequencyChannel]> the list to sort.
     * @return [List]<[GTFrequencyChannel]> the sorted list of channels.
     */
    fun getSortedFrequencyChannels(frequencyChannelsList: List<GTFrequencyChannel>): List<GTFrequencyChannel> {
        // Create separate Control and Data Channel lists
        val controlChannels = arrayListOf<GTFrequencyChannel>()
        val dataChannels = arrayListOf<GTFrequencyChannel>()
        frequencyChannelsList.forEach { frequencyChannel ->
            if (frequencyChannel.isControlChannel) {
                controlChannels.add(frequencyChannel)
            } else {
                dataChannels.add(frequencyChannel)
            }
        }

        // Sorting relies on GTFrequencyChannel's own ordering, applied to each kind separately.
        val sortedControlChannelList = controlChannels.sorted()
        val sortedDataChannelList = dataChannels.sorted()

        // Control channels always come first, then data channels, each in the channel's own sort
        // order. This differs from the interleaved order used by the validators.
        return sortedControlChannelList + sortedDataChannelList
    }

    /**
     * Is the list of channels valid, in regards to length.
     * @param frequencyChannelsList [List]<[GTFrequencyChannel]> the list to validate.
     * @param isControlChannel [Boolean] Whether or not the length should be measured as a control
     * channel.
     * @return [Int] The int which denotes valid or error type.
     */
    fun isFrequencyListLengthValid(
        frequencyChannelsList: List<GTFrequencyChannel>,
        isControlChannel: Boolean
    ): Int {
        // Create separate Control and Data Channel lists
        val controlChannels = arrayListOf<GTFrequencyChannel>()
        val dataChannels = arrayListOf<GTFrequencyChannel>()
        frequencyChannelsList.forEach { frequencyChannel ->
            if (frequencyChannel.isControlChannel) {
                controlChannels.add(frequencyChannel)
            } else {
                dataChannels.add(frequencyChannel)
            }
        }

        // Uses >=, so a list already at the maximum reports invalid. For example, 3 control
        // channels with isControlChannel true gives CONTROL_CHANNEL_SIZE_INVALID.
        val isExceedingMaxChannels = when {
            isControlChannel && controlChannels.size >= MAX_CONTROL_CHANNELS ->
                CONTROL_CHANNEL_SIZE_INVALID
            // Only the kind asked for is checked. With isControlChannel false, 13 data channels
            // give DATA_CHANNEL_SIZE_INVALID however many control channels exist.
            !isControlChannel && dataChannels.size >= MAX_DATA_CHANNEL_COUNT ->
                DATA_CHANNEL_SIZE_INVALID
            else -> VALID_FREQUENCY_LIST_SIZE
        }

        // Only one code is ever returned, and it covers just the requested kind.
        return isExceedingMaxChannels
    }
    // endregion

    // region Private Utility
    /**
     * Indicates if a given frequency in hz is within the high band (445Mhz to 480Mhz).
     * @param frequencyHz [Int] The frequency to check.
     * @return [Boolean] Whether or not the given frequency is within the high band.
     */
    private fun isValidHighBandFrequency(frequencyHz: Int) =
        if (frequencyHz < HIGH_BAND_FREQUENCY_MIN_HZ || frequencyHz > HIGH_BAND_FREQUENCY_MAX_HZ) {
            false
        } else {
            true
        }

    /**
     * Inclusive bounds: 142,000,000 and 175,000,000 Hz are valid, 141,999,999 is not. The high
     * band check above works the same way, from 445,000,000 to 480,000,000 Hz.
     */
    private fun isValidLowBandFrequency(frequencyHz: Int) =
        if (frequencyHz < LOW_BAND_FREQUENCY_MIN_HZ || frequencyHz > LOW_BAND_FREQUENCY_MAX_HZ) {
            false
        } else {
            true
        }
    // endregion
}
