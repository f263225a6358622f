package com.taldera.android.sdk

object GtCommandConstants {

    // Command response IDs
    const val GT_CMD_RSP_ACK: Byte = 0            //!< This is a successful ACK.
    /**
     * The echo command ID shares 0 with the ACK response code. Command IDs and response codes are
     * separate spaces, so one lookup table keyed by value cannot hold both.
     */
    const val GT_CMD_ECHO: Byte = 0               //!< This is the echo test command ID
    const val GT_CMD_SET_TOKEN: Byte = 1          //!< This is the set SDK token command ID
    const val GT_CMD_SET_PROPERTY: Byte = 2       //!< This is the set property ID
    const val GT_CMD_GET_PROPERTY: Byte = 3       //!< This is the get property ID
    const val GT_CMD_GET_SYS_INFO: Byte = 4       //!< This is the get system info ID
    const val GT_CMD_SET_GID: Byte = 5            //!< This is the set GID ID
    const val GT_CMD_RESET_GID: Byte = 6          //!< This is the reset GID ID
    const val GT_CMD_DELETE_GID: Byte = 7         //!< This is the delete GID ID
    const val GT_CMD_INITIATE_FW_IMAGE: Byte = 8  //!< This is the initiate firmware update ID
    const val GT_CMD_DOWNLOAD_FW_IMAGE: Byte = 9  //!< This is the download firmware update ID
    const val GT_CMD_FINALIZE_FW_IMAGE: Byte = 10 //!< This is the finalize firmware update ID
    const val GT_CMD_SEND_MESSAGE: Byte = 11      //!< This is the send message system command ID
    const val GT_CMD_GET_FIRST_STORED_MSG: Byte = 12 //!< This is the get first stored message ID
    const val GT_CMD_DELETE_FIRST_STORED_MSG: Byte = 13 //!< This is the delete first stored message ID
    const val GT_CMD_DELETE_ALL_STORED_MSG: Byte = 14 //!< This is the delete all stored messages ID
    const val GT_CMD_STORE_EMERGENCY: Byte = 15   //!< This is the emergency message ID
    /**
     * IDs 16 and 17 are not defined, and the list then jumps to 30 and 32, so do not treat command
     * IDs as contiguous.
     */
    const val GT_CMD_GET_NOTIFICATION: Byte = 18  //!< This is the get unsolicited status notification ID
    const val GT_CMD_GET_DEVICE_ALERT: Byte = 19  //!< This is the get device alert ID
    const val GT_CMD_CHANNEL_SCAN: Byte = 30      //!< This is the channel scan command ID
    const val GT_CMD_IF_TEST: Byte = 32           //!< This is the IF test command ID

    // Command response NACK reasons
    const val GT_CMD_SET_TOKEN_RSP_NACK_INVALID_TOKEN: Byte = 1 //!< Set token failed because an invalid token string was provided
    /**
     * NACK reason codes restart at 1 for each command, so a reason only has meaning alongside the
     * command ID it answers.
     */
    const val GT_CMD_SET_TOKEN_RSP_NACK_WRITE_ERROR: Byte = 2   //!< Set token failed because the write to persistent storage failed

    const val GT_CMD_SET_PROPERTY_RSP_NACK_INVALID_PROP: Byte = 1 //!< Set property failed because an invalid property was requested
    const val GT_CMD_SET_PROPERTY_RSP_NACK_CHAN_SPEC_ERROR: Byte = 2 //!< Set property failed because an invalid channel specification was provided
    const val GT_CMD_SET_PROPERTY_RSP_NACK_TX_POWER_ERROR: Byte = 3 //!< Set property failed because an invalid tx power was provided
    const val GT_CMD_SET_PROPERTY_RSP_NACK_LED_ERROR: Byte = 4 //!< Set property failed because an invalid LED ID was requested
    const val GT_CMD_SET_PROPERTY_RSP_NACK_GEO_REGION_ERROR: Byte = 5 //!< Set property failed because an invalid geofencing region was specified
    const val GT_CMD_SET_PROPERTY_RSP_NACK_NET_MODE_ERROR: Byte = 6 //!< Set property failed because a set network mode was requested that is not supported

