/*
 * Describes two RSSI layouts as ordered (field name, width) lists; each function clears and
 * refills its own list and returns that same instance.
 */
package com.taldera.sdk

internal object GtPropertyPrivateStrVal {


    private val gtRssiReported = mutableListOf<Pair<String, Int>>()
    private val gtPropRssiRsp = mutableListOf<Pair<String, Int>>()

    fun populateGtRssiReported(): List<Pair<String, Int>> {
        gtRssiReported.clear()
        // Reported RSSI value
        gtRssiReported.add(Pair("rssi_avg", 1))
        gtRssiReported.add(Pair("rssi_min", 1))
        gtRssiReported.add(Pair("rssi_max", 1))

        return  gtRssiReported
    }

    fun populateGtPropRssiRsp(): List<Pair<String, Int>> {
        gtPropRssiRsp.clear()
        // Reported RSSI value
        gtPropRssiRsp.add(Pair("type", 1))
        gtPropRssiRsp.add(Pair("no_channel", 1))
        // Totals 194: type and no_channel take 1 each before a 192-wide rssi block.
        gtPropRssiRsp.add(Pair("rssi", 192))

        return gtPropRssiRsp
    }
}
