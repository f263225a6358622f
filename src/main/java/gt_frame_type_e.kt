/**
 * Maps five frame types to byte codes 0x0 through 0x4, with UNKNOWN last.
 */
enum class gt_frame_type_e(val value: Byte) {
    GT_FRAME_TYPE_USB(0x0),
    GT_FRAME_TYPE_USB_LEGACY(0x1),
    GT_FRAME_TYPE_SPI(0x2),
    GT_FRAME_TYPE_BLE(0x3),
    GT_FRAME_TYPE_UNKNOWN(0x4);

}
