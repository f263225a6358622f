/**
 * Maps four operation modes, from off to receive-only, to bytes 0x00 through 0x03.
 */
enum class gt_operation_mode_e(val value: Byte) {
    GT_OPERATION_MODE_OFF(0x00),
    GT_OPERATION_MODE_NORMAL(0x01),
    GT_OPERATION_MODE_RELAY(0x02),
    GT_OPERATION_MODE_RECEIVE_ONLY(0x03);

}
