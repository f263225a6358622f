/*
 * Carries the task list screen's user actions, which are zoom, open details and mark all read, as
 * a stream of Action values.
 */
package com.esri.responder.eleven.screen.task.taskList

import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class TaskListIntent : MviIntent<TaskListIntent.Action> {
    /**
     * With the default settings the flow has no replay or buffer, so emit suspends until
     * subscribers take each value.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action {
        class Zoom(val task: Task) : Action()
        class ViewTaskDetails(val task: Task) : Action()
        class MarkAllAsRead : Action()
    }
}
