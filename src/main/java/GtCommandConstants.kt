/**
 * Holds the one-byte command codes of the device protocol and, for each command, the status bytes
 * its response can carry: 0x00 for ACK and small NACK codes from 0x01 up. NACK values restart for
 * every command, so a status byte means something only together with the command that was sent. It
 * also holds the alert, notification, system-error, antenna-quality and size limits used when
 * reading responses.
 */
object GtCommandConstants {
  /**
   * Codes 0x00 to 0x0F are consecutive and then jump to 0x12; private codes such as 0x10 and 0x16
   * are in GtCommandPrivateConstants.
   */
  const val GT_CMD_ECHO: Byte = 0x00
  const val GT_CMD_SET_TOKEN: Byte = 0x01
  const val GT_CMD_SET_PROPERTY: Byte = 0x02
  const val GT_CMD_GET_PROPERTY: Byte = 0x03
  const val GT_CMD_GET_SYS_INFO: Byte = 0x04
  const val GT_CMD_SET_GID: Byte = 0x05
  const val GT_CMD_RESET_GID: Byte = 0x06
  const val GT_CMD_DELETE_GID: Byte = 0x07
  /**
   * Initiate, download and finalize are named as the three stages of one firmware image transfer;
   * GT_FW_MAX_PACKET_SIZE below names the largest download packet.
   */
  const val GT_CMD_INITIATE_FW_IMAGE: Byte = 0x08
  const val GT_CMD_DOWNLOAD_FW_IMAGE: Byte = 0x09
  const val GT_CMD_FINALIZE_FW_IMAGE: Byte = 0x0A
  const val GT_CMD_SEND_MESSAGE: Byte = 0x0B
  const val GT_CMD_GET_FIRST_STORED_MSG: Byte = 0x0C
  const val GT_CMD_DELETE_FIRST_STORED_MSG: Byte = 0x0D
  const val GT_CMD_DELETE_ALL_STORED_MSG: Byte = 0x0E
  const val GT_CMD_STORE_EMERGENCY: Byte = 0x0F
  const val GT_CMD_GET_NOTIFICATION: Byte = 0x12
  const val GT_CMD_GET_DEVICE_ALERT: Byte = 0x13
  const val GT_CMD_GET_FAULT_INFO: Byte = 0x14
  const val GT_CMD_GET_DDI: Byte = 0x15
  /**
   * These are out of numeric order: the scan itself is 0x1E and getting its data is 0x22.
   */
  const val GT_CMD_GET_CHANNEL_SCAN_DATA: Byte = 0x22
  const val GT_CMD_CHANNEL_SCAN: Byte = 0x1E
  const val GT_CMD_GET_LOGS: Byte = 0x23
  /**
   * ACK is a response status, not a command code, so it does not clash with GT_CMD_ECHO sharing
   * 0x00; every NACK below is nonzero.
   */
  const val GT_CMD_RSP_ACK: Byte = 0x00

  //
  // Error responses
  //
  // 0x01
  const val GT_CMD_SEND_MESSAGE_RSP_NACK_OPERATION_MODE_INVALID: Byte = 0x01
  // 0x01
  const val GT_CMD_SET_TOKEN_RSP_NACK_INVALID_TOKEN: Byte = 0x01
  // 0x01
  const val GT_CMD_SET_PROPERTY_RSP_NACK_INVALID_PROP: Byte = 0x01
  // 0x01
  const val GT_CMD_SET_GID_RSP_NACK_INVALID_LENGTH: Byte = 0x01
  // 0x01
  const val GT_CMD_RESET_GID_RSP_NACK_INVALID_LENGTH: Byte = 0x01
  // 0x01
  const val GT_CMD_DEL_GID_RSP_NACK_INVALID_LENGTH: Byte = 0x01
  // 0x01
  const val GT_CMD_FW_INIT_RSP_NACK_INVALID_PARAM: Byte = 0x01
  // 0x01
  const val GT_CMD_FW_DOWNLOAD_RSP_NACK_ERROR: Byte = 0x01
  // 0x01
  const val GT_CMD_FW_FINALIZE_RSP_NACK_INVALID_PARAM: Byte = 0x01
  // 0x01
  const val GT_CMD_GET_PROPERTY_RSP_NACK_INVALID_PROP: Byte = 0x01
  // 0x01
  const val GT_CMD_GET_NOTIFICATION_RSP_NACK_INVALID_CMD: Byte = 0x01

