/*
 * Shows a feed of chat messages, newest first, in a RecyclerView. updateData stores the current
 * user, members, teams and attachments, and copies the messages into data before a full refresh.
 * Each row's MessageItemViewHolder reads those lists to find the sender and recipients. It then
 * fills in the title, avatar, elapsed time, unread styling and a detail line with icons. Rows
 * launch coroutines in scopes taken from parentJob and collect the shared timerFlow, and parentJob
 * is cancelled when the adapter is detached.
 */
package com.esri.responder.eleven.screen.chat.chatFeed

import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.createFixedRateTimer
import com.esri.responder.eleven.common.util.elapsedTimeString
import com.esri.responder.eleven.common.util.getGeomessageTypeDrawable
import com.esri.responder.eleven.common.util.styleToggle
import com.esri.responder.eleven.common.util.toChatParticipantsInfo
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.view.imageView.AvatarView
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * onMessageSelected is called with the bound message whenever a row is tapped.
 */
class ChatFeedAdapter(private val onMessageSelected: (message: Message) -> Unit) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Typed as Any so getItemViewType can pick a layout per item class, though only Message items
     * are ever added.
     */
    private val data: MutableList<Any> = mutableListOf()
    /**
     * These lateinit fields are set only by updateData, and data is empty until then, so no row
     * can bind and read them before they are set.
     */
    private lateinit var selfUser: Member
    private lateinit var memberList: List<Member>
    private lateinit var teamList: List<Team>
    private lateinit var attachmentList: List<Attachment>

    /**
     * Replaces the whole feed on each call, so every visible row is bound again.
     */
    fun updateData(
        selfUser: Member,
        memberList: List<Member>,
        teamList: List<Team>,
        messages: List<Message>,
        attachments: List<Attachment>
    ) {
        this.selfUser = selfUser
        this.memberList = memberList
        this.teamList = teamList
        attachmentList = attachments

        data.clear()
        // The caller's list is copied before sorting, so it is not reordered; for example,
        // timestamps 10, 30, 20 become 30, 20, 10.
        val sortedMessages = messages.toMutableList()
        if (sortedMessages.size > 1) {
            sortedMessages.sortByDescending { it.timeStamp }
        }

        sortedMessages.forEach { data.add(it) }
        notifyDataSetChanged()
    }

    /**
     * The ordinal of each entry is the int view type, and onCreateViewHolder turns it back with
     * values()[viewType].
     */
    private enum class ViewType { MISSION_ITEM }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (ViewType.values()[viewType]) {
            ViewType.MISSION_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.mission_feed_item_layout, parent, false)
                MessageItemViewHolder(view)
            }
        }
    }

    /**
     * Only Message items reach this point, because getItemViewType throws for anything else.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = data[position]

        if (holder is MessageItemViewHolder) {
            holder.bind(item as Message)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Cancels parentJob, whose scopes launch the timer and the coroutines of every row.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        parentJob.cancel()
    }

    override fun getItemViewType(position: Int): Int {
        val item = data[position]

        return when (item) {
            is Message -> ViewType.MISSION_ITEM.ordinal
            else -> throw IllegalArgumentException("Invalid type of data " + item.javaClass)
        }
    }

    /**
     * Declared inner so bind can read the adapter's lists, parentJob and timerFlow.
     */
    inner class MessageItemViewHolder(view: View) : BaseViewHolder<Message>(view) {

        /**
         * Both jobs are kept so a recycled view can stop the work started for its previous
         * message.
         */
        private var thumbnailJob: Job? = null
        private var timerJob: Job? = null

        override fun bind(item: Message) {
            // Without these cancels, an old timer collector would keep writing an earlier
            // message's time into this reused view.
            thumbnailJob?.cancel()
            timerJob?.cancel()

            itemView.setOnClickListener { onMessageSelected(item) }

            val message = item
            val selfMember = selfUser

            // The current user is matched by userName; any other sender is looked up in memberList
            // and is null if unknown, so the text lines below fall back to senderUserName.
            val messageSender = if (message.senderUserName != selfMember.userName) {
                memberList.firstOrNull { member -> member.userName == message.senderUserName }
            } else {
                selfUser
            }

            val messageTeamIds = item.messageTeamInfo.map { it.id }
            val messageTeamsTitles = item.messageTeamInfo.map { it.title }

            // The !! throws if chatConversationKey is null; the current user is removed and the
            // remaining participant ids are matched to known members.
            val messageRecipientUsers = item.chatConversationKey!!
                .toChatParticipantsInfo()
                .minus(selfUser.userName)
                .mapNotNull { id -> memberList.firstOrNull { it.userName == id } }

            // participants that are neither one of the message's teams nor a known member
            val messageRecipientUsersIdsOutsideTeams = item.chatConversationKey!!
                .toChatParticipantsInfo()
                .minus(selfUser.userName)
                .minus(messageTeamIds)
                .filter { sharedWithUserName ->
                    !memberList.map { it.userName }.contains(sharedWithUserName)
                }

            // Only teams that are both in this message's team info and in teamList.
            val messageRecipientTeams =
                teamList.filter { messageTeamIds.contains(it.id) }

            // Team info entries with no matching team in teamList; these are passed to the avatar
            // view beside the known teams.
            val messageTeamInfoOutsideTeams = item.messageTeamInfo.filter {
                !messageRecipientTeams.map { team -> team.id }.contains(it.id)
            }

            // Team titles come first, then member full names, then unknown participant ids, each
            // group sorted on its own; teams [Bravo, Alpha], members [Zed] and ids [u1] give
            // "Alpha, Bravo, Zed, ..." because joinToString keeps three items.
            val conversationSharingWithText = messageTeamsTitles.sorted() +
                    messageRecipientUsers.map { user -> user.fullName.trim() }.sorted() +
                    messageRecipientUsersIdsOutsideTeams.sorted()

            itemView.findViewById<TextView>(R.id.mission_feed_content_title).text =
                conversationSharingWithText.joinToString(", ", limit = 3)

            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                val chatMembers = messageRecipientUsers.toMutableList()
                if (chatMembers.size > 1) chatMembers.sortBy { it.fullName }

                val avatarView = itemView.findViewById<AvatarView>(R.id.mission_feed_item_avatarView)
                avatarView.setParticipants(
                    messageRecipientUsers, messageRecipientTeams, messageRecipientUsersIdsOutsideTeams, messageTeamInfoOutsideTeams
                )
            }

            // Every tick of timerFlow rewrites the elapsed time, so the label keeps counting up
            // while the row is shown.
            timerJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                timerFlow.collect {
                    itemView.findViewById<TextView>(R.id.mission_feed_item_time_textView).text =
                        item.timeStamp.elapsedTimeString(itemView.context)
                }
            }

            // Sets the time at once, so the label is filled before the first timer tick arrives.
            itemView.findViewById<TextView>(R.id.mission_feed_item_time_textView).text =
                item.timeStamp.elapsedTimeString(itemView.context)

            // Unread messages show the change indicator and the bold title style.
            itemView.findViewById<ImageView>(R.id.mission_feed_item_change_indicator)
                .visibilityToggle(item.isUnread)
            itemView.findViewById<TextView>(R.id.mission_feed_content_title).styleToggle(
                item.isUnread, R.style.ResponderTextStyle_Section_Title_Large, R.style.ResponderTextStyle_Section_Title_Large_Bold
            )

            // geomessage handling
            if (item.messageType == Message.MessageType.GEOMESSAGE) {
                // A null geomessageType is treated as UNKNOWN; the !! throws if no drawable is
                // returned.
                val geomessageDrawable =
                    itemView.context.getGeomessageTypeDrawable(
                        item.geomessageType ?: Message.GeomessageType.UNKNOWN, item.geomessageColor
                    )!!

                // A geomessage with no text reads as a sketch, prefixed by the sender's first name
                // or, if the sender is unknown, the raw user name.
                val itemContentDetails = if (item.chatText.isNullOrBlank()) {
                    (messageSender?.firstName ?: item.senderUserName) + ": " + getString(R.string.sent_a_sketch)
                } else {
                    (messageSender?.firstName ?: item.senderUserName) + ": " + item.chatText
                }

                itemView.findViewById<TextView>(R.id.mission_feed_item_content_details).text = itemContentDetails

                // sketch with attachment
                if (item.attachments.isNotEmpty()) {
                    // Converts 8dp to pixels; at a density of 2.0 this gives 16px.
                    val itemPadding = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8f, itemView.context.resources.displayMetrics
                    ).toInt()

                    val attachmentDrawable =
                        AppCompatResources.getDrawable(itemView.context, R.drawable.ic_attachment_image)!!

                    // The two layers sit side by side in one drawable: layer 0 leaves room at its
                    // end for the icon, and layer 1 starts after the geomessage icon. With a 48px
                    // geomessage icon, a 40px attachment icon and 16px padding, the insets are 56
                    // and 64.
                    val layerDrawable = LayerDrawable(arrayOf(geomessageDrawable, attachmentDrawable)).apply {
                        setLayerInsetEnd(0, attachmentDrawable.intrinsicWidth + itemPadding)
                        setLayerInsetStart(1, geomessageDrawable.intrinsicWidth + itemPadding)
                        setLayerGravity(0, Gravity.CENTER_VERTICAL)
                        setLayerGravity(1, Gravity.CENTER_VERTICAL)
                    }

                    itemView.findViewById<TextView>(R.id.mission_feed_item_content_details)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, layerDrawable, null)
                }
                // sketch without attachment
                else {
                    // The end drawable is set in both branches, so a reused view never keeps the
                    // icon from an earlier message.
                    itemView.findViewById<TextView>(R.id.mission_feed_item_content_details)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, geomessageDrawable, null)
                }
            } else {
                // Text wins over attachments; exactly one attachment gives the one-photo string
                // with no sender prefix, more than one gives a counted string, and anything else
                // reads as a plain message.
                val itemContentDetails = if (!item.chatText.isNullOrBlank()) {
                    (messageSender?.firstName ?: item.senderUserName) + ": " + item.chatText
                } else if (item.attachments.isNotEmpty() && item.attachments.size == 1) {
                    getString(R.string.sent_one_photo)
                } else if (item.attachments.isNotEmpty() && item.attachments.size > 1) {
                    (messageSender?.firstName ?: item.senderUserName) + ": " + getString(
                        R.string.sent_number_of_photos, item.attachments.size
                    )
                } else {
                    (messageSender?.firstName ?: item.senderUserName) + ": " + getString(R.string.sent_a_message)
                }

                itemView.findViewById<TextView>(R.id.mission_feed_item_content_details).text = itemContentDetails

                if (item.attachments.isNotEmpty()) {
                    itemView.findViewById<TextView>(R.id.mission_feed_item_content_details)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, AppCompatResources.getDrawable(itemView.context, R.drawable.ic_attachment_image), null
                        )
                } else {
                    // Clears any icon left on this reused view by an earlier message.
                    itemView.findViewById<TextView>(R.id.mission_feed_item_content_details)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                }
            }
        }
    }

    /**
     * Created with the adapter and shared by every row's coroutines until
     * onDetachedFromRecyclerView cancels it.
     */
    val parentJob = ParentJob()
    /**
     * The timer runs in a COMPUTATION scope of parentJob with a period of 15 * 1000L = 15000 ms,
     * and each row collects it to refresh its time label.
     */
    val timerFlow = createFixedRateTimer(parentJob.scope(CoroutineDispatchers.COMPUTATION), 15 * 1000L)
}
