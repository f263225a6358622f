/*
 * Two screen states that ScreenStatusTool publishes from system broadcasts.
 */
package com.esri.responder.eleven.common.system.entity.enums

enum class ScreenStatus {
	SCREEN_ON,
	SCREEN_OFF
}
