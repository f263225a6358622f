/*
 * Declares the report details screen's intent, a shared flow of actions whose sealed Action type
 * currently has no subtypes.
 */
package com.esri.responder.eleven.screen.report.reportDetails

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class ReportDetailsIntent : MviIntent<ReportDetailsIntent.Action> {

    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action
}
