/*
 * Creates the sketch details model for Koin. One caller-supplied definition parameter becomes its
 * first constructor argument. The database mediator and the session info repository are resolved
 * from the scope and passed after it, in that order.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.map.mapDependant.sketchDetails.SketchDetailsIntent
import com.esri.responder.eleven.screen.map.mapDependant.sketchDetails.SketchDetailsModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SketchDetailsModelFactory : Function2<Scope, DefinitionParameters, MviModel<SketchDetailsModel.ViewState, SketchDetailsIntent.Action>> {

    /**
     * Only component1 is read. Any further parameters a caller passes are ignored, so the value
     * the model needs must come first.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<SketchDetailsModel.ViewState, SketchDetailsIntent.Action> =
            SketchDetailsModel(parameters.component1(),
                    scope.get<ResponderDatabaseMediator>(),
                    scope.get<ResponderSessionInfoRepository>()
            )

}
