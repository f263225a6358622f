/*
 * Defines the one action, showing sync completion for a mission, and the shared flow carrying such
 * actions to the model.
 */
package com.esri.responder.eleven.screen.syncStatus.synchronizing

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class SynchronizingIntent : MviIntent<SynchronizingIntent.Action> {
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class ShowSyncComplete(val missionId: String): Action()
    }
}
