/*
 * Click callback for the map tool sheet. It dismisses the bottom-sheet dialog, then tells the
 * mission map container that the task-extent tool was selected.
 */
package com.esri.responder.eleven.screen.map.missionMap

import com.esri.responder.eleven.architecture.database.entity.common.enums.MapToolType
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class TaskExtentToolSelection(
    private val dialog: BottomSheetDialog,
    private val container: MissionMapContainerView
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        container.onMapToolSelected(MapToolType.TASK_EXTENT)
    }
}
