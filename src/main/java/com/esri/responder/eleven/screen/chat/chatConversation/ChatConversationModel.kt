/*
 * Holds and updates the state of one chat conversation screen: the chosen participants, an
 * optional search list of mission members and teams not yet chosen, the messages of the current
 * conversation, and one-shot navigation requests. Actions enter through observeActions and are
 * dispatched by handleAction to ViewState reducers. Each assignment to viewState pushes the new
 * state to viewStateStream. Database observers and a network refresh keep the mission member, team
 * and message lists current. The conversation key derived from the participants is tracked, and
 * the key of the shown conversation is kept in the service receiver's notification hide filters
 * while actions are observed.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Companion.getUnSourcedId
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.arcgis.createLocalLayerObjectId
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderServiceReceiver
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.COMPUTATION
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.MVI
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.NETWORK
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.UI
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.getConversationKey
import com.esri.responder.eleven.common.util.searchMembersByName
import com.esri.responder.eleven.common.util.searchTeamsByName
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.common.util.toDefaultPresence
import com.esri.responder.eleven.common.util.toLocalAttachment
import com.esri.responder.eleven.common.util.toLocation
import com.esri.responder.eleven.common.util.toTeamInfo
import com.esri.responder.eleven.common.view.recyclerView.MembersAndTeamsAdapter.MemberState
import com.esri.responder.eleven.common.view.recyclerView.MembersAndTeamsAdapter.TeamState
import com.esri.responder.eleven.screen.chat.chatConversation.ChatConversationIntent.Action
import java.io.File
import java.time.Instant
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

/**
 * When conversationKey is null, the key is derived from the initial participants. When
 * chatMemberUserNames and teamInfoSet are both empty, the screen starts with an open search list
 * instead of a conversation.
 */
