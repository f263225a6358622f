/*
 * Builds the chat feed screen state for one mission. The constructor seeds a ViewState from the
 * database. observeActions then starts a collector for UI actions and three database observers,
 * one each for messages, members and teams. Each observer folds its latest list into the shared
 * viewState while holding the model's lock, then emits the result on the UI dispatcher. Read
 * actions write to the database and come back through the message observer; other actions set
 * TransientValue fields on the state.
 */
package com.esri.responder.eleven.screen.chat.chatFeed

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.getAllMessagesByConversationKey
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.common.util.syncAttachments

import java.time.Instant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ChatFeedModel(
    private val missionId: String,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator,
    sessionInfoRepository: ResponderSessionInfoRepository
) : MviModel<ChatFeedModel.ViewState, ChatFeedIntent.Action> {

    /**
     * Owner of the child jobs and scopes that run every collector started in observeActions.
     */
    override var parentJob: ParentJob = ParentJob()
    /**
     * Latest state; after construction it is read and replaced only inside synchronized blocks on
     * this model.
     */
    private var viewState: ViewState
    override val viewStateStream: MutableStateFlow<ViewState>

    /**
     * Raw message list from the last database emission, kept alongside the filtered list below.
     */
    private var allMessages: List<Message> = listOf()
    private var notStaleMessages: List<Message> = listOf()

    init {
        // Construction throws if no row matches missionId, so the mission must exist before the
        // model is created.
        val mission = db.missionDao.getById(missionId)!! as Mission
        viewState = ViewState(
            mission.title,
            sessionInfoRepository.selfMember(),
            db.memberDao.getAllByMissionId(missionId),
            db.teamDao.getAllByMissionId(missionId)
        )
        viewStateStream = MutableStateFlow(viewState)
    }

    override fun observeActions(flow: Flow<ChatFeedIntent.Action>) {
        // handle incoming actions on the UI scope
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { action -> handleAction(action) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        // observe messages
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Runs again on every change to the mission's messages and rebuilds the
            // message-derived parts of the state from scratch each time.
            db.messageDao.getAllByMissionIdObservable(missionId).collect { list ->

                val calendar = Instant.now().plusSeconds(60)
                allMessages = list
                notStaleMessages = list
                    .filter { it.staleTime >= calendar }
                    .map { it.syncAttachments() }

                // Stale unread messages do not count, so the mark-all-read flag only reflects
                // messages that can appear in the feed.
                val showMarkAllAsRead = allMessages
                    .any { it.isUnread && it.staleTime >= calendar }

                // All three observers and handleAction take the same lock. This keeps their
                // read-copy-write of viewState from losing each other's updates, and emitting
                // inside the lock keeps emissions in the same order as the updates.
                synchronized(this@ChatFeedModel) {
                    viewState = reduceMessages(viewState, notStaleMessages).copy(showMarkAllAsRead = showMarkAllAsRead)
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }
        }

        // observe members
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            db.memberDao.getAllByMissionIdObservable(missionId).collect { list ->
                synchronized(this@ChatFeedModel) {
                    viewState = reduceMembers(viewState, list)
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }
        }

        // observe teams
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            db.teamDao.getAllByMissionIdObservable(missionId).collect { list ->
                synchronized(this@ChatFeedModel) {
                    viewState = reduceTeams(viewState, list)
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }
        }
    }

    private fun handleAction(action: ChatFeedIntent.Action) {
        when (action) {
            is ChatFeedIntent.Action.ViewMessage -> {
                if (action.message.isUnread) {
                    // Opening an unread chat message marks every unread message in its
                    // conversation as read. The !! makes this throw if a chat message has no
                    // conversation key.
                    if (action.message.messageType == Message.MessageType.CHAT) {
                        db.messageDao.insertOrReplace(db.messageDao
                            .getAllMessagesByConversationKey(missionId, action.message.chatConversationKey!!)
                            .filter { it.isUnread }
                            .map { it.copy(isUnread = false) }
                        )
                    } else {
                        // Non-chat messages are marked read individually.
                        db.messageDao.update(
                            action.message.copy(isUnread = false)
                        )
                    }
                }

                // Details are requested on every ViewMessage, whether or not the message was
                // unread.
                synchronized(this) {
                    viewState = viewState.copy(
                        showMessageDetails = TransientValue(TransientValue.Type.SingleRetrieval, action.message)
                    )
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }

            is ChatFeedIntent.Action.MarkAllAsRead -> {
                // Writes every message of the mission back as read, including stale and
                // already-read ones. The feed refreshes through the message observer rather than
                // here.
                db.messageDao.insertOrReplace(db.messageDao
                    .getAllByMissionId(missionId)
                    .map { it.copy(isUnread = false) }
                )
            }

            ChatFeedIntent.Action.CreateNewChatConversation -> {
                synchronized(this) {
                    viewState = viewState.copy(
                        showCreateChatMessage = TransientValue(TransientValue.Type.SingleRetrieval, missionId)
                    )
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
                }
            }
        }
    }

    private fun reduceMembers(viewState: ViewState, memberList: List<Member>): ViewState {
        return viewState.copy(
            memberList = memberList
        )
    }

    private fun reduceTeams(viewState: ViewState, teamList: List<Team>): ViewState {
        return viewState.copy(
            teamList = teamList
        )
    }

    /**
     * Keeps the newest message per conversation key. Example: A at t1, A at t3 and B at t2 reduce
     * to A at t3 and B at t2. Messages without a key are left out of messages, but their
     * attachments are still collected.
     */
    private fun reduceMessages(viewState: ViewState, messages: List<Message>): ViewState {
        return viewState.copy(
            // latest message of each chat conversation
            messages = messages
                .filter { it.chatConversationKey != null }
                .groupBy { it.chatConversationKey!! }
                .map { entry ->
                    entry.value
                        .sortedBy { message -> message.timeStamp }
                        .last()
                },

            attachments = messages
                .filter { message -> message.attachments.isNotEmpty() }
                .flatMap { message ->
                    db.attachmentDao.getByIds(
                        message.attachments
                            .map { attachmentId ->
                                Attachment.getSourcedId(
                                    attachmentId,
                                    Attachment.Source.Message(message.id)
                                )
                            }
                            .toSet()
                    )
                }
        )
    }

    /**
     * The feed fields start empty and the transient fields start as default TransientValue
     * instances until the first reductions or actions fill them.
     */
    data class ViewState(
        val missionTitle: String,
        val selfUser: Member,
        val memberList: List<Member>,
        val teamList: List<Team>,
        val messages: List<Message> = ArrayList(),
        val showMarkAllAsRead: Boolean = false,
        val attachments: List<Attachment> = ArrayList(),
        val showMessageDetails: TransientValue<Message> = TransientValue(),
        val showCreateChatMessage: TransientValue<String> = TransientValue()
    ) : MviModel.ViewState

}