  // Maximum size of a get-logs data packet
  const val GT_GET_LOGS_DATA_PACKET_SIZE_MAX: Byte = 0xfa.toByte()

  //
  // System error values
  //
  const val GT_SYSTEM_ERROR_BACKEND_BAD: Byte = 0 // notification
  const val GT_SYSTEM_ERROR_TX_BAD: Byte = 1 // notification
  const val GT_SYSTEM_ERROR_ANTENNA_BAD: Byte =
    2 // notification
  const val GT_SYSTEM_ERROR_FLASH_BAD: Byte = 3 // notification
  const val GT_SYSTEM_ERROR_BLE_BAD: Byte = 4 // notification
  const val GT_SYSTEM_ERROR_THERM: Byte = 5 // notification
  const val GT_SYSTEM_ERROR_THERM_THROTTLE: Byte = 6 // notification
  /**
   * LAST equals the number of error codes above it (0 through 6), so it bounds their range; an
   * array indexed by error code needs 7 slots.
   */
  const val GT_SYSTEM_ERROR_LAST: Byte =
    7 // notification

  //
  // Metadata elements
  //

  //
  // Element type codes
  const val GT_CMD_TLV_TYPE_RX_METADATA: Byte = 1
  const val GT_CMD_TLV_TYPE_RX_ACK: Byte = 2

  //
  // alert values
  //
  const val GT_ALERT_JAMMED_CHANNEL: Byte = 0
  const val GT_ALERT_BACK_PRESSURE: Byte = 1
  const val GT_ALERT_DROP_MSG: Byte = 2
  const val GT_ALERT_ANTENNA_QUALITY: Byte = 3
  const val GT_ALERT_OPERATION_MODE: Byte = 4
  const val GT_ALERT_EMERGENCY_BEACON: Byte = 5
  const val GT_ALERT_INVALID: Byte = 6
  /**
   * Each TYPE_ID is its alert value plus one, e.g. GT_ALERT_DROP_MSG 2 pairs with type id 3;
   * GT_ALERT_INVALID has no TYPE_ID counterpart.
   */
  const val GT_ALERT_JAMMED_CHANNEL_TYPE_ID: Byte = 1
  const val GT_ALERT_BACK_PRESSURE_TYPE_ID: Byte = 2
  const val GT_ALERT_DROP_MSG_TYPE_ID: Byte = 3
  const val GT_ALERT_ANTENNA_QUALITY_TYPE_ID: Byte = 4
  const val GT_ALERT_OPERATION_MODE_TYPE_ID: Byte = 5
  const val GT_ALERT_EMERGENCY_BEACON_TYPE_ID: Byte = 6
  const val GT_ALERT_DROP_MSG_MAX_REPORTED: Byte = 16
  const val GT_ALERT_ANTENNA_QUALITY_MAX_REPORTED: Byte = 16

  //
  // serial number lengths
  //
  const val GT_MESH_SERIAL_NO_LEN: Byte = 10
  /**
   * A buffer that must hold either serial number needs the longer length, 12.
   */
  const val GT_PRO_SERIAL_NO_LEN: Byte = 12

  //
  // Notification bit field
  //
  const val GT_NOTIFICATION_MESSAGE_AVAIL: Byte = 0
  /**
   * Per the bit-field heading these are bit positions, not masks: a notification byte of 0x05 has
   * bits 0 and 2 set, so a message is available and a system error is flagged; CHARGING at bit 5
   * is mask 0x20.
   */
  const val GT_NOTIFICATION_ALERT: Byte = 1
  const val GT_NOTIFICATION_SYSTEM_ERROR: Byte = 2
  const val GT_NOTIFICATION_DDI_AVAIL: Byte = 3
  const val GT_NOTIFICATION_BDI_AVAIL: Byte = 4
  const val GT_NOTIFICATION_CHARGING: Byte = 5

  //
  // Antenna quality definitions
  //
  const val GT_ANTENNA_QUALITY_UNKNOWN: Byte = -1
  /**
   * Limits rise from BAD 1 to GOOD 6; UNKNOWN is -1, which lies below every limit and outside the
   * graded range.
   */
  const val GT_ANTENNA_QUALITY_BAD_LIMIT: Byte = 1
  const val GT_ANTENNA_QUALITY_POOR_LIMIT: Byte = 2
  const val GT_ANTENNA_QUALITY_AVERAGE_LIMIT: Byte = 4
  const val GT_ANTENNA_QUALITY_GOOD_LIMIT: Byte = 6

