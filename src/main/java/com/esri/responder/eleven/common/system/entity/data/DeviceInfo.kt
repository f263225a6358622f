/*
 * Holds four nullable strings describing a device; any may be absent.
 */
package com.esri.responder.eleven.common.system.entity.data

data class DeviceInfo(
	val ipAddress: String?,
	val phoneNumber: String?,
	val osVersion: String?,
	val phoneModel: String?
)
