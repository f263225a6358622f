/*
 * Supplies a Koin definition that builds the sensor report form list view as an MviFragment and
 * hands it the caller's Bundle as its arguments.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.report.sensorReportFormList.SensorReportFormListIntent
import com.esri.responder.eleven.screen.report.sensorReportFormList.SensorReportFormListModel
import com.esri.responder.eleven.screen.report.sensorReportFormList.SensorReportFormListView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The Bundle is read by position, so it must be the first definition parameter.
 */
internal val sensorReportFormListViewFactory: Scope.(DefinitionParameters) -> MviFragment<SensorReportFormListModel.ViewState, SensorReportFormListIntent.Action> = { (arguments: Bundle) ->
    SensorReportFormListView().apply {
        // The arguments are set before the view reaches the caller.
        this.arguments = arguments
    }
}
