package com.taldera.android.sdk.alert

/**
 * The entry order does not follow the device codes. The codes are mapped explicitly in
 * getSendMessageNack.
 */
enum class SendMessageNack {
    INVALID_OPERATION_MODE,
    DUPLICATE_MESSAGE_ID,
    INVALID_HEADER,
    RATE_LIMIT,
    CONGESTION_LIMIT,
    TRANSMIT_ORIGIN_DISABLED,
    QUEUE_FULL,
    MESSAGE_OVERRUN,
    PRIORITY_DROP,
    THRESHOLD_BACK_OFF,
    UNKNOWN;

    companion object {

        /**
         * Get [SendMessageNack] by value.
         *
         * @param value The send message nack value
         * @return [SendMessageNack] 's element, [UNKNOWN] could be returned for unknown value.
         */
        @JvmStatic
        fun getSendMessageNack(value: UByte): SendMessageNack {
            // UByte.toInt() yields 0-255, so no sign extension occurs. Codes 0 and 6-9 all fall to
            // UNKNOWN, as does any other unlisted value.
            return when(value.toInt()) {
                1 -> INVALID_OPERATION_MODE
                2 -> DUPLICATE_MESSAGE_ID
                3 -> INVALID_HEADER
                4 -> RATE_LIMIT
                5 -> CONGESTION_LIMIT
                // when branches match by value, so listing 20 out of numeric order has no effect.
                // 20 is 0x14, the same code as SEND_MESSAGE_MAC_TEMP_THRESHOLD_BACKOFF.
                20 -> THRESHOLD_BACK_OFF
                10 -> TRANSMIT_ORIGIN_DISABLED
                11 -> QUEUE_FULL
                12 -> MESSAGE_OVERRUN
                13 -> PRIORITY_DROP
                else -> UNKNOWN
            }
        }
    }
}
