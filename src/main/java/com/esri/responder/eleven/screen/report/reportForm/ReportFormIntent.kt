/*
 * Declares the three actions a report form can send: submit, save as draft, and set a location.
 * Submit and save both carry the current answers and attachments. Callers emit these actions into
 * a shared flow for a collector to handle.
 */
package com.esri.responder.eleven.screen.report.reportForm

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class ReportFormIntent : MviIntent<ReportFormIntent.Action> {

    sealed class Action : MviIntent.Action {
        /**
         * A question with no answer yet maps to null rather than being left out of the map.
         */
        class SubmitReport(
            val questionAnswerMap: Map<ReportForm.Question, Report.Answer?>,
            val attachments: Collection<Attachment>
        ) : Action()

        class SaveDraft(
            val questionAnswerMap: Map<ReportForm.Question, Report.Answer?>,
            val attachments: Collection<Attachment>
        ) : Action()

        class SetLocation(val location: Location) : Action()
    }

    /**
     * With default arguments there is no replay or buffer, so emit suspends until collectors take
     * the action, and actions sent with no collector are lost.
     */
    override val intentActionStream = MutableSharedFlow<Action>()
}
