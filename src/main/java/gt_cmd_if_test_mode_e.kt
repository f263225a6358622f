/**
 * Maps loopback, transmit, receive and invalid test modes to bytes 0x00 through 0x03.
 */
enum class gt_cmd_if_test_mode_e(val value: Byte) {
    IF_TEST_MODE_LOOPBACK(0x00),
    IF_TEST_MODE_TX(0x01),
    IF_TEST_MODE_RX(0x02),
    IF_TEST_MODE_INVALID(0x03);

}
