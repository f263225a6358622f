/**
 * Sub-command codes for the get-stat command: 1 get, 2 reset.
 */
enum class GT_CMD_GET_STAT_COMMAND(val value: Byte) {
  GT_CMD_GET_STAT_GET(1),
  GT_CMD_GET_STAT_RESET(2),
}
