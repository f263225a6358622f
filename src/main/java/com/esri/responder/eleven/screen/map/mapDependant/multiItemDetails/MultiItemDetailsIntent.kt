/*
 * The two things a user can do with one entry of the multi-item details list, view it or open its
 * chat, sent on a shared flow that neither replays nor buffers.
 */
package com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MultiItemDetailsIntent : MviIntent<MultiItemDetailsIntent.Action> {

    sealed class Action : MviIntent.Action {
        class ViewMissionItemDetail(val item: MultiItemDetailsModel.MissionDetailItem) : Action()
        class ShowChat(val item: MultiItemDetailsModel.MissionDetailItem) : Action()
    }

    override val intentActionStream = MutableSharedFlow<Action>()
}
