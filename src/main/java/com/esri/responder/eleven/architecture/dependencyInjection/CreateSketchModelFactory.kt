package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.screen.chat.createSketch.CreateSketchIntent
import com.esri.responder.eleven.screen.chat.createSketch.CreateSketchModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Callers must pass five parameters in exactly this order. The order differs from the
 * constructor's: isOfflineMap is second here but last there, and customStyleUrl moves ahead of the
 * sets. The sets are star-projected, so their element types are not checked here.
 */
internal val createSketchModelFactory: Scope.(DefinitionParameters) -> MviModel<CreateSketchModel.ViewState, CreateSketchIntent.Action> = { (webMapUrl: String, isOfflineMap: Boolean, customStyleUrl: String, customLayersJsonInput: Set<*>, customTablesJsonInput: Set<*>) ->
    // Dependencies are resolved in this order before the model is built
    val databaseMediator = get<ResponderDatabaseMediator>()
    val sessionInfoRepository = get<ResponderSessionInfoRepository>()
    val networkMediator = get<ResponderNetworkMediator>()
    CreateSketchModel(
        webMapUrl,
        customStyleUrl,
        customLayersJsonInput,
        customTablesJsonInput,
        databaseMediator,
        networkMediator,
        sessionInfoRepository,
        isOfflineMap
    )
}
