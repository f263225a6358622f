package com.taldera.android.sdk.frequency

import com.taldera.android.sdk.logs.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.math.BigDecimal
import java.util.Locale

/**
 * This class represents a device frequency in Hz, or as it is used in the protocol - a
 * frequency that represents a given device, as well as if it's the primary / control channel for
 * that device
 */
class GTFrequencyChannel @Throws(GTInvalidFrequencyChannelException::class)
constructor(frequencyHz: Int, var isControlChannel: Boolean) :
    Comparable<GTFrequencyChannel>, Serializable {

    /* Internal representation of the frequency channel as a number in Hz  */
    @set:Throws(GTInvalidFrequencyChannelException::class)
    var frequencyHz: Int = 0
        set(frequencyHz) {

            // A rejected value throws before assignment, so the field keeps its previous value.
            if (GTFrequencyValidator.isValidFrequency(frequencyHz)) {
                field = frequencyHz

            } else {

                throw GTInvalidFrequencyChannelException(String.format(Locale.US, "Frequency %dhz is not considered to be a valid frequency", frequencyHz))
            }

        }

    /**
     * The initializer above has already stored 0 directly in the backing field. This assignment
     * goes through the setter, which validates a second time.
     */
    init {
        // Validate the initial frequency before assigning it
        if (GTFrequencyValidator.isValidFrequency(frequencyHz)) {
            this.frequencyHz = frequencyHz
        } else {
            throw GTInvalidFrequencyChannelException(String.format(Locale.US, "Frequency %dhz is not considered to be a valid frequency", frequencyHz))
        }
    }

    /**
     * If enforcing frequency validation (i.e. making sure its legal for usage), returns true
     * if the frequency is valid as per the frequency test class.
     *
     * @return whether the frequency has passed validation
     */
    val isValid: Boolean
        get() = GTFrequencyValidator.isValidFrequency(frequencyHz)

    /**
     * @return an integer value of this frequency in Khz
     */
    val frequencyKhz: Int
        get() = this.frequencyHz / KHZ_TO_HZ_MULTIPLIER

    /**
     * @return the frequency in MHz, a format more commonly used in public conversation about
     * frequencies
     */
    val frequencyMhz: Double
        get() = GTFrequencyChannel.convertHzToMhz(frequencyHz)

    /**
     * Alternate constructor using an MHz value instead of an Hz value, ensures both interfaces
     * are supported
     */
    @Throws(GTInvalidFrequencyChannelException::class)
    constructor(frequencyMhz: Double, isControlChannel: Boolean) : this(convertMhzToHz(frequencyMhz),
        isControlChannel) {
    }


    /**
     * Perform a copy of a frequency channel
     *
     * @param frequencyChannel the frequency channel to copy
     */
    @Throws(GTInvalidFrequencyChannelException::class)
    constructor(frequencyChannel: GTFrequencyChannel) : this(frequencyChannel.frequencyHz,
        frequencyChannel.isControlChannel)

    /**
     * Constructor that enables the input of a JSONObject to construct a frequency channel.
     *
     * @param jsonObject the object being used
     *
     * @throws GTInvalidFrequencyChannelException error with the frequency being invalid
     */
    @Throws(GTInvalidFrequencyChannelException::class)
    constructor(jsonObject: JSONObject) : this(jsonObject.optDouble(KEY_MHZ),
        jsonObject.optBoolean(KEY_IS_CONTROL_CHANNEL))

    /**
     * @return the JSON representation of this class
     */
    fun toJSONObject(): JSONObject {

        val jsonObject = JSONObject()
        try {
            // frequencyMhz is rounded to 5 decimals, so a JSON round trip keeps only 10 Hz
            // resolution. For example, 462562505 Hz is written as 462.5625 and read back as
            // 462562500 Hz.
            jsonObject.put(KEY_MHZ, this.frequencyMhz)
            jsonObject.put(KEY_IS_CONTROL_CHANNEL, isControlChannel)
            // The JSON constructor never reads this key; it is always written as true.
            jsonObject.put(KEY_ALLOWS_MESH, true)

        } catch (e: JSONException) {
            // If a put fails, the object is still returned without the remaining keys.
            Logger.w(e)
        }

        return jsonObject
    }

    /**
     * To implement Comparable, we determine which Frequency Channel is "greater" than another
     * Frequency Channel by comparing their frequencies (higher is "greater")
     *
     * @param other the other frequency channel to compare
     *
     * @return the result of comparing the two frequencies
     */
    override fun compareTo(other: GTFrequencyChannel): Int {

        // Ordering uses Hz alone, so two channels that differ only in isControlChannel compare as
        // 0.
        return Integer.valueOf(this.frequencyHz)
            .compareTo(other.frequencyHz)
    }

    /**
     * @return a displayable String for a frequency channel, helpful for logging and debugging
     */
    override fun toString(): String {

        return String.format(Locale.US,
            "Frequency: %dhz isControlChannel: %s",
            this.frequencyHz, if (isControlChannel) "YES" else "NO")
    }

    /**
     * Constants used for JSON keys and for converting a frequency to other formats, along with
     * helpers for working with frequency channel lists
     */
    companion object {
        private const val MHZ_DECIMAL_SCALE = 5
        private const val MHZ_TO_HZ_MULTIPLIER = 1000000
        private const val KHZ_TO_HZ_MULTIPLIER = 1000
        private const val KEY_MHZ = "mhz"
        private const val KEY_IS_CONTROL_CHANNEL = "is_control_channel"
        private const val KEY_ALLOWS_MESH = "allows_mesh"

        /**
         * Gets an MHz (Double) value and converts it to an Hz (Integer) value
         *
         * @param mhz the frequency in mhz
         *
         * @return the frequency in hz
         */
        @JvmStatic
        fun convertMhzToHz(mhz: Double): Int {
            // The product is rounded to the nearest whole number before toInt, so a product
            // landing just below a whole number keeps its value. NaN becomes 0, which is what
            // optDouble returns for a missing "mhz" key.
            // Values beyond the Int range clamp to Int.MIN_VALUE or Int.MAX_VALUE.
            return Math.rint(mhz * MHZ_TO_HZ_MULTIPLIER).toInt()
        }

        /**
         * Takes an array list and sorts the input array list based not only on frequency, but if
         * the input frequency is a control channel
         *
         * @param frequencyChannels the frequency channels to sort
         *
         * @return the sorted frequency channels
         */
        @JvmStatic
        fun sortFrequencyChannels(frequencyChannels: List<GTFrequencyChannel>): List<GTFrequencyChannel> {
            // Sort control channels first
            val controlFrequencyChannels = frequencyChannels
                .filter(GTFrequencyChannel::isControlChannel)
                .sorted()

            // The input is left untouched. For example, [900 Hz, 800 Hz control, 700 Hz] becomes
            // [800 control, 700, 900]: control channels come first, then the rest, each group
            // ascending by Hz.
            val nonControlFrequencyChannels = frequencyChannels
                .filterNot(GTFrequencyChannel::isControlChannel)
                .sorted()

            // Append the remaining channels if there are any
            return controlFrequencyChannels + nonControlFrequencyChannels

        }

        /**
         * Creates a deep copy of an input frequency channel list
         *
         * @param frequencyChannels the list of frequency channels to copy
         *
         * @return the deep copy of the frequency channels
         */
        @JvmStatic
        @Throws(GTInvalidFrequencyChannelException::class)
        fun createDeepCopy(frequencyChannels: List<GTFrequencyChannel>): List<GTFrequencyChannel> {
            val frequencyChannelsCopy = mutableListOf<GTFrequencyChannel>().apply {
                for (channel in frequencyChannels) {
                    // Each entry is rebuilt through the validating constructor, so the copies
                    // share no state with the originals and this call can throw.
                    add(GTFrequencyChannel(channel.frequencyHz, channel.isControlChannel))
                }
            }
            return frequencyChannelsCopy
        }

        /**
         * The comparison is positional: the same channels in a different order do not match. Two
         * empty lists do match.
         */
        @JvmStatic
        fun channelListsMatch(listA: List<GTFrequencyChannel>, listB: List<GTFrequencyChannel>): Boolean {
            if (listA.size != listB.size) {
                return false
            }

            for ((index, channelA) in listA.withIndex()) {
                val channelB = listB[index]

                if (channelA.frequencyHz != channelB.frequencyHz
                    || channelA.isControlChannel != channelB.isControlChannel) {

                    return false
                }
            }

            return true
        }

        /**
         * Takes an array list and converts all elements into an array of JSON objects.
         *
         * @param frequencyChannels a list of frequency channels to convert to JSON
         *
         * @return the frequency channels as a JSON list
         */
        @JvmStatic
        fun convertFrequencyListToJsonArray(frequencyChannels: List<GTFrequencyChannel>): JSONArray {

            // Build JSON list
            return JSONArray().apply {
                for (frequencyChannel in frequencyChannels) {
                    this.put(frequencyChannel.toJSONObject())
                }
            }
        }

        /**
         * Convert a JSON array list to a GTFrequencyChannel list.  If null is passed, an empty
         * list will be returned.
         *
         * @param frequencyChannelsJsonArray the frequency channels array to decode
         *
         * @return a GTFrequencyChannel list
         */
        @JvmStatic
        fun convertJsonArrayToFrequencyChannelList(frequencyChannelsJsonArray: JSONArray?): List<GTFrequencyChannel> {

            // A null array yields an empty read-only list rather than null.
            if (frequencyChannelsJsonArray != null) {

                val arrayListSize = frequencyChannelsJsonArray.length()
                val frequencyChannels: MutableList<GTFrequencyChannel> = ArrayList(arrayListSize)
                for (i in 0 until arrayListSize) {

                    // Entries that are not objects and objects with an invalid frequency are
                    // logged and skipped. The result can therefore be shorter than the array.
                    try {
                        val jsonObject = frequencyChannelsJsonArray.getJSONObject(i)
                        try {

                            frequencyChannels.add(GTFrequencyChannel(jsonObject))

                        } catch (e: GTInvalidFrequencyChannelException) {
                            Logger.w(e)
                        }

                    } catch (e: JSONException) {
                        Logger.w(e)
                    }

                }
                return frequencyChannels

            } else {

                return emptyList()
            }
        }

        /**
         * Converts a frequency in Hz to MHz, rounded to the precision needed for a frequency.
         *
         * @return a MHZ value
         */
        @JvmStatic
        fun convertHzToMhz(frequencyHz: Int): Double {
            // Dividing by 10^6 always terminates, so divide without a MathContext cannot throw
            // here.
            val mhz = BigDecimal(frequencyHz)
            val mhzToHzMultiplier = BigDecimal(MHZ_TO_HZ_MULTIPLIER)

            // HALF_DOWN applies at the 5th decimal, i.e. 10 Hz. An exact half rounds down:
            // 462562505 gives 462.56250, while 462562506 gives 462.56251.
            return mhz.divide(mhzToHzMultiplier)
                .setScale(MHZ_DECIMAL_SCALE, BigDecimal.ROUND_HALF_DOWN)
                .toDouble()
        }

    }

}
