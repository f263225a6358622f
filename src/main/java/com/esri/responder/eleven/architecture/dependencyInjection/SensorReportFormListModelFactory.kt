/*
 * Supplies a Koin definition for the sensor report form list model. It pairs the caller's
 * jsonArray string with the database and network mediators resolved from the current scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.screen.report.sensorReportFormList.SensorReportFormListIntent
import com.esri.responder.eleven.screen.report.sensorReportFormList.SensorReportFormListModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The jsonArray string must be the first parameter. get resolves the database mediator and then
 * the network mediator, and resolution fails if either has no definition.
 */
internal val sensorReportFormListModelFactory: Scope.(DefinitionParameters) -> MviModel<SensorReportFormListModel.ViewState, SensorReportFormListIntent.Action> = { (jsonArray: String) ->
    SensorReportFormListModel(
        jsonArray,
        get<ResponderDatabaseMediator>(),
        get<ResponderNetworkMediator>()
    )
}
