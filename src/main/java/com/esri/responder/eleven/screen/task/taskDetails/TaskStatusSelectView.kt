/*
 * A bottom sheet dialog that lets the user pick a task status. It shows one row for each map
 * entry, with that entry's bitmap as the icon and a localized label. Tapping a row passes that
 * status to the callback and then closes the sheet.
 */
package com.esri.responder.eleven.screen.task.taskDetails

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.google.android.material.bottomsheet.BottomSheetDialog

class TaskStatusSelectView(
  context: Context,
  statusMap: Map<Task.Status, Bitmap>,
  onStatusSelected: (Task.Status) -> Unit
) : BottomSheetDialog(context) {

  init {
    // The content view must be set first, because the container lookup below relies on it;
    // otherwise that lookup finds nothing and the !! throws.
    setContentView(R.layout.layout_task_status_select)

    // Rows appear in the map's iteration order. An empty map leaves the sheet with no rows.
    statusMap.forEach { (status, icon) ->
      val view = layoutInflater.inflate(R.layout.task_status_item, null)
      findViewById<LinearLayout>(R.id.task_status_select_linearLayout)!!.addView(view)
      view.findViewById<ImageView>(R.id.task_status_imageView).setImageBitmap(icon)

      // Each status gets its own string resource, and UNSUPPORTED falls back to a generic label.
      when (status) {
        Task.Status.ASSIGNED -> view.findViewById<TextView>(R.id.task_status_compoundDrawableTextView).setText(getString(R.string.task_status_assigned))
        Task.Status.PAUSED -> view.findViewById<TextView>(R.id.task_status_compoundDrawableTextView).setText(getString(R.string.task_status_paused))
        Task.Status.IN_PROGRESS -> view.findViewById<TextView>(R.id.task_status_compoundDrawableTextView).setText(getString(R.string.task_status_in_progress))
        Task.Status.COMPLETED -> view.findViewById<TextView>(R.id.task_status_compoundDrawableTextView).setText(getString(R.string.task_status_completed))
        Task.Status.UNSUPPORTED -> view.findViewById<TextView>(R.id.task_status_compoundDrawableTextView).setText(getString(R.string.unsupported))
      }

      // The callback runs before dismiss, so the selection is reported while the dialog is still
      // showing.
      view.setOnClickListener {
        onStatusSelected(status)
        dismiss()
      }
    }
  }
}
