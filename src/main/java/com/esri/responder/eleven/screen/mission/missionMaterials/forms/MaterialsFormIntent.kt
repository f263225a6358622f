/*
 * Declares the user actions for the survey-forms screen, sent through a shared flow.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.forms

import com.esri.responder.eleven.architecture.database.entity.common.data.SurveyForm
import com.esri.responder.eleven.architecture.mvi.MviIntent

import kotlinx.coroutines.flow.MutableSharedFlow

class MaterialsFormIntent : MviIntent<MaterialsFormIntent.Action> {
	/**
	 * Has no replay or buffer, so actions emitted while nothing collects are dropped.
	 */
	override val intentActionStream = MutableSharedFlow<Action>()

	sealed class Action : MviIntent.Action {
		object Refresh : Action()
		class OpenSurvey(val shouldShowConfirmation: Boolean = true, val surveyForm: SurveyForm) : Action()
		class Filter(val query: String) : Action()
		object DontAskAgainConfirmation : Action()
	}
}