class ChatConversationModel(
    private val missionId: String,
    conversationKey: String?,
    private val chatMemberUserNames: Set<String>,
    private val teamInfoSet: Set<TeamInfo>,
    private val db: ResponderDatabaseMediator,
    sessionInfoRepository: ResponderSessionInfoRepository,
    private val responderServiceReceiver: ResponderServiceReceiver,
    private val network: ResponderNetworkMediator
) : MviModel<ChatConversationModel.ViewState, Action> {

    /**
     * memberStates and teamStates are participants found in the mission lists. nonMembers and
     * nonTeams are participants that were named but not found there. filterResult is non-null
     * while the search list is open, and chatItems holds only messages whose key matches these
     * participants.
     */
    data class ViewState(
        val selfUser: MemberState,
        val memberStates: Collection<MemberState> = emptyList(),
        val teamStates: Collection<TeamState> = emptyList(),
        val nonMembers: Collection<String> = emptyList(),
        val nonTeams: Collection<TeamInfo> = emptyList(),
        val chatItems: Collection<Message> = emptyList(),
        val filterResult: FilterResult? = null,
        val isSendingMessage: Boolean = false,
        val showCreateSketch: TransientValue<SketchInfo> = TransientValue(),
        val showChooseNewParticipants: TransientValue<ParticipantsInfo> = TransientValue(),
        val showChatDetails: TransientValue<ParticipantsInfo> = TransientValue(),
    ) : MviModel.ViewState

    /**
     * Carries everything the sketch screen needs to post into this conversation.
     */
    data class SketchInfo(
        val createPointSketch: Boolean,
        val conversationKey: String,
        val participantsInfo: ParticipantsInfo
    )

    /**
     * Built from the union of found and not-found participants, so participants unknown to the
     * mission are still passed on.
     */
    data class ParticipantsInfo(
        val missionId: String,
        val messageUserNames: Set<String>,
        val messageTeamInfo: Set<TeamInfo>,
    )

    /**
     * members and teams list only mission entries that are not already chosen, matched against
     * filterTerm.
     */
    data class FilterResult(
        val filterTerm: String,
        val members: Collection<MemberState>,
        val teams: Collection<TeamState>
    )

    internal val selfUser = sessionInfoRepository.selfMember()

    /**
     * Excludes the signed-in user, so self never appears as a candidate or a resolved participant.
     */
    internal var missionMembers: List<Member>
    internal var missionTeams: List<Team>
    internal var missionMessages: List<Message>

    /**
     * Must run before the viewState property below, because initialState reads these three lists.
     * Kotlin runs initializers and init blocks in declaration order.
     */
    init {
        missionMembers = db.memberDao.getAllByMissionId(missionId = missionId)
            .filter { it.userName != selfUser.userName }
        missionTeams = db.teamDao.getAllByMissionId(missionId = missionId)
        missionMessages = db.messageDao.getAllByMissionId(missionId)
    }

    /**
     * Every assignment, even one with an equal value, calls sendViewState. The initial value does
     * not, so viewStateStream is not used before it is created.
     */
    internal var viewState: ViewState by Delegates.observable(initialState()) { _, _, _ ->
        sendViewState()
    }

    /**
     * The starting value does not invoke the callback, which is why observeActions adds the key to
     * the hide filters explicitly. Later changes swap the old key for the new one.
     */
    internal var currentConversationKey: String? by Delegates.observable(
        conversationKey ?: viewState.toConversationKey()
    ) { _, oldKey, newKey ->
        // Keep hiding notifications for the conversation that is currently shown
        if (oldKey != newKey) {
            updateChatNotificationFilter(addKey = newKey, removeKey = oldKey)
        }
    }

    override var parentJob: ParentJob = ParentJob()

    /**
     * Seeded with the state built during construction, so collectors get a value before any action
     * arrives.
     */
    override val viewStateStream: MutableStateFlow<ViewState> = MutableStateFlow(viewState)

    internal fun sendViewState() {
        // Publishes the current state on the UI context, whatever thread made the assignment.
        viewStateStream.emitWithContext(viewState, UI)
    }

    /**
     * Expected to run once the view supplies its action flow. All collectors live in parentJob
     * scopes, so cancelling parentJob ends them and triggers the filter cleanup below.
     */
    override fun observeActions(flow: Flow<Action>) {
        // Initial actions

        // Update notification filters
        updateChatNotificationFilter(addKey = currentConversationKey)

        // Observe actions
        flow
            .flowOn(MVI)
            .onEach { action -> handleAction(action) }
            .launchIn(parentJob.scope(UI))
            .invokeOnCompletion {
                // Clear notification filters
                updateChatNotificationFilter(removeKey = currentConversationKey)
            }

        // Database observers
        parentJob.scope(COMPUTATION).launch {
            // Stores the latest list so that later reducers filter against current messages, then
            // recomputes chatItems for the key of the current participants.
            db.messageDao.getAllByMissionIdObservable(missionId = missionId)
                .collect { messageList ->
                    missionMessages = messageList
                    viewState = viewState.reduceChatItems(messageList)
                    sendViewState()
                }
        }

        parentJob.scope(UI).launch {
            // combine emits only after both flows have emitted once, then again on every change to
            // either list.
            db.memberDao.getAllByMissionIdObservable(missionId = missionId)
                .combine(db.teamDao.getAllByMissionIdObservable(missionId = missionId)) { memberList, teamList ->
                    memberList to teamList
                }
                .collect { (memberList, teamList) ->
                    val userNameSet = viewState.memberStates.map { it.member.userName } + viewState.nonMembers
                    // Captures the participants, found and not found, before the mission lists
                    // change, so reduceMembersAndTeams can resolve them again. A name in
                    // nonMembers that now appears in memberList moves into memberStates.
                    val teamInfoSet = viewState.teamStates.map { it.team.toTeamInfo() } + viewState.nonTeams

                    missionMembers = memberList.filter { it.userName != selfUser.userName }
                    missionTeams = teamList
                    viewState = viewState.reduceMembersAndTeams(userNameSet, teamInfoSet)
                    sendViewState()
                }
        }

        // Refresh mission members and teams from the network
        parentJob.scope(UI).launch {
            try {
                // Both calls share one try block, so a failure in getMissionMembers skips
                // getMissionTeams. Updated data reaches this model only through the database
                // observers above.
                network.getMissionMembers(missionId = missionId)
                network.getMissionTeams(missionId = missionId)
            } catch (throwable: Throwable) {
                MainCoordinator.handleNetworkErrorMessage(error = throwable)
            }
        }
    }

    /**
     * Each branch assigns viewState, which emits it. Reducers that change participants also update
     * currentConversationKey before that assignment.
     */
    internal fun handleAction(action: Action) {
        when (action) {
            is Action.AddMember -> {
                viewState = viewState.reduceAddMember(member = action.member)
            }
            is Action.AddTeam -> {
                viewState = viewState.reduceAddTeam(team = action.team)
            }
            is Action.AddBySearchTerm -> {
                // Teams take priority. If searchTeamsByName returns any unchosen team for the
                // term, only the first is added. An unchosen member is tried only when no team
                // matches.
                val unchoseTeams = (missionTeams - viewState.teamStates.map { it.team })
                val firstTeam = unchoseTeams.searchTeamsByName(action.searchTerm).firstOrNull()
                if (firstTeam != null){
                    viewState = viewState.reduceAddTeam(team = firstTeam)
                }else{
                    val unchoseMember = (missionMembers - viewState.memberStates.map { it.member })
                    val firstMember = unchoseMember.searchMembersByName(action.searchTerm).firstOrNull()
                    if (firstMember != null){
                        viewState = viewState.reduceAddMember(member = firstMember)
                    }
                }
            }
            is Action.RemoveMember -> {
                viewState = viewState.reduceRemoveMember(member = action.member)
            }
            is Action.RemoveTeam -> {
                viewState = viewState.reduceRemoveTeam(team = action.team)
            }
            is Action.SetParticipants -> {
                // Replaces the whole found selection with the requested usernames and team ids.
                // IDs absent from the mission lists are dropped, and nonMembers and nonTeams are
                // kept as they were.
                val filterTerm = viewState.filterResult?.filterTerm
                val newMemberStates = missionMembers
                    .filter { it.userName in action.memberUsernames }
                    .map { it.toMemberState(missionTeams) }
                val newTeamStates = missionTeams
                    .filter { it.id in action.teamIds }
                    .map { it.toTeamState() }

                // An open search is re-run with its term so that newly chosen entries leave the
                // candidate list. chatItems is then recomputed for the new participants.
                val newViewState =
                    if (filterTerm != null) {
                        viewState
                            .copy(
                                memberStates = newMemberStates,
                                teamStates = newTeamStates
                            )
                            .reduceFilteredResult(filterTerm)
                    } else {
                        viewState
                            .copy(
                                memberStates = newMemberStates,
                                teamStates = newTeamStates
                            )
                    }
                    .reduceChatItems(messageList = missionMessages)

                // The key is updated before viewState, so the notification filters move to the new
                // conversation before the new state is emitted.
                currentConversationKey = newViewState.toConversationKey()
                viewState = newViewState
            }
            is Action.FilterByName -> {
                viewState = viewState.reduceFilteredResult(action.searchTerm)
            }
            ChatConversationIntent.Action.ClearFilter -> {
                // Passes an empty term rather than null. The search list stays open with an empty
                // term; only null closes it.
                viewState = viewState.reduceFilteredResult("")
            }
            is Action.ViewCreateSketch -> {
                // Runs only when there is a key, which needs at least one participant. Otherwise
                // the action is ignored.
                currentConversationKey?.also { conversationKey ->
                    val allMembers = viewState.memberStates.map { it.member.userName }.toSet() + viewState.nonMembers
                    val allTeams = viewState.teamStates.map { it.team.toTeamInfo() }.toSet() + viewState.nonTeams
                    val participantsInfo = ParticipantsInfo(
                        missionId = missionId,
                        messageUserNames = allMembers,
                        messageTeamInfo = allTeams
                    )
                    // SingleRetrieval wraps the request in a TransientValue so the sketch screen
                    // is meant to open once, not every time this state is emitted again.
                    viewState = viewState.copy(
                        showCreateSketch = TransientValue(
                            TransientValue.Type.SingleRetrieval,
                            SketchInfo(
                                createPointSketch = action.isCreatePoint,
                                conversationKey = conversationKey,
                                participantsInfo = participantsInfo
                            )
                        )
                    )
                }
            }
            is Action.ViewChooseNewParticipants -> {
                // Same participant union as for the sketch and details screens, including
                // participants not found in the mission.
                val allMembers = viewState.memberStates.map { it.member.userName }.toSet() + viewState.nonMembers
                val allTeams = viewState.teamStates.map { it.team.toTeamInfo() }.toSet() + viewState.nonTeams
                val participantsInfo = ParticipantsInfo(
                    missionId = missionId,
                    messageUserNames = allMembers,
                    messageTeamInfo = allTeams
                )
                viewState = viewState.copy(
                    showChooseNewParticipants = TransientValue(TransientValue.Type.SingleRetrieval, participantsInfo)
                )
            }
            is Action.ViewChatParticipants -> {
                val allMembers = viewState.memberStates.map { it.member.userName }.toSet() + viewState.nonMembers
                val allTeams = viewState.teamStates.map { it.team.toTeamInfo() }.toSet() + viewState.nonTeams
                val participantsInfo = ParticipantsInfo(
                    missionId = missionId,
                    messageUserNames = allMembers,
                    messageTeamInfo = allTeams
                )
                viewState = viewState.copy(
                    showChatDetails = TransientValue(TransientValue.Type.SingleRetrieval, participantsInfo)
                )
            }
            is Action.SendChat -> {
                sendChat(
                    messageText = action.messageText,
                    attachmentLocalFilePaths = action.attachmentLocalFilePaths
                )
            }
            is Action.ReSendChat -> {
                // Sends the given message again unchanged, with its existing ids, recipients and
                // conversation key.
                sendChat(message = action.message)
            }
        }
    }

    /**
     * Builds a new chat message addressed to every current participant and hands it to the other
     * sendChat overload.
     */
    private fun sendChat(
        messageText: String,
        attachmentLocalFilePaths: Set<String>,
    ) {
        viewState = viewState.copy(isSendingMessage = true)

        // Attachment records are stored before the message is built, and the message refers to
        // them only through their unsourced ids.
        val localAttachments = attachmentLocalFilePaths.map { File(it).toLocalAttachment(missionId) }
        db.attachmentDao.insertOrReplace(localAttachments)

        val instantNow = Instant.now()

        // messageId is a fresh lowercase UUID. chatConversationKey may be null when there are no
        // participants. Without a last known device location, the message carries latitude 0,
        // longitude 0 with a marker source text.
        val message = Message(
            id = createLocalLayerObjectId(null),
            missionId = missionId,
            messageId = UUID.randomUUID().toString().toLowerCase(Locale.getDefault()),
            senderMemberType = MemberType.RESPONDER,
            messageType = Message.MessageType.CHAT,
            senderUserName = selfUser.userName,
            messageUserNames = viewState.memberStates.map { it.member.userName }.toSet() + viewState.nonMembers,
            messageTeamInfo = viewState.teamStates.map { it.team.toTeamInfo() }.toSet() + viewState.nonTeams,
            timeStamp = instantNow,
            chatText = messageText,
            chatConversationKey = currentConversationKey,
            // Default stale time
            staleTime = Instant.ofEpochMilli(2_384_424_000_000),
            creatorUsername = selfUser.userName,
            createdDate = instantNow,
            lastEditedUserName = selfUser.userName,
            lastEditedDate = instantNow,
            location = SystemUtils.locationTool.lastKnownLocation?.toLocation()
                ?: Location(
                    latitude = 0.0,
                    longitude = 0.0,
                    source = "No Known Location"
                ),
            attachments = localAttachments.map { it.getUnSourcedId() }.toSet()
        )

        sendChat(message)
    }

    private fun sendChat(message: Message) {
        // Sending closes any open search list. The flag is set here too, so a resend also shows
        // the sending state.
        viewState = viewState.copy(filterResult = null, isSendingMessage = true)
        parentJob.scope(NETWORK)
            .launch {
                // Any exception from sendMessage is caught and discarded, so the flag returns to
                // false whether the send succeeded or failed.
                runCatching {
                    network.sendMessage(message = message)
                }
                // Assigned from the NETWORK scope; sendViewState switches to the UI context for
                // emission.
                viewState = viewState.copy(isSendingMessage = false)
            }
    }

    private fun initialState(): ViewState {
        // Relies on missionTeams already loaded in init to compute self's team names.
        val selfState = selfUser.toMemberState(missionTeams)

        // With no initial participants, opens the search list with an empty term and every mission
        // member and team as candidates.
        val filterResult = if (chatMemberUserNames.isEmpty() && teamInfoSet.isEmpty()) {
            FilterResult(
                filterTerm = "",
                members = missionMembers.map { it.toMemberState(missionTeams) },
                teams = missionTeams.map { it.toTeamState() }
            )
        } else {
            null
        }

        // reduceMembersAndTeams resolves the given names into found and not-found participants.
        // Its final step re-runs the open search with the empty term, so the candidate lists come
        // from searchMembersByName and searchTeamsByName.
        return ViewState(
            selfUser = selfState,
            filterResult = filterResult
        ).reduceMembersAndTeams(chatMemberUserNames, teamInfoSet)
    }

    /**
     * Returns null only when there are no participants of any kind. Otherwise the key depends on
     * self's name, all participant names and all team infos, found or not.
     */
    private fun ViewState.toConversationKey(): String? =
        if (memberStates.isEmpty() && teamStates.isEmpty() && nonMembers.isEmpty() && nonTeams.isEmpty()) {
            null
        } else {
            getConversationKey(
                senderUserName = selfUser.member.userName,
                receiverUserNames = memberStates.map { it.member.userName }.toSet() + nonMembers,
                teams = teamStates.map { it.team.toTeamInfo() }.toSet() + nonTeams
            )
        }

    /**
     * Reads the receiver's notification state, edits a copy of the hide-filter set and writes the
     * whole state back. Null arguments are skipped. The add happens before the remove, so passing
     * the same key as both leaves it removed.
     */
    internal fun updateChatNotificationFilter(addKey: String? = null, removeKey: String? = null) {
        val notificationState = responderServiceReceiver.notificationState
        val newFilters = notificationState.conversationKeyHideFilters
            .toMutableSet()
            .apply {
                addKey?.also { add(it) }
                removeKey?.also { remove(it) }
            }
        val newState = notificationState
            .copy(conversationKeyHideFilters = newFilters)
        responderServiceReceiver.notificationState = newState
    }

    private fun Team.toTeamState(): TeamState = TeamState(
        team = this
    )

    /**
     * teamNames holds the titles of the given teams whose members collection contains this user's
     * name.
     */
    private fun Member.toMemberState(missionTeams: Collection<Team>): MemberState =
        MemberState(
            member = this,
            teamNames = missionTeams.filter { this.userName in it.members }.map { it.title },
            presence = this.toDefaultPresence()
        )

    /**
     * A null key yields an empty set. Otherwise it keeps messages with this key that have
     * non-blank text, a non-blank sketch, or at least one attachment. For example, a message whose
     * text is only spaces and has neither of the others is dropped.
     */
    internal fun Collection<Message>.filterConversation(
        chatKey: String?
    ): Collection<Message> {
        if (chatKey == null) return emptySet()
        return this
            .filter { message ->
                (
                    message.chatConversationKey == chatKey &&
                        (
                            message.chatText.isNullOrBlank().not() ||
                                message.geomessageSketchJson.isNullOrBlank().not() ||
                                message.attachments.isNotEmpty()
                            )
                    )
            }
    }

    /**
     * Appends without checking for duplicates. As a side effect it sets currentConversationKey
     * from the new participants, before the caller assigns viewState.
     */
    private fun ViewState.reduceAddMember(member: Member): ViewState {
        val newMemberStates = memberStates.toMutableList()
        val memberState = member.toMemberState(missionTeams)
        newMemberStates.add(memberState)

        val newViewState =
            if (filterResult != null) {
                copy(memberStates = newMemberStates)
                    .reduceFilteredResult(filterResult.filterTerm)
            } else {
                copy(memberStates = newMemberStates)
            }
                .reduceChatItems(messageList = missionMessages)

        currentConversationKey = newViewState.toConversationKey()
        return newViewState
    }

    private fun ViewState.reduceAddTeam(team: Team): ViewState {
        val newTeamStates = teamStates.toMutableList()
        val teamState = team.toTeamState()
        newTeamStates.add(teamState)

        val viewStateWithTeamAdded =
            if (filterResult != null) {
                copy(teamStates = newTeamStates)
                    .reduceFilteredResult(filterResult.filterTerm)
            } else {
                copy(teamStates = newTeamStates)
            }.reduceChatItems(messageList = missionMessages)

        currentConversationKey = viewStateWithTeamAdded.toConversationKey()

        return viewStateWithTeamAdded
    }

    private fun ViewState.reduceRemoveMember(member: Member): ViewState {
        // The member is matched by userName, not object equality. If it is not a participant, the
        // state is returned unchanged and the key is not touched.
        val memberToRemove = memberStates.find { it.member.userName == member.userName } ?: return this
        val newMemberStates = viewState.memberStates.toMutableList()
        newMemberStates.remove(memberToRemove)

        val viewStateWithMemberRemoved =
            if (filterResult != null) {
                copy(memberStates = newMemberStates)
                    .reduceFilteredResult(filterResult.filterTerm)
            } else {
                copy(memberStates = newMemberStates)
            }.reduceChatItems(messageList = missionMessages)

        currentConversationKey = viewStateWithMemberRemoved.toConversationKey()

        return viewStateWithMemberRemoved
    }

    private fun ViewState.reduceRemoveTeam(team: Team): ViewState {
        // The team is matched by id. If it is not a participant, the state is returned unchanged.
        val teamToRemove = teamStates.find { it.team.id == team.id } ?: return this
        val newTeamStates = viewState.teamStates.toMutableList()
        newTeamStates.remove(teamToRemove)

        val viewStateWithTeamRemoved =
            if (filterResult != null) {
                copy(teamStates = newTeamStates)
                    .reduceFilteredResult(filterResult.filterTerm)
            } else {
                copy(teamStates = newTeamStates)
            }.reduceChatItems(messageList = missionMessages)

        currentConversationKey = viewStateWithTeamRemoved.toConversationKey()

        return viewStateWithTeamRemoved
    }

    /**
     * A null term closes the search list. Any other term, including an empty one, lists mission
     * members and teams not already chosen that the search helpers match.
     */
    private fun ViewState.reduceFilteredResult(searchTerm: String? = null): ViewState {
        return if (searchTerm != null) {
            val filteredMembers = (missionMembers - memberStates.map { it.member })
                .searchMembersByName(searchTerm)
                .map { it.toMemberState(missionTeams) }
            val filteredTeams = (missionTeams - teamStates.map { it.team })
                .searchTeamsByName(searchTerm)
                .map { it.toTeamState() }

            copy(
                filterResult = FilterResult(
                    filterTerm = searchTerm,
                    members = filteredMembers,
                    teams = filteredTeams
                )
            )
        } else {
            copy(filterResult = null)
        }
    }

    /**
     * Derives the key from this state's participants rather than from currentConversationKey, so
     * it works inside reducers before the key property is updated.
     */
    private fun ViewState.reduceChatItems(messageList: Collection<Message>) =
        copy(chatItems = messageList.filterConversation(this.toConversationKey()))

    /**
     * Resolves names against the current mission lists. For example, names {a, b} with only a in
     * the mission give memberStates [a] and nonMembers [b]. chatItems is recomputed, then an open
     * search is re-run with its existing term.
     */
    internal fun ViewState.reduceMembersAndTeams(
        memberUsernames: Collection<String>,
        teamInfos: Collection<TeamInfo>
    ): ViewState {
        val missionMembersMap = missionMembers.associateBy { it.userName }
        val missionTeamsMap = missionTeams.associateBy { it.id }
        // Output order follows the input collection, not the mission member order.
        val newMemberStates = memberUsernames.mapNotNull { missionMembersMap[it] }.map { it.toMemberState(missionTeams) }
        val newTeamStates = teamInfos.mapNotNull { missionTeamsMap[it.id]?.toTeamState() }
        val notFoundMembers = memberUsernames.filter { missionMembersMap.containsKey(it).not() }
        val notFoundTeams = teamInfos.filter { missionTeamsMap.containsKey(it.id).not() }

        return this
            .copy(
                memberStates = newMemberStates,
                teamStates = newTeamStates,
                nonMembers = notFoundMembers,
                nonTeams = notFoundTeams
            )
            .reduceChatItems(messageList = missionMessages)
            .reduceFilteredResult(this.filterResult?.filterTerm)
    }
}
