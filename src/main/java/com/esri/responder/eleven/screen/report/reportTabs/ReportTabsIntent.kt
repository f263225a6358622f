/*
 * Defines the report tabs action type and a shared flow that carries those actions into the model.
 */
package com.esri.responder.eleven.screen.report.reportTabs

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class ReportTabsIntent : MviIntent<ReportTabsIntent.Action> {

    sealed class Action : MviIntent.Action

    override val intentActionStream = MutableSharedFlow<ReportTabsIntent.Action>()

}
