/*
 * Builds a ReportDetailsModel from one caller-supplied String parameter and the database mediator
 * found in the Koin scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.report.reportDetails.ReportDetailsIntent
import com.esri.responder.eleven.screen.report.reportDetails.ReportDetailsModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportDetailsModelFactory : Function2<Scope, DefinitionParameters, MviModel<ReportDetailsModel.ViewState, ReportDetailsIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = ReportDetailsModel(
            definitionParameters.component1<String>(),
            scope.get<ResponderDatabaseMediator>()
    )
}
