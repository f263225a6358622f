/**
 * Pairs the VHF and UHF scan bands with byte codes 0x01 and 0x02.
 */
enum class gt_channel_scan_band_e(val value: Byte) {
    GT_CHANNEL_SCAN_VHF(0x01),
    GT_CHANNEL_SCAN_UHF(0x02);

}
