/*
 * Describes the layouts of command responses, TLVs and alerts as ordered lists of (field name,
 * width) pairs held in one singleton. Each populate function clears its own private backing list,
 * appends the entries in wire order and returns that same list instance. Every call therefore
 * rebuilds the same contents, and a reference obtained earlier is emptied and refilled by the next
 * call. The functions share no state with each other and need no call order. Several layouts nest
 * others by width: each TLV starts with a 2-wide "tl" entry matching the generic type/length
 * header, and the alert response reserves one whole TLV per alert.
 */
package com.taldera.sdk

internal object GtCommandStrVal {

    /**
     * One backing list per layout; each is written only by its matching populate function and
     * handed out, typed as List, as the same object.
     */
    private val gtGenericTlTypeT = mutableListOf<Pair<String, Int>>()
    private val gtCmdGetSysInfoRspT = mutableListOf<Pair<String, Int>>()
    private val gtCmdSendMessageAckRespT = mutableListOf<Pair<String, Int>>()
    private val gtTlvRxMsgMetadataT = mutableListOf<Pair<String, Int>>()
    private val gtTlvRxMsgAckT = mutableListOf<Pair<String, Int>>()
    private val gtCmdGetNotificationRspT = mutableListOf<Pair<String, Int>>()
    private val gtAlertJammedChannelTlvT = mutableListOf<Pair<String, Int>>()
    private val gtAlertBackPressureTlvT = mutableListOf<Pair<String, Int>>()
    private val gtAlertDropMsgTlvT = mutableListOf<Pair<String, Int>>()
    private val gtAlertAntennaQualityTlvT = mutableListOf<Pair<String, Int>>()
    private val gtAlertOperationModeTlvT = mutableListOf<Pair<String, Int>>()
    private val gtAlertEmergencyBeaconTlvT = mutableListOf<Pair<String, Int>>()
    private val gtAlertResponseT = mutableListOf<Pair<String, Int>>()
    private val gtCmdGetFaultInfoResponseT = mutableListOf<Pair<String, Int>>()
    private val gtCmdGetDdiLifetimeT = mutableListOf<Pair<String, Int>>()
    private val gtCmdGetDdiPeriodicT = mutableListOf<Pair<String, Int>>()
    private val gtCmdChannelScanResponseT = mutableListOf<Pair<String, Int>>()
    private val gtCmdGetLogsInfoResponseT = mutableListOf<Pair<String, Int>>()
    private val gtCmdGetLogsDataResponseT = mutableListOf<Pair<String, Int>>()

    //TLV
    fun populateGtGenericTlTypeT(): List<Pair<String, Int>> {
        // Clearing first keeps a repeated call from appending a second copy of the layout. The two
        // 1-wide entries total 2, which is the width every TLV layout below gives to its "tl"
        // entry.
        gtGenericTlTypeT.clear()
        gtGenericTlTypeT.add(Pair("type", 1))
        gtGenericTlTypeT.add(Pair("length", 1))

        return gtGenericTlTypeT
    }

    /*
     * Definitions of all responses streaming data structures
     */
    fun populateGtCmdGetSysInfoRspT(): List<Pair<String, Int>> {
        // Entries total 30: thirteen 1-wide fields, the 12-wide serial_id, then five more 1-wide
        // fields.
        gtCmdGetSysInfoRspT.clear()
        // Values split into _h and _l, such as the stored message count and both temperatures,
        // appear as two separate 1-wide entries, so joining them is left to whoever reads the
        // layout; _dummy0 still takes a position, and dropping it would shift every later field by
        // one.
        gtCmdGetSysInfoRspT.add(Pair("num_stored_msg_h", 1))
        gtCmdGetSysInfoRspT.add(Pair("num_stored_msg_l", 1))
        gtCmdGetSysInfoRspT.add(Pair("_dummy0", 1))
        gtCmdGetSysInfoRspT.add(Pair("batt_level", 1))
        gtCmdGetSysInfoRspT.add(Pair("PA_temperature_h", 1))
        gtCmdGetSysInfoRspT.add(Pair("PA_temperature_l", 1))
        gtCmdGetSysInfoRspT.add(Pair("error_code", 1))
        gtCmdGetSysInfoRspT.add(Pair("fw_version_major", 1))
        gtCmdGetSysInfoRspT.add(Pair("fw_version_min", 1))
        gtCmdGetSysInfoRspT.add(Pair("fw_version_build", 1))
        gtCmdGetSysInfoRspT.add(Pair("system_temperature_h", 1))
        gtCmdGetSysInfoRspT.add(Pair("system_temperature_l", 1))
        gtCmdGetSysInfoRspT.add(Pair("antenna_quality", 1))
        gtCmdGetSysInfoRspT.add(Pair("serial_id", 12))
        gtCmdGetSysInfoRspT.add(Pair("battery_charge_state", 1))
        gtCmdGetSysInfoRspT.add(Pair("hw_version", 1))
        gtCmdGetSysInfoRspT.add(Pair("led_enabled", 1))
        gtCmdGetSysInfoRspT.add(Pair("boot_version_h", 1))
        gtCmdGetSysInfoRspT.add(Pair("boot_version_l", 1))

        return gtCmdGetSysInfoRspT
    }

