/*
 * Supplies a Koin definition for the measure model, which combines a measurement unit from the
 * caller with the database mediator resolved from the current scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureIntent
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The unit must be the first parameter. get fails if no ResponderDatabaseMediator definition is
 * reachable from this scope.
 */
internal val measureModelFactory: Scope.(DefinitionParameters) -> MviModel<MeasureModel.ViewState, MeasureIntent.Action> = { (measurementUnit: String) ->
    MeasureModel(measurementUnit, get<ResponderDatabaseMediator>())
}
