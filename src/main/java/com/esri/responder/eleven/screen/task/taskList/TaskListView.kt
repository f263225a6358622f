/*
 * Shows a mission's tasks in a list inside the shared bottom sheet and turns taps into MVI
 * actions. The model and intent come from Koin under the TASK_LIST qualifier, and the model
 * receives the mission id taken from the fragment arguments. The activity-scoped
 * MissionMapViewModel links this screen to the map: on view creation it clears map selections,
 * resets the shared buttons and half-expands the panel. Taps from the adapter or the header button
 * are passed to performAction. render then either carries out a pending one-shot action (zoom or
 * navigation) or shows the task list with its empty state and button state.
 */
package com.esri.responder.eleven.screen.task.taskList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.BottomSheetState
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsIntent
import com.esri.responder.eleven.screen.map.missionMap.MissionMapViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class TaskListView : MviFragment<TaskListModel.ViewState, TaskListIntent.Action>() {

    /**
     * Scoped to the activity, so this fragment reaches the same map items view, shared FABs and
     * panel as the map screen; each is nullable and its call is skipped when absent.
     */
    private val vm: MissionMapViewModel by activityViewModels()

    /**
     * Built on first access in onViewCreated; both callbacks only wrap the tapped task in an
     * action and hand it to performAction.
     */
    internal val recyclerViewAdapter: TaskListAdapter by lazy {
        TaskListAdapter(
            onZoomClick = { task -> performAction(TaskListIntent.Action.Zoom(task)) },
            onTaskClick = { task ->
                performAction(TaskListIntent.Action.ViewTaskDetails(task))
            }
        )
    }

    override fun createMviComponent(): MviComponent<TaskListModel.ViewState, TaskListIntent.Action> {
        // The parameter lambda reads MISSION_ID with getRequiredScreenArgs; if arguments is null,
        // null is what reaches the model factory.
        val model = getKoin().get<MviModel<TaskListModel.ViewState, TaskListIntent.Action>>(
            named(Screen.TASK_LIST.name)
        ) { parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)) }

        val intent = getKoin().get<MviIntent<TaskListIntent.Action>>(
            named(Screen.TASK_LIST.name)
        )

        return MviComponent(model, intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.task_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Selections are cleared first, before any zoom to all tasks below.
        vm.mapItemsView?.performAction(MissionMapItemsIntent.Action.ClearAllSelections)
        vm.sharedFABs?.resetDefaultState()
        vm.sharedPanel?.run {
            // The !! requires the panel's viewState to already hold a value; the zoom to all tasks
            // runs only while the panel is active, but the sheet is half-expanded either way.
            if (viewState.value!!.isActive) vm.mapItemsView?.performAction(
                MissionMapItemsIntent.Action.ZoomToAllTasks()
            )
            setBottomSheetState(BottomSheetState(BottomSheetBehavior.STATE_HALF_EXPANDED))
        }

        requireView().findViewById<AppCompatButton>(R.id.task_list_header_mark_all_button).apply {
            // Starts disabled until render works out whether any task is unread.
            isEnabled = false
            setOnClickListener { performAction(TaskListIntent.Action.MarkAllAsRead()) }
        }

        requireView().findViewById<RecyclerView>(R.id.task_list_recyclerView).apply {
            adapter = recyclerViewAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    override fun render(viewState: TaskListModel.ViewState) {
        viewState.run {
            // Handles a pending one-shot action, otherwise renders the task list
            action.getValue(
                {
                    // The first lambda gets the pending action; only Zoom and ViewTaskDetails do
                    // anything here, and every other action, MarkAllAsRead included, falls to
                    // Unit.
                    when (it) {
                        is TaskListIntent.Action.Zoom -> {
                            // The panel call is nested inside the map view's run, so with no map
                            // items view neither the zoom nor the half-expand happens.
                            vm.mapItemsView?.run {
                                performAction(MissionMapItemsIntent.Action.ZoomToTask(it.task.id))
                                vm.sharedPanel?.run {
                                    setBottomSheetState(BottomSheetState(
                                        BottomSheetBehavior.STATE_HALF_EXPANDED
                                    ))
                                }
                            }
                        }
                        is TaskListIntent.Action.ViewTaskDetails -> {
                            // Both the task's mission id and its own id go into the bundle under
                            // the shared screen-arg keys.
                            MainCoordinator.showDestination(
                                destination = Screen.TASK_DETAILS,
                                args = Bundle().apply {
                                    putScreenArgs(
                                        Screen.Args.MISSION_ID,
                                        it.task.missionId
                                    )
                                    putScreenArgs(
                                        Screen.Args.TASK_ID,
                                        it.task.id
                                    )
                                }
                            )
                        }
                        else -> Unit
                    }
                },
                {
                    // Empty list shows the placeholder and hides the list; the adapter keeps its
                    // previous items, because updateTaskList is called only in the non-empty
                    // branch.
                    if (tasks.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.task_list_empty_textView).run {
                            visibility = View.VISIBLE
                        }
                        requireView().findViewById<RecyclerView>(R.id.task_list_recyclerView).run {
                            visibility = View.GONE
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.task_list_empty_textView).run {
                            visibility = View.GONE
                        }
                        requireView().findViewById<RecyclerView>(R.id.task_list_recyclerView).run {
                            visibility = View.VISIBLE
                            recyclerViewAdapter.updateTaskList(tasks)
                        }
                    }

                    // Enabled only if at least one task is unread: three tasks all read leaves it
                    // disabled, and an empty list disables it too, since any on an empty list is
                    // false.
                    requireView().findViewById<AppCompatButton>(
                        R.id.task_list_header_mark_all_button
                    ).run { isEnabled = tasks.any { it.isUnread } }
                }
            )
        }
    }
}