    /**
     * Three 1-wide entries; the message id comes as msg_id0 and msg_id1 here, whereas
     * populateGtTlvRxMsgAckT carries msg_id as one 2-wide entry.
     */
    fun populateGtCmdSendMessageAckRespT(): List<Pair<String, Int>> {
        gtCmdSendMessageAckRespT.clear()
        gtCmdSendMessageAckRespT.add(Pair("ack", 1))
        gtCmdSendMessageAckRespT.add(Pair("msg_id0", 1))
        gtCmdSendMessageAckRespT.add(Pair("msg_id1", 1))

        return gtCmdSendMessageAckRespT
    }

    /*
     * # TLVs
     */
    fun populateGtTlvRxMsgMetadataT(): List<Pair<String, Int>> {
        // Totals 4: the 2-wide tl header followed by two 1-wide values.
        gtTlvRxMsgMetadataT.clear()
        gtTlvRxMsgMetadataT.add(Pair("tl", 2))
        gtTlvRxMsgMetadataT.add(Pair("rx_hop", 1))
        gtTlvRxMsgMetadataT.add(Pair("min_rx_rssi", 1))

        return gtTlvRxMsgMetadataT
    }

    fun populateGtTlvRxMsgAckT(): List<Pair<String, Int>> {
        // Totals 5: tl 2, TTL 1, msg_id 2.
        gtTlvRxMsgAckT.clear()
        gtTlvRxMsgAckT.add(Pair("tl", 2))
        gtTlvRxMsgAckT.add(Pair("TTL", 1))
        gtTlvRxMsgAckT.add(Pair("msg_id", 2))

        return gtTlvRxMsgAckT
    }

    fun populateGtCmdGetNotificationRspT(): List<Pair<String, Int>> {
        gtCmdGetNotificationRspT.clear()
        // A single 4-wide entry, so the whole response is laid out as one value.
        gtCmdGetNotificationRspT.add(Pair("notification", 4))

        return gtCmdGetNotificationRspT
    }

    /*
     * # TLVs
     */
    fun populateGtAlertJammedChannelTlvT(): List<Pair<String, Int>> {
        // Totals 130, the width populateGtAlertResponseT reserves for its jammed entry, so a
        // change to the 128-wide v here needs the same change there.
        gtAlertJammedChannelTlvT.clear()
        gtAlertJammedChannelTlvT.add(Pair("tl", 2))
        gtAlertJammedChannelTlvT.add(Pair("v", 128))

        return gtAlertJammedChannelTlvT
    }

    fun populateGtAlertBackPressureTlvT(): List<Pair<String, Int>> {
        // Totals 4 (2 + 1 + 1), matching back_pressure in the alert response.
        gtAlertBackPressureTlvT.clear()
        gtAlertBackPressureTlvT.add(Pair("tl", 2))
        gtAlertBackPressureTlvT.add(Pair("level", 1))
        gtAlertBackPressureTlvT.add(Pair("pacing_sec", 1))

        return gtAlertBackPressureTlvT
    }

