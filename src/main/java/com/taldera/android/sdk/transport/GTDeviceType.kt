package com.taldera.android.sdk.transport

/**
 * An enum that represents the possible
 * type of devices that can be connected
 *
 * @property index Numeric index tied
 * to a given device type
 */
enum class GTDeviceType(val index: Int) {
    /**
     * index starts at 1 and is fixed per type; it is not the ordinal.
     */
    MESH(1),
    PRO(2),
    PRO_USB(3)
}
