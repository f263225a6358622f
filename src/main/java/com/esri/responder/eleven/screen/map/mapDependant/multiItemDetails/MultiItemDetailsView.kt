/*
 * Shows a map panel listing several selected mission items (members, sketch messages, tasks,
 * reports and identified map elements) taken from the fragment's screen arguments. The same
 * argument sets are read twice. They zoom the shared map items view to the selection, and they
 * build a MapItemSelection that is passed with the mission id into the Koin-resolved MVI
 * component. onViewCreated installs a list adapter whose row callbacks send actions back to the
 * component. render then turns view state fields into navigation to one item's details screen or a
 * chat, and refills the adapter with the items grouped by kind and sorted within each kind.
 */
package com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.impl.MapViewWrapper
import com.esri.responder.eleven.architecture.coordinator.impl.SharedFABs
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.CHAT_CONVERSATION
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.MAP_ELEMENT_DETAILS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.MEMBER_DETAILS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.REPORT_DETAILS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.SKETCH_DETAILS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.TASK_DETAILS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.CHAT_MESSAGE_ID
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.CHAT_MESSAGE_IDS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.CONVERSATION_KEY
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.IDENTIFY_RESULT
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.IDENTIFY_RESULTS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.MEMBER_USERNAME
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.MEMBER_USERNAMES
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.MISSION_ID
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.REPORT_ID
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.REPORT_IDS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.TASK_ID
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.TASK_IDS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.TEAM_INFO_SET
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviMapPanelFragment
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.getConversationKey
import com.esri.responder.eleven.common.util.getOptionalScreenArgs
import com.esri.responder.eleven.common.util.getOptionalScreenArgsSet
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.view.mapView.MapItemSelection
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsIntent
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElement
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel.MissionDetailItem.MapElementItem
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel.MissionDetailItem.MemberDetailItem
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel.MissionDetailItem.ReportDetailItem
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel.MissionDetailItem.SketchDetailItem
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel.MissionDetailItem.TaskDetailItem
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.multi_item_details_layout.view.*
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MultiItemDetailsView : MviMapPanelFragment<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action>() {

    /**
     * Runs when the shared map views are handed to this panel. It resets the map wrapper and any
     * shared FABs to their default state before zooming, so settings left by an earlier panel do
     * not carry over. When the FABs or the items view are null, that step is skipped.
     */
    override val sharedMapViewsInit: (sharedMapViews: MapViewWrapper, sharedFABs: SharedFABs?, sharedMapItemsView: MissionMapItemsView?) -> Unit =
            { sharedMapViews, sharedFABs, sharedMapItemsView ->
                sharedMapViews.resetDefaultState()
                sharedFABs?.resetDefaultState()
                sharedMapItemsView?.apply {
                    val memberUsernames = arguments.getOptionalScreenArgsSet(MEMBER_USERNAMES)
                    val chatMessageIds = arguments.getOptionalScreenArgsSet(CHAT_MESSAGE_IDS)
                    val taskIds = arguments.getOptionalScreenArgsSet(TASK_IDS)
                    val reportIds = arguments.getOptionalScreenArgsSet(REPORT_IDS)
                    // IDENTIFY_RESULTS holds a JSON array of MapElement. The anonymous TypeToken
                    // gives Gson the generic Set<MapElement> type, which a plain class literal
                    // would lose. When the argument is absent, an empty set is used, so the zoom
                    // still runs with the other id sets.
                    val mapElements: Set<MapElement> = arguments.getOptionalScreenArgs(IDENTIFY_RESULTS)?.let { SystemUtils.gson.fromJson(it, object : TypeToken<Set<MapElement>>() {}.type) }
                            ?: setOf()
                    // The chat message ids are passed as chatSketchIds, so the map treats chat
                    // messages as sketches.
                    performAction(MissionMapItemsIntent.Action.ZoomToMapItems(
                            memberUsernames = memberUsernames,
                            chatSketchIds = chatMessageIds,
                            reportIds = reportIds,
                            taskIds = taskIds,
                            mapElements = mapElements
                    ))
                }
            }

    /**
     * The view model and the second component part are both resolved from Koin under the
     * MULTI_ITEM_DETAILS name. Only the first lookup gets runtime parameters, built from the
     * arguments in the lambda.
     */
    override fun createMviComponent(): MviComponent<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action> =
            MviComponent(
                    get(named(Screen.MULTI_ITEM_DETAILS.name)) {
                        // Only the mission id is read as a required argument. Every item set may
                        // be missing.
                        val missionId = arguments.getRequiredScreenArgs(MISSION_ID)
                        val memberUsernames = arguments.getOptionalScreenArgsSet(MEMBER_USERNAMES)
                        val chatMessageIds = arguments.getOptionalScreenArgsSet(CHAT_MESSAGE_IDS)
                        val taskIds = arguments.getOptionalScreenArgsSet(TASK_IDS)
                        val reportIds = arguments.getOptionalScreenArgsSet(REPORT_IDS)
                        // This repeats the parsing in sharedMapViewsInit. A change to the argument
                        // keys or their JSON form has to be made in both places, or the zoom and
                        // the list will disagree.
                        val mapElements: Set<MapElement> = arguments.getOptionalScreenArgs(IDENTIFY_RESULTS)?.let { SystemUtils.gson.fromJson(it, object : TypeToken<Set<MapElement>>() {}.type) }
                                ?: setOf()
                        val selection = MapItemSelection.MultipleItems(
                                memberUsernames = memberUsernames,
                                chatSketchIds = chatMessageIds,
                                taskIds = taskIds,
                                reportIds = reportIds,
                                mapElements = mapElements)
                        // Koin parameters are positional, so the definition behind this name
                        // expects the mission id first and the selection second.
                        parametersOf(missionId, selection)
                    },
                    get(named(Screen.MULTI_ITEM_DETAILS.name))
            )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.multi_item_details_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Row taps become actions on the component. The view state they produce comes back through
        // render, which does the actual navigation.
        requireView().multi_item_details_recyclerView.adapter = MissionItemDetailAdapter(
                onShowItemDetails = { performAction(MultiItemDetailsIntent.Action.ViewMissionItemDetail(it)) },
                onShowChat = { performAction(MultiItemDetailsIntent.Action.ShowChat(it)) }
        )
        // Adds a vertical divider between rows.
        requireView().multi_item_details_recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    @Suppress("UNCHECKED_CAST")
    override fun render(viewState: MultiItemDetailsModel.ViewState) {
        // Focus is requested again on every render, not just once.
        requireView().multi_item_details_recyclerView.requestFocus()
        // Each show* field is read with getValue and a callback that opens the matching details
        // screen with the arguments that screen reads.
        viewState.showMemberDetails.getValue({ member ->
            MainCoordinator.showDestination(MEMBER_DETAILS, Bundle().apply {
                putScreenArgs(MISSION_ID, viewState.missionId)
                putScreenArgs(MEMBER_USERNAME, member.userName)
            })
        })
        // Sketch details receive only the message id, with no mission id.
        viewState.showGeomessageDetails.getValue({ geomessage ->
            MainCoordinator.showDestination(SKETCH_DETAILS, Bundle().apply {
                putScreenArgs(CHAT_MESSAGE_ID, geomessage.id)
            })
        })
        viewState.showTaskDetails.getValue({ task ->
            MainCoordinator.showDestination(TASK_DETAILS, Bundle().apply {
                putScreenArgs(MISSION_ID, viewState.missionId)
                putScreenArgs(TASK_ID, task.id)
            })
        })
        // Report details take the mission id from the report itself, not from viewState.missionId.
        viewState.showReportDetails.getValue({ report ->
            MainCoordinator.showDestination(REPORT_DETAILS, Bundle().apply {
                putScreenArgs(REPORT_ID, report.id)
                putScreenArgs(MISSION_ID, report.missionId)
            })
        })
        viewState.showMapElementDetails.getValue({ element ->
            MainCoordinator.showDestination(MAP_ELEMENT_DETAILS, Bundle().apply {
                // The element is sent as a single JSON value, the same way the list screen
                // receives IDENTIFY_RESULTS.
                putScreenArgs(IDENTIFY_RESULT, SystemUtils.gson.toJson(element))
            })
        })
        viewState.showChat.getValue({
            MainCoordinator.showDestination(CHAT_CONVERSATION, Bundle().apply {
                putScreenArgs(MISSION_ID, viewState.missionId)
                // The conversation key is built from the signed-in user and the one tapped member,
                // with no teams. The member set and the empty team set are also sent as JSON, so
                // the chat screen gets a one-to-one conversation.
                putScreenArgs(CONVERSATION_KEY, getConversationKey(viewState.selfUser.userName, setOf(it.userName), emptySet()))
                putScreenArgs(MEMBER_USERNAMES, SystemUtils.gson.toJson(setOf(it.userName)))
                putScreenArgs(TEAM_INFO_SET, SystemUtils.gson.toJson(emptySet<Any>()))
            })
        })

        // Groups are shown in a fixed order: members, sketches, tasks, reports, then map elements.
        // Each group is sorted in ascending order of its key, so members named Bob and Ann show as
        // Ann, Bob. Each list must hold only its own subtype, because the casts throw
        // ClassCastException on any other item. The unchecked-cast suppression covers the adapter
        // cast below. The full rebuilt list replaces the adapter's data on every render.
        val itemsList = ArrayList<MultiItemDetailsModel.MissionDetailItem>().apply {
            addAll(viewState.memberItems.sortedBy { (it as MemberDetailItem).member.fullName })
            addAll(viewState.geomessageItems.sortedBy { (it as SketchDetailItem).geomessage.geomessageType })
            addAll(viewState.taskItems.sortedBy { (it as TaskDetailItem).task.priority })
            addAll(viewState.reportItems.sortedBy { (it as ReportDetailItem).report.reportFormId })
            // Map elements are ordered by title, while tasks are ordered by priority and reports
            // by report form id, not by name.
            addAll(viewState.mapElementItems.sortedBy { (it as MapElementItem).mapElement.title })
        }

        (requireView().multi_item_details_recyclerView.adapter as MissionItemDetailAdapter).updateData(itemsList)
    }
}
