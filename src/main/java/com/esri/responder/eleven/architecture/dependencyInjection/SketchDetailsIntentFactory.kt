/*
 * Supplies a new SketchDetailsIntent to Koin as the MviIntent for sketch details actions. The
 * scope and the parameters are ignored, so each call gives a separate instance with nothing
 * injected.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.map.mapDependant.sketchDetails.SketchDetailsIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SketchDetailsIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<SketchDetailsIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<SketchDetailsIntent.Action> = SketchDetailsIntent()

}
