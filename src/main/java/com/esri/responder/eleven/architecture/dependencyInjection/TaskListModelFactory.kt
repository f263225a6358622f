/*
 * Builds the task list model for Koin from a caller-supplied incident id and the database and
 * network mediators resolved from the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.screen.task.taskList.TaskListIntent
import com.esri.responder.eleven.screen.task.taskList.TaskListModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskListModelFactory : Function2<Scope,
		DefinitionParameters,
		MviModel<TaskListModel.ViewState, TaskListIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<TaskListModel.ViewState, TaskListIntent.Action> {
		// The incident id is the first and only parameter read, taken by position, so callers must
		// pass it as a String in that slot.
		val (incidentId: String) = parameters
		return TaskListModel(
			incidentId,
			scope.get<ResponderDatabaseMediator>(),
			scope.get<ResponderNetworkMediator>()
		)
	}
}
