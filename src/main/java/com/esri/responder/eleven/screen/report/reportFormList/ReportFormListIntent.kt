/*
 * Carries the report form list screen's user actions as a flow; choosing one report form is the
 * only action.
 */
package com.esri.responder.eleven.screen.report.reportFormList

import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class ReportFormListIntent :
    MviIntent<ReportFormListIntent.Action> {

    /**
     * Created with no replay or buffer, so actions emitted while nothing collects are dropped.
     */
    override val intentActionStream: MutableSharedFlow<ReportFormListIntent.Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action {
        class ChooseReportForm(val reportForm: ReportForm) : Action()
    }
}