    const val GT_CMD_GET_PROPERTY_RSP_NACK_INVALID_PROP: Byte = 1 //!< Get property failed because an invalid property was requested

    const val GT_CMD_SET_GID_RSP_NACK_INVALID_LENGTH: Byte = 1   //!< Set GID failed because an invalid GID length was provided
    const val GT_CMD_SET_GID_RSP_NACK_WRITE_ERROR: Byte = 2      //!< Set GID failed because the new GID failed to be written to persistent storage
    const val GT_CMD_SET_GID_RSP_NACK_INVALID_TOKEN: Byte = 3    //!< Set GID failed because it was provided an invalid SDK token

    const val GT_CMD_RESET_GID_RSP_NACK_INVALID_LENGTH: Byte = 1 //!< Reset GID failed because an invalid GID length was provided
    const val GT_CMD_RESET_GID_RSP_NACK_ERASE_ERROR: Byte = 2    //!< Reset GID failed because the current GID failed to be deleted from persistent storage

    const val GT_CMD_DEL_GID_RSP_NACK_INVALID_LENGTH: Byte = 1   //!< Delete GID failed because an invalid GID length was provided
    const val GT_CMD_DEL_GID_RSP_NACK_ERASE_ERROR: Byte = 2      //!< Delete GID failed because the specified GID failed to be deleted from persistent storage

    const val GT_CMD_FW_INIT_RSP_NACK_INVALID_PARAM: Byte = 1    //!< Initiate firmware update failed because an invalid parameter was provided
    const val GT_CMD_FW_INIT_RSP_NACK_ERROR: Byte = 2            //!< Initiate firmware update failed because of an internal error

    const val GT_CMD_FW_DOWNLOAD_RSP_NACK_ERROR: Byte = 1        //!< Download firmware failed because of an internal error

    const val GT_CMD_FW_FINALIZE_RSP_NACK_INVALID_PARAM: Byte = 1 //!< Finalize firmware failed because an invalid parameter was provided
    const val GT_CMD_FW_FINALIZE_RSP_NACK_ERROR: Byte = 2        //!< Finalize firmware failed because of an internal error

    const val GT_CMD_SEND_MESSAGE_RSP_NACK_OPERATION_MODE_INVALID: Byte = 1 //!< Send message failed because the device is not in the correct operation mode to send messages
    const val GT_CMD_SEND_MESSAGE_RSP_NACK_TPORT_DUPLICATE_MSG: Byte = 2 //!< Send message failed because the message is a duplicate
    const val GT_CMD_SEND_MESSAGE_RSP_NACK_TPORT_INVALID_HEADER: Byte = 3 //!< Send message failed because the message header is missing or invalid
    const val GT_CMD_SEND_MESSAGE_RSP_NACK_TPORT_RATE_LIMIT: Byte = 4 //!< Send message failed because of a rate limit
    const val GT_CMD_SEND_MESSAGE_RSP_NACK_TPORT_CONGESTION_LIMIT: Byte = 5 //!< Send message failed because of a congestion limit
    const val GT_CMD_SEND_MESSAGE_RSP_NACK_TPORT_INVALID_TOKEN: Byte = 6 //!< Send message failed because the token used is invalid
    /**
     * Send message reasons are grouped by prefix: TPORT uses 1 to 6, NET uses 10 to 13, and MAC
     * uses 20.
     */
    const val GT_CMD_SEND_MESSAGE_RSP_NACK_NET_CFG_TRANSMIT_ORIG_DISABLE: Byte = 10 //!< Send message failed because transmitting messages originating from this device is not permissible
    const val GT_CMD_SEND_MESSAGE_RSP_NACK_NET_QUEUE_FULL: Byte = 11 //!< Send message failed because the network transmit queue is full
    const val GT_CMD_SEND_MESSAGE_RSP_NACK_NET_MESSAGE_OVERRUN: Byte = 12 //!< Send message failed because of a network message overrun
    const val GT_CMD_SEND_MESSAGE_RSP_NACK_NET_PRIORITY_DROP: Byte = 13 //!< Send message failed because of a network priority drop
    const val GT_CMD_SEND_MESSAGE_RSP_NACK_MAC_TEMP_THRESHOLD_BACKOFF: Byte = 20 //!< Send message failed because of high temperature

