/*
 * Creates the task details fragment for Koin and installs the Bundle from the first definition
 * parameter as its arguments.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.task.taskDetails.TaskDetailsIntent
import com.esri.responder.eleven.screen.task.taskDetails.TaskDetailsModel
import com.esri.responder.eleven.screen.task.taskDetails.TaskDetailsView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskDetailsViewFactory : Function2<Scope,
		DefinitionParameters,
		MviFragment<TaskDetailsModel.ViewState, TaskDetailsIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<TaskDetailsModel.ViewState, TaskDetailsIntent.Action> {
		val (arguments: Bundle) = parameters
		return TaskDetailsView().apply {
			// The this. prefix is required because inside apply the local val named arguments
			// shadows the fragment's property, so a bare name would refer to the local Bundle and
			// not the fragment property.
			this.arguments = arguments
		}
	}
}
