/*
 * Fragment that lists a mission's chat messages and turns user taps into chat feed intent actions;
 * a model and intent resolved from Koin produce view states that render applies. When the view is
 * created it clears map selections, sets up the host activity's shared action button and bottom
 * panel, and wires the list adapter and mark-all button. render switches between the list and an
 * empty layout, and navigates to the conversation screen when the state asks to show a message or
 * to create a new chat.
 */
package com.esri.responder.eleven.screen.chat.chatFeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.BottomSheetState
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsIntent
import com.esri.responder.eleven.screen.map.missionMap.MissionMapViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ChatFeedView : MviFragment<ChatFeedModel.ViewState, ChatFeedIntent.Action>() {

    /**
     * Scoped to the activity, so the map items, shared action buttons and panel belong to the host
     * and are shared with other screens; each is nullable, and its setup is skipped when null.
     */
    private val vm: MissionMapViewModel by activityViewModels()

    override fun createMviComponent(): MviComponent<ChatFeedModel.ViewState, ChatFeedIntent.Action> {
        // Model and intent share one Koin qualifier; the model also receives the mission ID from
        // the arguments, or null when the fragment has no arguments bundle.
        return MviComponent(
            model = getKoin().get(named(Screen.MISSION_MESSAGES.name)) {
                parametersOf(
                    arguments?.getRequiredScreenArgs(
                        Screen.Args.MISSION_ID
                    )
                )
            },
            intent = getKoin().get(named(Screen.MISSION_MESSAGES.name))
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.message_feed_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Entering the feed drops any item selected on the map.
        vm.mapItemsView?.performAction(MissionMapItemsIntent.Action.ClearAllSelections)

        vm.sharedFABs?.also { sharedFABs ->
            sharedFABs.resetDefaultState()
            sharedFABs.actionButtonEnable(isEnabled = true)
            // The shared action button starts a new chat conversation through the intent.
            sharedFABs.setActionButtonListener {
                performAction(ChatFeedIntent.Action.CreateNewChatConversation)
            }
        }

        vm.sharedPanel
        vm.sharedPanel?.also { sharedPanel ->
            sharedPanel.setBottomSheetState(BottomSheetState(6))
            // The action button is shown only while the panel's bottom sheet is not collapsed.
            if (!sharedPanel.viewState.value.bottomSheetState.isCollapsed) {
                vm.sharedFABs?.actionButtonShow()
            }
        }

        // Setup the RecyclerView
        requireView().findViewById<RecyclerView>(R.id.message_feed_recyclerView).apply {
            // render casts this adapter back to ChatFeedAdapter, so a different adapter type here
            // would make render throw.
            adapter = ChatFeedAdapter(
                onMessageSelected = { message ->
                    performAction(ChatFeedIntent.Action.ViewMessage(message))
                }
            )
            addItemDecoration(DividerItemDecoration(layoutInflater.context, DividerItemDecoration.VERTICAL))
        }

        // Setup the button
        requireView().findViewById<AppCompatButton>(R.id.message_feed_header_mark_all_button)
            .setOnClickListener {
                performAction(ChatFeedIntent.Action.MarkAllAsRead)
            }
    }

    override fun render(viewState: ChatFeedModel.ViewState) {

        // With no messages the adapter is not updated and keeps its earlier data while hidden.
        if (viewState.messages.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.message_feed_no_items_layout).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.message_feed_recyclerView).visibility =
                View.VISIBLE
            (requireView().findViewById<RecyclerView>(R.id.message_feed_recyclerView).adapter as ChatFeedAdapter).updateData(
                viewState.selfUser,
                viewState.memberList,
                viewState.teamList,
                viewState.messages,
                viewState.attachments
            )
        } else {
            requireView().findViewById<RecyclerView>(R.id.message_feed_recyclerView).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.message_feed_no_items_layout).visibility =
                View.VISIBLE
        }

        requireView().findViewById<AppCompatButton>(R.id.message_feed_header_mark_all_button)
            .visibilityToggle(viewState.showMarkAllAsRead)

        // Only runs the lambda when the state carries a message to open.
        viewState.showMessageDetails.getValue({ message ->
            val messageUserNames = message.messageUserNames.toMutableList().apply {
                // Include the sender when the conversation key contains their user name
                if (message.chatConversationKey!!.contains(message.senderUserName))
                    // contains is a substring test on the key, so a sender name that appears
                    // anywhere in the key is added.
                    add(message.senderUserName)
                // Only the first match is removed; e.g. names [ann, me], sender bob, key
                // containing bob gives [ann, me, bob], then [ann, bob].
                remove(viewState.selfUser.userName)
            }

            MainCoordinator.showDestination(
                Screen.CHAT_CONVERSATION,
                Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, message.missionId)
                    // chatConversationKey is forced non-null just above, so a null key throws
                    // before navigation.
                    putScreenArgs(Screen.Args.CONVERSATION_KEY, message.chatConversationKey)
                    // Lists are passed as JSON strings through Gson, since screen arguments go
                    // into a Bundle.
                    putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(messageUserNames))
                    putScreenArgs(
                        Screen.Args.TEAM_INFO_SET,
                        SystemUtils.gson.toJson(
                            message.messageTeamInfo
                        )
                    )
                }
            )
        })

        // A new conversation receives only the mission ID, with no conversation key or members.
        viewState.showCreateChatMessage.getValue({ missionId: String ->
            MainCoordinator.showDestination(
                Screen.CHAT_CONVERSATION,
                Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, missionId)
                }
            )
        })
    }

}
