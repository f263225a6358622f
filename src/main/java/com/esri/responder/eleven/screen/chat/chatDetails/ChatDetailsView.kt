/*
 * Shows a dialog listing members and teams under an MVI setup, turning row taps into navigation.
 * createMviComponent gets the model from Koin under the chat-details qualifier, passing the
 * mission id plus member user names and team infos decoded from JSON screen arguments. The adapter
 * posts an action for each tap. render either navigates to member or team details through
 * MainCoordinator or, when no transient action is pending, refreshes the list. render reads
 * missionId, which onCreateView assigns, so navigation relies on the view having been created
 * first.
 */
package com.esri.responder.eleven.screen.chat.chatDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.view.recyclerView.MembersAndTeamsAdapter
import com.esri.responder.eleven.common.view.toolbar.setupToolbar
import com.google.gson.reflect.TypeToken
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ChatDetailsView : MviDialogFragment<ChatDetailsModel.ViewState, ChatDetailsIntent.Action>() {
    private lateinit var missionId: String

    /**
     * Built lazily on first access; the two lambdas post actions rather than navigating directly,
     * and render acts on these same action types when one arrives as the state's transient action.
     */
    private val membersAndTeamsAdapter: MembersAndTeamsAdapter by lazy {
        MembersAndTeamsAdapter(
            true,
            { team: Team ->
                performAction(ChatDetailsIntent.Action.ViewTeamDetails(team))
            },
            { member: Member ->
                performAction(ChatDetailsIntent.Action.ViewMemberDetails(member))
            }
        )
    }

    override fun createMviComponent(): MviComponent<ChatDetailsModel.ViewState, ChatDetailsIntent.Action> {
        val model = getKoin().get<MviModel<ChatDetailsModel.ViewState, ChatDetailsIntent.Action>>(
            named(Screen.CHAT_DETAILS.name)
        ) {
            // Mission id, member user names and team infos, in that order
            parametersOf(
                arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                arguments?.getRequiredScreenArgs(Screen.Args.MEMBER_USERNAMES)
                    ?.let {
                        // The anonymous TypeToken keeps the generic Set<String> type at runtime,
                        // which Gson needs because of type erasure; if arguments is null the chain
                        // yields null and the empty set is used.
                        SystemUtils.gson.fromJson<Set<String>>(
                            it,
                            object : TypeToken<Set<String>>() {}.type
                        )
                    }
                    ?: emptySet<String>(),
                arguments?.getRequiredScreenArgs(Screen.Args.TEAM_INFO_SET)
                    ?.let {
                        SystemUtils.gson.fromJson<Set<TeamInfo>>(
                            it, object : TypeToken<Set<TeamInfo>>() {}.type
                        )
                    }
                    ?: emptySet<TeamInfo>()
            )
        }
        // Fetched with the same qualifier as the model so the two resolve as a matched pair for
        // this screen.
        val intent = getKoin().get<MviIntent<ChatDetailsIntent.Action>>(named(Screen.CHAT_DETAILS.name))
        return MviComponent(model, intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned here because render reads this lateinit field when building navigation bundles;
        // reading it before this runs throws UninitializedPropertyAccessException.
        missionId = arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID)

        return inflater.inflate(R.layout.chat_details_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.dialog_toolbar).setupToolbar(R.string.chat_details)

        with(requireView().findViewById<RecyclerView>(R.id.members_and_teams_list_recyclerView)) {
            adapter = membersAndTeamsAdapter
            // Draws a horizontal divider between each pair of rows.
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    override fun render(viewState: ChatDetailsModel.ViewState) {
        // Only a state with no pending action refreshes the list, so a state carrying a navigation
        // action leaves the displayed rows as they were; unrecognised actions fall to the else
        // branch and are ignored.
        when (val action = viewState.transientAction.getValueOrNull()) {
            is ChatDetailsIntent.Action.ViewMemberDetails -> {
                MainCoordinator.showDestination(
                    Screen.MEMBER_DETAILS,
                    Bundle().apply {
                        putScreenArgs(Screen.Args.MISSION_ID, missionId)
                        // Member details are looked up by user name within the mission, not by an
                        // id.
                        putScreenArgs(Screen.Args.MEMBER_USERNAME, action.member.userName)
                    }
                )
            }
            is ChatDetailsIntent.Action.ViewTeamDetails -> {
                MainCoordinator.showDestination(
                    Screen.TEAM_DETAILS,
                    Bundle().apply {
                        putScreenArgs(Screen.Args.MISSION_ID, missionId)
                        // Team details, unlike member details, are keyed by the team's id.
                        putScreenArgs(Screen.Args.TEAM_ID, action.team.id)
                    }
                )
            }
            null -> {
                membersAndTeamsAdapter.updateData(viewState.members, viewState.teams)
            }
            else -> Unit
        }
    }
}
