/*
 * Renders a chat conversation as a list in which each message row is laid out either as the user's
 * own message or as someone else's, decided by comparing the message's sender user name with the
 * self user passed to updateState. updateState must run before the list asks for view types,
 * because it sets the lateinit sender. It also replaces the member list and the message list,
 * which it keeps newest first, and hands the old and new lists to dispatchChanges. Both row
 * holders share a base holder that fills the text, timestamp, sketch preview and attachment grid.
 * Receiver rows also show a name and an avatar loaded in a coroutine under the adapter's parent
 * job, which is cancelled on detach. Sender rows also show a clickable error view.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.dispatchChanges
import com.esri.responder.eleven.common.util.formatDate
import com.esri.responder.eleven.common.util.getGeomessageTypeDrawableRecolored
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonColor
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonGeomessageType
import com.esri.responder.eleven.common.view.imageView.AvatarView
import com.esri.responder.eleven.common.view.recyclerView.AttachmentAdapter
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import com.esri.responder.eleven.common.view.recyclerView.MembersAndTeamsAdapter.MemberState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The error view on sender rows calls onErrorClicked, and the sketch preview on every row calls
 * onViewSketchClicked; both receive the bound message.
 */
class ChatMessageAdapter(
    private val onErrorClicked: (Message) -> Unit, private val onViewSketchClicked: (Message) -> Unit
) : RecyclerView.Adapter<ChatMessageAdapter.ChatItemViewHolder>() {

    /**
     * The ordinals serve as the integer view types, and onCreateViewHolder turns them back with
     * values(), so any new entry needs its own branch there.
     */
    enum class ViewType { RECEIVER, SENDER }

    /**
     * Only updateState assigns this, so getItemViewType throws
     * UninitializedPropertyAccessException if it runs before the first updateState.
     */
    private lateinit var chatSender: MemberState
    /**
     * Sorted by descending timestamp, so position 0 always holds the newest message.
     */
    private val currentItems = mutableListOf<Message>()
    /**
     * Receiver rows look up the sender's full name here; when the sender isn't listed, the row
     * shows the raw user name instead.
     */
    private val chatReceivers = mutableListOf<MemberState>()

    /**
     * Parent of every avatar-loading coroutine launched by receiver holders, so that one cancel
     * stops them all.
     */
    private val parentJob = ParentJob()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatItemViewHolder {
        // viewType is an ordinal from getItemViewType; any other value throws
        // ArrayIndexOutOfBoundsException.
        return when (ViewType.values()[viewType]) {
            ViewType.RECEIVER -> ChatReceiverItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.chat_conversation_receiver_item_layout, parent, false)
            )
            ViewType.SENDER -> ChatSenderItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.chat_conversation_sender_item_layout, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: ChatItemViewHolder, position: Int) = holder.bind(currentItems[position])

    /**
     * For example, with self user name "a", a message whose senderUserName is "a" gets
     * SENDER.ordinal (1), and any other sender gets RECEIVER.ordinal (0).
     */
    override fun getItemViewType(position: Int) =
        if (currentItems[position].senderUserName == chatSender.member.userName) ViewType.SENDER.ordinal
        else ViewType.RECEIVER.ordinal

    override fun getItemCount() = currentItems.count()

    /**
     * Snapshots must be taken before the fields are overwritten, or the diff would compare the new
     * list with itself.
     */
    fun updateState(
        selfUser: MemberState, memberStates: Collection<MemberState>, updatedItems: Collection<Message>,
        insertFirstPositionAnimationCorrection: () -> Unit
    ) {
        // toList copies the list, because currentItems is cleared and refilled below.
        val previousItems = currentItems.toList()
        // The old member names let the diff spot senders who joined or left the member list.
        val previousMemberUsernameList = chatReceivers.map { it.member.userName }
        val newMemberUsernameList = memberStates.map { it.member.userName }

        chatSender = selfUser

        chatReceivers.clear()
        chatReceivers.addAll(memberStates)

        currentItems.clear()
        currentItems.addAll(updatedItems.sortedByDescending { it.timeStamp })

        // Rows are matched by id. A row counts as modified when its text, stored state or
        // attachments changed or its sender joined or left the member list, so receiver rows
        // re-bind the name and avatar when membership changes.
        val changes = dispatchChanges(previousItems, currentItems, { it.id }) { old, new ->
            old.chatText != new.chatText ||
                    old.isMessageStoredOnServer != new.isMessageStoredOnServer ||
                    old.isAttachmentStoredOnServer != new.isAttachmentStoredOnServer ||
                    old.attachments != new.attachments ||
                    (previousMemberUsernameList.contains(old.senderUserName) && !newMemberUsernameList.contains(new.senderUserName)) ||
                    (!previousMemberUsernameList.contains(old.senderUserName) && newMemberUsernameList.contains(new.senderUserName))
        }
        // The callback runs only when the row now at index 0 (the newest message) was inserted or
        // changed.
        if (changes.added.any { currentItems.indexOf(it) == 0 } ||
            changes.modified.any { currentItems.indexOf(it) == 0 }) {
            insertFirstPositionAnimationCorrection()
        }
    }

    /**
     * Cancelling the parent job stops any avatar loads still pending once the list is gone.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        parentJob.cancel()
    }

    /**
     * Worked once at construction from the screen width in dp, truncated to an Int: a 360dp screen
     * gives ((328 × 0.85) − 72) / 72 = 206.8 / 72 = 2.87, so 2 spans.
     */
    private val spanCount =
        run {
            val displayMetrics = context.resources.displayMetrics
            val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density

            ((((screenWidthDp - 32) * 0.85) - 48 - 24) / 72).toInt()
        }

    abstract inner class ChatItemViewHolder(view: View) : BaseViewHolder<Message>(view) {

        /**
         * Lazy, so a holder creates one AttachmentAdapter on its first row with attachments and
         * reuses it on every later bind.
         */
        private val attachmentAdapter by lazy {
            AttachmentAdapter(
                AttachmentAdapter.ViewMode.THUMBNAIL,
                KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentFileDownloader
            )
        }

        abstract val messageTextView: TextView
        abstract val timestampTextView: TextView
        abstract val sketchTextView: TextView
        abstract val attachmentRecyclerView: RecyclerView

        /**
         * Cancelled at the start of every bind, so a recycled holder can't finish loading the
         * previous message's avatar. Only receiver holders assign it.
         */
        protected var thumbnailJob: Job? = null

        protected fun setMessageText(message: Message) {
            // Null or blank text hides the view instead of showing an empty bubble.
            if (message.chatText.isNullOrBlank()) messageTextView.visibilityToggle(false)
            else {
                messageTextView.visibilityToggle(true)
                messageTextView.text = message.chatText
            }
        }

        protected fun setTimeStamp(message: Message) {
            timestampTextView.text = formatDate(message.timeStamp, DateFormatType.CHAT_THREAD_ITEM)
        }

        /**
         * Shown only when the message has sketch JSON. The icon is recolored from the sketch's
         * type and color and drawn at the start edge.
         */
        protected fun setSketch(message: Message) {
            if (message.geomessageSketchJson == null) sketchTextView.visibilityToggle(false)
            else {
                sketchTextView.visibilityToggle(true)

                val ctx = sketchTextView.context
                sketchTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ctx.getGeomessageTypeDrawableRecolored(
                        message.geomessageSketchJson.geomessageSketchJsonGeomessageType(),
                        message.geomessageSketchJson.geomessageSketchJsonColor().toColorInt()
                    ),
                    null, null, null
                )

                // Set again on each bind, so the click always reports the message now bound, not
                // one from an earlier use of the holder.
                sketchTextView.setDebounceListener { onViewSketchClicked(message) }
            }
        }

        /**
         * Attachment ids are scoped to this message's source before the DAO lookup, and the result
         * is read directly during bind.
         */
        protected fun setAttachments(message: Message) {
            val attachmentIds = message.attachments

            when {
                attachmentIds.isNullOrEmpty() -> attachmentRecyclerView.visibilityToggle(false)
                else -> {
                    attachmentRecyclerView.visibilityToggle(true)

                    val attachmentDao = KoinInjector.koin().get<ResponderDatabaseMediator>().attachmentDao

                    val messageSource = Attachment.Source.Message(message.id)
                    val attachmentSourcedIds =
                        attachmentIds.map { attachmentId -> Attachment.getSourcedId(attachmentId, messageSource) }
                    val attachments = attachmentDao.getByIds(attachmentSourcedIds.toSet()).toSet()
                    // Ids with no stored row count as missing: 3 ids with 2 rows found gives 1.
                    // Duplicate ids collapse in the set but still count here.
                    val missingAttachmentsCount = attachmentIds.size - attachments.size

                    // Use no more grid spans than there are attachments.
                    (attachmentRecyclerView.layoutManager as? GridLayoutManager)?.spanCount =
                        if (attachmentIds.size > spanCount) spanCount else attachmentIds.size

                    // The adapter is set again on each bind, since the same RecyclerView may have
                    // been hidden or reused.
                    attachmentRecyclerView.adapter = attachmentAdapter
                    attachmentAdapter.updateState(attachments, missingAttachmentsCount)
                }
            }
        }
    }

    inner class ChatReceiverItemViewHolder(view: View) : ChatItemViewHolder(view) {
        override val messageTextView: TextView = view.findViewById(R.id.chat_item_receiver_message_textView)
        override val timestampTextView: TextView = view.findViewById(R.id.chat_item_receiver_message_timestamp)
        override val sketchTextView: TextView = view.findViewById(R.id.chat_item_receiver_sketch_preview)
        override val attachmentRecyclerView: RecyclerView =
            view.findViewById(R.id.chat_item_receiver_attachments_recyclerView)

        /**
         * Cancels the previous avatar job before launching a new one, so only the newest bind can
         * set the avatar.
         */
        override fun bind(item: Message) {
            thumbnailJob?.cancel()
            itemView.run {
                val sender = chatReceivers.firstOrNull { it.member.userName == item.senderUserName }?.member

                // Set the sender's name and load the avatar on the UI dispatcher
                if (sender == null) {
                    findViewById<TextView>(R.id.chat_item_receiver_name).text = item.senderUserName
                    // The avatar is loaded on the UI dispatcher under parentJob, and the job is
                    // kept in thumbnailJob so the next bind can cancel it.
                    thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                        findViewById<AvatarView>(R.id.chat_item_receiver_user_avatarView).setMember(item.senderUserName)
                    }
                } else {
                    findViewById<TextView>(R.id.chat_item_receiver_name).text = sender.fullName
                    thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                        findViewById<AvatarView>(R.id.chat_item_receiver_user_avatarView).setMember(sender)
                    }
                }
            }

            setMessageText(item)
            setTimeStamp(item)
            setSketch(item)
            setAttachments(item)
        }
    }

    inner class ChatSenderItemViewHolder(view: View) : ChatItemViewHolder(view) {
        override val messageTextView: TextView = view.findViewById(R.id.chat_item_sender_message_textView)
        override val timestampTextView: TextView = view.findViewById(R.id.chat_item_sender_message_timestamp)
        override val sketchTextView: TextView = view.findViewById(R.id.chat_item_sender_sketch_preview)
        override val attachmentRecyclerView: RecyclerView =
            view.findViewById(R.id.chat_item_sender_attachments_recyclerView)

        /**
         * The timestamp shows only when both the message and its attachments are stored on the
         * server. Otherwise the error view takes its place.
         */
        override fun bind(item: Message) {
            thumbnailJob?.cancel()
            itemView.run {
                if (item.isMessageStoredOnServer && item.isAttachmentStoredOnServer) {
                    findViewById<TextView>(R.id.chat_item_sender_error).visibility = View.GONE
                    findViewById<TextView>(R.id.chat_item_sender_message_timestamp).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.chat_item_sender_message_timestamp).visibility = View.GONE
                    findViewById<TextView>(R.id.chat_item_sender_error).visibility = View.VISIBLE
                }

                // Re-enabled on every bind because a click disables it. That blocks repeated taps
                // until the row is bound again, for example after updateState reports the message
                // as modified.
                findViewById<TextView>(R.id.chat_item_sender_error).isEnabled = true
                findViewById<TextView>(R.id.chat_item_sender_error).setOnClickListener {
                    it.isEnabled = false
                    onErrorClicked(item)
                }
            }

            setMessageText(item)
            setTimeStamp(item)
            setSketch(item)
            setAttachments(item)
        }
    }
}
