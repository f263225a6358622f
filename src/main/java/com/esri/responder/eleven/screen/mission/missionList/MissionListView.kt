/*
 * Shows the user's missions in a swipe-to-refresh list, with an empty-state layout when there are
 * none. Row taps and refresh gestures become MissionListIntent actions through performAction, and
 * render redraws the screen from each ViewState the MVI component emits. Each render updates, in
 * order, the loading spinner, the toolbar avatar and the list or empty-state layout. It then
 * navigates for any pending action and shows a dialog for any pending error. The model and intent
 * come from Koin under the MISSION_LIST screen name.
 */
package com.esri.responder.eleven.screen.mission.missionList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.responder.eleven.DebugToolProvider
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.common.data.MapType
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.showErrorDialog
import com.esri.responder.eleven.common.view.imageView.AvatarView
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

// ====================================================================================================================
//   MissionListView
// ====================================================================================================================
class MissionListView :
        MviFragment<MissionListModel.ViewState, MissionListIntent.Action>() {

    /**
     * Created lazily on first access, which is in onViewCreated, and kept on the fragment, so a
     * recreated view gets the same adapter and its old data. Each row callback wraps the chosen
     * mission in a map or details action.
     */
    private val missionListAdapter: MissionListAdapter by lazy {
        MissionListAdapter(
                onMissionSelected = { performAction(MissionListIntent.Action.ViewMissionMap(it)) },
                onViewDetails = { performAction(MissionListIntent.Action.ViewMissionDetails(it)) }
        )
    }

    /**
     * Model and intent are looked up by the screen's name as a qualifier, so both must be
     * registered under that same name or Koin's get fails.
     */
    override fun createMviComponent(): MviComponent<MissionListModel.ViewState, MissionListIntent.Action> {
        return MviComponent(
                model = getKoin().get(named(Screen.MISSION_LIST.name)),
                intent = getKoin().get(named(Screen.MISSION_LIST.name))
        )
    }

    // ================================================================================================================
    //   Fragment Methods
    // ================================================================================================================

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mission_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers a long-press listener on the collapsing toolbar through DebugToolProvider.
        DebugToolProvider().setLongPressDebugMenuListener(requireView().findViewById<CollapsingToolbarLayout>(R.id.mission_list_collapsingToolbar))

        requireView().findViewById<RecyclerView>(R.id.mission_list_recyclerView).adapter = missionListAdapter
        // A pull only sends Refresh; the spinner stops only when a later render sets isRefreshing
        // from the state's isLoading.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mission_list_swipeRefreshLayout)
                .setOnRefreshListener { performAction(MissionListIntent.Action.Refresh) }
        // Unlike row taps, an avatar tap navigates straight to settings without going through an
        // intent action.
        requireView().findViewById<AvatarView>(R.id.mission_list_toolbar_avatarView)
                .setOnClickListener { MainCoordinator.showDestination(Screen.SETTINGS_OVERVIEW) }
    }

    // ================================================================================================================
    //   Render
    // ================================================================================================================

    override fun render(viewState: MissionListModel.ViewState) {
        // Loading indicator
        requireView().findViewById<SwipeRefreshLayout>(R.id.mission_list_swipeRefreshLayout).isRefreshing = viewState.isLoading

        // Avatar
        parentJob.scope(CoroutineDispatchers.UI).launch {
            // Runs in a coroutine on the UI dispatcher scoped to parentJob, so it may complete
            // after render has returned.
            requireView().findViewById<AvatarView>(R.id.mission_list_toolbar_avatarView).setMember(viewState.selfUser)
        }

        // Missions list
        if (viewState.missions.isNullOrEmpty()) {
            // For a null or empty list the adapter is not updated, so it keeps its previous rows
            // while hidden.
            requireView().findViewById<RecyclerView>(R.id.mission_list_recyclerView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mission_list_no_active_missions_layout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.mission_list_recyclerView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mission_list_no_active_missions_layout).visibility = View.GONE
            // missions is non-null here because isNullOrEmpty returned false.
            missionListAdapter.updateData(viewState.missions)
        }

        // Actions
        viewState.action.getValue({ action ->
            when (action) {
                is MissionListIntent.Action.ViewMissionMap -> MainCoordinator.showDestination(Screen.MISSION_MAP,
                        Bundle().putScreenArgs(Screen.Args.MISSION_ID, action.mission.id))

                is MissionListIntent.Action.ViewMissionDetails -> MainCoordinator.showDestination(Screen.MISSION_OVERVIEW,
                        Bundle().putScreenArgs(Screen.Args.MISSION_ID, action.mission.id))
                else -> Unit
            }
        })


        // Only InaccessibleMission and MapNotAvailable produce a dialog, and any other error value
        // is ignored. In the block above, only the map and details actions navigate, and each
        // passes the mission id as MISSION_ID. Refresh and other actions fall through to Unit.
        when (val error = viewState.isError.getValueOrNull()) {
            is MissionListModel.MissionListError.InaccessibleMission -> showInaccessibleMissionMessage(error.mission)
            is MissionListModel.MissionListError.MapNotAvailable -> showMapNotAvailableOffline(error.map)
            else -> Unit
        }
    }

    // ================================================================================================================
    //   Private Methods
    // ================================================================================================================

    private fun showInaccessibleMissionMessage(mission: Mission) {
        // The dialog is titled with the mission's title and has a single OK button.
        requireActivity().showErrorDialog(
                mission.title,
                getString(R.string.mission_inaccessible_message),
                getString(R.string.ok_string))
    }

    private fun showMapNotAvailableOffline(map: MapType) {
        // Offline and online maps get different message strings, and both use the map's own title
        // as the dialog title.
        when (map) {
            is MapType.Offline -> {
                requireActivity().showErrorDialog(
                        map.title,
                        getString(R.string.mission_offline_map_area_unavailable_dialog_message),
                        getString(R.string.ok_string)
                )
            }
            is MapType.Online -> {
                requireActivity().showErrorDialog(
                        map.title,
                        getString(R.string.mission_map_area_unavailable_dialog_message),
                        getString(R.string.ok_string)
                )
            }
        }
    }
}
