/*
 * Shows tasks in a RecyclerView, most recently edited first, with title, status, priority,
 * description and an unread marker on each row. updateTaskList replaces the backing list and
 * redraws every row, and onBindViewHolder passes each task to ViewHolder.bind. bind fills the
 * views at once and launches a coroutine in parentJob's UI scope that loads the status thumbnail
 * into the same ImageView. Each holder cancels its previous thumbnail job before it starts a new
 * one. Row clicks go to onTaskClick or onZoomClick with the bound task.
 */
package com.esri.responder.eleven.screen.task.taskList

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.getBitmapThumbnail
import com.esri.responder.eleven.common.util.setTaskPriorityColor
import com.esri.responder.eleven.common.util.styleToggle
import com.esri.responder.eleven.common.util.tryLoadFilePath
import com.esri.responder.eleven.common.util.visibilityToggle
import java.io.FileNotFoundException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TaskListAdapter(
    private val onZoomClick: (task: Task) -> Unit,
    private val onTaskClick: (task: Task) -> Unit,
) : RecyclerView.Adapter<TaskListAdapter.ViewHolder<Task>>() {

    /**
     * Shared by every ViewHolder as the parent scope for the thumbnail coroutines.
     */
    private val parentJob = ParentJob()
    /**
     * Owned by the adapter and changed only in updateTaskList; row positions index straight into
     * it.
     */
    private val taskList = mutableListOf<Task>()

    /**
     * Stores a sorted copy, not the caller's list: lastEditedDate values 5, 9 and 7 are stored as
     * 9, 7, 5. An empty list clears every row, and notifyDataSetChanged rebinds every row because
     * no diff is computed.
     */
    fun updateTaskList(tasks: List<Task>) {
        taskList.clear()
        taskList.addAll(tasks.sortedByDescending { it.lastEditedDate })
        notifyDataSetChanged()
    }

    /**
     * Inner so it can reach parentJob, the click callbacks and the adapter's helper functions.
     */
    inner class ViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Kept so that the next bind of this recycled row can cancel a load still running for the
         * previous task.
         */
        private var thumbnailJob: Job? = null

        /**
         * Views are looked up by id on every bind. Each view is set for every task so that a
         * recycled row keeps nothing from the task it showed before.
         */
        fun bind(task: Task) {
            // Load thumbnail
            thumbnailJob?.cancel()
            // Cancel comes first so that only one thumbnail job per holder is tracked at a time.
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                bindThumbnail(task)
            }

            // Load remaining data
            itemView.findViewById<TextView>(R.id.task_list_item_title_textView).styleToggle(
                task.isUnread,
                R.style.ResponderTextStyle_Section_Title_Large,
                R.style.ResponderTextStyle_Section_Title_Large_Bold,
            )
            // A null title falls back to the default string resource.
            itemView.findViewById<TextView>(R.id.task_list_item_title_textView).text = task.title ?: itemView.context.getString(
                R.string.default_task_title)
            // Both this line and the launched thumbnail coroutine write the status ImageView, so
            // whichever runs last decides the image.
            itemView.findViewById<ImageView>(R.id.task_list_item_status_imageView).setImageBitmap(statusBitmap(task))
            // The when covers every Status, so each status maps to a string resource.
            itemView.findViewById<TextView>(R.id.task_list_item_status_title_textView).setText(
                when (task.status) {
                    Task.Status.ASSIGNED -> R.string.task_status_assigned
                    Task.Status.PAUSED -> R.string.task_status_paused
                    Task.Status.IN_PROGRESS -> R.string.task_status_in_progress
                    Task.Status.COMPLETED -> R.string.task_status_completed
                    Task.Status.UNSUPPORTED -> R.string.unsupported
                }
            )
            itemView.findViewById<TextView>(R.id.task_list_item_priority_textView).text = getPriorityText(task.priority)
            itemView.findViewById<ImageView>(R.id.task_list_item_priority_imageView).setTaskPriorityColor(task.priority)
            // Visibility follows whether the description is non-empty, and the text is set either
            // way.
            itemView.findViewById<TextView>(R.id.task_list_item_description_textView).visibilityToggle(task.description.isNotEmpty())
            itemView.findViewById<TextView>(R.id.task_list_item_description_textView).text = task.description

            // Determine if task has unread data for the user.
            if (task.isUnread) {
                itemView.findViewById<ImageView>(R.id.task_list_item_change_indicator_imageView).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.task_list_item_title_textView)
                    .setTextAppearance(itemView.context, R.style.ResponderTextStyle_Body_Bold)
            } else {
                itemView.findViewById<ImageView>(R.id.task_list_item_change_indicator_imageView).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.task_list_item_title_textView)
                    .setTextAppearance(itemView.context, R.style.ResponderTextStyle_Body)
            }

            // Click listeners
            itemView.findViewById<ConstraintLayout>(R.id.task_list_item_information_layout).setOnClickListener { onTaskClick(task) }
            // The update button and the information area both send onTaskClick.
            itemView.findViewById<AppCompatButton>(R.id.task_list_item_update_button).setOnClickListener { onTaskClick(task) }
            itemView.findViewById<AppCompatButton>(R.id.task_list_item_zoom_to_layer_button).setOnClickListener { onZoomClick(task) }
        }

        /**
         * Within this class it is called only from bind with a Task, so the Task branch is the one
         * used here. The other branches choose a downloader and a placeholder for each of their
         * types.
         */
        private suspend fun bindThumbnail(task: Any) {
            val imageView = itemView.findViewById<ImageView>(R.id.task_list_item_status_imageView)
            // Starts as the generic file icon, which stays for Attachment and unmatched types.
            var placeholderRef: Int? = R.drawable.icon_file_image

            // Attempt to find thumbnail
            val fallbackPath: String? = when (task) {
                is Mission -> {
                    placeholderRef = R.drawable.ic_map_thumbnail_default
                    KoinInjector.koin().get<ResponderFileTransferMediator>().missionThumbnailDownloader.tryLoadFilePath(task)
                }
                is OfflineMapArea -> {
                    placeholderRef = R.drawable.ic_map_thumbnail_default
                    KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaThumbnailDownloader.tryLoadFilePath(task)
                }
                is Material -> {
                    placeholderRef = R.drawable.icon_file_image
                    // Non-image materials get no path and fall through to the placeholder.
                    if (task.type.isImage()) KoinInjector.koin().get<ResponderFileTransferMediator>().materialFileDownloader.tryLoadFilePath(task) else null
                }
                is Task -> {
                    placeholderRef = R.drawable.ic_unknown_task_status
                    // Uses the same status and missionId key as statusBitmap.
                    val info = ResponderFileTransferMediator.TaskStatusInfo(task.status, task.missionId)
                    KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader.tryLoadFilePath(info)
                }
                is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
                    placeholderRef = R.drawable.ic_report_form_default
                    KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.tryLoadFilePath(task)
                }
                is Attachment -> KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentThumbnailDownloader.tryLoadFilePath(task)
                // Thumbnail unavailable for this type of task.
                else -> null
            }

            // Attempt to display thumbnail.
            if (fallbackPath != null) {
                // Glide loads the path, and clearOnDetach clears the request when the view is
                // detached. A FileNotFoundException thrown here shows the placeholder instead.
                try {
                    Glide.with(imageView.context)
                        .load(fallbackPath)
                        .apply(RequestOptions())
                        .into(imageView)
                        .clearOnDetach()
                } catch (error: FileNotFoundException) {
                    if (placeholderRef != null) imageView.setImageResource(placeholderRef)
                    else imageView.setImageResource(R.drawable.icon_file_image)
                }
            }

            // Fall back to a default placeholder icon.
            else {
                // With no path, the branch's placeholder is shown.
                if (placeholderRef != null) imageView.setImageResource(placeholderRef)
                else imageView.setImageResource(R.drawable.icon_file_image)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<Task> {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.task_list_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder<Task>, position: Int) = holder.bind(taskList[position])

    override fun getItemCount(): Int = taskList.size

    /**
     * Builds a TaskStatusInfo from status and missionId and returns its thumbnail, which may be
     * null.
     */
    private fun statusBitmap(task: Task): Bitmap? =
        ResponderFileTransferMediator.TaskStatusInfo(task.status, task.missionId).getBitmapThumbnail()

    /**
     * First maps the priority to its label, then puts the label into the priority_title format.
     * For example, HIGH puts task_priority_high into that format.
     */
    private fun getPriorityText(priority: Task.Priority): String {
        val priorityString = when (priority) {
            Task.Priority.CRITICAL -> getString(R.string.task_priority_critical)
            Task.Priority.HIGH -> getString(R.string.task_priority_high)
            Task.Priority.MEDIUM -> getString(R.string.task_priority_medium)
            Task.Priority.LOW -> getString(R.string.task_priority_low)
            Task.Priority.NONE -> getString(R.string.task_priority_none)
            Task.Priority.UNSUPPORTED -> getString(R.string.unsupported)
        }

        return getString(R.string.priority_title, priorityString)
    }
}
