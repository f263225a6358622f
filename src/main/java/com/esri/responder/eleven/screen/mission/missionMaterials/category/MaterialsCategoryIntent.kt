package com.esri.responder.eleven.screen.mission.missionMaterials.category

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MaterialsCategoryIntent : MviIntent<MaterialsCategoryIntent.Action> {

    sealed class Action : MviIntent.Action {
        object Refresh : Action()
        class ViewMaterialCategory(val category: MaterialsCategoryModel.MaterialCategory) : Action()
    }

    /**
     * With no replay and no buffer, an action emitted while nothing collects is dropped.
     */
    override val intentActionStream = MutableSharedFlow<Action>()
}
