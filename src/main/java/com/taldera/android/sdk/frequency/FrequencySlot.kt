/*
 * Models a frequency slot: an id, name, call sign, power, deviation, use-only flag and channel
 * list, which it reads from and writes to JSON under the same keys. One optional listener is told
 * about changes made through the name, callSign, frequencyChannels and powerLevel setters, but
 * only when the value really changes. The three channel methods always notify it. Plain
 * assignments to maxPowerWatts, deviation, isUseOnly and hasLocalModifications notify nobody.
 * equals and hashCode use the id alone, while hasSameInfo compares content.
 */
package com.taldera.android.sdk.frequency

import com.taldera.android.sdk.logs.Logger
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.util.Locale
import java.util.Random

class FrequencySlot() : Serializable {

    var hasLocalModifications = false
    /**
     * Starts as a fresh random id; the JSON and copy constructors overwrite it.
     */
    var id = createRandomId()
    private var listener: FrequencySlotChangeListener? = null

    var name = ""
        set(value) {
            if (field == value) return
            field = value
            notifyListener()
        }
    var callSign = ""
        set(value) {
            if (field == value) return
            field = value
            notifyListener()
        }
    var maxPowerWatts = DEFAULT_POWER_WATTS
    var deviation = 2
    /**
     * setBandwidth reads deviation during initialization, so deviation must stay declared above
     * this property.
     */
    var bandwidth = setBandwidth()
        private set
    var isUseOnly = DEFAULT_USE_ONLY_FLAG
    var frequencyChannels: MutableList<GTFrequencyChannel> = ArrayList()
        set(value) {
            // When the lists match, the old list instance is kept and the listener is not
            // notified.
            if (GTFrequencyChannel.channelListsMatch(value, field)) return
            field = value
            notifyListener()
        }

    /**
     * There is no backing field: reads and writes go through maxPowerWatts, and the getter may
     * return null.
     */
    var powerLevel: GTPowerLevel?
        get() = GTPowerLevel.getPowerLevelFromDouble(maxPowerWatts)
        set(value) {
            val watts = value!!.watts

            if (maxPowerWatts != watts) {
                maxPowerWatts = watts
                notifyListener()
            }
        }

    /**
     * Sets and returns the bandwidth matching the current deviation,
     * falling back to BANDWIDTH_11_8 without setting it when none matches.
     */
    fun setBandwidth(): GTBandwidth {
        // Checks the constants in declaration order and keeps the first one whose value equals
        // deviation.
        for (item in GTBandwidth.values()) {
            if (item.value == deviation) {
                Logger.d("Setting bandwidth $deviation")
                bandwidth = item
                return item
            }
        }
        // The constructors assign this return value to bandwidth, so the fallback is stored there
        // too.
        return GTBandwidth.BANDWIDTH_11_8
    }

    constructor(jsonObject: JSONObject) : this() {
        // Missing keys give the org.json defaults: empty strings for id, name and call sign, NaN
        // for power and 0 for deviation. No listener is set yet, so the setters notify nobody.
        id = jsonObject.optString(KEY_ID)
        name = jsonObject.optString(KEY_NAME)
        callSign = jsonObject.optString(KEY_CALL_SIGN)
        maxPowerWatts = jsonObject.optDouble(KEY_MAX_POWER_WATTS)
        deviation = jsonObject.optInt(KEY_DEVIATION)
        // This must come after deviation is read, so the bandwidth matches the parsed value.
        bandwidth = setBandwidth()
        frequencyChannels = GTFrequencyChannel.convertJsonArrayToFrequencyChannelList(jsonObject.optJSONArray(KEY_CHANNEL_LIST)) as MutableList<GTFrequencyChannel>
        hasLocalModifications = jsonObject.optBoolean(KEY_HAS_LOCAL_MODIFICATIONS, false)
        isUseOnly = jsonObject.optBoolean(KEY_IS_USE_ONLY, DEFAULT_USE_ONLY_FLAG)
    }