  // For channel scan
  const val GT_MAX_CHANNEL_SCAN_SAMPLES = 256
  /**
   * The scan sample limit above is an Int because 256 exceeds the Byte range, while 64 reported
   * channels fits a Byte.
   */
  const val GT_MAX_CHANNEL_REPORTED: Byte = 64

  //
  // Firmware max packet size
  //
  const val GT_FW_MAX_PACKET_SIZE: Byte = 0xfa.toByte()

  //
  // Get Channel Scan Data response values
  //
  const val GT_CMD_GET_CHANNEL_SCAN_DATA_NACK_INVALID_LENGTH: Byte = 1
  /**
   * NACKs 2 to 6 separate bad input from scan state: data not ready, stale, scan failed, or scan
   * never initiated.
   */
  const val GT_CMD_GET_CHANNEL_SCAN_DATA_RSP_NACK_INVALID_DATA: Byte = 2
  const val GT_CMD_GET_CHANNEL_SCAN_DATA_RSP_NACK_DATA_NOT_READY: Byte = 3
  const val GT_CMD_GET_CHANNEL_SCAN_DATA_RSP_NACK_DATA_STALE: Byte = 4
  const val GT_CMD_GET_CHANNEL_SCAN_DATA_RSP_NACK_SCAN_ERROR: Byte = 5
  const val GT_CMD_GET_CHANNEL_SCAN_DATA_RSP_NACK_SCAN_NOT_INITIATED: Byte = 6

  //
  // Get channel scan values
  //
  const val GT_CMD_CHANNEL_SCAN_RSP_NACK_INVALID_LENGTH: Byte = 1
  const val GT_CMD_CHANNEL_SCAN_RSP_NACK_INVALID_DATA: Byte = 2 //!< Channel scan failed because an invalid data was provided

  //
  // Get logs response values
  //
  const val GT_CMD_GET_LOGS_RSP_NACK_INVALID_LENGTH: Byte = 1
  /**
   * As with the scan commands, 1 means invalid length and 2 a command-specific failure; fault
   * info, DDI and device alert follow the same pattern.
   */
  const val GT_CMD_GET_LOGS_RSP_NACK_INVALID_PARAM: Byte = 2

  //
  // Get Fault Info values
  //
  const val GT_CMD_GET_FAULT_INFO_RSP_NACK_INVALID_LENGTH: Byte = 1
  const val GT_CMD_GET_FAULT_INFO_RSP_NACK_ERROR: Byte = 2

  //
  // Get DDI values
  //
  const val GT_CMD_GET_DDI_RSP_NACK_INVALID_LENGTH: Byte = 1
  const val GT_CMD_GET_DDI_RSP_NACK_ERROR: Byte = 2

  //
  // Get Device Alert values
  //
  const val GT_CMD_GET_DEVICE_ALERT_RSP_NACK_INVALID_LENGTH: Byte = 1
  const val GT_CMD_GET_DEVICE_ALERT_RSP_NACK_NO_ALERT: Byte = 2

  //
  // Get First Stored Message Info values
  //
  const val GT_CMD_GET_FIRST_STORED_MSG_RSP_NACK_NO_MSG: Byte = 1
  /**
   * A stored-message fetch fails as 1 no message, 2 no data or 3 too big; both delete commands
   * reuse 1 for no message.
   */
  const val GT_CMD_GET_FIRST_STORED_MSG_RSP_NACK_NO_DATA: Byte = 2
  const val GT_CMD_GET_FIRST_STORED_MSG_RSP_NACK_TOO_BIG: Byte = 3

  //
  // Delete First Stored Message Info values
  //
  const val GT_CMD_DELETE_FIRST_STORED_MSG_RSP_NACK_NO_MSG: Byte = 1

  //
  // Delete All Stored Message Info values
  //
  const val GT_CMD_DELETE_ALL_STORED_MSG_RSP_NACK_NO_MSG: Byte = 1

  //
  // Delete GID values
  //
  const val GT_CMD_DEL_GID_RSP_NACK_ERASE_ERROR: Byte = 2

