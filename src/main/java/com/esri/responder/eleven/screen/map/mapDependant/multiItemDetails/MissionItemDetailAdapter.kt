/*
 * Shows a mixed list of mission items (members, sketches with or without attachments, tasks,
 * reports and map elements) as rows of one shared layout, and loads each row's icon or thumbnail
 * in a coroutine. updateData replaces the rows, getItemViewType picks a ViewType from each item's
 * class, onCreateViewHolder builds the matching holder, and onBindViewHolder hands the item to
 * that holder's bind. Every holder first runs the base bind, which cancels the row's previous
 * thumbnail job, hides the icons and wires the click callbacks, then fills in the title,
 * description and icon. All thumbnail coroutines are launched from parentJob, which is cancelled
 * when the adapter leaves its RecyclerView.
 */
package com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.dependencyInjection.getContext
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.formatLocation
import com.esri.responder.eleven.common.util.loadSymbol
import com.esri.responder.eleven.common.util.setGeomessageTypeDrawable
import com.esri.responder.eleven.common.util.toLocation
import com.esri.responder.eleven.common.util.tryLoadFilePath
import com.esri.responder.eleven.common.view.imageView.AvatarView
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel.MissionDetailItem
import com.google.android.material.shape.CornerFamily

import java.io.FileNotFoundException
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The two callbacks receive the bound item: onShowItemDetails on a tap anywhere on the row,
 * onShowChat on a tap on the chat icon, which only rows with showChatOption set show.
 */
