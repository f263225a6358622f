/**
 * Codes naming device properties for property commands, with limits on channel specs and the flag
 * bit that marks a control channel.
 */
object GtPropertyConstants {

  // Property type codes
  const val GT_PROP_API_VERSION: Byte = 0x00
  const val GT_PROP_OPERATION_MODE: Byte = 0x01
  const val GT_PROP_LED_STATE: Byte = 0x02
  const val GT_PROP_EMERGENCY_BEACON: Byte = 0x03
  const val GT_PROP_X_CAPABLE: Byte = 0x04
  const val GT_PROP_NETWORK_MODE: Byte = 0x18
  const val GT_PROP_POWER_BW: Byte = 0x10
  const val GT_PROP_CHANNEL_SPEC: Byte = 0x11
  const val GT_PROP_GEO_REGION: Byte = 0x12
  const val GT_CHANNEL_MAX_DATA_CHANNELS = 13.toByte()
  const val GT_CHANNEL_MAX_CTRL_CHANNELS = 3.toByte()
  const val GT_CHANNEL_SPEC_MAX_SPECS = 16.toByte()

  //
  // Channel number flag
  //
  const val GT_CHANNEL_FLAG_IS_CTRL_MASK = 0x80.toByte()
  /**
   * A channel byte 0x85 has bit 7 set, so it is a control channel; widen with and 0xFF before
   * shifting by the offset, since the mask is a negative Byte.
   */
  const val GT_CHANNEL_FLAG_IS_CTRL_OFFSET = 7.toByte()
}
