/*
 * Shows one mission member's details in a dialog and redraws the layout from each MVI view state.
 * The component's model is resolved from Koin with the mission id and member username taken from
 * the fragment arguments. Each render first handles the pending one-time location and chat actions
 * by navigating through MainCoordinator. It then fills in the name, username, overflow menu,
 * connection presence, avatar, team names and location track fields. The overflow menu items send
 * actions back through performAction, and the avatar load runs in a coroutine job that the next
 * render cancels.
 */
package com.esri.responder.eleven.screen.membersAndTeams.memberDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.addPopUpClickListener
import com.esri.responder.eleven.common.util.formatDate
import com.esri.responder.eleven.common.util.formatLocation
import com.esri.responder.eleven.common.util.formatPercentage
import com.esri.responder.eleven.common.util.getConversationKey
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.common.view.imageView.AvatarView
import com.esri.responder.eleven.common.view.toolbar.setupToolbar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MemberDetailsView : MviDialogFragment<MemberDetailsModel.ViewState, MemberDetailsIntent.Action>() {

    /**
     * Holds the coroutine that sets the avatar for the latest render, so the next render can
     * cancel it before starting its own.
     */
    private var thumbnailJob: Job? = null

    override fun createMviComponent(): MviComponent<MemberDetailsModel.ViewState, MemberDetailsIntent.Action> =
        MviComponent(
            model = get(named(Screen.MEMBER_DETAILS.name)) {
                // Both arguments must be present. They are passed to the model bound under the
                // MEMBER_DETAILS qualifier, mission id first and username second, and the intent
                // is looked up under the same qualifier.
                parametersOf(arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID), arguments.getRequiredScreenArgs(Screen.Args.MEMBER_USERNAME))
            },
            intent = get(named(Screen.MEMBER_DETAILS.name))
        )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mission_member_details_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.dialog_toolbar)
            .setupToolbar(titleResId = R.string.member_details)
    }

    override fun render(viewState: MemberDetailsModel.ViewState) {
        // Cancelled first so that an avatar load started for the previous state cannot finish
        // after this state's load and overwrite it.
        thumbnailJob?.cancel()

        // Process one-time actions

        viewState.actionMemberLocation.getValue({ member ->
            MainCoordinator.showDestination(
                destination = Screen.MISSION_MAP,
                args = Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                    // The map screen receives usernames as a JSON-encoded set, which here holds
                    // only this member's username.
                    putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(setOf(member.userName)))
                }
            )
        })

        viewState.actionMemberChat.getValue({
            // The conversation key is built from the signed-in user's own username, this single
            // member as the other participant, and no teams.
            val selfMember = KoinInjector.koin().get<ResponderSessionInfoRepository>().selfMember()
            val memberUserName = selfMember.userName
            val memberNames = setOf(it.userName)
            val teams = emptySet<TeamInfo>()
            val conversationKey = getConversationKey(memberUserName, memberNames, teams)

            MainCoordinator.showDestination(
                destination = Screen.CHAT_CONVERSATION,
                args = Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, viewState.missionId)
                    putScreenArgs(Screen.Args.CONVERSATION_KEY, conversationKey)
                    // The member set and the empty team set are sent as JSON next to the key,
                    // matching the values the key was built from.
                    putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(memberNames))
                    putScreenArgs(Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(teams))
                }
            )
        })

        // Mission member info
        requireView().findViewById<TextView>(R.id.mission_member_item_title_textView).text = viewState.missionMember.fullName

        // The overflow button is shown on every render, and its options are rebuilt each time from
        // the current state. For example, when showViewLocationOption is false, the menu holds
        // only Chat.
        requireView().findViewById<ImageButton>(R.id.mission_member_item_overflow_button).visibility = View.VISIBLE
        val buttons = arrayListOf<Pair<String, () -> Unit>>()
        if (viewState.showViewLocationOption) {
            buttons.add(Pair(getString(R.string.show_on_map), { performAction(MemberDetailsIntent.Action.ViewMemberMapLocation) }))
        }
        buttons.add(Pair(getString(R.string.chat), { performAction(MemberDetailsIntent.Action.ChatMember) }))
        // Clears the listener left by an earlier render before the popup listener is attached with
        // the newly built option list.
        requireView().findViewById<ImageButton>(R.id.mission_member_item_overflow_button).setOnClickListener(null)
        requireView().findViewById<ImageButton>(R.id.mission_member_item_overflow_button).addPopUpClickListener(buttons)

        // Description
        requireView().findViewById<TextView>(R.id.mission_member_item_description_textView).text = viewState.missionMember.userName

        // ArcGIS named user connection status

        val connectionType = viewState.presence.memberConnectionType

        // DISCONNECTED and NONE both count as offline. Any other connection type shows the
        // presence icons, and BOTH turns on the manager icon and the responder icon together.
        if (connectionType == MemberPresence.MemberConnectionType.DISCONNECTED
            || connectionType == MemberPresence.MemberConnectionType.NONE
        ) {
            showDisconnectedState()
        } else {
            showConnectedState(
                isManager = viewState.presence.memberType == MemberPresence.MemberType.MANAGER ||
                    viewState.presence.memberType == MemberPresence.MemberType.BOTH,
                isResponder = viewState.presence.memberType == MemberPresence.MemberType.RESPONDER ||
                    viewState.presence.memberType == MemberPresence.MemberType.BOTH
            )
        }

        // Profile thumbnail
        thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
            // The view lookup runs inside the launched block on the UI dispatcher, within
            // parentJob's scope, so cancelling thumbnailJob stops it before it runs.
            requireView().findViewById<AvatarView>(R.id.mission_member_item_avatarView).setMember(viewState.missionMember)
        }

        // Member team info
        val unknownString = activity?.getText(R.string.unknown)
        // Team titles are sorted and joined with commas, so titles "Bravo" and "Alpha" show as
        // "Alpha, Bravo". With no teams the field is left empty rather than showing the unknown
        // text.
        requireView().findViewById<TextView>(R.id.mission_member_teams_value_textView).text =
            viewState.teams.map { it.title }.sorted().joinToString(", ")

        // Location track info
        viewState.presence.locationTrack?.let { locationTrack ->
            requireView().findViewById<TextView>(R.id.mission_member_location_value_textView).text = formatLocation(locationTrack.location)
            // The timestamp is formatted with the MEMBER_DETAILS date style.
            requireView().findViewById<TextView>(R.id.mission_member_location_timeStamp_value_textView).text = formatDate(locationTrack.timestamp, DateFormatType.MEMBER_DETAILS)

            // A null speed or course falls back to the unknown text. unknownString is itself null
            // when the fragment has no activity.
            requireView().findViewById<TextView>(R.id.mission_member_speed_value_textView).text = locationTrack.speed?.let { getString(R.string.units_mps, it) } ?: unknownString
            requireView().findViewById<TextView>(R.id.mission_member_course_value_textView).text = locationTrack.course?.let { getString(R.string.units_bearing, it) } ?: unknownString
            // A battery percentage of zero or below counts as unknown. For example, 0 shows the
            // unknown text, while 57 shows the formatted percentage.
            requireView().findViewById<TextView>(R.id.mission_member_location_batter_power_value_textView).text = formatPercentage(locationTrack.batteryPercentage).takeIf { locationTrack.batteryPercentage > 0 } ?: unknownString
        } ?: run {
            // Without a location track, all five location fields are set to unknown. This
            // overwrites values left from an earlier state that had a track.
            requireView().findViewById<TextView>(R.id.mission_member_location_value_textView).text = unknownString
            requireView().findViewById<TextView>(R.id.mission_member_location_timeStamp_value_textView).text = unknownString

            requireView().findViewById<TextView>(R.id.mission_member_speed_value_textView).text = unknownString
            requireView().findViewById<TextView>(R.id.mission_member_course_value_textView).text = unknownString
            requireView().findViewById<TextView>(R.id.mission_member_location_batter_power_value_textView).text = unknownString
        }
    }

    /**
     * The manager and responder icons are toggled independently of each other. Hiding the
     * unavailable layout ensures that only one of the connected and disconnected layouts is
     * visible.
     */
    private fun showConnectedState(isManager: Boolean, isResponder: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.mission_member_item_presence_layout).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.mission_member_item_presence_manager_imageView).visibility = if (isManager) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.mission_member_item_presence_responder_imageView).visibility = if (isResponder) View.VISIBLE else View.GONE

        requireView().findViewById<LinearLayout>(R.id.mission_member_item_unavailable_status_layout).visibility = View.GONE
    }

    /**
     * Hiding the whole presence layout also hides both role icons, whatever visibility they were
     * last given.
     */
    private fun showDisconnectedState() {
        requireView().findViewById<LinearLayout>(R.id.mission_member_item_presence_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.mission_member_item_unavailable_status_layout).visibility = View.VISIBLE
    }
}
