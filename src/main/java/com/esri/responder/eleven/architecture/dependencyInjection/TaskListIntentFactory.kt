/*
 * Supplies the task list intent to Koin by constructing a new TaskListIntent on each call, and the
 * scope and parameters are never read.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.task.taskList.TaskListIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskListIntentFactory : Function2<Scope,
		DefinitionParameters,
		MviIntent<TaskListIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<TaskListIntent.Action> {
		return TaskListIntent()
	}
}
