/*
 * Defines the layout of a stat response as an ordered list of name and byte-width pairs, which
 * StatInfoResponse hands to ByteUtils.bytesToMap to pull out one integer per name.
 */
package com.taldera.android.sdk.logs.stat

/**
 * A new ArrayList is built on every call, so each caller gets its own list.
 */
fun getStatInfoValues(): List<Pair<String, Int>> = ArrayList<Pair<String, Int>>().apply {
    // Every one of the 44 entries is 4 bytes wide, so a complete payload is 176 bytes.
    add(Pair("ble_tx_msg", Int.SIZE_BYTES))
    add(Pair("ble_rx_msg", Int.SIZE_BYTES))
    add(Pair("main_tx_msg", Int.SIZE_BYTES))
    add(Pair("main_rx_msg", Int.SIZE_BYTES))
    add(Pair("tport_tx_msg", Int.SIZE_BYTES))
    add(Pair("tport_tx_ack", Int.SIZE_BYTES))
    add(Pair("tport_tx_dup", Int.SIZE_BYTES))
    add(Pair("tport_rx_msg", Int.SIZE_BYTES))
    add(Pair("tport_rx_ack", Int.SIZE_BYTES))
    add(Pair("tport_rx_dup", Int.SIZE_BYTES))
    // Order matters here, because widths are consumed one after another, and inserting or moving
    // an entry shifts every field that follows it.
    add(Pair("net_tx_msg", Int.SIZE_BYTES))
    add(Pair("net_rx_msg", Int.SIZE_BYTES))
    add(Pair("net_rx_rtx_msg", Int.SIZE_BYTES))
    add(Pair("net_rx_main_msg", Int.SIZE_BYTES))
    add(Pair("net_rx_drop_msg", Int.SIZE_BYTES))
    add(Pair("net_tx_FF_msg", Int.SIZE_BYTES))
    add(Pair("net_rx_FF_msg", Int.SIZE_BYTES))
    add(Pair("net_rx_rtx_FF_msg", Int.SIZE_BYTES))
    add(Pair("net_critical", Int.SIZE_BYTES))
    add(Pair("mac_tx_msg", Int.SIZE_BYTES))
    add(Pair("mac_tx_busy", Int.SIZE_BYTES))
    add(Pair("mac_tx_therm_err", Int.SIZE_BYTES))
    add(Pair("mac_rx", Int.SIZE_BYTES))
    add(Pair("mac_rx_ctrl_err", Int.SIZE_BYTES))
    add(Pair("mac_rx_data_err", Int.SIZE_BYTES))
    add(Pair("mac_rx_fec", Int.SIZE_BYTES))
    add(Pair("mac_engy_fd", Int.SIZE_BYTES))
    add(Pair("mac_dnop", Int.SIZE_BYTES))
    // The fec_sync_err and fec_data_err keys each come in eight numbered entries, and the space
    // inside each key appears as written in the map and the printout.
    add(Pair("fec_sync_err 1", Int.SIZE_BYTES))
    add(Pair("fec_sync_err 2", Int.SIZE_BYTES))
    add(Pair("fec_sync_err 3", Int.SIZE_BYTES))
    add(Pair("fec_sync_err 4", Int.SIZE_BYTES))
    add(Pair("fec_sync_err 5", Int.SIZE_BYTES))
    add(Pair("fec_sync_err 6", Int.SIZE_BYTES))
    add(Pair("fec_sync_err 7", Int.SIZE_BYTES))
    add(Pair("fec_sync_err 8", Int.SIZE_BYTES))
    add(Pair("fec_data_err 1", Int.SIZE_BYTES))
    add(Pair("fec_data_err 2", Int.SIZE_BYTES))
    add(Pair("fec_data_err 3", Int.SIZE_BYTES))
    add(Pair("fec_data_err 4", Int.SIZE_BYTES))
    add(Pair("fec_data_err 5", Int.SIZE_BYTES))
    add(Pair("fec_data_err 6", Int.SIZE_BYTES))
    add(Pair("fec_data_err 7", Int.SIZE_BYTES))
    add(Pair("fec_data_err 8", Int.SIZE_BYTES))
}
