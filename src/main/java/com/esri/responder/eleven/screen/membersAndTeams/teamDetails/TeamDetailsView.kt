/*
 * Shows one team's members in a dialog, built on an MVI pattern in which the view only sends
 * actions and draws the view states it is given. The model and intent come from Koin under the
 * TEAM_DETAILS screen name, with the mission id and optional team id taken from the fragment
 * arguments. Pull-to-refresh, the search field and the list row callbacks each become a
 * TeamDetailsIntent action via performAction. render toggles the refresh control, swaps between
 * the member list and the unavailable layout, and turns any pending one-shot navigation events
 * into MainCoordinator destinations built with screen argument bundles.
 */
package com.esri.responder.eleven.screen.membersAndTeams.teamDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.getOptionalScreenArgs
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.getConversationKey
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.toTeamInfo
import com.esri.responder.eleven.common.view.toolbar.setupToolbar
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListAdapter
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Dialog fragment for team details, typed on TeamDetailsModel.ViewState and
 * TeamDetailsIntent.Action.
 */
internal class TeamDetailsView
	: MviDialogFragment<TeamDetailsModel.ViewState, TeamDetailsIntent.Action>() {

	// Resolves the model and intent from Koin by the screen's name; the model receives the mission
	// id and the team id as parameters, and both arrive as null when the fragment has no arguments
	// bundle.
	override fun createMviComponent(): MviComponent<TeamDetailsModel.ViewState, TeamDetailsIntent.Action> =
		MviComponent(
			model = get(named(Screen.TEAM_DETAILS.name)) {
				parametersOf(
					arguments?.run {
						getRequiredScreenArgs(Screen.Args.MISSION_ID)
					},
					arguments?.run {
						getOptionalScreenArgs(Screen.Args.TEAM_ID)
					})
			},
			intent = get(named(Screen.TEAM_DETAILS.name)))

	// Inflates without attaching to the container, leaving that to the fragment host.
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? =
		inflater.inflate(R.layout.team_details_layout, container, false)

	// Wires each input widget to an action once the view exists, since every lookup here goes
	// through requireView.
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		requireView().findViewById<Toolbar>(R.id.dialog_toolbar)
			.setupToolbar(R.string.team_details)

		// A pull gesture only asks the model to reload; the spinner state is driven back by
		// render.
		requireView().findViewById<SwipeRefreshLayout>(R.id.mission_member_swipeRefreshLayout)
			.setOnRefreshListener {
				performAction(TeamDetailsIntent.Action.Refresh)
			}

		// First access here creates the lazy adapter, so it exists before any render call fills
		// it.
		requireView().findViewById<RecyclerView>(R.id.members_and_teams_recyclerView).apply {
			adapter = membersAndTeamsAdapter
			addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
		}

		requireView().findViewById<SearchView>(R.id.members_and_teams_searchView)
			.setOnQueryTextListener(
				object : SearchView.OnQueryTextListener {
					// Submitting drops focus from the search field, then a non-empty query filters
					// by name and a null or empty one clears the filter.
					override fun onQueryTextSubmit(query: String?): Boolean {
						requireView().findViewById<SearchView>(R.id.members_and_teams_searchView)
							.clearFocus()

						when {
							query?.isNotEmpty() == true ->
								performAction(
									TeamDetailsIntent
										.Action.FilterByName(query))

							query.isNullOrEmpty() ->
								performAction(
									TeamDetailsIntent
										.Action.ClearFilter)

							else -> return false
						}

						return true
					}

					// Filters live on each edit, so typing "a" then "ab" sends FilterByName("a")
					// and then FilterByName("ab"); emptying the field sends ClearFilter and drops
					// focus.
					override fun onQueryTextChange(newText: String?): Boolean {
						when {
							newText?.isNotEmpty() == true ->
								performAction(
									TeamDetailsIntent
										.Action.FilterByName(newText))

							newText.isNullOrEmpty() -> {
								requireView().findViewById<SearchView>(
										R.id.members_and_teams_searchView)
									.clearFocus()

								performAction(
									TeamDetailsIntent
										.Action.ClearFilter)
							}

							else -> return false
						}

						return true
					}
				})

		// Setting an empty query raises onQueryTextChange with empty text, which sends
		// ClearFilter; SearchView only submits non-empty queries, so no submit follows. Returning
		// true replaces the default close handling.
		requireView().findViewById<SearchView>(R.id.members_and_teams_searchView)
			.setOnCloseListener {
				requireView().findViewById<SearchView>(R.id.members_and_teams_searchView)
					.setQuery("", true)

				true
			}
	}

	@Suppress("NON_EXHAUSTIVE_WHEN")
	override fun render(viewState: TeamDetailsModel.ViewState) {
		// Offline mode disables pull-to-refresh and leaves isRefreshing untouched; online, the
		// spinner mirrors isLoading.
		when {
			viewState.isOfflineMode ->
				requireView().findViewById<SwipeRefreshLayout>(R.id.mission_member_swipeRefreshLayout)
					.isEnabled = false

			else -> {
				requireView().findViewById<SwipeRefreshLayout>(R.id.mission_member_swipeRefreshLayout)
					.isEnabled = true

				requireView().findViewById<SwipeRefreshLayout>(R.id.mission_member_swipeRefreshLayout)
					.isRefreshing = viewState.isLoading
			}
		}

		when {
			// A name filter keeps the list visible even when no members match, so an empty search
			// result shows an empty list instead of the unavailable layout.
			viewState.isFilteredByName -> {
				requireView().findViewById<LinearLayout>(R.id.members_and_teams_unavailable_layout)
					.visibility = View.GONE
				requireView().findViewById<RecyclerView>(R.id.members_and_teams_recyclerView)
					.visibility = View.VISIBLE

				// The adapter gets the one team wrapped in a single-element list, with
				// isFilteredBySingleTeam always true on this screen.
				membersAndTeamsAdapter.updateState(
					selfUser = viewState.selfUser,
					isFilteredBySingleTeam = true,
					isFilteredByName = viewState.isFilteredByName,
					updatedTeams = listOf(viewState.team),
					updatedMembers = viewState.memberStates)
			}

			// Without a name filter, the list shows only if the team has members.
			viewState.memberStates.isNotEmpty() -> {
				requireView().findViewById<LinearLayout>(R.id.members_and_teams_unavailable_layout)
					.visibility = View.GONE
				requireView().findViewById<RecyclerView>(R.id.members_and_teams_recyclerView)
					.visibility = View.VISIBLE

				membersAndTeamsAdapter.updateState(
					selfUser = viewState.selfUser,
					isFilteredBySingleTeam = true,
					isFilteredByName = viewState.isFilteredByName,
					updatedTeams = listOf(viewState.team),
					updatedMembers = viewState.memberStates)
			}

			else -> {
				// No filter and no members: the unavailable layout replaces the list.
				requireView().findViewById<LinearLayout>(R.id.members_and_teams_unavailable_layout)
					.visibility = View.VISIBLE
				requireView().findViewById<RecyclerView>(R.id.members_and_teams_recyclerView)
					.visibility = View.GONE
			}
		}

		// Each show... field is a one-shot event; getValue runs the block only when a value is
		// pending. Here a single username goes out as a JSON set so the map focuses on that
		// member.
		viewState.showMemberMapLocation.getValue({ selectedMemberState ->
			MainCoordinator.showDestination(
				Screen.MISSION_MAP,
				Bundle().apply {
					putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
					putScreenArgs(Screen.Args.MEMBER_USERNAMES,
					              SystemUtils.gson.toJson(setOf(
						              selectedMemberState.userName)))
				})
		})

		// A direct chat is keyed by the self user and one member with no teams, so TEAM_INFO_SET
		// is sent as an empty JSON set.
		viewState.showMemberChat.getValue({ selectedMemberState ->
			MainCoordinator.showDestination(
				Screen.CHAT_CONVERSATION,
				Bundle().apply {
					putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
					putScreenArgs(Screen.Args.CONVERSATION_KEY,
					              getConversationKey(viewState.selfUser.userName,
					                                 setOf(selectedMemberState.userName),
					                                 emptySet()))
					putScreenArgs(Screen.Args.MEMBER_USERNAMES,
					              SystemUtils.gson.toJson(setOf(
						              selectedMemberState.userName)))
					putScreenArgs(Screen.Args.TEAM_INFO_SET,
					              SystemUtils.gson.toJson(emptySet<Any>()))
				})
		})

		// Member details needs only the mission id and a plain username, not a JSON set.
		viewState.showMemberDetails.getValue({ selectedMemberState ->
			MainCoordinator.showDestination(
				Screen.MEMBER_DETAILS,
				Bundle().apply {
					putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
					putScreenArgs(Screen.Args.MEMBER_USERNAME,
					              selectedMemberState.userName)
				})
		})

		// The team is iterated as its members; their usernames go into a set, so duplicates
		// collapse before JSON encoding.
		viewState.showTeamMapLocation.getValue({ selectedTeam ->
			MainCoordinator.showDestination(
				Screen.MISSION_MAP,
				Bundle().apply {
					putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
					putScreenArgs(Screen.Args.MEMBER_USERNAMES,
					              SystemUtils.gson.toJson(selectedTeam.map { it.userName }.toSet()))
				})
		})

		// A team chat is the reverse of a member chat: no member usernames, and the team's
		// TeamInfo in both the conversation key and TEAM_INFO_SET.
		viewState.showTeamChat.getValue({ selectedTeam ->
			MainCoordinator.showDestination(
				Screen.CHAT_CONVERSATION,
				Bundle().apply {
					putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
					putScreenArgs(Screen.Args.CONVERSATION_KEY,
					              getConversationKey(viewState.selfUser.userName,
					                                 setOf(),
					                                 setOf(selectedTeam.toTeamInfo())))
					putScreenArgs(Screen.Args.MEMBER_USERNAMES,
					              SystemUtils.gson.toJson(emptySet<String>()))
					putScreenArgs(Screen.Args.TEAM_INFO_SET,
					              SystemUtils.gson.toJson(
						              setOf(selectedTeam.toTeamInfo())))
				})
		})

		// Opens another TEAM_DETAILS screen for the chosen team, which passes its id as the
		// optional TEAM_ID argument.
		viewState.showTeamDetails.getValue({ team ->
			MainCoordinator.showDestination(
				Screen.TEAM_DETAILS,
				Bundle().apply {
					putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
					putScreenArgs(Screen.Args.TEAM_ID, team.id)
				})
		})
	}

	// Created lazily on first use in onViewCreated. The six callbacks go in the adapter's
	// constructor order, each mapped to a team or member action, and the second does nothing on
	// this screen.
	private val membersAndTeamsAdapter by lazy {
		MembersAndTeamsListAdapter(
			{ team ->
				performAction(TeamDetailsIntent.Action.ViewTeamMapLocation(team))
			},

			{ /* No-op */ },

			{ team ->
				performAction(TeamDetailsIntent.Action.ChatTeam(team))
			},

			{ member ->
				performAction(TeamDetailsIntent.Action.ViewMemberMapLocation(member))
			},

			{ member ->
				performAction(TeamDetailsIntent.Action.ViewMemberDetails(member))
			},

			{ member ->
				performAction(TeamDetailsIntent.Action.ChatMember(member))
			})
	}
}
