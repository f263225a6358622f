/*
 * Supplies a Koin definition that builds the basemap-select MVI intent without reading any
 * definition parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each run of the lambda builds a new intent.
 */
internal val basemapSelectIntentFactory: Scope.(DefinitionParameters) -> MviIntent<BasemapSelectIntent.Action> = {
    BasemapSelectIntent()
}