    fun populateGtAlertDropMsgTlvT(): List<Pair<String, Int>> {
        // Totals 50 (2 + 48), matching drop_msg in the alert response.
        gtAlertDropMsgTlvT.clear()
        gtAlertDropMsgTlvT.add(Pair("tl", 2))
        gtAlertDropMsgTlvT.add(Pair("v", 48))

        return gtAlertDropMsgTlvT
    }

    fun populateGtAlertAntennaQualityTlvT(): List<Pair<String, Int>> {
        // Same shape as the drop-message TLV, 50 in total, matching ant_qual in the alert
        // response.
        gtAlertAntennaQualityTlvT.clear()
        gtAlertAntennaQualityTlvT.add(Pair("tl", 2))
        gtAlertAntennaQualityTlvT.add(Pair("v", 48))

        return gtAlertAntennaQualityTlvT
    }

    fun populateGtAlertOperationModeTlvT(): List<Pair<String, Int>> {
        // Totals 3 (2 + 1), matching operation_mode in the alert response.
        gtAlertOperationModeTlvT.clear()
        gtAlertOperationModeTlvT.add(Pair("tl", 2))
        gtAlertOperationModeTlvT.add(Pair("mode", 1))

        return gtAlertOperationModeTlvT
    }

    fun populateGtAlertEmergencyBeaconTlvT(): List<Pair<String, Int>> {
        // Same 2 + 1 shape as the operation mode TLV, matching em_beacon in the alert response.
        gtAlertEmergencyBeaconTlvT.clear()
        gtAlertEmergencyBeaconTlvT.add(Pair("tl", 2))
        gtAlertEmergencyBeaconTlvT.add(Pair("state", 1))

        return gtAlertEmergencyBeaconTlvT
    }

    fun populateGtAlertResponseT(): List<Pair<String, Int>> {
        // Two 1-wide counters, then one slot per alert sized to its full TLV: 1 + 1 + 130 + 4 + 50
        // + 50 + 3 + 3 = 242 in total. Each alert appears here as a single block, so its inner
        // fields come from the separate TLV layouts above.
        gtAlertResponseT.clear()
        gtAlertResponseT.add(Pair("available_alert", 1))
        gtAlertResponseT.add(Pair("remaining_alert", 1))
        gtAlertResponseT.add(Pair("jammed", 130))
        gtAlertResponseT.add(Pair("back_pressure", 4))
        gtAlertResponseT.add(Pair("drop_msg", 50))
        gtAlertResponseT.add(Pair("ant_qual", 50))
        gtAlertResponseT.add(Pair("operation_mode", 3))
        gtAlertResponseT.add(Pair("em_beacon", 3))

        return gtAlertResponseT
    }


    /**
     * Fault info Response
     */
    fun populateGtCmdGetFaultInfoResponseT(): List<Pair<String, Int>> {
        // Eight 4-wide entries, 32 in total; their order alone gives each register value its
        // position.
        gtCmdGetFaultInfoResponseT.clear()
        gtCmdGetFaultInfoResponseT.add(Pair("fault_fsr", 4))
        gtCmdGetFaultInfoResponseT.add(Pair("fault_pc", 4))
        gtCmdGetFaultInfoResponseT.add(Pair("fault_lr", 4))
        gtCmdGetFaultInfoResponseT.add(Pair("fault_sp", 4))
        gtCmdGetFaultInfoResponseT.add(Pair("r0", 4))
        gtCmdGetFaultInfoResponseT.add(Pair("r1", 4))
        gtCmdGetFaultInfoResponseT.add(Pair("r2", 4))
        gtCmdGetFaultInfoResponseT.add(Pair("r3", 4))

        return gtCmdGetFaultInfoResponseT
    }

