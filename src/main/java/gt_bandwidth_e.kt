/**
 * \brief
 *                  Bandwidth to be programmed on the taldeRa
 */
enum class gt_bandwidth_e(val value: Byte) {
    /**
     * Not a real bandwidth: its value equals the count of entries above.
     */
    GT_BW_4_54KHZ(0x00),
    GT_BW_7_28KHZ(0x01),
    GT_BW_11_80KHZ(0x02),
    GT_BW_MAX(0x03);

}
