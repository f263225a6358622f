/*
 * Runs the screen for one chat conversation, or for a new chat before any message exists. It
 * builds its MVI model and intent from Koin using the screen arguments, sends user input to the
 * model through performAction and redraws the panels in render from each ViewState. The draft text
 * and attachments are kept in the activity-scoped ChatViewModel: they are saved in onStop, or
 * dropped when the user leaves through the toolbar, and restored in onStart. The id of every
 * rendered message is collected and marked read in the database on stop. Participants picked in a
 * child dialog come back as a fragment result keyed by the screen name.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.allViews
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.FileRepo
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.createTempImageFile
import com.esri.responder.eleven.common.util.getOptionalScreenArgs
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.hideKeyboard
import com.esri.responder.eleven.common.util.logErrorAndToast
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.common.util.addPopUpClickListener
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.view.recyclerView.AttachmentAdapter
import com.esri.responder.eleven.common.view.recyclerView.MembersAndTeamsAdapter
import com.esri.responder.eleven.common.view.textView.addLimitTextChangeListener
import com.esri.responder.eleven.screen.chat.ChatViewModel
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView.MembersAndTeamsSelectView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ChatConversationView : MviFragment<ChatConversationModel.ViewState, ChatConversationIntent.Action>() {

    companion object {
        private const val TAG = "ChatConversationView"
    }

    /**
     * Activity-scoped, so the draft text and attachments stored here outlive this fragment's view
     * and can be restored when the screen returns.
     */
    private val chatVm by activityViewModels<ChatViewModel>()

    /**
     * Read by onStop. When true the draft is saved to chatVm, and when false it is cleared. The
     * toolbar's back navigation sets it to false.
     */
    private var storeChatVm = true

    /**
     * Lazy, so the adapter and its handlers are built on first use in onViewCreated or render,
     * after the fragment exists.
     */
    private val chatMessageAdapter by lazy {
        ChatMessageAdapter(
            ResendChatMessageHandler(this),
            ShowChatMessageSketchDestination
        )
    }

    /**
     * Backs the participant search list. Presence is hidden, and tapping a team or member goes to
     * handlers that are given this fragment.
     */
    private val editParticipantsMembersAndTeamsAdapter by lazy {
        MembersAndTeamsAdapter(
            showPresence = false,
            onTeamClicked = AddTeamHandler(this),
            onMemberClicked = AddMemberHandler(this)
        )
    }

    /**
     * Starts as null. onStart collects it with ChatConversationAttachmentCollector, so values
     * emitted here reach that collector only while a collection launched in onStart is running.
     */
    internal val addAttachmentsResult = MutableStateFlow<Set<String>?>(null)

    /**
     * Holds the attachments pending for the next message. Send, onStop and sketch navigation read
     * its attachments, and the send button's enabled state depends on its itemCount.
     */
    internal val newChatAttachmentAdapter by lazy {
        AttachmentAdapter(
            viewMode = AttachmentAdapter.ViewMode.THUMBNAIL,
            fileDownloader = getKoin()._scopeRegistry.rootScope.get<ResponderFileTransferMediator>().attachmentFileDownloader,
            onAttachmentRemoved = AttachmentAddedHandler(this)
        )
    }

    private val searchTextWatcher by lazy {
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            /**
             * Each edit sends the whole current text as a new filter, not just the change.
             */
            override fun afterTextChanged(s: Editable?) {
                performAction(ChatConversationIntent.Action.FilterByName(s.toString()))
            }
        }
    }

    private val searchActionListener by lazy {
        TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId != EditorInfo.IME_ACTION_DONE && event?.keyCode != KeyEvent.KEYCODE_ENTER) {
                return@OnEditorActionListener false
            } else {
                if (v.text.isNullOrBlank()) {
                    // Do nothing
                } else {
                    // The query must be read before clearing. Clearing fires searchTextWatcher,
                    // which sends FilterByName with an empty string before AddBySearchTerm is
                    // sent.
                    val query = v.editableText.toString()
                    v.editableText.clear()
                    performAction(ChatConversationIntent.Action.AddBySearchTerm(query))
                }
                return@OnEditorActionListener true
            }
        }
    }

    /**
     * Gets the ids of every chat item passed to render while the screen is visible. onStop marks
     * them read and empties the set.
     */
    private val readMessageIds = mutableSetOf<String>()


    override fun createMviComponent(): MviComponent<ChatConversationModel.ViewState, ChatConversationIntent.Action> {
        // The model is looked up in the root scope by the screen-name qualifier. parametersOf is
        // positional: mission id, conversation key (null for a new chat), member usernames and
        // team info. The last two are decoded from JSON and become empty sets when their argument
        // is missing.
        val model = getKoin()._scopeRegistry.rootScope.get<MviModel<ChatConversationModel.ViewState, ChatConversationIntent.Action>>(named(Screen.CHAT_CONVERSATION.name)) {
            parametersOf(
                arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                arguments?.getOptionalScreenArgs(Screen.Args.CONVERSATION_KEY),
                arguments?.getOptionalScreenArgs(Screen.Args.MEMBER_USERNAMES)
                    ?.run { SystemUtils.gson.fromJson(this, object : TypeToken<Set<String>>() {}.type) } ?: setOf<String>(),
                arguments?.getOptionalScreenArgs(Screen.Args.TEAM_INFO_SET)
                    ?.run { SystemUtils.gson.fromJson(this, object : TypeToken<Set<TeamInfo>>() {}.type) } ?: setOf<TeamInfo>()
            )
        }

        // Resolved with the same qualifier as the model, so the pair belong to the same screen.
        val intent = getKoin()._scopeRegistry.rootScope.get<MviIntent<ChatConversationIntent.Action>>(named(Screen.CHAT_CONVERSATION.name))

        return MviComponent(model, intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_conversation_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing storeChatVm before navigating makes the following onStop discard the draft
        // instead of saving it.
        requireView().findViewById<Toolbar>(R.id.chat_conversation_toolbar).setNavigationOnClickListener {
            storeChatVm = false
            MainCoordinator.showPreviousDestination()
        }
        // A debounced tap on the toolbar asks the model to show the participant list.
        requireView().findViewById<Toolbar>(R.id.chat_conversation_toolbar).setDebounceListener {
            performAction(ChatConversationIntent.Action.ViewChatParticipants)
        }
        // Shows the search results for adding participants. render fills it from filterResult.
        requireView().findViewById<RecyclerView>(R.id.chat_conversation_edit_participants_list_layout).apply {
            adapter = editParticipantsMembersAndTeamsAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        }
        requireView().findViewById<AppCompatEditText>(R.id.chat_conversation_add_participants_search_editText).apply {
            addTextChangedListener(searchTextWatcher)
            setOnEditorActionListener(searchActionListener)
        }
        // Tapping the field while it has focus drops the focus. The focus listener below then
        // sends ClearFilter.
        requireView().findViewById<AppCompatEditText>(R.id.chat_conversation_add_participants_search_editText).setOnClickListener {
            if (it.hasFocus()) it.clearFocus()
        }
        // Gaining focus applies the text already in the field as a filter, so the results match it
        // at once. Losing focus sends ClearFilter.
        requireView().findViewById<AppCompatEditText>(R.id.chat_conversation_add_participants_search_editText).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                performAction(ChatConversationIntent.Action.FilterByName(requireView().findViewById<AppCompatEditText>(R.id.chat_conversation_add_participants_search_editText).text.toString()))
            } else {
                performAction(ChatConversationIntent.Action.ClearFilter)
            }
        }
        requireView().findViewById<ImageButton>(R.id.chat_conversation_to_recipient_header_add_button).setDebounceListener {
            performAction(ChatConversationIntent.Action.ViewChooseNewParticipants)
        }
        requireView().findViewById<RecyclerView>(R.id.chat_conversation_body_layout).adapter = chatMessageAdapter

        // Each popup entry sends ViewCreateSketch. isCreatePoint is true for a new point and false
        // for a freehand sketch.
        requireView().findViewById<AppCompatImageButton>(R.id.chat_send_message_sketch_button).addPopUpClickListener(
            listOf(
                getString(R.string.create_new_point) to {
                    performAction(ChatConversationIntent.Action.ViewCreateSketch(isCreatePoint = true))
                },
                getString(R.string.create_new_freehand_sketch) to {
                    performAction(ChatConversationIntent.Action.ViewCreateSketch(isCreatePoint = false))
                }
            )
        )

        requireView().findViewById<AppCompatImageButton>(R.id.chat_send_message_attachments_button).addPopUpClickListener(
            listOf(
                getString(R.string.choose_from_gallery) to {
                    addSelectedImages()
                },
                getString(R.string.take_photo) to {
                    // Taking a photo needs a temp file from FileRepo. If none can be created, the
                    // error is logged and toasted and no photo is taken.
                    val currentPhotoFile =
                        getKoin()._scopeRegistry.rootScope.get<FileRepo>().createTempImageFile()
                    if (currentPhotoFile == null) {
                        "Couldn't create tempFile".logErrorAndToast(TAG)
                    } else {
                        addTakenPhoto(currentPhotoFile)
                    }
                }
            )
        )

        // Debounced. A message goes out only if there is text or at least one pending attachment.
        requireView().findViewById<AppCompatImageButton>(R.id.chat_send_message_send_button).setDebounceListener {
            val msg = requireView().findViewById<EditText>(R.id.chat_send_message_editText).text.toString()
            if (msg.isNotEmpty() || newChatAttachmentAdapter.itemCount > 0) {
                requireView().findViewById<EditText>(R.id.chat_send_message_editText).text.clear()
                // Only attachments with a Local source give a file path. Other sources are left
                // out of the set sent with SendChat. The input field and the adapter are cleared
                // before the action is sent.
                val attachments = newChatAttachmentAdapter.attachments.mapNotNull { attachment ->
                    (attachment.source as? Attachment.Source.Local)?.filePath
                }.toSet()
                newChatAttachmentAdapter.clear()
                performAction(ChatConversationIntent.Action.SendChat(msg, attachments))
            }
        }
        // Adds a limit listener on the message field with the values 280 and 50, showing its
        // output in the char-limit TextView. The callback enables send only when there is
        // non-blank text or an attachment, and there is either an existing conversation key or at
        // least one recipient chip. For example, with text "hi", no conversation key and no chips,
        // send stays disabled.
        requireView().findViewById<EditText>(R.id.chat_send_message_editText).addLimitTextChangeListener(
            requireView().findViewById<TextView>(R.id.chat_send_message_charLimit_textView), 280, 50
        ) {
            requireView().findViewById<AppCompatImageButton>(R.id.chat_send_message_send_button).isEnabled =
                (it.isNotBlank() || newChatAttachmentAdapter.itemCount > 0) &&
                (
                    arguments?.getOptionalScreenArgs(Screen.Args.CONVERSATION_KEY) != null ||
                        requireView().findViewById<ChipGroup>(R.id.chat_conversation_to_recipient_header_search_chipGroup).childCount > 0
                    )
        }
        // Tapping the focused message field moves focus to the footer and hides the keyboard.
        requireView().findViewById<EditText>(R.id.chat_send_message_editText).setOnClickListener {
            if (it.hasFocus()) {
                requireView().findViewById<View>(R.id.chat_conversation_footer_layout).requestFocus()
                activity?.hideKeyboard()
            }
        }
        // When the message field gains focus, the message list scrolls back to position 0.
        requireView().findViewById<EditText>(R.id.chat_send_message_editText).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                scrollToStart()
            }
        }

        // The pending-attachment thumbnails use the same adapter that send and onStop read.
        requireView().findViewById<RecyclerView>(R.id.chat_send_message_attachments_recyclerView).adapter = newChatAttachmentAdapter

        requireView().findViewById<TextView>(R.id.progress_bar_textView).text = getString(R.string.sending)
    }

    override fun onStart() {
        super.onStart()
        // setText is called only when the stored draft differs, so the text listeners don't fire
        // when nothing changed. A null draft differs from the field's text and is passed to
        // setText as null.
        if (requireView().findViewById<EditText>(R.id.chat_send_message_editText).text?.toString() != chatVm.localChatText) {
            requireView().findViewById<EditText>(R.id.chat_send_message_editText).setText(chatVm.localChatText)
        }
        // The sets are compared for equality. On a mismatch the adapter is cleared and then
        // refilled, so it holds exactly the stored attachments.
        if (newChatAttachmentAdapter.attachments != chatVm.localChatAttachments) {
            newChatAttachmentAdapter.apply {
                clear()
                updateState(chatVm.localChatAttachments)
            }
        }
        // Paired with the false value set in onStop, so MainCoordinator knows this screen is
        // showing between start and stop.
        MainCoordinator.setIsOnChatConversation(true)

        // Launched on every onStart in parentJob's MVI scope, to collect attachment results for
        // this fragment.
        parentJob.scope(CoroutineDispatchers.MVI).launch {
            addAttachmentsResult.collect(ChatConversationAttachmentCollector(this@ChatConversationView))
        }

        // The result key is the screen name, and the listener is on childFragmentManager, where
        // render shows MembersAndTeamsSelectView. Missing arguments decode to empty sets. Only the
        // team ids are passed on in SetParticipants.
        childFragmentManager.setFragmentResultListener(Screen.CHAT_CONVERSATION.name, this) { _, bundle ->

            val teamInfo: Set<TeamInfo> = bundle.getOptionalScreenArgs(Screen.Args.TEAM_INFO_SET)
                ?.run { SystemUtils.gson.fromJson(this, object : TypeToken<Set<TeamInfo>>() {}.type) } ?: emptySet()

            val memberUsernames: Set<String> = bundle.getOptionalScreenArgs(Screen.Args.MEMBER_USERNAMES)
                ?.run { SystemUtils.gson.fromJson(this, object : TypeToken<Set<String>>() {}.type) } ?: emptySet()

            performAction(ChatConversationIntent.Action.SetParticipants(memberUsernames, teamInfo.map { it.id }))
        }
    }

    override fun onStop() {
        // The current draft text and attachments go to chatVm so the next onStart can restore
        // them.
        if (storeChatVm) {
            chatVm.localChatText = requireView().findViewById<EditText>(R.id.chat_send_message_editText).text?.toString()
            chatVm.localChatAttachments = newChatAttachmentAdapter.attachments
            storeChatVm = true
        } else {
            chatVm.localChatText = null
            chatVm.localChatAttachments = emptySet()
        }

        super.onStop()

        MainCoordinator.setIsOnChatConversation(false)

        // Marks the rendered messages read: it loads them by id, copies each with isUnread false
        // and writes them back with insertOrReplace. The set is then cleared, so the next visit
        // starts empty.
        val messageDao = KoinInjector.koin()._scopeRegistry.rootScope.get<ResponderDatabaseMediator>().messageDao
        messageDao.getByIds(readMessageIds)
            .map { it.copy(isUnread = false) }
            .let { messageDao.insertOrReplace(it) }

        readMessageIds.clear()
    }

    override fun render(viewState: ChatConversationModel.ViewState) {
        requireView().findViewById<Toolbar>(R.id.chat_conversation_toolbar).isVisible = true
        // Every item in each rendered state is counted as read. Duplicate ids collapse in the set.
        readMessageIds.addAll(viewState.chatItems.map { it.id })

        // The navigation fields are read with getValueOrNull. The draft is copied into chatVm
        // before the sketch screen opens, so onStart restores it on return. Point mode goes into
        // the arguments as the string form of the boolean.
        viewState.showCreateSketch.getValueOrNull()?.let { sketchInfo ->
            val participantsInfo = sketchInfo.participantsInfo
            chatVm.localChatText = requireView().findViewById<EditText>(R.id.chat_send_message_editText).text.toString()
            chatVm.localChatAttachments = newChatAttachmentAdapter.attachments
            MainCoordinator.showDestination(
                destination = Screen.CREATE_SKETCH,
                args = Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, participantsInfo.missionId)
                    putScreenArgs(Screen.Args.SKETCH_POINT_MODE, sketchInfo.createPointSketch.toString())
                    putScreenArgs(Screen.Args.CONVERSATION_KEY, sketchInfo.conversationKey)
                    putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(participantsInfo.messageUserNames))
                    putScreenArgs(Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(participantsInfo.messageTeamInfo))
                }
            )
        }
        // The dialog is shown on childFragmentManager, so the result it sets reaches the listener
        // registered in onStart.
        viewState.showChooseNewParticipants.getValueOrNull()?.let { chooseInfo ->
            MembersAndTeamsSelectView().apply {
                arguments = Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, chooseInfo.missionId)
                    putScreenArgs(Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(chooseInfo.messageTeamInfo))
                    putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(chooseInfo.messageUserNames))
                }
            }.show(childFragmentManager, null)
        }
        viewState.showChatDetails.getValueOrNull()?.let { chatDetailsInfo ->
            MainCoordinator.showDestination(
                destination = Screen.CHAT_DETAILS,
                args = Bundle().apply {
                    putScreenArgs(Screen.Args.MISSION_ID, chatDetailsInfo.missionId)
                    putScreenArgs(Screen.Args.TEAM_INFO_SET, SystemUtils.gson.toJson(chatDetailsInfo.messageTeamInfo))
                    putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(chatDetailsInfo.messageUserNames))
                }
            )
        }

        // True when there is any participant besides the signed-in user: other members, teams,
        // non-members or non-teams. A new chat with only the signed-in user gives false, so the
        // "new chat" label replaces the participant header.
        val showParticipants = viewState.memberStates.minus(viewState.selfUser).isNotEmpty() || viewState.teamStates.isNotEmpty() ||
            viewState.nonMembers.isNotEmpty() || viewState.nonTeams.isNotEmpty()
        val showChat = viewState.chatItems.isNotEmpty()
        val filtering = viewState.filterResult != null
        // This reduces to: no participants, or filtering while the search field has focus. For
        // example, with participants and no filterResult the search list is hidden. With
        // participants, a filterResult and a focused field it is shown.
        val showSearch = !(showParticipants && (!filtering || !requireView().findViewById<AppCompatEditText>(R.id.chat_conversation_add_participants_search_editText).hasFocus()))
        // The "first message" hint and the message list never both show, and neither shows while
        // the search list is visible.
        val showNoMessages = !showSearch && !showChat
        val showBody = !showSearch && showChat

        requireView().findViewById<ConstraintLayout>(R.id.chat_conversation_toolbar_participant_layout).visibilityToggle(showParticipants)
        requireView().findViewById<TextView>(R.id.chat_conversation_toolbar_new_chat_textView).visibilityToggle(!showParticipants)
        if (showParticipants) {
            // Fills the toolbar title and subtitle with the current participants
            parentJob.scope(CoroutineDispatchers.UI).launch {
                val teams = viewState.teamStates.map { it.team }
                val members = viewState.memberStates.map { it.member }
                requireView().findViewById<TextView>(R.id.chat_conversation_toolbar_title_textView).text =
                    getTitleText(teams, members.minus(viewState.selfUser.member), viewState.nonTeams, viewState.nonMembers)
                requireView().findViewById<TextView>(R.id.chat_conversation_toolbar_subtitle_textView).text =
                    getSubTitleText(viewState.selfUser.member, teams, members)
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.chat_conversation_edit_participants_header_layout).visibilityToggle(filtering)
        requireView().findViewById<TextView>(R.id.chat_conversation_to_recipient_first_message_textView).visibilityToggle(showNoMessages)

        requireView().findViewById<View>(R.id.chat_conversation_edit_participants_list_layout).visibilityToggle(showSearch)

        if (showBody) {
            // Measured before updateState changes the count. It is true only on the first fill of
            // an empty adapter, which then scrolls to position 0.
            val wasEmpty = chatMessageAdapter.itemCount == 0 && viewState.chatItems.isNotEmpty()
            // After the update, if position 0 is already the first visible item, a smooth scroll
            // to 0 runs after 200 ms, so an item that arrives at position 0 comes into view.
            chatMessageAdapter.updateState(viewState.selfUser, viewState.memberStates, viewState.chatItems) {
                requireView().findViewById<RecyclerView>(R.id.chat_conversation_body_layout).let { recyclerView ->
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        recyclerView.postDelayed({
                            recyclerView.smoothScrollToPosition(0)
                        }, 200L)
                    }
                }
            }
            if (wasEmpty) {
                scrollToStart()
            }
        }
        requireView().findViewById<View>(R.id.chat_conversation_body_layout).visibilityToggle(showBody)
        // Chips are synced only while a filter result exists, so they match the current member and
        // team states then.
        if (filtering) {
            updateChips(
                members = viewState.memberStates.map { it.member },
                teams = viewState.teamStates.map { it.team }
            )
        }
        viewState.filterResult?.let {
            editParticipantsMembersAndTeamsAdapter.updateData(
                updatedStates = it.members,
                updatedTeams = it.teams
            )
        }
        // The overlay with the "sending" text from onViewCreated shows while a message is being
        // sent.
        requireView().findViewById<View>(R.id.chat_conversation_sending_layout).visibilityToggle(viewState.isSendingMessage)
        // Sketching and sending need at least one participant besides the signed-in user. Render
        // enables send on non-blank text or pending attachments.
        requireView().findViewById<AppCompatImageButton>(R.id.chat_send_message_sketch_button).isEnabled = showParticipants
        requireView().findViewById<AppCompatImageButton>(R.id.chat_send_message_send_button).isEnabled =
            showParticipants && (requireView().findViewById<EditText>(R.id.chat_send_message_editText).text.isNotBlank() ||
                newChatAttachmentAdapter.itemCount > 0)
    }

    /**
     * Syncs the recipient chips with the given members and teams. Chips whose tag matches an entry
     * are kept, and that entry is removed from the map. Chips that don't match, or carry any other
     * String tag, are removed. The entries left in the map become new chips added at the end.
     * Chips with a non-String tag are left alone. For example, chips for a and b with members a
     * and c: b is removed and c is added.
     */
    private fun updateChips(members: List<Member>, teams: List<Team>) {
        val membersUserNames = members.associateBy { it.userName }.toMutableMap()
        val teamIds = teams.associateBy { it.id }.toMutableMap()

        val chipsToDelete = mutableListOf<Chip>()
        // allViews includes the ChipGroup itself, which filterIsInstance drops. Chips are
        // collected first and removed after the loop, so the group isn't changed during the scan.
        requireView().findViewById<ChipGroup>(R.id.chat_conversation_to_recipient_header_search_chipGroup).allViews.filterIsInstance<Chip>()
            .filter { it.tag is String }.toList().forEach { chip ->
                when {
                    (chip.tag as String).contains("memberUsername: ") -> {

                        val username = (chip.tag as String).removePrefix("memberUsername: ")

                        if (membersUserNames.containsKey(username)) {
                            membersUserNames.remove(username)
                        } else {
                            chipsToDelete.add(chip)
                        }
                    }
                    (chip.tag as String).contains("teamId: ") -> {
                        val teamId = (chip.tag as String).removePrefix("teamId: ")

                        if (teamIds.containsKey(teamId)) {
                            teamIds.remove(teamId)
                        } else {
                            chipsToDelete.add(chip)
                        }
                    }
                    else -> {
                        chipsToDelete.add(chip)
                    }
                }
            }
        chipsToDelete.forEach { requireView().findViewById<ChipGroup>(R.id.chat_conversation_to_recipient_header_search_chipGroup).removeView(it) }

        membersUserNames.values.forEach { member ->
            Chip(requireContext()).also {
                it.text = member.fullName
                it.tag = "memberUsername: ${member.userName}"
                it.isCloseIconVisible = true
                it.isClickable = true
                it.isCheckable = false
                // The close icon removes the chip at once and then sends RemoveMember, so the
                // model drops that member.
                it.setOnCloseIconClickListener { chip ->
                    requireView().findViewById<ChipGroup>(R.id.chat_conversation_to_recipient_header_search_chipGroup).removeView(chip)
                    performAction(ChatConversationIntent.Action.RemoveMember(member))
                }
            }.let { chip ->
                requireView().findViewById<ChipGroup>(R.id.chat_conversation_to_recipient_header_search_chipGroup).addView(chip, requireView().findViewById<ChipGroup>(R.id.chat_conversation_to_recipient_header_search_chipGroup).childCount)
            }
        }
        teamIds.values.forEach { team ->
            Chip(requireContext()).also {
                it.text = team.title
                it.tag = "teamId: ${team.id}"
                it.isCloseIconVisible = true
                it.isClickable = true
                it.isCheckable = false
                // Same as for members: the chip is removed and then RemoveTeam is sent for its
                // team.
                it.setOnCloseIconClickListener { chip ->
                    requireView().findViewById<ChipGroup>(R.id.chat_conversation_to_recipient_header_search_chipGroup).removeView(chip)
                    performAction(ChatConversationIntent.Action.RemoveTeam(team))
                }
            }.let { chip ->
                requireView().findViewById<ChipGroup>(R.id.chat_conversation_to_recipient_header_search_chipGroup).addView(chip, requireView().findViewById<ChipGroup>(R.id.chat_conversation_to_recipient_header_search_chipGroup).childCount)
            }
        }
    }

    /**
     * Each group is sorted on its own and the groups are joined in the order teams, members,
     * non-teams, non-members, so sorting doesn't cross groups. Titles and names are trimmed, but
     * non-member strings are used as they are. joinToString with limit 3 shows the first three and
     * then "...". For example, teams [Beta, Alpha], members [Zed] and non-members [x] give "Alpha,
     * Beta, Zed, ...".
     */
    internal fun getTitleText(
        teams: Collection<Team>,
        members: Collection<Member>,
        nonTeams: Collection<TeamInfo>,
        nonMembers: Collection<String>
    ): String {
        val allNames = mutableListOf<String>()
        allNames.addAll(teams.map { it.title.trim() }.sorted())
        allNames.addAll(members.map { it.fullName.trim() }.sorted())
        allNames.addAll(nonTeams.map { it.title.trim() }.sorted())
        allNames.addAll(nonMembers.sorted())
        return allNames.joinToString(", ", limit = 3)
    }

    /**
     * Counts distinct usernames other than the signed-in user, across team members and listed
     * members. For example, a team of [self, a, b] with members [self, b, c] gives {a, b, c}, so
     * the count is 3. The members list drops the signed-in user by Member equality, and team lists
     * drop it by username.
     */
    internal fun getSubTitleText(selfUser: Member, teams: List<Team>, members: List<Member>): String {
        val teamUserNames = mutableListOf<String>()
        teams.forEach {
            teamUserNames.addAll(it.members - selfUser.userName)
        }
        val otherUserNames = members.minus(selfUser).map { it.userName }
        val participantCount = teamUserNames.plus(otherUserNames).toSet().size
        return requireContext().getString(R.string.number_of_participants, participantCount.toString())
    }

    /**
     * Runs on the UI dispatcher. It smooth-scrolls to position 0 and checks again every 200 ms
     * until position 0 is the first visible item. delay suspends, so the main thread isn't blocked
     * between tries.
     */
    private fun scrollToStart() {
        parentJob.scope(CoroutineDispatchers.UI).launch {
            requireView().findViewById<RecyclerView>(R.id.chat_conversation_body_layout).let { recyclerView ->
                var i = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                while (i != 0) {
                    recyclerView.smoothScrollToPosition(0)
                    delay(200)
                    i = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                }
            }
        }
    }
}
