/*
 * Waits for the map to report LOADED, then opens the screen named in the result arguments, and
 * ignores every other load state. After a short pause it reads the target Screen from the Bundle.
 * For reports and tasks it hides the shared action button and zooms the map to the item. It
 * navigates through MainCoordinator for the report, chat and sketch targets. It then cancels
 * whatever job screenJob holds.
 */
package com.esri.responder.eleven.screen.map.missionMap

import android.os.Bundle
import com.esri.responder.eleven.architecture.coordinator.impl.ArcGISMapWrapper
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.getRequiredScreenArgsSerializable
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsIntent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class MissionMapScreenCollector(
    private val resultScreenArgs: Bundle,
    private val container: MissionMapContainerView,
    private val screenJob: Ref.ObjectRef<Job?>
) : FlowCollector<ArcGISMapWrapper.LoadState> {

    override suspend fun emit(value: ArcGISMapWrapper.LoadState) {

        if (value == ArcGISMapWrapper.LoadState.LOADED) {
            // Give the freshly loaded map a moment before opening the requested screen
            delay(500L)
            // A Screen with no branch falls through to else, so it only reaches the job
            // cancellation below.
            when (resultScreenArgs.getRequiredScreenArgsSerializable(Screen.Args.SCREEN) as Screen) {
                Screen.REPORT_DETAILS -> {
                    container.vm.sharedFABs?.actionButtonHide()
                    val reportId = resultScreenArgs.getRequiredScreenArgs(Screen.Args.REPORT_ID)
                    container.vm.mapItemsView?.performAction(MissionMapItemsIntent.Action.ZoomToReport(reportId, true))
                    // This builds a fresh Bundle from the container's mission id and the report
                    // id, rather than forwarding the incoming arguments.
                    MainCoordinator.showDestination(Screen.REPORT_DETAILS, Bundle().apply {
                        putScreenArgs(Screen.Args.MISSION_ID, container.missionId)
                        putScreenArgs(Screen.Args.REPORT_ID, reportId)
                    })
                }
                // Task details only zooms to the task; unlike reports, no destination is shown
                // from here.
                Screen.TASK_DETAILS -> {
                    container.vm.sharedFABs?.actionButtonHide()
                    val taskId = resultScreenArgs.getRequiredScreenArgs(Screen.Args.TASK_ID)
                    container.vm.mapItemsView?.performAction(MissionMapItemsIntent.Action.ZoomToTask(taskId, true))
                }
                Screen.CHAT_CONVERSATION -> {
                    // Chat and sketch forward the incoming arguments unchanged.
                    MainCoordinator.showDestination(Screen.CHAT_CONVERSATION, resultScreenArgs)
                }
                Screen.SKETCH_DETAILS -> {
                    MainCoordinator.showDestination(Screen.SKETCH_DETAILS, resultScreenArgs)
                }
                else -> {}
            }
            // Runs after every LOADED emission, whatever the target screen. The safe call skips
            // this when no job has been stored yet.
            screenJob.element?.cancel()
        }
    }
}
