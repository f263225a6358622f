package com.taldera.android.sdk.firmware

/**
 * This object provides utility functions for checking the minimum required version of firmware
 * for different features
 */
object FirmwareVersionCheckUtils {

    private val MIN_REQUIRED_MESH_DFU_FIRMWARE = GTFirmwareVersion(1, 1, 1)
    /**
     * Mesh and pro thresholds are both 2.0.10, which derives to firmwareVersion 2.001; each check
     * reads only its own constant.
     */
    private val MIN_REQUIRED_MESH_X_FIRMWARE = GTFirmwareVersion(2, 0, 10)
    private val MIN_REQUIRED_PRO_FIRMWARE = GTFirmwareVersion(2, 0, 10)

    /**
     * Check if firmware version is the permitted firmware to run DFU on.
     * Only devices running firmware 1.1.1 or above are able to run DFU.
     */
    fun isDFUUpgradedFirmware(firmwareVersion: GTFirmwareVersion): Boolean {
        // Equality plus greater-than makes this an at-least check. Ordering compares major, then
        // minor, then build revision, e.g. 1.1.1 comes before 1.2.0 and 1.0.150 before 1.1.1.
        return firmwareVersion == MIN_REQUIRED_MESH_DFU_FIRMWARE || firmwareVersion > MIN_REQUIRED_MESH_DFU_FIRMWARE
    }

    /**
     * Check if firmware version is at least the minimum mesh firmware (2.0.10) that supports X.
     */
    fun isXSupportedMeshFirmware(firmwareVersion: GTFirmwareVersion): Boolean {
        return firmwareVersion == MIN_REQUIRED_MESH_X_FIRMWARE || firmwareVersion > MIN_REQUIRED_MESH_X_FIRMWARE
    }

    /**
     * Check if firmware version is at least the minimum pro firmware (2.0.10) that supports X.
     */
    fun isXSupportedProFirmware(firmwareVersion: GTFirmwareVersion): Boolean {
        return firmwareVersion == MIN_REQUIRED_PRO_FIRMWARE || firmwareVersion > MIN_REQUIRED_PRO_FIRMWARE
    }
}
