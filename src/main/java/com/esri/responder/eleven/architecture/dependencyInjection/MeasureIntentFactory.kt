/*
 * Koin definition function that builds a new MeasureIntent each time it is invoked, ignoring both
 * the scope and any definition parameters, and returns it typed as MviIntent.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MeasureIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<MeasureIntent.Action>> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : MviIntent<MeasureIntent.Action> {
        return MeasureIntent()
    }
}
