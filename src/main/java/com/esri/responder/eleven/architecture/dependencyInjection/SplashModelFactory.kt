/*
 * Koin definition that builds the splash model from one service resolved by type and one resolved
 * under the "Flic2" qualifier; parameters are ignored.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.splash.SplashIntent
import com.esri.responder.eleven.screen.splash.SplashModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SplashModelFactory : Function2<Scope, DefinitionParameters, MviModel<SplashModel.ViewState, SplashIntent.Action>> {
  /**
   * The "Flic2" qualifier matches the one in the mission map container model definition, so both
   * resolve the same named definition.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters) = SplashModel(
      scope.get(),
      scope.get(named("Flic2"))
  )
}
