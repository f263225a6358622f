package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.map.dropPoint.DropPointIntent
import com.esri.responder.eleven.screen.map.dropPoint.DropPointModel
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsIntent
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel
import com.esri.responder.eleven.screen.report.reportDetails.ReportDetailsIntent
import com.esri.responder.eleven.screen.report.reportDetails.ReportDetailsModel
import com.esri.responder.eleven.screen.report.reportForm.ReportFormIntent
import com.esri.responder.eleven.screen.report.reportForm.ReportFormModel
import com.esri.responder.eleven.screen.settings.about.AboutIntent
import com.esri.responder.eleven.screen.settings.about.AboutModel
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent
import org.koin.dsl.module

/**
 * Every factory here builds a new instance on each request; only the Unit single is kept.
 * Definitions are keyed by the declared interface type, so callers must ask for MviFragment,
 * MviModel or MviIntent with the same type arguments, not the concrete class.
 */
val responderAppModule = module {
    // Resolving Unit runs an empty definition, so the same Unit value comes back each time.
    single<Unit>(definition = NoOpSingleDefinition)

    factory<MviIntent<SettingsOverviewIntent.Action>>(definition = SettingsOverviewIntentFactory)

    factory<MviModel<AboutModel.ViewState, AboutIntent.Action>>(definition = AboutModelFactory)

    // View factories expect a Bundle as the first parameter. Model factories read their own
    // positional parameters, which are listed in each factory.
    factory<MviFragment<DropPointModel.ViewState, DropPointIntent.Action>>(definition = DropPointViewFactory)
    factory<MviModel<DropPointModel.ViewState, DropPointIntent.Action>>(definition = DropPointModelFactory)
    factory<MviIntent<DropPointIntent.Action>>(definition = DropPointIntentFactory)

    factory<MviFragment<ReportFormModel.ViewState, ReportFormIntent.Action>>(definition = ReportFormViewFactory)
    factory<MviModel<ReportFormModel.ViewState, ReportFormIntent.Action>>(definition = ReportFormModelFactory)
    factory<MviIntent<ReportFormIntent.Action>>(definition = ReportFormIntentFactory)

    factory<MviFragment<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action>>(definition = MultiItemDetailsViewFactory)
    factory<MviModel<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action>>(definition = MultiItemDetailsModelFactory)
    factory<MviIntent<MultiItemDetailsIntent.Action>>(definition = MultiItemDetailsIntentFactory)

    factory<MviFragment<ReportDetailsModel.ViewState, ReportDetailsIntent.Action>>(definition = ReportDetailsViewFactory)
    factory<MviModel<ReportDetailsModel.ViewState, ReportDetailsIntent.Action>>(definition = ReportDetailsModelFactory)
}
