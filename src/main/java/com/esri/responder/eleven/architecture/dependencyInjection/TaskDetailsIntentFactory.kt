/*
 * Supplies the task details intent to Koin: each call constructs a new TaskDetailsIntent and
 * leaves the scope and parameters unused, so callers need to pass nothing.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.task.taskDetails.TaskDetailsIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskDetailsIntentFactory : Function2<Scope,
		DefinitionParameters,
		MviIntent<TaskDetailsIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<TaskDetailsIntent.Action> {
		return TaskDetailsIntent()
	}
}
