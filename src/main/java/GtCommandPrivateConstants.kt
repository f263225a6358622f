/**
 * Command codes, NACK values and sizes for the private commands and properties, filling codes the
 * public table skips, such as 0x10, 0x16 to 0x18 and 0x1F.
 */
object GtCommandPrivateConstants {

  //
  // errors for BER test
  //
  const val GT_CMD_BER_NACK_INVALID_CMD_LENGTH: Byte = 0x01
  const val GT_CMD_BER_NACK_INVALID_PARAM: Byte = 0x02

  const val GT_CMD_EXCHANGE_PUBLIC_KEYS: Byte = 0x17
  const val GT_CMD_GET_STAT: Byte = 0x16
  const val GT_CMD_BER_TEST: Byte = 0x1F
  const val GT_CMD_SEND_MORSE: Byte = 0x10
  const val GT_CMD_REMOVE_KEYS: Byte = 0x18

  //
  // Get stats response values
  //
  const val GT_CMD_GET_STAT_NACK_INVALID_CMD_LENGTH: Byte = 0x01
  const val GT_CMD_GET_STAT_NACK_INVALID_PARAM: Byte = 0x02

  //
  // Exchange Public Keys response values
  //
  const val GT_CMD_EXCHANGE_PUBLIC_KEYS_NACK_INVALID_PARAM: Byte = 0x01
  const val GT_CMD_EXCHANGE_PUBLIC_KEYS_NACK_INTERNAL_ERROR: Byte = 0x02

  //
  // Send Morse response values
  //
  const val GT_CMD_SEND_MORSE_NACK_TLV_MORSE_MISSING: Byte = 0x01

  //
  // FEC parameters
  //
  const val FEC_ARR_SIZE: Byte = 8

  //
  // Set Property Private
  //
  const val GT_CMD_SET_PROPERTY_RSP_NACK_X_CAP_ERROR = 0x40.toByte()
  /**
   * Private set-property NACKs start at 0x40, above the public set-property NACKs 2 to 6.
   */
  const val GT_CMD_SET_PROPERTY_RSP_NACK_MASK_RATE_ERROR = 0x41.toByte()
  const val GT_CMD_SET_PROPERTY_RSP_NACK_NET_FLOOD_ERROR = 0x42.toByte()
  const val GT_CMD_SET_PROPERTY_RSP_NACK_MAC_MODE_ERROR = 0x43.toByte()

  const val PUBLIC_KEY_SIZE_BYTES = 32.toByte()
  /**
   * 0xFFFF (65535) is an Int because it exceeds the Byte range; as a BER packet count it stands
   * for no limit.
   */
  const val GT_BER_TEST_PACKETS_INFINITE: Int = 0xFFFF
}
