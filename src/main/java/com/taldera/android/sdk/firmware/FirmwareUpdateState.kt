/*
 * Names the states a firmware update can be in, from idle through initializing, writing and
 * finalizing to the reboot waits and a final success or failure.
 */
package com.taldera.android.sdk.firmware

enum class FirmwareUpdateState {
    INACTIVE,
    INITIALIZING,
    WRITING,
    ABORT,
    FINALIZING,
    WAITING_FOR_REBOOT,
    WAITING_FOR_REBOOT_TIMEOUT,
    UPDATE_FAILED,
    UPDATE_SUCCEEDED;

    override fun toString(): String {
        return when (this) {
            INACTIVE -> "INACTIVE"
            INITIALIZING -> "INITIALIZING"
            WRITING -> "WRITING"
            ABORT -> "ABORT"
            FINALIZING -> "FINALIZING"
            WAITING_FOR_REBOOT -> "WAITING_FOR_REBOOT"
            // This is the only label that uses spaces instead of underscores, so it differs from
            // the constant's name.
            WAITING_FOR_REBOOT_TIMEOUT -> "WAITING FOR REBOOT TIMEOUT"
            UPDATE_FAILED -> "UPDATE_FAILED"
            UPDATE_SUCCEEDED -> "UPDATE_SUCCEEDED"
        }
    }
}
