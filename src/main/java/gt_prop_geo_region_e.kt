/**
 * \brief
 *                  Region of operation
 */
enum class gt_prop_geo_region_e(val value: Byte) {
    /**
     * UNKNOWN holds 0x00, and the codes rise by one in declaration order.
     */
    GT_REGION_UNKNOWN(0x00),
    GT_REGION_NORTH_AMERICA(0x01),
    GT_REGION_EUROPE(0x02),
    GT_REGION_SOUTH_AFRICA(0x03),
    GT_REGION_AUSTRALIA(0x04),
    GT_REGION_NEW_ZEALAND(0x05),
    GT_REGION_SINGAPORE(0x06),
    GT_REGION_TAIWAN(0x07),
    GT_REGION_JAPAN(0x08),
    GT_REGION_SOUTH_KOREA(0x09),
    GT_REGION_HONG_KONG(0x0A),
    /**
     * INVALID takes 0x0B, one past the last region code, 0x0A.
     */
    GT_REGION_INVALID(0x0B);

}
