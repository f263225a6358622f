/**
 * \brief
 *                  State of the LED
 */
enum class gt_prop_led_state_e(val value: Byte) {
    /**
     * Zero byte means off, 0x01 means on; no other values exist here.
     */
    GT_LED_OFF(0x00),
    GT_LED_ON(0x01);

}
