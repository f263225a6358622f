/*
 * Describes frame headers and footers for the USB, legacy USB, SPI and BLE framings, plus one more
 * generic header, as ordered (field name, width) lists. As with the command layouts, each populate
 * function clears its private list, refills it in wire order and returns that same instance. The
 * functions are independent and may be called in any order.
 */
package com.taldera.sdk

internal object GtFrameStrVal {

    private val gtFrameHeaderUsb = mutableListOf<Pair<String, Int>>()
    private val gtFrameFooterUsb = mutableListOf<Pair<String, Int>>()
    private val gtFrameHeaderUsbLegacy = mutableListOf<Pair<String, Int>>()
    private val gtFrameFooterUsbLegacy = mutableListOf<Pair<String, Int>>()
    private val gtFrameHeaderSpi = mutableListOf<Pair<String, Int>>()
    private val gtFrameHeaderBle = mutableListOf<Pair<String, Int>>()
    private val gtFrameFooterBle = mutableListOf<Pair<String, Int>>()
    private val gtFrameHeader = mutableListOf<Pair<String, Int>>()

    fun populateGtFrameHeaderUsb() : List<Pair<String, Int>> {
        // Totals 5; the length is split into length_h and length_l entries.
        gtFrameHeaderUsb.clear()
        gtFrameHeaderUsb.add(Pair("binary_marker", 1))
        gtFrameHeaderUsb.add(Pair("length_h", 1))
        gtFrameHeaderUsb.add(Pair("length_l", 1))
        gtFrameHeaderUsb.add(Pair("command_id", 1))
        gtFrameHeaderUsb.add(Pair("seq_num", 1))

        return gtFrameHeaderUsb
    }

    fun populateGtFrameFooterUsb(): List<Pair<String, Int>>{
        // CRC frame footer
        gtFrameFooterUsb.clear()
        gtFrameFooterUsb.add(Pair("crc_h", 1))
        gtFrameFooterUsb.add(Pair("crc_l", 1))

        return gtFrameFooterUsb
    }

    /*
     Legacy frame format
     */
    fun populateGtFrameHeaderUsbLegacy() : List<Pair<String, Int>> {
        // The USB header without seq_num, so 4 in total; the legacy footer below matches the USB
        // footer entry for entry.
        gtFrameHeaderUsbLegacy.clear()
        gtFrameHeaderUsbLegacy.add(Pair("binary_marker", 1))
        gtFrameHeaderUsbLegacy.add(Pair("length_h", 1))
        gtFrameHeaderUsbLegacy.add(Pair("length_l", 1))
        gtFrameHeaderUsbLegacy.add(Pair("command_id", 1))

        return gtFrameHeaderUsbLegacy
    }

    fun populateGtFrameFooterUsbLegacy(): List<Pair<String, Int>>{
        // CRC frame footer
        gtFrameFooterUsbLegacy.clear()
        gtFrameFooterUsbLegacy.add(Pair("crc_h", 1))
        gtFrameFooterUsbLegacy.add(Pair("crc_l", 1))

        return gtFrameFooterUsbLegacy
    }

    /*
     SPI frame header, starting with the length (no binary marker)
     */
    fun populateGtFrameHeaderSpi() : List<Pair<String, Int>> {
        // The USB header minus binary_marker, 4 in total, beginning at length_h.
        gtFrameHeaderSpi.clear()
        gtFrameHeaderSpi.add(Pair("length_h", 1))
        gtFrameHeaderSpi.add(Pair("length_l", 1))
        gtFrameHeaderSpi.add(Pair("command_id", 1))
        gtFrameHeaderSpi.add(Pair("seq_num", 1))

        return gtFrameHeaderSpi
    }


    fun populateGtFrameHeaderBle() : List<Pair<String, Int>> {
        // Totals 4; it starts with dle and stx and carries no length entry.
        gtFrameHeaderBle.clear()
        gtFrameHeaderBle.add(Pair("dle", 1))
        gtFrameHeaderBle.add(Pair("stx", 1))
        gtFrameHeaderBle.add(Pair("command_id", 1))
        gtFrameHeaderBle.add(Pair("seq_num", 1))

        return gtFrameHeaderBle
    }

    fun populateGtFrameFooterBle(): List<Pair<String, Int>>{
        // CRC frame footer
        gtFrameFooterBle.clear()
        // The same crc_h and crc_l as the USB footer, followed by dle and etx, 4 in total.
        gtFrameFooterBle.add(Pair("crc_h", 1))
        gtFrameFooterBle.add(Pair("crc_l", 1))
        gtFrameFooterBle.add(Pair("dle", 1))
        gtFrameFooterBle.add(Pair("etx", 1))

        return gtFrameFooterBle
    }

    fun populateGtFrameHeader() : List<Pair<String, Int>> {
        // Totals 6; unlike the transport headers, length and cmd_size are single 2-wide entries
        // rather than _h/_l pairs.
        gtFrameHeader.clear()
        gtFrameHeader.add(Pair("type", 1))
        gtFrameHeader.add(Pair("length", 2))
        gtFrameHeader.add(Pair("*cmd", 1))
        gtFrameHeader.add(Pair("cmd_size", 2))
        return gtFrameHeader
    }
}