    fun populateGtCmdGetDdiLifetimeT(): List<Pair<String, Int>> {
        // Sixteen 4-wide counters followed by three 2-wide ones: 16 × 4 + 3 × 2 = 70.
        gtCmdGetDdiLifetimeT.clear()
        gtCmdGetDdiLifetimeT.add(Pair("messages_originated", 4))
        gtCmdGetDdiLifetimeT.add(Pair("messages_received", 4))
        gtCmdGetDdiLifetimeT.add(Pair("messages_relayed", 4))
        gtCmdGetDdiLifetimeT.add(Pair("messages_rejected", 4))
        gtCmdGetDdiLifetimeT.add(Pair("tx_time_vhf_0_5w", 4))
        gtCmdGetDdiLifetimeT.add(Pair("tx_time_vhf_1w", 4))
        gtCmdGetDdiLifetimeT.add(Pair("tx_time_vhf_2w", 4))
        gtCmdGetDdiLifetimeT.add(Pair("tx_time_vhf_5w", 4))
        gtCmdGetDdiLifetimeT.add(Pair("tx_time_uhf_0_5w", 4))
        gtCmdGetDdiLifetimeT.add(Pair("tx_time_uhf_1w", 4))
        gtCmdGetDdiLifetimeT.add(Pair("tx_time_uhf_2w", 4))
        gtCmdGetDdiLifetimeT.add(Pair("tx_time_uhf_5w", 4))
        gtCmdGetDdiLifetimeT.add(Pair("rx_time_vhf", 4))
        gtCmdGetDdiLifetimeT.add(Pair("rx_time_uhf", 4))
        gtCmdGetDdiLifetimeT.add(Pair("ble_commands_recvd", 4))
        gtCmdGetDdiLifetimeT.add(Pair("ble_messages_sent", 4))
        gtCmdGetDdiLifetimeT.add(Pair("ble_message_errors", 2))
        gtCmdGetDdiLifetimeT.add(Pair("uptime", 2))
        gtCmdGetDdiLifetimeT.add(Pair("system_therm_events", 2))

        return gtCmdGetDdiLifetimeT
    }

    fun populateGtCmdGetDdiPeriodicT(): List<Pair<String, Int>> {
        // Nine 1-wide entries, 9 in total; unlike the lifetime layout, each message counter here
        // has width 1.
        gtCmdGetDdiPeriodicT.clear()
        gtCmdGetDdiPeriodicT.add(Pair("avg_rssi_vhf", 1))
        gtCmdGetDdiPeriodicT.add(Pair("avg_rssi_uhf", 1))
        gtCmdGetDdiPeriodicT.add(Pair("avg_antenna_quality_vhf", 1))
        gtCmdGetDdiPeriodicT.add(Pair("avg_antenna_quality_uhf", 1))
        gtCmdGetDdiPeriodicT.add(Pair("avg_rssi_ble", 1))
        gtCmdGetDdiPeriodicT.add(Pair("messages_sent", 1))
        gtCmdGetDdiPeriodicT.add(Pair("messages_received", 1))
        gtCmdGetDdiPeriodicT.add(Pair("messages_relayed", 1))
        gtCmdGetDdiPeriodicT.add(Pair("messages_rejected", 1))

        return gtCmdGetDdiPeriodicT
    }

    fun populateGtCmdChannelScanResponseT(): List<Pair<String, Int>> {
        // Totals 258: band and width take 1 each, then a 256-wide data block.
        gtCmdChannelScanResponseT.clear()
        gtCmdChannelScanResponseT.add(Pair("band", 1))
        gtCmdChannelScanResponseT.add(Pair("width", 1))
        gtCmdChannelScanResponseT.add(Pair("data", 256))

        return gtCmdChannelScanResponseT
    }

    fun populateGtCmdGetLogsInfoResponseT(): List<Pair<String, Int>> {
        // Four 2-wide entries, 8 in total.
        gtCmdGetLogsInfoResponseT.clear()
        gtCmdGetLogsInfoResponseT.add(Pair("log_size", 2))
        gtCmdGetLogsInfoResponseT.add(Pair("total_packets", 2))
        gtCmdGetLogsInfoResponseT.add(Pair("packet_size", 2))
        gtCmdGetLogsInfoResponseT.add(Pair("last_packet_size", 2))

        return gtCmdGetLogsInfoResponseT
    }

    fun populateGtCmdGetLogsDataResponseT(): List<Pair<String, Int>> {
        // Totals 252: a 2-wide packet number followed by 250 of data.
        gtCmdGetLogsDataResponseT.clear()
        gtCmdGetLogsDataResponseT.add(Pair("packet_number", 2))
        gtCmdGetLogsDataResponseT.add(Pair("data", 250))

        return gtCmdGetLogsDataResponseT
    }
}
