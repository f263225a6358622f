/*
 * Declares the report list screen's action stream, a MutableSharedFlow of Action, and the
 * ViewReport action that carries the Report to open.
 */
package com.esri.responder.eleven.screen.report.reportList

import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class ReportListIntent : MviIntent<ReportListIntent.Action> {

    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class ViewReport(val report: Report) : Action()
    }
}
