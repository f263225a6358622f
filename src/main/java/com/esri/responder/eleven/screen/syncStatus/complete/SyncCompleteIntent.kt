/*
 * Defines the one action the sync-complete dialog can send, returning to the mission, and the
 * shared flow that carries it.
 */
package com.esri.responder.eleven.screen.syncStatus.complete

import com.esri.responder.eleven.architecture.mvi.MviIntent

import kotlinx.coroutines.flow.MutableSharedFlow

class SyncCompleteIntent : MviIntent<SyncCompleteIntent.Action> {

    sealed class Action : MviIntent.Action {
        class ReturnToMission : Action()
    }

    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()
}
