/**
 * Lays out the transport header bit fields, each as a mask, a width and a shift, read as (byte and
 * MASK) shr OFFSET. The version, type and priority masks cover disjoint bits and so fit one byte;
 * MSG0 and SEG0 carry flags plus the high nibble of a 12-bit ID or sequence number, completed by
 * MSG1 or SEG1.
 */
object GtTransportConstants {
  //
  // Global transport constants
  //
  const val TRANSPORT_CURRENT_HEADER_VERSION: Byte = 0

  //
  // Transport header bit field lengths
  //
  const val GT_VERSION_MASK: Byte = 0xF0.toByte()
  /**
   * Example: 0x06 gives version 0, type (0x06 and 0x0C) shr 2 = 1 (GROUP) and priority 2 (NORMAL);
   * with a negative mask such as 0xF0, widen the byte with and 0xFF first or the result is
   * sign-extended.
   */
  const val GT_VERSION_SIZE: Byte = 4
  const val GT_VERSION_OFFSET: Byte = 4
  const val GT_PRIORITY_MASK: Byte = 0x03
  const val GT_PRIORITY_SIZE: Byte = 2
  const val GT_PRIORITY_OFFSET: Byte = 0
  const val GT_MSG0_IS_ACK_MASK: Byte = 0x80.toByte()
  const val GT_MSG0_IS_ACK_SIZE: Byte = 1
  const val GT_MSG0_IS_ACK_OFFSET: Byte = 7
  const val GT_MSG0_REQUIRES_ACK_MASK: Byte = 0x40
  const val GT_MSG0_REQUIRES_ACK_SIZE: Byte = 1
  const val GT_MSG0_REQUIRES_ACK_OFFSET: Byte = 6
  const val GT_MSG0_TL_ORIGINATED_MASK: Byte = 0x10
  const val GT_MSG0_TL_ORIGINATED_SIZE: Byte = 1
  const val GT_MSG0_TL_ORIGINATED_OFFSET: Byte = 4
  const val GT_MSG0_IS_PERIODIC_MASK: Byte = 0x20
  const val GT_MSG0_IS_PERIODIC_SIZE: Byte = 1
  const val GT_MSG0_IS_PERIODIC_OFFSET: Byte = 5
  const val GT_MESSAGE_TYPE_MASK: Byte = 0x0C
  const val GT_MESSAGE_TYPE_SIZE: Byte = 2
  const val GT_MESSAGE_TYPE_OFFSET: Byte = 2
  /**
   * A message ID is 12 bits: MSG0 0x0A and MSG1 0x3C give (0x0A shl 8) or 0x3C = 0xA3C, so IDs run
   * 0 to 4095.
   */
  const val GT_MSG0_MSG_ID_H_MASK: Byte = 0x0F
  const val GT_MSG0_MSG_ID_H_SIZE: Byte = 4
  const val GT_MSG0_MSG_ID_H_OFFSET: Byte = 0
  const val GT_MSG1_MSG_ID_L_MASK: Byte = 0xFF.toByte()
  const val GT_MSG1_MSG_ID_L_SIZE: Byte = 8
  const val GT_MSG1_MSG_ID_L_OFFSET: Byte = 0
  const val GT_SEG0_IS_LAST_PACKET_MASK: Byte = 0x80.toByte()
  const val GT_SEG0_IS_LAST_PACKET_SIZE: Byte = 1
  const val GT_SEG0_IS_LAST_PACKET_OFFSET: Byte = 7
  const val GT_SEG0_RESERVED_MASK: Byte = 0x10
  const val GT_SEG0_RESERVED_SIZE: Byte = 1
  const val GT_SEG0_RESERVED_OFFSET: Byte = 4
  /**
   * The repetition counter is two bits, 0 to 3; the sequence number joins SEG0's low nibble and
   * SEG1 in the same way as the message ID.
   */
  const val GT_SEG0_REPETITION_COUNTER_MASK: Byte = 0x60
  const val GT_SEG0_REPETITION_COUNTER_SIZE: Byte = 2
  const val GT_SEG0_REPETITION_COUNTER_OFFSET: Byte = 5
  const val GT_SEG0_SEQUENCE_NUMBER_H_MASK: Byte = 0x0F
  const val GT_SEG0_SEQUENCE_NUMBER_H_SIZE: Byte = 4
  const val GT_SEG0_SEQUENCE_NUMBER_H_OFFSET: Byte = 0
  const val GT_SEG1_SEQUENCE_NUMBER_L_MASK: Byte = 0xFF.toByte()
  const val GT_SEG1_SEQUENCE_NUMBER_L_SIZE: Byte = 8
  const val GT_SEG1_SEQUENCE_NUMBER_L_OFFSET: Byte = 0
}
