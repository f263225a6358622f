/**
 * \brief
 *                  Status for the firmware update
 */
enum class gt_finalize_fw_e(val value: Byte) {
    GT_FINALIZE_FW_FAILURE(0x00),// The update has failed
    GT_FINALIZE_FW_VERIFY_NOT_RESET(0x01),// Verify without resetting the device
    GT_FINALIZE_FW_RESET_DEVICE(0x02),// Need to reset the device
    GT_FINALIZE_FW_USER_PROMPT_RESET(0x03),// Need the user to reset the device
    /**
     * Kotlin Byte is signed, so -1 is the byte 0xFF, outside 0x00..0x03.
     */
    GT_FINALIZE_FW_VERIFY_RESET(-1);// Verify and reset

}
