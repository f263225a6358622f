/*
 * Screen actions for the mission materials list: two list-wide actions as singletons and five
 * per-item actions, all sent on a shared flow with no replay or buffer.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.materials

import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MaterialsIntent : MviIntent<MaterialsIntent.Action> {

    sealed class Action : MviIntent.Action {
        object Refresh : Action()
        object DownloadAll : Action()
        /**
         * Per-item actions are plain classes, so two actions for the same material never compare
         * equal.
         */
        class Download(val item: Material) : Action()
        class Update(val item: Material) : Action()
        class CancelDownload(val item: Material) : Action()
        class Delete(val item: Material) : Action()
        class ViewItem(val item: Material) : Action()
    }

    override val intentActionStream = MutableSharedFlow<Action>()
}
