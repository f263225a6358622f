/*
 * Defines the member details screen's two user actions and the shared flow they are emitted
 * through.
 */
package com.esri.responder.eleven.screen.membersAndTeams.memberDetails

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MemberDetailsIntent : MviIntent<MemberDetailsIntent.Action> {

    /**
     * With no replay or buffer, an action emitted while nothing collects is dropped.
     */
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        object ViewMemberMapLocation : Action()
        object ChatMember : Action()
    }

}
