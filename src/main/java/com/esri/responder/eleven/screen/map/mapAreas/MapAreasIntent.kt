/*
 * Declares the map-areas actions and the shared flow that carries them. The actions cover a
 * refresh, viewing an online map or offline area or making it current, and downloading, updating,
 * removing or cancelling offline areas, either one area or all of them.
 */
package com.esri.responder.eleven.screen.map.mapAreas

import com.esri.responder.eleven.architecture.database.entity.common.data.MapType
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MapAreasIntent : MviIntent<MapAreasIntent.Action> {

    sealed class Action : MviIntent.Action {

        object Refresh : Action()

        class ViewOnlineMap(val item: MapType.Online) : Action()

        class MakeOnlineMapCurrent(val item: MapType.Online) : Action()

        class ViewMapArea(val item: OfflineMapArea) : Action()

        class MakeMapAreaCurrent(val item: OfflineMapArea) : Action()

        object DownloadAll : Action()

        class Download(val item: OfflineMapArea) : Action()

        class Update(val item: OfflineMapArea) : Action()

        class RemoveDownloadedFile(val item: OfflineMapArea) : Action()

        class CancelDownload(val item: OfflineMapArea) : Action()
    }

    /**
     * Like the drop-point intent, this shared flow has no buffer or replay, so actions emitted
     * with no collector are dropped.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

}
