/*
 * Koin definition function that builds a new LayersIntent each time it is invoked, ignoring both
 * the scope and any definition parameters, and returns it typed as MviIntent.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.layers.LayersIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LayersIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<LayersIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters) : MviIntent<LayersIntent.Action> {
		return LayersIntent()
	}
}
