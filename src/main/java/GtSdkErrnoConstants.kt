/**
 * Result codes for frame building, BLE escape handling, response extraction and transport checks,
 * with 0 for success and a distinct negative value for each failure.
 */
object GtSdkErrnoConstants {

  //
  // errors
  //
  const val GT_SUCCESS: Byte = 0
  /**
   * Errors count down from -1 to -21, so any negative result is a failure and a caller can test
   * for less than zero before matching a code.
   */
  const val GT_BUILD_BUFFER_OVERRUN: Byte = -1
  const val GT_BUILD_UNKNOW_FRAME_TYPE: Byte = -2
  const val GT_BUILD_NULL_HDR_PTR: Byte = -3
  const val GT_BUILD_NULL_CMD_PTR: Byte = -4
  const val GT_BUILD_NULL_RSP_PTR: Byte = -5
  const val GT_BUILD_NULL_MSG_PTR: Byte = -6
  const val GT_BUILD_INVALID_PARAM: Byte = -7
  const val GT_BUILD_FRAME_OVERFLOW: Byte = -8
  const val GT_BLE_INSERT_DLE_BUFFER_OVERRUN: Byte = -9
  const val GT_BLE_EXTRACT_DLE_ERROR: Byte = -10
  const val GT_BLE_EXTRACT_DLE_NULL_LEN_PTR: Byte = -11
  const val GT_EXTRACT_NULL_RSP_PTR: Byte = -12
  const val GT_EXTRACT_INVALID_SIZE: Byte = -13
  const val GT_EXTRACT_INSUFFICIENT_PARAM_SIZE: Byte = -14
  const val GT_EXTRACT_INTERNAL_ERROR: Byte = -15
  const val GT_STORE_EMERGENCY_MSG_INVALID_TYPE: Byte = -16
  const val GT_TPORT_INVALID_COMM_SIZE: Byte = -17
  const val GT_TPORT_INVALID_UNIMULTI_SIZE: Byte = -18
  const val GT_TPORT_UNSUPORTED_VERSION: Byte = -19
  const val GT_INVALID_RSP: Byte = -20
  const val GT_INVALID_CRC_RSP: Byte = -21
}