    const val GT_CMD_GET_FIRST_STORED_MSG_RSP_NACK_NO_MSG: Byte = 1 //!< Get first stored message failed because no messages in the queue
    const val GT_CMD_GET_FIRST_STORED_MSG_RSP_NACK_NO_DATA: Byte = 2 //!< Get first stored message failed because no data was provided
    const val GT_CMD_GET_FIRST_STORED_MSG_RSP_NACK_TOO_BIG: Byte = 3 //!< Get first stored message failed because data is too big to fit in packet response

    const val GT_CMD_DELETE_FIRST_STORED_MSG_RSP_NACK_NO_MSG: Byte = 1 //!< Delete first stored message failed because no messages in the queue

    const val GT_CMD_DELETE_ALL_STORED_MSG_RSP_NACK_NO_MSG: Byte = 1 //!< Delete all stored messages failed because no messages in the queue

    const val GT_CMD_GET_NOTIFICATION_RSP_NACK_INVALID_CMD: Byte = 1 //!< Get unsolicited status notification failed because an invalid command was sent

    const val GT_CMD_GET_DEVICE_ALERT_RSP_NACK_INVALID_LENGTH: Byte = 1 //!< Get device alert failed because an invalid length value was provided
    const val GT_CMD_GET_DEVICE_ALERT_RSP_NACK_NO_ALERT: Byte = 2 //!< Get device alert failed because there are no alerts

    const val GT_CMD_CHANNEL_SCAN_RSP_NACK_INVALID_LENGTH: Byte = 1 //!< Channel scan failed because an invalid length value was provided
    const val GT_CMD_CHANNEL_SCAN_RSP_NACK_INVALID_DATA: Byte = 2 //!< Channel scan failed because an invalid data was provided

    const val GT_CMD_IF_TEST_RSP_NACK_INVALID_LENGTH: Byte = 1 //!< IF test failed because an invalid length was provided
    const val GT_CMD_IF_TEST_RSP_NACK_INVALID_MODE: Byte = 2 //!< IF test failed because an invalid mode was provided
    const val GT_CMD_IF_TEST_RSP_NACK_INVALID_SIZE: Byte = 3 //!< IF test failed because an invalid size was provided
    const val GT_CMD_IF_TEST_RSP_NACK_INVALID_DATA: Byte = 4 //!< IF test failed because an invalid data was provided

    // Delivered Antenna qfactor based on average RSSI
    const val GT_ANTENNA_QUALITY_UNKNOWN: Byte = 0xFF.toByte() //!< Average RSSI was not captured
    /**
     * The limits rise in order bad, poor, average, good: 1, 2, 4, 6.
     */
    const val GT_ANTENNA_QUALITY_BAD_LIMIT: Byte = 1   //!< Average RSSI indicating a bad antenna installation
    const val GT_ANTENNA_QUALITY_POOR_LIMIT: Byte = 2  //!< Average RSSI indicating a poor antenna installation
    const val GT_ANTENNA_QUALITY_AVERAGE_LIMIT: Byte = 4 //!< Average RSSI indicating a average antenna installation
    const val GT_ANTENNA_QUALITY_GOOD_LIMIT: Byte = 6  //!< Average RSSI indicating a good antenna installation

    // Maximum count of delivered and transmitted TLV elements in CMD_GET_DEVICE_ALERT data per type
    const val GT_ALERT_DROP_MSG_MAX_REPORTED: Byte = 16 //!< Maximum count of delivered and transmitted TLV elements of GT_ALERT_DROP_MSG type in CMD_GET_DEVICE_ALERT data
    /**
     * Both alert types are capped at the same count of 16 elements each.
     */
    const val GT_ALERT_ANTENNA_QUALITY_MAX_REPORTED: Byte = 16 //!< Maximum count of delivered and transmitted TLV elements of GT_ALERT_ANTENNA_QUALITY type in CMD_GET_DEVICE_ALERT data

