/**
 * Transport priorities, 0 highest to 3 lowest, fitting the two-bit priority field.
 */
enum class taldera_transport_message_priority_e(val value: Byte) {
  TALDERA_TRANSPORT_PRIORITY_HIGHEST(0),
  TALDERA_TRANSPORT_PRIORITY_HIGH(1),
  TALDERA_TRANSPORT_PRIORITY_NORMAL(2),
  TALDERA_TRANSPORT_PRIORITY_LOWEST(3),
}
