/*
 * Builds the task list screen for Koin. The first definition parameter is read as a Bundle and
 * attached as the arguments of a new TaskListView. The view is returned as an MviFragment over the
 * task list types.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.task.taskList.TaskListIntent
import com.esri.responder.eleven.screen.task.taskList.TaskListModel
import com.esri.responder.eleven.screen.task.taskList.TaskListView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TaskListFragmentFactory : Function2<Scope, DefinitionParameters, MviFragment<TaskListModel.ViewState, TaskListIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<TaskListModel.ViewState, TaskListIntent.Action> {
        // Only the first parameter is used, and it is declared as a Bundle, so the bundle must be
        // passed first.
        val (arguments: Bundle) = parameters

        return TaskListView().apply {
            this.arguments = arguments
        }
    }

}
