/*
 * Acts as the Koin definition for the synchronizing screen's intent. It uses neither the scope nor
 * the parameters and returns a fresh SynchronizingIntent on every invocation.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.syncStatus.synchronizing.SynchronizingIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SynchronizingIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<SynchronizingIntent.Action>> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<SynchronizingIntent.Action> =
        SynchronizingIntent()
}
