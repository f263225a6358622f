/*
 * Builds the task details model for Koin from two positional String parameters, a mission id and a
 * task id, plus the session info repository and the database and network mediators taken from the
 * scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.screen.task.taskDetails.TaskDetailsIntent
import com.esri.responder.eleven.screen.task.taskDetails.TaskDetailsModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskDetailsModelFactory : Function2<Scope,
		DefinitionParameters,
		MviModel<TaskDetailsModel.ViewState, TaskDetailsIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<TaskDetailsModel.ViewState, TaskDetailsIntent.Action> {
		// Order matters: missionId first, then taskId. Both are Strings, so passing them swapped
		// still compiles and resolves but mixes them up.
		val (missionId: String, taskId: String) = parameters
		// The ids go to the model in the same order they were read, mission first, so the
		// destructuring above and this argument list must change together.
		return TaskDetailsModel(
			missionId,
			taskId,
			scope.get<ResponderSessionInfoRepository>(),
			scope.get<ResponderDatabaseMediator>(),
			scope.get<ResponderNetworkMediator>()
		)
	}
}
