/*
 * Shows a bottom-sheet dialog where the user picks teams and members for a mission, filters them
 * by name and sends the picks back to its parent fragment manager. createMviComponent resolves a
 * model and an intent from Koin, passing the mission id and any earlier selections decoded from
 * JSON arguments. User gestures become actions through performAction, and render pushes each view
 * state into the adapter. A Done action encodes the chosen teams and member usernames as JSON
 * under the CHAT_CONVERSATION result key and dismisses the sheet.
 */
package com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviBottomSheetDialog
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.getOptionalScreenArgs
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.toTeamInfo
import com.esri.responder.eleven.common.view.recyclerView.MembersAndTeamsAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MembersAndTeamsSelectView : MviBottomSheetDialog<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action>() {

    override fun createMviComponent(): MviComponent<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> {
        val model: MviModel<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> =
                get(named(Screen.MEMBERS_AND_TEAMS_SELECT.name)) {
                    // With no arguments bundle, missionId is null rather than a failed lookup.
                    val missionId = arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)
                    val selectedTeams = arguments?.getOptionalScreenArgs(Screen.Args.TEAM_INFO_SET)?.let {
                        // The anonymous TypeToken subclass keeps the Set<TeamInfo> element type
                        // that generic erasure would otherwise drop, so Gson builds TeamInfo
                        // objects.
                        return@let SystemUtils.gson.fromJson<Set<TeamInfo>>(it, object : TypeToken<Set<TeamInfo>>() {}.type)
                    }
                            ?: emptySet()
                    // A missing argument or a null Gson result falls back to an empty set, so the
                    // model always gets a non-null set.
                    val selectedMembers = arguments?.getOptionalScreenArgs(Screen.Args.MEMBER_USERNAMES)?.let {
                        return@let SystemUtils.gson.fromJson<Set<String>>(it, object : TypeToken<Set<String>>() {}.type)
                    }
                            ?: emptySet()
                    // Koin passes these positionally, so their order must match how the definition
                    // under this qualifier reads them.
                    parametersOf(missionId, selectedTeams, selectedMembers)
                }
        val intent: MviIntent<MembersAndTeamsSelectIntent.Action> = get(named(Screen.MEMBERS_AND_TEAMS_SELECT.name))
        return MviComponent(model, intent)
    }

    /**
     * Lazy, so one adapter instance is shared by onViewCreated and every render call. Its two
     * callbacks turn team and member taps into selection actions.
     */
    private val membersAndTeamsAdapter: MembersAndTeamsAdapter by lazy {
        MembersAndTeamsAdapter(false, { team -> performAction(MembersAndTeamsSelectIntent.Action.SelectTeam(team)) }, { member -> performAction(MembersAndTeamsSelectIntent.Action.SelectMember(member)) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.teams_and_members_select_layout, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The design_bottom_sheet frame is looked up only once the dialog is shown. Its height
            // becomes screen height minus the offset: a 2000px screen at density 3 gives 2000 −
            // 192 = 1808px.
            setOnShowListener { di ->
                val bsd = di as BottomSheetDialog
                bsd.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { sheet ->
                    sheet.layoutParams.height =
                            resources.displayMetrics.heightPixels - sheetOffsetPx(requireContext())
                }
            }
        }
    }

    /**
     * Converts 64dp to pixels for the current density, and toInt truncates. At density 2.625, 64 ×
     * 2.625 = 168px.
     */
    private fun sheetOffsetPx(context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 64f, context.resources.displayMetrics
        ).toInt()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.teams_and_members_select_recyclerView).let {
            it.adapter = membersAndTeamsAdapter
            it.addItemDecoration(
                    DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
        // expandedOffset uses the same 64dp as the height set on show, so the expanded sheet's top
        // sits exactly that far below the screen top. With isFitToContents false the offset is
        // honoured, and with dragging off the user cannot collapse the sheet.
        val bsd = dialog as BottomSheetDialog
        bsd.behavior.apply {
            isDraggable = false
            isFitToContents = false
            expandedOffset = sheetOffsetPx(requireContext())
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Cancel sets no fragment result, so the parent receives nothing.
        requireView().findViewById<AppCompatButton>(R.id.teams_and_members_select_cancel_button).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<AppCompatButton>(R.id.teams_and_members_select_done_button).setOnClickListener {
            performAction(MembersAndTeamsSelectIntent.Action.Done())
        }
        requireView().findViewById<SearchView>(R.id.teams_and_members_select_searchView).apply {
            // Tapping the search icon re-applies whatever query text is already present.
            setOnSearchClickListener { performAction(MembersAndTeamsSelectIntent.Action.FilterByName(((it as SearchView).query.toString()))) }
            // Clearing the filter with an empty name lists everything again. Returning true tells
            // SearchView the close was handled, so it skips its default clear-and-collapse.
            setOnCloseListener {
                performAction(MembersAndTeamsSelectIntent.Action.FilterByName(""))
                return@setOnCloseListener true
            }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    performAction(MembersAndTeamsSelectIntent.Action.FilterByName(query ?: ""))
                    return true
                }

                // Filtering runs on every keystroke, and a null text counts as empty.
                override fun onQueryTextChange(newText: String?): Boolean {
                    performAction(MembersAndTeamsSelectIntent.Action.FilterByName(newText ?: ""))
                    return true
                }
            })
        }
    }

    override fun render(viewState: MembersAndTeamsSelectModel.ViewState) {
        membersAndTeamsAdapter.updateData(
                updatedStates = viewState.filteredResult.members,
                updatedTeams = viewState.filteredResult.teams)
        // Only Done is acted on here, and every other transient action is ignored.
        viewState.transientAction.getValue({ action ->
            when (action) {
                is MembersAndTeamsSelectIntent.Action.Done -> {
                    parentFragmentManager.setFragmentResult(Screen.CHAT_CONVERSATION.name, Bundle().apply {
                        // Teams go back to TeamInfo and members to their usernames under the same
                        // argument keys the screen reads on open, so the result can seed another
                        // selection. For example, members a and b become ["a","b"].
                        putScreenArgs(Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(action.selectedTeams.map { it.toTeamInfo() }.toSet()))
                        putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(action.selectedMembers.map { it.userName }.toSet()))
                    })
                    dismiss()
                }
                else -> Unit
            }
        })
    }

}
