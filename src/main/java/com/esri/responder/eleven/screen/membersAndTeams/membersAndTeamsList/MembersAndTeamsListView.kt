/*
 * Displays a mission's members and teams in a searchable, pull-to-refresh list and opens map, chat
 * and detail screens from it. createMviComponent gets the model and the intent from Koin under the
 * MEMBERS_AND_TEAMS_LIST qualifier, passing the mission id and optional team id from the fragment
 * arguments. Row taps, the refresh gesture and search text all become actions through
 * performAction. render then draws each view state: it sets the refresh spinner, chooses between
 * the list and the unavailable layout, and passes the navigation payloads to MainCoordinator as
 * argument Bundles. The listeners are set in onStart with view!!, so they rely on the view already
 * made in onCreateView.
 */
package com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.getConversationKey
import com.esri.responder.eleven.common.util.getOptionalScreenArgs
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.toTeamInfo
import kotlinx.android.synthetic.main.mission_members_and_teams_layout.view.*
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MembersAndTeamsListView : MviFragment<
        MembersAndTeamsListModel.ViewState, MembersAndTeamsListIntent.Action>() {
    override fun createMviComponent(): MviComponent<
            MembersAndTeamsListModel.ViewState, MembersAndTeamsListIntent.Action> {
        // The order of parametersOf must match the model definition: the required mission id
        // first, then the optional team id. If the fragment has no arguments, the safe calls pass
        // null for both.
        val model = get<MviModel<MembersAndTeamsListModel.ViewState, MembersAndTeamsListIntent.Action>>(
            named(Screen.MEMBERS_AND_TEAMS_LIST.name)) {
            parametersOf(
                arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                arguments?.getOptionalScreenArgs(Screen.Args.TEAM_ID)
            )
        }
        // The intent is resolved with the same qualifier as the model, so the two form a matched
        // pair for this screen.
        val intent = get<MviIntent<MembersAndTeamsListIntent.Action>>(named(Screen.MEMBERS_AND_TEAMS_LIST.name))

        return MviComponent(model, intent)
    }

    //region Init
    private val membersAndTeamsAdapter by lazy {
        // The six callbacks are positional: three team handlers (map, details, chat), then the
        // same three for members. Reordering them would send a tap to the wrong action.
        MembersAndTeamsListAdapter(
            { team -> performAction(MembersAndTeamsListIntent.Action.ViewTeamMapLocation(team)) },
            { team -> performAction(MembersAndTeamsListIntent.Action.ViewTeamDetails(team)) },
            { team -> performAction(MembersAndTeamsListIntent.Action.ChatTeam(team)) },
            { member -> performAction(
                MembersAndTeamsListIntent.Action.ViewMemberMapLocation(member)) },
            { member ->  performAction(
                MembersAndTeamsListIntent.Action.ViewMemberDetails(member)) },
            { member -> performAction(MembersAndTeamsListIntent.Action.ChatMember(member)) }
        )
    }
    //endregion

    //region Lifecycle
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mission_members_and_teams_layout,
            container,
            false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // List
        this.view!!.members_and_teams_recyclerView.adapter = membersAndTeamsAdapter
        // Adds a vertical divider between rows, built from the fragment's current context.
        this.view!!.members_and_teams_recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    override fun onStart() {
        super.onStart()

        // The listener is set again on every onStart, and each call replaces the earlier one. A
        // pull gesture therefore sends exactly one Refresh action.
        view!!.mission_member_swipeRefreshLayout.setOnRefreshListener {
            performAction(MembersAndTeamsListIntent.Action.Refresh)
        }
        view!!.members_and_teams_searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Dropping focus from the field after a submit leaves the list in view.
                    view!!.members_and_teams_searchView.clearFocus()
                    when {
                        // A null or empty submission clears the filter instead of filtering by an
                        // empty name.
                        query.isNullOrEmpty() -> {
                            performAction(MembersAndTeamsListIntent.Action.ClearFilter)
                        }

                        else -> {
                            performAction(MembersAndTeamsListIntent.Action.FilterByName(query))
                        }
                    }
                    // Returning true marks the submit as handled, so SearchView skips its default
                    // search handling.
                    return true
                }


                // Filtering runs on every keystroke, so a later submit only sends the same
                // FilterByName text again.
                override fun onQueryTextChange(newText: String?): Boolean {
                    when {
                        // Deleting the last character (for example going from "a" to "") clears
                        // focus and removes the filter.
                        newText.isNullOrEmpty() -> {
                            view!!.members_and_teams_searchView.clearFocus()
                            performAction(MembersAndTeamsListIntent.Action.ClearFilter)
                        }

                        else -> {
                            performAction(MembersAndTeamsListIntent.Action.FilterByName(newText))
                        }
                    }

                    return true
                }
        })

                // Setting the query to "" makes onQueryTextChange receive empty text, which sends
                // ClearFilter. Returning true tells SearchView the listener has handled the close.
                view!!.members_and_teams_searchView.setOnCloseListener {
                    view!!.members_and_teams_searchView.setQuery("", true)
                    true
                }
    }
    //endregion

    //region Render
    override fun render(viewState: MembersAndTeamsListModel.ViewState) {
        // Pull-to-refresh
        if (viewState.isOfflineMode) {
            // When offline, the pull gesture is turned off and isLoading is not applied to the
            // spinner.
            view!!.mission_member_swipeRefreshLayout.isEnabled = false
        } else {
            view!!.mission_member_swipeRefreshLayout.isEnabled = true
            // When online, the spinner follows isLoading, so the model decides when a refresh
            // ends.
            view!!.mission_member_swipeRefreshLayout.isRefreshing =
                viewState.isLoading
        }

        // Empty view
        if (viewState.isFilteredByName) {
            // Hide empty list
            view!!.members_and_teams_unavailable_layout.visibility = View.GONE

            // Show only some members
            view!!.members_and_teams_recyclerView.visibility = View.VISIBLE
            // A name filter always shows the list, even when nothing matches. An empty search
            // result then appears as an empty list, not as the unavailable layout.
            membersAndTeamsAdapter.updateState(
                viewState.selfUser,
                viewState.isFilteredBySingleTeam,
                viewState.isFilteredByName,
                viewState.teams,
                viewState.memberStates)
        } else {
            // Without a name filter, an empty memberStates shows the unavailable layout. In that
            // case the adapter is not updated, so its earlier rows stay in it but are hidden.
            when {
                viewState.memberStates.isNotEmpty() -> {
                    // Hide empty list
                    view!!.members_and_teams_unavailable_layout.visibility = View.GONE

                    // Show members
                    view!!.members_and_teams_recyclerView.visibility = View.VISIBLE
                    membersAndTeamsAdapter.updateState(
                        viewState.selfUser,
                        viewState.isFilteredBySingleTeam,
                        viewState.isFilteredByName,
                        viewState.teams,
                        viewState.memberStates)
                }

                else -> {
                    // Show empty list
                    view!!.members_and_teams_unavailable_layout.visibility = View.VISIBLE

                    // Hide the members list
                    view!!.members_and_teams_recyclerView.visibility = View.GONE
                }
            }
        }

        // Navigate to member map location
        viewState.showMemberMapLocation.getValue({ member ->
            MainCoordinator.showDestination(
                Screen.MISSION_MAP,
                Bundle().apply {
                    // The map screen receives the mission id and a set of usernames as Gson JSON;
                    // here the set holds one member.
                    putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                    putScreenArgs(Screen.Args.MEMBER_USERNAMES,
                        SystemUtils.gson.toJson(setOf(member.userName)))
                })
        })

        // Navigate to member chat
        viewState.showMemberChat.getValue({ member ->
            MainCoordinator.showDestination(
                Screen.CHAT_CONVERSATION,
                Bundle().apply {
                    // The conversation key is built from the current user, the one chosen member
                    // and no teams.
                    putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                    putScreenArgs(
                        Screen.Args.CONVERSATION_KEY, getConversationKey(
                            viewState.selfUser.userName,
                            setOf(member.userName),
                            setOf()
                        )
                    )
                    putScreenArgs(Screen.Args.MEMBER_USERNAMES,
                        SystemUtils.gson.toJson(setOf(member.userName)))
                    // The chat screen always receives all four arguments, so the unused team set
                    // is sent as an empty JSON set.
                    putScreenArgs(Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(setOf<Any>()))
                })
        })

        // Navigate to member details
        viewState.showMemberDetails.getValue({ member ->
            MainCoordinator.showDestination(
                Screen.MEMBER_DETAILS,
                Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                    // Member details are looked up by username within the mission.
                    putScreenArgs(Screen.Args.MEMBER_USERNAME, member.userName)
                })
        })

        // Navigate to team map location
        viewState.showTeamMapLocation.getValue({ memberList ->
            MainCoordinator.showDestination(
                Screen.MISSION_MAP,
                Bundle().apply {
                    // Usernames are collected into a set, so repeats collapse: members a, b, a
                    // become ["a","b"].
                    putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                    putScreenArgs(Screen.Args.MEMBER_USERNAMES,
                        SystemUtils.gson.toJson(memberList.map { it.userName }.toSet()))
                })
        })

        // Navigate to team chat
        viewState.showTeamChat.getValue({ team ->
            MainCoordinator.showDestination(
                Screen.CHAT_CONVERSATION,
                Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                    // Team chat mirrors member chat with the roles swapped: no member usernames
                    // and a single TeamInfo made from the team.
                    putScreenArgs(
                        Screen.Args.CONVERSATION_KEY, getConversationKey(
                            viewState.selfUser.userName,
                            setOf(),
                            setOf(team.toTeamInfo())
                        )
                    )
                    // An empty username set keeps the argument present for the chat screen.
                    putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(setOf<String>()))
                    putScreenArgs(Screen.Args.TEAM_INFO_SET,
                        SystemUtils.gson.toJson(setOf(team.toTeamInfo())))
                })
        })

        // Navigate to team details
        viewState.showTeamDetails.getValue({ team ->
            MainCoordinator.showDestination(
                Screen.TEAM_DETAILS,
                Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                    // Team details receive only the team id together with the mission id.
                    putScreenArgs(Screen.Args.TEAM_ID, team.id)
                })
        })
    }
    //endregion
}
