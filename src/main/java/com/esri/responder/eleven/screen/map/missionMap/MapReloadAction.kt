/*
 * Reloads the map inside a coroutine and ignores whether the reload succeeded, so a failure shows
 * no message.
 */
package com.esri.responder.eleven.screen.map.missionMap

import com.esri.responder.eleven.architecture.coordinator.impl.ArcGISMapWrapper
import kotlinx.coroutines.CoroutineScope

internal class MapReloadAction(private val wrapper: ArcGISMapWrapper) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        wrapper.reloadMap()
    }
}