class MissionItemDetailAdapter(
    private val onShowItemDetails: (MultiItemDetailsModel.MissionDetailItem) -> Unit,
    private val onShowChat: (MultiItemDetailsModel.MissionDetailItem) -> Unit
) : RecyclerView.Adapter<MissionItemDetailAdapter.ViewHolder<*>>() {

    /**
     * The adapter's own copy of the rows; positions passed in by RecyclerView index into it.
     */
    private val data = mutableListOf<MultiItemDetailsModel.MissionDetailItem>()
    /**
     * Parent of every thumbnail coroutine launched by the view holders, so one cancel in
     * onDetachedFromRecyclerView reaches all of them.
     */
    private val parentJob = ParentJob()

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show until updateData is called again.
     */
    fun updateData(data: List<MultiItemDetailsModel.MissionDetailItem>) {
        this.data.clear()
        this.data.addAll(data)
        // Every row is redrawn, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    /**
     * viewType is the ordinal that getItemViewType returned, so indexing ViewType.values() by it
     * gives back the same entry; every type inflates the same layout and only the holder class
     * differs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<*> {
        // The when is used as a value, so a new ViewType entry must get a branch here before the
        // code compiles.
        return when(ViewType.values()[viewType]) {
            ViewType.MEMBER -> MemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mission_details_item_layout, parent, false))
            ViewType.GEOMESSAGE -> GeomessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mission_details_item_layout, parent, false))
            ViewType.GEOMESSAGE_ATTACHMENTS -> GeomessageAttachmentsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mission_details_item_layout, parent, false))
            ViewType.TASK -> TaskViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mission_details_item_layout, parent, false))
            ViewType.REPORT -> ReportViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mission_details_item_layout, parent, false))
            ViewType.MAP_ELEMENT -> MapElementViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mission_details_item_layout, parent, false))
        }
    }

    /**
     * The casts hold because the holder was created for the view type that getItemViewType picked
     * from this same item's class; for example, a sketch with two attachments gets
     * GEOMESSAGE_ATTACHMENTS (ordinal 2), a GeomessageAttachmentsViewHolder, and is cast back to
     * SketchDetailItem.
     */
    override fun onBindViewHolder(holder: ViewHolder<*>, position: Int) {
        // Both geomessage holders take a SketchDetailItem; which one is used was already settled
        // by the item's attachment count.
        when(holder) {
            is MemberViewHolder -> holder.bind(data[position] as MissionDetailItem.MemberDetailItem)
            is GeomessageViewHolder -> holder.bind(data[position] as MissionDetailItem.SketchDetailItem)
            is GeomessageAttachmentsViewHolder -> holder.bind(data[position] as MissionDetailItem.SketchDetailItem)
            is TaskViewHolder -> holder.bind(data[position] as MissionDetailItem.TaskDetailItem)
            is ReportViewHolder -> holder.bind(data[position] as MissionDetailItem.ReportDetailItem)
            is MapElementViewHolder -> holder.bind(data[position] as MissionDetailItem.MapElementItem)
        }
    }

    override fun getItemCount() = data.size

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops every thumbnail coroutine still running under parentJob once the list no longer
        // shows this adapter.
        parentJob.cancel()
    }

    /**
     * Maps each item class to a ViewType ordinal, which onCreateViewHolder turns back into an
     * entry.
     */
    override fun getItemViewType(position: Int): Int {
        return when(val item = data[position]) {
            is MissionDetailItem.SketchDetailItem -> if (item.geomessage.attachments.isEmpty()) {
                ViewType.GEOMESSAGE.ordinal
            }
            else {
                ViewType.GEOMESSAGE_ATTACHMENTS.ordinal
            }
            is MissionDetailItem.MapElementItem -> ViewType.MAP_ELEMENT.ordinal
            is MissionDetailItem.MemberDetailItem -> ViewType.MEMBER.ordinal
            is MissionDetailItem.ReportDetailItem -> ViewType.REPORT.ordinal
            is MissionDetailItem.TaskDetailItem -> ViewType.TASK.ordinal
        }
    }

    /**
     * Only the ordinals leave this enum, as view type ints, and the same enum both produces and
     * reads them, so reordering entries keeps the mapping consistent.
     */
    private enum class ViewType {
        MEMBER,
        GEOMESSAGE,
        GEOMESSAGE_ATTACHMENTS,
        TASK,
        REPORT,
        MAP_ELEMENT
    }

    /**
     * Base holder for every row: it finds the views of the shared layout and handles the state
     * common to all rows, so subclasses call super.bind before setting their own content.
     */
    inner abstract class ViewHolder<T>(
            view: View
    ) : BaseViewHolder<T>(view) {

        protected val title: TextView = view.findViewById(R.id.mission_item_details_title_textView)
        protected val description: TextView = view.findViewById(R.id.mission_item_details_description_textView)
        protected val iconImageUser: AvatarView = view.findViewById(R.id.mission_item_details_avatarView_user)
        protected val iconImageAttachment: ImageView = view.findViewById(R.id.mission_item_details_attachment_icon)
        protected val iconChat: ImageView = view.findViewById(R.id.mission_item_details_view_chat_conversation)
        /**
         * The coroutine filling this row's icon for the item bound now; it is kept so the next
         * bind can cancel it.
         */
        protected var thumbnailJob: Job? = null

        override fun bind(
            item: T
        ) {
            // A recycled row may still be loading the previous item's thumbnail; cancelling it
            // keeps that old image from landing on the new item.
            thumbnailJob?.cancel()
            // INVISIBLE rather than GONE keeps the icons' space in the layout, so rows line up
            // whichever icons a subclass shows again.
            resetIconsVisibility()
            // T has no bound, so the check is needed before the item can be passed to callbacks
            // typed for MissionDetailItem.
            if (item is MissionDetailItem) {
                // When showChatOption is false, the chat icon stays hidden from
                // resetIconsVisibility.
                if (item.showChatOption) {
                    iconChat.visibility = View.VISIBLE
                    iconChat.setOnClickListener {
                        onShowChat(item)
                    }
                }
                // Set again on every bind so the click reports the item now in the row, not one
                // bound earlier.
                itemView.setOnClickListener {
                    onShowItemDetails(item)
                }
            }
        }

        /**
         * Text that is empty or only whitespace hides the description view entirely, so the title
         * row gets the space; for example, "  " gives GONE.
         */
        protected fun setDescription(descriptionText: String) {
            if (descriptionText.isNotBlank()) {
                this.description.visibility = View.VISIBLE
                this.description.text = descriptionText
            } else {
                this.description.visibility = View.GONE
            }
        }

        /**
         * Every bind starts here, so each subclass has to make visible again only the icons its
         * row uses.
         */
        protected fun resetIconsVisibility() {
            iconImageUser.visibility = View.INVISIBLE
            iconImageAttachment.visibility = View.INVISIBLE
            iconChat.visibility = View.INVISIBLE
        }

    }

    inner class MemberViewHolder(
            view: View
    ) : ViewHolder<MissionDetailItem.MemberDetailItem>(view) {

        override fun bind(
                item: MissionDetailItem.MemberDetailItem
        ) {
            super.bind(item)
            title.text = item.member.fullName
            // Team titles are sorted without regard to case and joined with commas; teams "bravo"
            // and "Alpha" give "Alpha, bravo", and a member with no teams gets an empty string,
            // which hides the description.
            val description = item.teams.sortedBy { it.title.lowercase(Locale.getDefault()) }.joinToString(", ") { it.title }
            setDescription(description)
            // FIT_CENTER scales the avatar image to fit inside the view without cropping it.
            iconImageUser.scaleType = ImageView.ScaleType.FIT_CENTER
            iconImageUser.visibility = View.VISIBLE
            // The avatar loads in a coroutine on the UI dispatcher; the job is kept so a rebind
            // can cancel it.
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch { iconImageUser.setMember(item.member) }
        }
    }

    inner class GeomessageViewHolder(
        view: View
    ) : ViewHolder<MissionDetailItem.SketchDetailItem>(view) {

        override fun bind(item: MissionDetailItem.SketchDetailItem) {
            super.bind(item)
            // A null or blank chat text falls back to the generic sketch label.
            title.text = item.geomessage.chatText?.takeIf { it.isNotBlank() } ?: getString(R.string.sketch)
            // The sender's full name is used when the sender is a known member, otherwise the user
            // name stored on the geomessage.
            val description = item.senderMember?.fullName ?: item.geomessage.senderUserName
            setDescription(description)
            // This holder is only created for sketches without attachments, so this branch is
            // taken on every bind; the type drawable sits in the large icon.
            if (item.geomessage.attachments.isEmpty()) {
                item.geomessage.geomessageType?.let {
                    iconImageUser.setGeomessageTypeDrawable(
                        it,
                        item.geomessage.geomessageColor
                    )
                }
                // The attachment icon was already hidden by resetIconsVisibility; here only the
                // large icon is made visible again.
                iconImageAttachment.visibility = View.INVISIBLE
                iconImageUser.visibility = View.VISIBLE
            }
        }
    }

    inner class GeomessageAttachmentsViewHolder(
            view: View
    ) : ViewHolder<MissionDetailItem.SketchDetailItem>(view) {

        override fun bind(
                item: MissionDetailItem.SketchDetailItem
        ) {
            super.bind(item)
            title.text = item.geomessage.chatText?.takeIf { it.isNotBlank() } ?: getString(R.string.sketch)
            val description = item.senderMember?.fullName ?: item.geomessage.senderUserName
            setDescription(description)
            // Only sketches with attachments reach this holder, so this branch is always taken
            // here.
            if (item.geomessage.attachments.isNotEmpty()) {
                val source = Attachment.Source.Message(item.geomessage.id)
                // Each attachment is turned into an id scoped to this geomessage as its source,
                // and the set drops any duplicates before the lookup.
                val attachmentIds = item.geomessage.attachments.map { Attachment.getSourcedId(it, source) }.toSet()
                // The database lookup runs during bind, before the coroutine starts; the coroutine
                // only reads its result.
                val attachments = KoinInjector.koin().get<ResponderDatabaseMediator>().attachmentDao
                        .getByIds(attachmentIds)
                // The geomessage type drawable goes on the smaller attachment icon, since the
                // large icon is used for the thumbnail.
                item.geomessage.geomessageType?.let {
                    iconImageAttachment.setGeomessageTypeDrawable(
                        it,
                        item.geomessage.geomessageColor
                    )
                }
                // Rounded corners with a 4dp radius
                iconImageUser.shapeAppearanceModel = iconImageUser.shapeAppearanceModel.toBuilder()
                    .setAllCorners(CornerFamily.ROUNDED, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getContext().resources.displayMetrics))
                    .build()
                // The rounded corners come from 4 dp turned into pixels with the screen density;
                // at density 2.0 the radius is 8 px.
                iconImageAttachment.visibility = View.VISIBLE
                iconImageUser.visibility = View.VISIBLE
                // The placeholder is set before the coroutine starts, so the row never shows an
                // image left over from the previous item while it loads.
                iconImageUser.setImageResource(R.drawable.attachment_default_outline)
                thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                    // Only the first attachment found is shown. When the lookup returns no rows
                    // the value is null and the default placeholder is shown. The value is typed
                    // Any? so the when below can branch on every thumbnail source type.
                    val attachment: Any? = attachments.firstOrNull()
                    val requestOptions = RequestOptions()
                    val loadedPath: String?
                    val fallbackResourceId: Int?
                    val defaultResourceId: Int? = R.drawable.attachment_default_outline
                    // Each branch picks the downloader that matches the thumbnail type and the
                    // placeholder to use when no file can be loaded; only the Attachment branch
                    // leaves fallbackResourceId null.
                    when (attachment) {
                        is Mission -> {
                            loadedPath = KoinInjector.koin().get<ResponderFileTransferMediator>().missionThumbnailDownloader.tryLoadFilePath(attachment)
                            fallbackResourceId = R.drawable.ic_map_thumbnail_default
                        }
                        is OfflineMapArea -> {
                            loadedPath = KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaThumbnailDownloader.tryLoadFilePath(attachment)
                            fallbackResourceId = R.drawable.ic_map_thumbnail_default
                        }
                        is Material -> {
                            loadedPath = if (attachment.type.isImage()) {
                                KoinInjector.koin().get<ResponderFileTransferMediator>().materialFileDownloader.tryLoadFilePath(attachment)
                            } else {
                                null
                            }
                            fallbackResourceId = R.drawable.icon_file_image
                        }
                        is Task -> {
                            loadedPath =
                                    KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader.tryLoadFilePath(
                                            ResponderFileTransferMediator.TaskStatusInfo(attachment.status,
                                                    attachment.missionId)
                                    )
                            fallbackResourceId = R.drawable.ic_unknown_task_status
                        }
                        is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
                            loadedPath =
                                    KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.tryLoadFilePath(
                                            attachment
                                    )
                            fallbackResourceId = R.drawable.ic_report_form_default
                        }
                        is Attachment -> {
                            loadedPath =
                                    KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentThumbnailDownloader.tryLoadFilePath(
                                            attachment
                                    )
                            // With no type placeholder, the shared default is used in both
                            // fallback paths below.
                            fallbackResourceId = null
                        }
                        else -> {
                            loadedPath = null
                            fallbackResourceId = defaultResourceId
                        }
                    }
                    // Without a loadable thumbnail file, show the type's placeholder or the default one
                    if (loadedPath != null) {
                        // clearOnDetach clears the Glide request when the view is detached, so a
                        // row that has gone away stops loading.
                        try {
                            Glide.with(iconImageUser.context)
                                .load(loadedPath)
                                .apply(requestOptions)
                                .into(iconImageUser)
                                .clearOnDetach()
                        } catch (e: FileNotFoundException) {
                            // If the file cannot be opened, the type placeholder is shown, or else
                            // the default; for an Attachment, whose fallback is null, that is
                            // attachment_default_outline.
                            if (fallbackResourceId != null) {
                                iconImageUser.setImageResource(fallbackResourceId)
                            } else if (defaultResourceId != null) {
                                iconImageUser.setImageResource(defaultResourceId)
                            }
                        }
                    } else {
                        // The same fallback order is used when no path was found at all, for
                        // example for a Material whose type is not an image.
                        if (fallbackResourceId != null) {
                            iconImageUser.setImageResource(fallbackResourceId)
                        } else if (defaultResourceId != null) {
                            iconImageUser.setImageResource(defaultResourceId)
                        }
                    }
                }
            }
        }
    }

    inner class TaskViewHolder(
            view: View
    ) : ViewHolder<MissionDetailItem.TaskDetailItem>(view) {

        override fun bind(
                item: MissionDetailItem.TaskDetailItem
        ) {
            super.bind(item)
            // A task without a title shows an empty title rather than the text "null".
            title.text = item.task.title ?: ""
            // A blank task description hides the description view.
            setDescription(item.task.description)
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                // item.task is a Task, so the when below takes its Task branch, where the image
                // comes from the task status thumbnail downloader keyed by status and mission id.
                val task: Any = item.task
                val requestOptions = RequestOptions()
                val loadedPath: String?
                val fallbackResourceId: Int?
                val defaultResourceId: Int? = R.drawable.icon_file_image
                when (task) {
                    is Mission -> {
                        loadedPath = KoinInjector.koin().get<ResponderFileTransferMediator>().missionThumbnailDownloader.tryLoadFilePath(task)
                        fallbackResourceId = R.drawable.ic_map_thumbnail_default
                    }
                    is OfflineMapArea -> {
                        loadedPath = KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaThumbnailDownloader.tryLoadFilePath(task)
                        fallbackResourceId = R.drawable.ic_map_thumbnail_default
                    }
                    is Material -> {
                        loadedPath = if (task.type.isImage()) {
                            KoinInjector.koin().get<ResponderFileTransferMediator>().materialFileDownloader.tryLoadFilePath(task)
                        } else {
                            null
                        }
                        fallbackResourceId = R.drawable.icon_file_image
                    }
                    is Task -> {
                        loadedPath =
                                KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader.tryLoadFilePath(
                                        ResponderFileTransferMediator.TaskStatusInfo(task.status,
                                                task.missionId)
                                )
                        fallbackResourceId = R.drawable.ic_unknown_task_status
                    }
                    is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
                        loadedPath =
                                KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.tryLoadFilePath(
                                        task
                                )
                        fallbackResourceId = R.drawable.ic_report_form_default
                    }
                    is com.esri.responder.eleven.architecture.database.entity.common.data.Attachment -> {
                        loadedPath =
                                KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentThumbnailDownloader.tryLoadFilePath(
                                        task
                                )
                        // With no type placeholder here, the fallback code below uses the generic
                        // file icon.
                        fallbackResourceId = null
                    }
                    else -> {
                        loadedPath = null
                        fallbackResourceId = defaultResourceId
                    }
                }
                // A path loads through Glide into the large icon; a missing file or a missing path
                // falls back to ic_unknown_task_status for a task.
                if (loadedPath != null) {
                    try {
                        Glide.with(iconImageUser.context)
                            .load(loadedPath)
                            .apply(requestOptions)
                            .into(iconImageUser)
                            .clearOnDetach()
                    } catch (e: FileNotFoundException) {
                        if (fallbackResourceId != null) {
                            iconImageUser.setImageResource(fallbackResourceId)
                        } else if (defaultResourceId != null) {
                            iconImageUser.setImageResource(defaultResourceId)
                        }
                    }
                } else {
                    if (fallbackResourceId != null) {
                        iconImageUser.setImageResource(fallbackResourceId)
                    } else if (defaultResourceId != null) {
                        iconImageUser.setImageResource(defaultResourceId)
                    }
                }
            }
            // This runs right after the launch, before the coroutine has set any image.
            iconImageUser.visibility = View.VISIBLE
        }
    }

    inner class ReportViewHolder(
            view: View
    ) : ViewHolder<MissionDetailItem.ReportDetailItem>(view) {

        override fun bind(
                item: MissionDetailItem.ReportDetailItem
        ) {
            super.bind(item)
            title.text = item.reportForm.title
            // The creator's full name is used when the creator is a known member, otherwise the
            // user name stored on the report.
            val description = item.creatorMember?.fullName ?: item.report.creatorUsername
            setDescription(description)
            // The icon is made visible before the thumbnail job starts, so it is visible while the
            // image loads.
            iconImageUser.visibility = View.VISIBLE
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                // The form builds its thumbnail info from this report inside the coroutine, and
                // the runtime type of that value decides which branch loads the image.
                val thumbnailInfo: Any = item.reportForm.thumbnailInfo(item.report)
                val requestOptions = RequestOptions()
                val loadedPath: String?
                val fallbackResourceId: Int?
                val defaultResourceId: Int? = R.drawable.icon_file_image
                // A ReportFormThumbnailInfo loads through the report form downloader and falls
                // back to ic_report_form_default; a type no branch matches shows the generic file
                // icon.
                when (thumbnailInfo) {
                    is Mission -> {
                        loadedPath = KoinInjector.koin().get<ResponderFileTransferMediator>().missionThumbnailDownloader.tryLoadFilePath(thumbnailInfo)
                        fallbackResourceId = R.drawable.ic_map_thumbnail_default
                    }
                    is OfflineMapArea -> {
                        loadedPath = KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaThumbnailDownloader.tryLoadFilePath(thumbnailInfo)
                        fallbackResourceId = R.drawable.ic_map_thumbnail_default
                    }
                    is Material -> {
                        loadedPath = if (thumbnailInfo.type.isImage()) {
                            KoinInjector.koin().get<ResponderFileTransferMediator>().materialFileDownloader.tryLoadFilePath(thumbnailInfo)
                        } else {
                            null
                        }
                        fallbackResourceId = R.drawable.icon_file_image
                    }
                    is Task -> {
                        loadedPath =
                                KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader.tryLoadFilePath(
                                        ResponderFileTransferMediator.TaskStatusInfo(thumbnailInfo.status,
                                                thumbnailInfo.missionId)
                                )
                        fallbackResourceId = R.drawable.ic_unknown_task_status
                    }
                    is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
                        loadedPath =
                                KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.tryLoadFilePath(
                                        thumbnailInfo
                                )
                        fallbackResourceId = R.drawable.ic_report_form_default
                    }
                    is com.esri.responder.eleven.architecture.database.entity.common.data.Attachment -> {
                        loadedPath =
                                KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentThumbnailDownloader.tryLoadFilePath(
                                        thumbnailInfo
                                )
                        // As in the other holders, the Attachment branch relies on the shared
                        // default for its fallback.
                        fallbackResourceId = null
                    }
                    else -> {
                        loadedPath = null
                        fallbackResourceId = defaultResourceId
                    }
                }
                // A file that cannot be opened takes the same fallback order as a missing path.
                if (loadedPath != null) {
                    try {
                        Glide.with(iconImageUser.context)
                            .load(loadedPath)
                            .apply(requestOptions)
                            .into(iconImageUser)
                            .clearOnDetach()
                    } catch (e: FileNotFoundException) {
                        if (fallbackResourceId != null) {
                            iconImageUser.setImageResource(fallbackResourceId)
                        } else if (defaultResourceId != null) {
                            iconImageUser.setImageResource(defaultResourceId)
                        }
                    }
                } else {
                    if (fallbackResourceId != null) {
                        iconImageUser.setImageResource(fallbackResourceId)
                    } else if (defaultResourceId != null) {
                        iconImageUser.setImageResource(defaultResourceId)
                    }
                }
            }
        }
    }

    inner class MapElementViewHolder(
        view: View
    ) : ViewHolder<MissionDetailItem.MapElementItem>(view) {

        override fun bind(item: MissionDetailItem.MapElementItem) {
            super.bind(item)
            title.text = item.mapElement.title
            // A map element's own description wins; without one, the row shows its location
            // instead.
            if (item.mapElement.description.isNotBlank()) {
                setDescription(item.mapElement.description)
            } else {
                // The stored geometry JSON is parsed and turned into a location, which
                // formatLocation turns into the description text.
                val geometry = Geometry.fromJson(item.mapElement.geometryJson)
                setDescription(formatLocation(geometry.toLocation(null)))
            }
            // The symbol is parsed and drawn in a coroutine under parentJob; when symbolJson is
            // null no job is started and an error icon is set at once.
            item.mapElement.symbolJson?.let { symbolJson ->
                thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                    // Parsing runs inside the coroutine, so cancelling thumbnailJob on a rebind
                    // also stops a pending symbol render.
                    val symbol = Symbol.fromJson(symbolJson)
                    iconImageUser.loadSymbol(symbol, false)
                }
            } ?: run {
                iconImageUser.setImageResource(R.drawable.eaf_error_outline_black_24dp)
            }
            // Visible in both cases, whether the symbol is still rendering or the error icon is
            // shown.
            iconImageUser.visibility = View.VISIBLE
        }
    }
}
