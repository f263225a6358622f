/*
 * Supplies a Koin definition for the report form list model. The caller provides the jsonArray
 * string, and the database and network mediators are resolved from the current scope before the
 * model is built.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.screen.report.reportFormList.ReportFormListIntent
import com.esri.responder.eleven.screen.report.reportFormList.ReportFormListModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Only the first parameter is read, as a String. The mediators are fetched with get in the
 * constructor's order, database first, and resolution fails if either is missing.
 */
internal val reportFormListModelFactory: Scope.(DefinitionParameters) -> MviModel<ReportFormListModel.ViewState, ReportFormListIntent.Action> = { (jsonArray: String) ->
    ReportFormListModel(
        jsonArray,
        get<ResponderDatabaseMediator>(),
        get<ResponderNetworkMediator>()
    )
}
