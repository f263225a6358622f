/*
 * Koin definition function that builds a new LegendIntent each time it is invoked, ignoring both
 * the scope and any definition parameters, and returns it typed as MviIntent.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend.LegendIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LegendIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<LegendIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters) : MviIntent<LegendIntent.Action> {
		return LegendIntent()
	}
}