    // Maximum count of delivered and transmitted channel elements in CMD_GET_DEVICE_ALERT data
    const val GT_MAX_CHANNEL_REPORTED: Byte = 64 //!< Maximum count of delivered and transmitted channel elements in alert report

    // Mesh serial number length
    const val GT_MESH_SERIAL_NO_LEN: Byte = 10     //!< Length of Mesh serial number

    // pro serial number length
    const val GT_PRO_SERIAL_NO_LEN: Byte = 12      //!< Length of Pro serial number

    // Maximum size of an FW download packet.
    const val GT_FW_MAX_PACKET_SIZE: Byte = 250.toByte()

    // !<The maximum number of samples in the channel scan
    const val GT_MAX_CHANNEL_SCAN_SAMPLES: Int = 256

    // TLV TYPES CMD_STORE_METADATA
    const val GT_CMD_TLV_TYPE_RX_METADATA: Byte = 0x01.toByte() //!< Receive header TLV type
    /**
     * TLV type codes start at 1, not 0.
     */
    const val GT_CMD_TLV_TYPE_RX_ACK: Byte = 0x02.toByte() //!< Receive ACK TLV type
    // Device alert values
    const val GT_ALERT_JAMMED_CHANNEL: Byte = 0x0 //!< Alert indicates a jammed channel
    const val GT_ALERT_JAMMED_CHANNEL_TYPE_ID: Byte = 0x1 //!< Jammed channel alert type TLV ID
    const val GT_ALERT_BACK_PRESSURE: Byte = 0x1 //!< Alert indicates network back pressure
    const val GT_ALERT_BACK_PRESSURE_TYPE_ID: Byte = 0x2 //!< Back pressure alert type TLV ID
    const val GT_ALERT_DROP_MSG: Byte = 0x2 //!< Alert indicates node dropped message
    const val GT_ALERT_DROP_MSG_TYPE_ID: Byte = 0x3 //!< Drop msg alert type TlV ID
    const val GT_ALERT_ANTENNA_QUALITY: Byte = 0x3 //!< Alert indicates the device connection to antenna
    const val GT_ALERT_ANTENNA_QUALITY_TYPE_ID: Byte = 0x4 //!< Antenna quality alert type TLV ID
    @Suppress("UNUSED")
    const val GT_ALERT_INVALID: Byte = 0x04  //!< Invalid device alert value.

    // System errors values
    const val GT_SYSTEM_ERROR_BACKEND_BAD: Byte = 0x00 //!< System error indicating some error in backend.
    const val GT_SYSTEM_ERROR_TX_BAD: Byte = 0x01 //!< System error indicating some error in TX.
    const val GT_SYSTEM_ERROR_ANTENNA_BAD: Byte = 0x02 //!< System error indicating some error in antenna.
    const val GT_SYSTEM_ERROR_FLASH_BAD: Byte = 0x03 //!< System error indicating some error in flash.
    const val GT_SYSTEM_ERROR_BLE_BAD: Byte = 0x04 //!< System error indicating some error in BLE.
    const val GT_SYSTEM_ERROR_THERM: Byte = 0x05 //!< System error indicating a thermal error.
    const val GT_SYSTEM_ERROR_THERM_THROTTLE: Byte = 0x06 //!< System error indicating thermal throttling.
    /**
     * LAST is 7, one past the highest error value 6. That also makes it the count of the seven
     * error codes.
     */
    const val GT_SYSTEM_ERROR_LAST: Byte = 0x07 //!< System error last.

    // Unsolicited status notification values
    const val GT_NOTIFICATION_MESSAGE_AVAIL: Byte = 0x00 //!< Status notification indicating message available
    const val GT_NOTIFICATION_ALERT: Byte = 0x01 //!< Status notification indicating alert
    const val GT_NOTIFICATION_SYSTEM_ERROR: Byte = 0x02 //!< Status notification indicating a system error
    /**
     * Notification values 3 and 4 are not defined here; CHARGING jumps to 5.
     */
    const val GT_NOTIFICATION_CHARGING: Byte = 0x05 //!< Status notification indicating CHARGING
}
