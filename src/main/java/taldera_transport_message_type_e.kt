/**
 * Transport message types 0 to 3, each fitting the two-bit message-type field.
 */
enum class taldera_transport_message_type_e(val value: Byte) {
  TALDERA_TRANSPORT_MESSAGE_TYPE_PRIVATE(0),
  TALDERA_TRANSPORT_MESSAGE_TYPE_GROUP(1),
  TALDERA_TRANSPORT_MESSAGE_TYPE_BROADCAST(2),
  TALDERA_TRANSPORT_MESSAGE_TYPE_EMERGENCY(3),
}
