/*
 * Shows a chat sketch in a map panel: its sender, time, location, attachments and text, plus a
 * button that opens the linked chat conversation. An MVI component is built from a model and
 * intent looked up under the screen's qualifier, with the required chat message id passed in. The
 * view sends actions such as MessageSender and redraws itself from each ViewState in render. When
 * the map is shared, its views and buttons are reset and the map zooms to the sketch with the same
 * message id. Event fields in the state either open the chat screen or show an unavailable dialog
 * and collapse the bottom sheet.
 */
package com.esri.responder.eleven.screen.map.mapDependant.sketchDetails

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
import com.esri.responder.eleven.architecture.coordinator.navigator.impl.BottomSheetState
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviMapPanelFragment
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.formatDate
import com.esri.responder.eleven.common.util.formatLocation
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.showErrorDialog
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsIntent
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView
import com.esri.responder.eleven.common.view.recyclerView.AttachmentAdapter

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.android.synthetic.main.sketch_details_layout.view.*

import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import kotlinx.coroutines.launch

class SketchDetailsView : MviMapPanelFragment<SketchDetailsModel.ViewState, SketchDetailsIntent.Action>() {

    override fun createMviComponent(): MviComponent<SketchDetailsModel.ViewState, SketchDetailsIntent.Action> {
        // model and intent are looked up from the root scope under the screen's qualifier
        return MviComponent(
                get(named(Screen.SKETCH_DETAILS.name)) {
                    // Only the first lookup gets the chat message id as a parameter; the second is
                    // resolved by the qualifier alone.
                    parametersOf(arguments.getRequiredScreenArgs(Screen.Args.CHAT_MESSAGE_ID))
                },
                get(named(Screen.SKETCH_DETAILS.name))
        )
    }

    /**
     * The FAB set and map items view may be null, and then their steps are skipped; the zoom uses
     * the same message id that the component was built with.
     */
    override val sharedMapViewsInit: (MapViewWrapper, SharedFABs?, MissionMapItemsView?) -> Unit = { sharedMapViews, sharedFABs, sharedMapItems ->
        sharedMapViews.resetDefaultState()
        sharedFABs?.resetDefaultState()
        sharedMapItems?.performAction(MissionMapItemsIntent.Action.ZoomToChatSketch(arguments.getRequiredScreenArgs(Screen.Args.CHAT_MESSAGE_ID), true))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        return inflater.inflate(R.layout.sketch_details_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // attachments
        requireView().sketch_details_content_attachments_recyclerView.adapter = AttachmentAdapter(
                viewMode = AttachmentAdapter.ViewMode.THUMBNAIL,
                fileDownloader = get<ResponderFileTransferMediator>().attachmentFileDownloader
        )
        // Adds a vertical divider between attachment rows.
        requireView().sketch_details_content_attachments_recyclerView.apply {
            addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
        }

        // view chat
        with(requireView().sketch_details_view_chat_conversation_button) {
            setOnClickListener {
                // The click only sends an action; navigation happens later in render, once the
                // state's showChat event carries sketch details.
                performAction(SketchDetailsIntent.Action.MessageSender)
            }
        }
    }

    override fun render(viewState: SketchDetailsModel.ViewState) {
        // event handlers
        viewState.showChat.getValue({ sketchDetails ->
            val teamMemberUserNames = sketchDetails.messageUserNames.toMutableList().apply {
                // chatConversationKey must be non-null here, or the !! throws. Example: names [a,
                // b], the key contains sender c, and self is a, so the list becomes [a, b, c] and
                // then [b, c]. remove drops only the first match of self.
                if (sketchDetails.chatConversationKey!!.contains(sketchDetails.senderUserName)) { // other team add sender to chat
                    add(sketchDetails.senderUserName)
                }
                remove(viewState.selfUser.userName) // some team message include self (we don't want to add self to the chat)
            }

            // The member list and team info are turned into JSON strings with Gson before they go
            // into the bundle for the chat screen.
            MainCoordinator.showDestination(Screen.CHAT_CONVERSATION, Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, sketchDetails.missionId)
                putScreenArgs(Screen.Args.CONVERSATION_KEY, sketchDetails.chatConversationKey)
                putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(teamMemberUserNames))
                putScreenArgs(Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(sketchDetails.messageTeamInfo))
            })
        })

        viewState.showUnavailable.getValue({
            requireActivity().showErrorDialog(getString(R.string.sketch), getString(R.string.unavailable))
            // After the dialog, the shared panel's bottom sheet is collapsed; nothing happens if
            // there is no shared panel.
            vm.sharedPanel?.setBottomSheetState(BottomSheetState(BottomSheetBehavior.STATE_COLLAPSED))
        })

        // rendering
        parentJob.scope(CoroutineDispatchers.UI).launch {
            // setMember runs in a coroutine on the UI dispatcher, tied to parentJob, so the icon
            // may update after the text fields below, which are set at once.
            requireView().sketch_details_header_icon.setMember(viewState.senderUser)
        }
        requireView().sketch_details_header_title.text = viewState.senderUser.fullName
        requireView().sketch_details_header_subtitle.text = formatDate(viewState.geomessage.timeStamp, DateFormatType.DRAWING_DETAILS)

        // A null location shows the unknown string instead of formatted coordinates.
        requireView().sketch_details_content_location_value.text = viewState.geomessageLocation?.let { formatLocation(it) } ?: getString(R.string.unknown)

        (requireView().sketch_details_content_attachments_recyclerView.adapter as AttachmentAdapter).updateState(
                attachments = viewState.attachments,
                numOfPlaceHolder = viewState.numOfPlaceHolderAttachments
        )

        with(requireView().sketch_details_content_message_textView) {
            val sketchMessageText = viewState.geomessage.chatText
            // Null, empty or whitespace-only text hides the message view instead of showing a
            // blank line.
            if ((sketchMessageText.isNullOrBlank())) {
                visibilityToggle(false)
            } else {
                visibilityToggle(true)
                requireView().sketch_details_content_message_textView.text = sketchMessageText
            }
        }
    }
}
