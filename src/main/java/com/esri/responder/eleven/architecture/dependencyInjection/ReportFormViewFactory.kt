/*
 * Creates a new ReportFormView fragment per request and sets the caller's first definition
 * parameter, a Bundle, as its arguments.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.report.reportForm.ReportFormIntent
import com.esri.responder.eleven.screen.report.reportForm.ReportFormModel
import com.esri.responder.eleven.screen.report.reportForm.ReportFormView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportFormViewFactory : Function2<Scope, DefinitionParameters, MviFragment<ReportFormModel.ViewState, ReportFormIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = ReportFormView().apply {
        // Android keeps fragment arguments across recreation, so the Bundle outlives configuration
        // changes. The five model parameters are not read here.
        arguments = definitionParameters.component1<Bundle>()
    }
}
