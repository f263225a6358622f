/**
 * Maps five transmit power levels to byte codes 0x0 through 0x4.
 */
enum class gt_transmit_power_e(val value: Byte) {
    GT_HALF_W(0x0),
    GT_ONE_W(0x1),
    GT_TWO_W(0x2),
    GT_FIVE_W(0x3),
    GT_MAX_TX_W(0x4);

}
