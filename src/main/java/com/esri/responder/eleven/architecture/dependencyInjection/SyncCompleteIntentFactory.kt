/*
 * Produces the sync complete screen's intent for Koin. It ignores the scope and parameters and
 * constructs a new SyncCompleteIntent on each resolution.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.syncStatus.complete.SyncCompleteIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SyncCompleteIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<SyncCompleteIntent.Action>> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<SyncCompleteIntent.Action> =
        SyncCompleteIntent()
}
