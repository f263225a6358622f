/*
 * Returns a fresh SettingsOverviewIntent each time Koin invokes it; neither the scope nor the
 * definition parameters are read, so callers pass none.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsOverviewIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<SettingsOverviewIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = SettingsOverviewIntent()
}
