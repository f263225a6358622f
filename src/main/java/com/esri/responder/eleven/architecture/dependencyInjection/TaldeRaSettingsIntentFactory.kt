/*
 * Serves as the definition Koin invokes to obtain the TaldeRa settings screen's intent. The result
 * is typed as MviIntent of TaldeRaSettingsIntent.Action, so callers see only that interface.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.settings.taldera.TaldeRaSettingsIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Scope and parameters go unused. Every resolution produces a fresh TaldeRaSettingsIntent.
 */
internal object TaldeRaSettingsIntentFactory :
    Function2<Scope, DefinitionParameters, MviIntent<TaldeRaSettingsIntent.Action>> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<TaldeRaSettingsIntent.Action> =
        TaldeRaSettingsIntent()
}
