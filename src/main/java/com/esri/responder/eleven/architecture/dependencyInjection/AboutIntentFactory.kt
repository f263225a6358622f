/*
 * Supplies a Koin definition that builds the About screen's MVI intent. Both the scope and the
 * parameters are ignored, so every resolution returns a new AboutIntent.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.settings.about.AboutIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AboutIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<AboutIntent.Action>> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<AboutIntent.Action> =
        AboutIntent()
}
