/*
 * Builds a ReportFormModel from five caller-supplied definition parameters and three collaborators
 * resolved from the Koin scope, creating a fresh model on every request.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.screen.report.reportForm.ReportFormIntent
import com.esri.responder.eleven.screen.report.reportForm.ReportFormModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportFormModelFactory : Function2<Scope, DefinitionParameters, MviModel<ReportFormModel.ViewState, ReportFormIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = ReportFormModel(
            definitionParameters.component1<String>(),
            definitionParameters.component2<String>(),
            definitionParameters.component3<String>(),
            definitionParameters.component4<String>(),
            definitionParameters.component5<Location>(),
            scope.get<ResponderSessionInfoRepository>(),
            scope.get<ResponderDatabaseMediator>(),
            scope.get<ResponderNetworkMediator>()
    )
}
