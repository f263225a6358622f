object GtFrameConstants {
  /**
   * This is an Int because 300 exceeds the Byte maximum of 127.
   */
  const val GT_FRAME_MAX_SIZE: Int = 300

  // Frame marker for USB binary transport
  const val GT_USB_BINARY_MARKER: Byte = 0x7E

  // Marker for BLE start of packet
  const val GT_BLE_STX: Byte = 0x02

  // Marker for BLE end of packet
  const val GT_BLE_ETX: Byte = 0x03

  // Marker for BLE data link escape
  const val GT_BLE_DLE: Byte = 0x10
}
