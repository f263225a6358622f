/*
 * Creates a new ReportDetailsView fragment on each request and attaches the Bundle given in
 * parameter position one as its arguments.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.report.reportDetails.ReportDetailsIntent
import com.esri.responder.eleven.screen.report.reportDetails.ReportDetailsModel
import com.esri.responder.eleven.screen.report.reportDetails.ReportDetailsView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportDetailsViewFactory : Function2<Scope, DefinitionParameters, MviFragment<ReportDetailsModel.ViewState, ReportDetailsIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = ReportDetailsView().apply {
        // As fragment arguments, the Bundle survives fragment recreation by Android. The caller
        // must pass a Bundle, not the model's String parameter.
        arguments = definitionParameters.component1<Bundle>()
    }
}
