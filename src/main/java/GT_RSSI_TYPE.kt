/**
 * Kinds of RSSI reading, coded 0 noise, 1 signal, 2 LBT.
 */
enum class GT_RSSI_TYPE(val value: Byte) {
  GT_RSSI_NOISE(0),
  GT_RSSI_SIGNAL(1),
  GT_RSSI_LBT(2),
}
