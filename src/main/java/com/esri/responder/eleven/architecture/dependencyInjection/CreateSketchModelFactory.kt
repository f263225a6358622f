package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.screen.chat.createSketch.CreateSketchIntent
import com.esri.responder.eleven.screen.chat.createSketch.CreateSketchModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Callers must pass five parameters in exactly this order. The order differs from the
 * constructor's: isCreatePointMode is second here but last there.
 */
internal val createSketchModelFactory: Scope.(DefinitionParameters) -> MviModel<CreateSketchModel.ViewState, CreateSketchIntent.Action> = { (missionId: String, isCreatePointMode: Boolean, conversationKey: String, chatMemberUserNames: Set<String>, teamInfoSet: Set<TeamInfo>) ->
    // Dependencies are resolved in this order before the model is built
    val databaseMediator = get<ResponderDatabaseMediator>()
    val sessionInfoRepository = get<ResponderSessionInfoRepository>()
    val networkMediator = get<ResponderNetworkMediator>()
    CreateSketchModel(
        missionId,
        conversationKey,
        chatMemberUserNames,
        teamInfoSet,
        databaseMediator,
        networkMediator,
        sessionInfoRepository,
        isCreatePointMode
    )
}
