/**
 * \brief
 *                  Indicates the action to take with the log
 */
enum class gt_cmd_get_logs_e(val value: Byte) {
    GET_LOGS_INFO(0x00),     // gets the info about the log file
    GET_LOGS_DATA(0x01),     // gets the log data
    GET_LOGS_ERASE(0x02),    // erase the log
    /**
     * One past the last action; its value equals the count of valid actions.
     */
    GET_LOGS_INVALID(0x03);

}
