/*
 * Supplies a Koin definition for the basemap-select model. The model needs no parameters or
 * resolved dependencies, and the declared type exposes it to callers only as an MviModel.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectIntent
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val basemapSelectModelFactory: Scope.(DefinitionParameters) -> MviModel<BasemapSelectModel.ViewState, BasemapSelectIntent.Action> = {
    BasemapSelectModel()
}
