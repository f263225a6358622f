/*
 * Declares the actions the task details screen can send: adding local files, removing an
 * attachment, updating the task, showing report editing and attaching a report. They are published
 * through a shared flow.
 */
package com.esri.responder.eleven.screen.task.taskDetails

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class TaskDetailsIntent : MviIntent<TaskDetailsIntent.Action> {

  sealed class Action : MviIntent.Action {

    class AddLocalAttachments(val localFilePaths: Set<String>) : Action()

    class RemoveAttachment(val attachment: Attachment) : Action()

    class UpdateTask(val updatedTask: Task) : Action()

    object ShowEditReport : Action()

    class AttachReport(val report: Report) : Action()
  }

  /**
   * With no replay and no buffer, an action emitted while nothing is collecting is lost, and emit
   * suspends until every current collector has received it.
   */
  override val intentActionStream = MutableSharedFlow<Action>()
}
