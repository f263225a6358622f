/*
 * Holds ordered lists of field name and byte size pairs, one list per packed property structure.
 * Each populate method clears its own private list, appends the fields in order and returns that
 * same list rather than a copy. A later call to the same method therefore empties and refills a
 * list the caller may still hold. The methods share no state with each other and need no call
 * order.
 */
package com.taldera.sdk

// Field name and byte size pairs describing the packed property structures.
object GtPropertyStrVal {
    /**
     * These are var but are only cleared and refilled in place, so each populate method returns
     * the same list object on every call.
     */
    private var gtChannelSpecT: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()
    private var gtChannelSpecByteT: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()
    private var gtPropChannleSpecRspT: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()
    private var gtPropOperationModeRspT: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()
    private var gtPropEmergencyBeaconRspT: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()
    private var gtPropLedStateSetRspT: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()
    private var gtPropGeoRegionGetRspT: MutableList<Pair<String, Int>> = arrayListOf<Pair<String, Int>>()

    fun populateGtChannelSpecT(): List<Pair<String, Int>> {
        gtChannelSpecT.clear()

        // A 4-byte frequency and a 1-byte flags field, 5 bytes in all.
        gtChannelSpecT.add(Pair("freq_hz", 4))
        gtChannelSpecT.add(Pair("flags", 1))

        return gtChannelSpecT
    }

    fun populateGtChannelSpecByteT(): List<Pair<String, Int>> {
        gtChannelSpecByteT.clear()

        // The same 5 bytes as the channel spec, with the frequency split into four single-byte
        // entries, freq_hz_0 to freq_hz_3.
        gtChannelSpecByteT.add(Pair("freq_hz_0", 1))
        gtChannelSpecByteT.add(Pair("freq_hz_1", 1))
        gtChannelSpecByteT.add(Pair("freq_hz_2", 1))
        gtChannelSpecByteT.add(Pair("freq_hz_3", 1))
        gtChannelSpecByteT.add(Pair("flags", 1))
        return gtChannelSpecByteT
    }

    fun populateGtPropChannleSpecRspT(): List<Pair<String, Int>> {
        gtPropChannleSpecRspT.clear()

        gtPropChannleSpecRspT.add(Pair("no_channel", 1))
        // A 1-byte count followed by an 80-byte spec block, 81 bytes in all.
        gtPropChannleSpecRspT.add(Pair("spec", 80))

        return gtPropChannleSpecRspT
    }

    fun populateGtPropOperationModeRspT(): List<Pair<String, Int>> {
        gtPropOperationModeRspT.clear()

        gtPropOperationModeRspT.add(Pair("mode", 1))


        return gtPropOperationModeRspT
    }

    fun populateGtPropEmergencyBeaconRspT(): List<Pair<String, Int>> {
        gtPropEmergencyBeaconRspT.clear()

        gtPropEmergencyBeaconRspT.add(Pair("state", 1))


        return gtPropEmergencyBeaconRspT
    }

    fun populateGtPropLedStateSetRspT(): List<Pair<String, Int>> {
        gtPropLedStateSetRspT.clear()

        gtPropLedStateSetRspT.add(Pair("state", 1))


        return gtPropLedStateSetRspT
    }

    fun populateGtPropGeoRegionGetRspT(): List<Pair<String, Int>> {
        gtPropGeoRegionGetRspT.clear()

        gtPropGeoRegionGetRspT.add(Pair("region", 1))


        return gtPropGeoRegionGetRspT
    }


}
