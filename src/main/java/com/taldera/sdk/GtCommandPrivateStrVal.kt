/*
 * Builds ordered tables of field names and byte sizes for two records: a stat record and a BER
 * receive record. Each populate method clears one list held by the object, refills it in a fixed
 * order and returns that same list. A reference from an earlier call is therefore rebuilt in place
 * by the next call, so callers that keep it should copy it first.
 */
package com.taldera.sdk

object GtCommandPrivateStrVal {
	/**
	 * Backing list shared by every call of populateGtCmdGetStatInfo.
	 */
	private val gtCmdGetStatInfo = mutableListOf<Pair<String, Int>>()
	fun populateGtCmdGetStatInfo(): MutableList<Pair<String, Int>> {
		// Clearing first keeps repeated calls from appending duplicate entries.
		gtCmdGetStatInfo.clear()
		// Twenty-eight four-byte counters follow, 112 bytes in all; the two 32-byte fec entries at
		// the end bring the total to 176 bytes.
		gtCmdGetStatInfo.add(Pair(first = "ble_tx_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "ble_rx_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "main_tx_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "main_rx_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "tport_tx_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "tport_tx_ack", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "tport_tx_dup", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "tport_rx_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "tport_rx_ack", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "tport_rx_dup", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "net_tx_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "net_rx_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "net_rx_rtx_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "net_rx_main_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "net_rx_drop_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "net_tx_FF_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "net_rx_FF_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "net_rx_rtx_FF_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "net_critical", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "mac_tx_msg", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "mac_tx_busy", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "mac_tx_therm_err", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "mac_rx", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "mac_rx_ctrl_err", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "mac_rx_data_err", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "mac_rx_fec", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "mac_engy_fd", second = Int.SIZE_BYTES))
		gtCmdGetStatInfo.add(Pair(first = "mac_dnop", second = Int.SIZE_BYTES))
		// These last two entries are 32 bytes each, not four like the counters above.
		gtCmdGetStatInfo.add(Pair(first = "fec_sync_err", second = 32))
		gtCmdGetStatInfo.add(Pair(first = "fec_data_err", second = 32))
		return gtCmdGetStatInfo
	}
	/**
	 * Backing list shared by every call of populateGtCmdBerRxData, cleared and refilled the same
	 * way.
	 */
	private val gtCmdBerRxData = mutableListOf<Pair<String, Int>>()
	fun populateGtCmdBerRxData(): MutableList<Pair<String, Int>> {
		gtCmdBerRxData.clear()
		// Sizes sum to 13 bytes: three one-byte RSSI fields, a two-byte packet count and two
		// four-byte values.
		gtCmdBerRxData.add(Pair(first = "avg_rssi", second = Byte.SIZE_BYTES))
		gtCmdBerRxData.add(Pair(first = "min_rssi", second = Byte.SIZE_BYTES))
		gtCmdBerRxData.add(Pair(first = "max_rssi", second = Byte.SIZE_BYTES))
		gtCmdBerRxData.add(Pair(first = "rx_packets", second = Short.SIZE_BYTES))
		gtCmdBerRxData.add(Pair(first = "rx_ber_num", second = Int.SIZE_BYTES))
		gtCmdBerRxData.add(Pair(first = "rx_ber_den", second = Int.SIZE_BYTES))
		return gtCmdBerRxData
	}



}