  //
  // Reset GID values
  //
  const val GT_CMD_RESET_GID_RSP_NACK_ERASE_ERROR: Byte = 2

  //
  // Set GID values
  //
  const val GT_CMD_SET_GID_RSP_NACK_WRITE_ERROR: Byte = 2
  /**
   * Set GID uses 1 for invalid length, 2 for a write error and 3 for an invalid token; reset and
   * delete GID use 2 for an erase error.
   */
  const val GT_CMD_SET_GID_RSP_NACK_INVALID_TOKEN: Byte = 3

  //
  // Firmware update values
  //
  const val GT_CMD_FW_INIT_RSP_NACK_ERROR: Byte = 2
  /**
   * Init and finalize pair 1 invalid parameter with 2 error, while download reports its single
   * error as 1.
   */
  const val GT_CMD_FW_FINALIZE_RSP_NACK_ERROR: Byte = 2

  //
  // Set token values
  //
  const val GT_CMD_SET_TOKEN_RSP_NACK_WRITE_ERROR: Byte = 2

  //
  // Set property values
  //
  const val GT_CMD_SET_PROPERTY_RSP_NACK_CHAN_SPEC_ERROR: Byte = 2
  /**
   * NACKs 2 to 6 name which property was rejected; private-property failures start at 0x40 in
   * GtCommandPrivateConstants, clear of this range.
   */
  const val GT_CMD_SET_PROPERTY_RSP_NACK_TX_POWER_ERROR: Byte = 3
  const val GT_CMD_SET_PROPERTY_RSP_NACK_LED_ERROR: Byte = 4
  const val GT_CMD_SET_PROPERTY_RSP_NACK_GEO_REGION_ERROR: Byte = 5
  const val GT_CMD_SET_PROPERTY_RSP_NACK_NET_MODE_ERROR: Byte = 6

  //
  // Send Message values
  //
  const val GT_CMD_SEND_MESSAGE_RSP_NACK_TPORT_DUPLICATE_MSG: Byte = 2
  /**
   * Send-message NACKs are out of numeric order and leave gaps (8, 9, 14 to 19), so match them by
   * value, not position; value 1 is the operation-mode NACK declared with the other 0x01 codes.
   */
  const val GT_CMD_SEND_MESSAGE_RSP_NACK_TPORT_CONGESTION_LIMIT: Byte = 5
  const val GT_CMD_SEND_MESSAGE_RSP_NACK_TPORT_RATE_LIMIT: Byte = 4
  const val GT_CMD_SEND_MESSAGE_RSP_NACK_TPORT_INVALID_TOKEN: Byte = 6
  const val GT_CMD_SEND_MESSAGE_RSP_NACK_TPORT_INVALID_GID: Byte = 7
  const val GT_CMD_SEND_MESSAGE_RSP_NACK_TPORT_INVALID_HEADER: Byte = 3
  const val GT_CMD_SEND_MESSAGE_RSP_NACK_NET_QUEUE_FULL: Byte = 11
  const val GT_CMD_SEND_MESSAGE_RSP_NACK_NET_CFG_TRANSMIT_ORIG_DISABLE: Byte = 10
  const val GT_CMD_SEND_MESSAGE_RSP_NACK_NET_PRIORITY_DROP: Byte = 13
  const val GT_CMD_SEND_MESSAGE_RSP_NACK_NET_MESSAGE_OVERRUN: Byte = 12
  const val GT_CMD_SEND_MESSAGE_RSP_NACK_MAC_TEMP_THRESHOLD_BACKOFF: Byte = 20

  //
  // IF Test Response Error Codes
  //
  const val GT_CMD_IF_TEST: Byte = 0x20
  const val GT_CMD_IF_TEST_RSP_NACK_INVALID_LENGTH: Byte = 1
  const val GT_CMD_IF_TEST_RSP_NACK_INVALID_MODE: Byte = 2
  const val GT_CMD_IF_TEST_RSP_NACK_INVALID_SIZE: Byte = 3
  const val GT_CMD_IF_TEST_RSP_NACK_DATA_UNAVAILABLE: Byte = 3
  const val GT_CMD_IF_TEST_RSP_NACK_INVALID_PACKET: Byte = 4
  const val GT_CMD_IF_TEST_RSP_NACK_INVALID_DATA: Byte = 4
}