    @Throws(GTInvalidFrequencyChannelException::class)
    constructor(frequencySlot: FrequencySlot) : this() {
        id = frequencySlot.id
        name = frequencySlot.name
        callSign = frequencySlot.callSign
        maxPowerWatts = frequencySlot.maxPowerWatts
        deviation = frequencySlot.deviation
        bandwidth = setBandwidth()
        // The copy starts unmodified, whatever the source's flag is.
        hasLocalModifications = false
        isUseOnly = frequencySlot.isUseOnly

        listener = null
        frequencyChannels = ArrayList()
        // Each channel is rebuilt through GTFrequencyChannel's constructor, so the two slots never
        // share a channel object.
        for (freqChannel in frequencySlot.frequencyChannels) {
            frequencyChannels.add(GTFrequencyChannel(freqChannel))
        }
    }

    /**
     * A new id changes equals and hashCode, so remove the slot from any hash-based collection
     * first and re-add it afterwards.
     */
    fun resetIdRandomly() {
        id = createRandomId()
    }

    fun setFrequencySlotChangeListener(listener: FrequencySlotChangeListener) {
        this.listener = listener
    }

    fun removeFrequencySlotChangeListener() {
        listener = null
    }

    fun hasLocalModifications(): Boolean {
        return hasLocalModifications
    }

    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        // If a put throws, for example on a NaN power, the later keys are skipped and the partial
        // object is returned.
        try {
            json.put(KEY_ID, id)
            json.put(KEY_NAME, name)
            json.put(KEY_CALL_SIGN, callSign)
            json.put(KEY_MAX_POWER_WATTS, maxPowerWatts)
            json.put(KEY_DEVIATION, deviation)
            json.put(KEY_HAS_LOCAL_MODIFICATIONS, hasLocalModifications)
            json.put(KEY_IS_USE_ONLY, isUseOnly)
            json.put(KEY_CHANNEL_LIST, GTFrequencyChannel.convertFrequencyListToJsonArray(frequencyChannels))
        } catch (e: JSONException) {
            Logger.w(e)
        }
        return json
    }

    /**
     * Ignores isUseOnly and hasLocalModifications; bandwidth is covered because it follows from
     * deviation.
     */
    fun hasSameInfo(frequencySlot: FrequencySlot): Boolean {
        return (id == frequencySlot.id
                && name == frequencySlot.name
                && callSign == frequencySlot.callSign
                && maxPowerWatts == frequencySlot.maxPowerWatts
                && deviation == frequencySlot.deviation
                && GTFrequencyChannel.channelListsMatch(frequencyChannels, frequencySlot.frequencyChannels))
    }

    private fun notifyListener() {
        listener?.onFreqSlotModified()
    }

    fun addNewChannel(frequencyChannel: GTFrequencyChannel) {
        frequencyChannels.add(frequencyChannel)
        notifyListener()
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException before any notification.
     */
    fun updateExistingChannel(editedChannelIndex: Int, gtFrequencyChannel: GTFrequencyChannel) {
        frequencyChannels[editedChannelIndex] = gtFrequencyChannel
        notifyListener()
    }

    /**
     * Notifies even when no equal channel was found and nothing was removed.
     */
    fun removeChannel(channelToDelete: GTFrequencyChannel) {
        frequencyChannels.remove(channelToDelete)
        notifyListener()
    }

    /**
     * Two slots with the same id are equal whatever their content.
     */
    override fun equals(other: Any?): Boolean {
        return other is FrequencySlot && id == (other).id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    interface FrequencySlotChangeListener {
        fun onFreqSlotModified()
    }

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_NAME = "name"
        private const val KEY_CALL_SIGN = "call_sign"
        private const val KEY_MAX_POWER_WATTS = "max_power_watts"
        private const val KEY_DEVIATION = "deviation"
        private const val KEY_HAS_LOCAL_MODIFICATIONS = "has_local_modifications"
        private const val KEY_IS_USE_ONLY = "is_use_only"
        private const val KEY_CHANNEL_LIST = "channel_list"
        private const val DEFAULT_USE_ONLY_FLAG = true
        private const val DEFAULT_POWER_WATTS = 2.0

        /**
         * Joins "c", the current time in milliseconds and a random number from 0 to 98 with no
         * separator; for example, time 1000 and random 7 give c10007.
         */
        private fun createRandomId(): String {
            return String.format(Locale.US, "c%d%d",
                    System.currentTimeMillis(),
                    Random().nextInt(99))
        }
    }
}
