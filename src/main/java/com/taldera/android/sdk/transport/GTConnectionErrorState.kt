package com.taldera.android.sdk.transport

/**
 * An enum that represents the error state of a disconnection, if any
 */
enum class GTConnectionErrorState {
    /**
     * Set on GTConnectionError.errorState to say why a connection ended.
     */
    NOT_DFU_FIRMWARE,
    X_UPGRADE_CHECK_FAILED,
    NOT_X_DEVICE_ERROR,
    X_UPGRADE_FAILED,
    UNSUPPORTED_USB_DEVICE
}
