/*
 * Supplies a Koin definition that builds a new portal-login MVI intent and ignores any definition
 * parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.portalLogin.PortalLoginIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val portalLoginIntentFactory: Scope.(DefinitionParameters) -> MviIntent<PortalLoginIntent.Action> = {
    PortalLoginIntent()
}
