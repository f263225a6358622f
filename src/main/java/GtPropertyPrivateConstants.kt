/**
 * Private property codes for RSSI, mask rate, network flood and MAC mode, plus the RSSI report
 * cap.
 */
object GtPropertyPrivateConstants {
  // Property type codes
  const val GT_PROP_RSSI = 0xF1.toByte()
  const val GT_PROP_MASK_RATE = 0xE0.toByte()
  const val GT_PROP_NETWORK_FLOOD = 0xE8.toByte()
  const val GT_PROP_MAC_MODE = 0xF0.toByte()

  // RSSI
  const val GT_MAX_RSSI_REPORTED = 64.toByte()
}
