/*
 * Supplies a new SplashIntent to Koin as the MviIntent for splash actions. The scope and the
 * parameters are ignored, so each call returns a separate instance.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.splash.SplashIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SplashIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<SplashIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<SplashIntent.Action> = SplashIntent()

}
