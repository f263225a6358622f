/*
 * Coroutine body that reloads the map through the wrapper. It checks only the Boolean that
 * reloadMap returns: false shows the mission-map update-failed message as a toast, and true shows
 * nothing.
 */
package com.esri.responder.eleven.screen.map.missionMap

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.ArcGISMapWrapper
import com.esri.responder.eleven.common.util.toast
import kotlinx.coroutines.CoroutineScope

internal class MapRefreshAction(
    private val wrapper: ArcGISMapWrapper,
    private val view: MissionMapContainerView
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!wrapper.reloadMap()) {
            view.getString(R.string.events_notification_message_mission_map_update_failed).toast()
        }
    }
}
