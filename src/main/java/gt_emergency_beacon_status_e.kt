/**
 * \brief
 *                  Status of the Emergency Beacon.
 */
enum class gt_emergency_beacon_status_e(val value: Byte) {
    /**
     * Encoded as 0x00 for off and 0x01 for on, like a boolean.
     */
    GT_BEACON_STOP(0x00),// Emergency beacon is OFF
    GT_BEACON_START(0x01);// Emergency beacon is ON

}
