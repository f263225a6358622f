/**
 * Pairs two channel scan widths with byte codes 0x00 and 0x01.
 */
enum class gt_channel_scan_width_e(val value: Byte) {
    GT_CHANNEL_SCAN_250(0x00),
    GT_CHANNEL_SCAN_MAX(0x01);

}
