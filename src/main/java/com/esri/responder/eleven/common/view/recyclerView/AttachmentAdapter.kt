/*
 * Shows a list of attachments in a RecyclerView, either as thumbnails or as title rows, followed
 * by a number of empty placeholder rows. Callers replace or edit the list through updateState,
 * addAttachment(s), removeAttachment and clear. Each of these rebuilds or edits the flat data list
 * that drives view types and binding. Attachments that are not local are bound by collecting their
 * download state from fileDownloader, so each row updates live as a download starts, progresses
 * and finishes. All such collectors run under parentJob, which is cancelled whenever the list is
 * replaced, cleared or the adapter is detached.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.dependencyInjection.getContext
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.displayFileViewer

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * viewMode is fixed for the adapter's life and picks the layout for both attachment and
 * placeholder rows; onAttachmentRemoved is only called when a local attachment is deleted through
 * a long click.
 */
class AttachmentAdapter(
    private val viewMode: ViewMode,
    internal val fileDownloader: ResponderFileTransferMediator.Downloader<Attachment>,
    private val onAttachmentRemoved: ((Attachment) -> Unit)? = null
) : RecyclerView.Adapter<BaseViewHolder<*>>() {
    
    enum class ViewMode {
        TITLE, THUMBNAIL
    }

    /**
     * Returns the backing attachmentList itself, without placeholders, so later edits through this
     * adapter show through to anyone holding it.
     */
    val attachments: Collection<Attachment>
        get() = attachmentList

    /**
     * Holds either an Attachment or Unit per position; Unit marks a placeholder row, and
     * getItemViewType throws for any other type.
     */
    private val data = mutableListOf<Any>()
    private val attachmentList = mutableListOf<Attachment>()
    /**
     * Kept across clear(), so the next updateData run, from addAttachment or addAttachments,
     * appends the same number of placeholders again.
     */
    private var placeHolders = 0

    // Need to cancel all coroutines once the adapter is detached from window host
    internal val parentJob = ParentJob()

    /**
     * Rebuilds data from attachmentList, with placeholders always after the attachments; with 2
     * attachments and placeHolders = 3, data becomes five entries, where positions 2 to 4 are
     * Unit.
     */
    private fun updateData() {
        data.clear()

        attachmentList.sortedBy { it.title }
        data.addAll(attachmentList)

        // The range count equals placeHolders, so one Unit is added per placeholder; zero or a
        // negative count adds none.
        if (placeHolders > 0) {
            (0 until placeHolders)
                .count()
                .let { count -> repeat(count) { data.add(Unit) } }
        }
    }

    /**
     * parentJob is cancelled first, as in clear() and onDetachedFromRecyclerView, so collectors
     * bound to the old rows stop before the whole list is replaced and rebound.
     */
    fun updateState(attachments: Collection<Attachment>, numOfPlaceHolder: Int = 0) {
        parentJob.cancel()

        attachmentList.clear()
        attachmentList.addAll(attachments)

        placeHolders = numOfPlaceHolder

        updateData()
        notifyDataSetChanged()
    }

    fun clear() {
        parentJob.cancel()

        data.clear()
        attachmentList.clear()

        notifyDataSetChanged()
    }

    /**
     * After the rebuild, indexOf gives the first position holding an item equal to the new one;
     * e.g. with 2 attachments and 1 placeholder, the new attachment sits at index 2 and the
     * placeholder moves to 3.
     */
    fun addAttachment(attachment: Attachment) {
        attachmentList += attachment

        updateData()

        val indexOf = data.indexOf(attachment)
        if (indexOf > -1) {
            notifyItemInserted(indexOf)
        }
        else
            notifyDataSetChanged()
    }

    /**
     * Edits data in place instead of rebuilding it, so the other positions keep their indexes and
     * a single item-removed notification is enough; if the attachment is not in data, only
     * attachmentList changes and nothing is notified.
     */
    fun removeAttachment(attachment: Attachment) {
        attachmentList.remove(attachment)

        val indexOf = data.indexOf(attachment)
        if (indexOf > -1) {
            data.removeAt(indexOf)
            notifyItemRemoved(indexOf)
        }
    }

    fun addAttachments(attachments: Collection<Attachment>) {
        attachmentList.addAll(attachments)

        updateData()
        notifyDataSetChanged()
    }

    /**
     * The ordinal is the int view type handed to RecyclerView (ATTACHMENT is 0, PLACE_HOLDER is
     * 1), and onCreateViewHolder maps it back through values().
     */
    private enum class ViewType {
        ATTACHMENT,
        PLACE_HOLDER
    }

    /**
     * Four holder classes come from the two view types times the two view modes; attachment and
     * placeholder rows share a layout but get separate holders, so RecyclerView never recycles a
     * placeholder holder into an attachment position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val type = ViewType.values()[viewType]

        return when(type) {
            ViewType.ATTACHMENT -> when(viewMode) {
                ViewMode.THUMBNAIL -> AttachmentViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.attachment_item_layout, parent, false)
                )
                ViewMode.TITLE -> AttachmentTitleViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.attachment_title_item, parent, false)
                )
            }
            ViewType.PLACE_HOLDER -> when(viewMode) {
                ViewMode.THUMBNAIL -> AttachmentPlaceholderViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.attachment_item_layout, parent, false)
                )
                ViewMode.TITLE -> AttachmentPlaceholderTitleViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.attachment_title_item, parent, false)
                )
            }
        }
    }

    /**
     * The casts hold because each holder class is only created for the view type that
     * getItemViewType gives to Attachment or Unit items.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = data[position]

        when (holder) {
            is AttachmentViewHolder -> holder.bind(item as Attachment)
            is AttachmentTitleViewHolder -> holder.bind(item as Attachment)
            is AttachmentPlaceholderViewHolder -> holder.bind(item as Unit)
            is AttachmentPlaceholderTitleViewHolder -> holder.bind(item as Unit)
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * Stops every state and progress collector when the list leaves its RecyclerView, as the
     * comment on parentJob requires.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        parentJob.cancel()
    }

    override fun getItemViewType(position: Int): Int {
        val item = data[position]

        return when(item) {
            is Attachment -> ViewType.ATTACHMENT.ordinal
            is Unit -> ViewType.PLACE_HOLDER.ordinal
            else -> throw Exception("Not supported type")
        }
    }

    // Non-local attachments offer deleting the downloaded file, local ones are removed from the list
    internal fun onDeleteAttachment(view: View, attachment: Attachment) {
        // The popup has a single item with id 0; choosing it asks fileDownloader to delete the
        // downloaded copy, and returning true marks the click as handled.
        if (attachment.source !is Attachment.Source.Local) {
            PopupMenu(view.context, view).apply {
                menu.add(0, 0, 0, getString(R.string.delete_file))

                setOnMenuItemClickListener {
                    when (it.itemId) {
                        0 -> fileDownloader.deleteDownload(attachment)
                        else -> {
                        }
                    }

                    true
                }

                show()
            }
        }
        else {
            // The callback runs before the row is removed, while the attachment is still in
            // attachmentList.
            onAttachmentRemoved?.invoke(attachment)

            removeAttachment(attachment)
        }
    }

    /**
     * Thumbnail holder; progressJob and thumbnailJob track the coroutines for the attachment
     * currently bound, so a rebind can stop them.
     */
    inner class AttachmentViewHolder(view: View) : BaseViewHolder<Attachment>(view) {
        internal var progressJob: Job? = null
        internal var thumbnailJob: Job? = null

        /**
         * Holders are recycled, so the previous attachment's jobs are cancelled first; without
         * this an old collector would keep writing into a view now showing a different attachment.
         */
        override fun bind(item: Attachment) {
            progressJob?.cancel()
            thumbnailJob?.cancel()

            if (item.source is Attachment.Source.Local)
                bindLocalAttachment(item, item.source)
            else
                bindServerAttachment(item)
        }

        /**
         * Local files need no download, so all three status indicators are hidden; a click opens
         * the file path and a long click goes to onDeleteAttachment.
         */
        private fun bindLocalAttachment(item: Attachment, localSource: Attachment.Source.Local) {
            val itemView = itemView
            val adapter = this@AttachmentAdapter

            parentJob.scope(CoroutineDispatchers.UI).launch {
                itemView.findViewById<ImageView>(R.id.attachment_item_download_icon).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.attachment_item_not_uploaded_icon).visibility = View.GONE
                itemView.findViewById<ProgressBar>(R.id.attachment_item_download_progressBar).visibility = View.GONE

                itemView.setOnClickListener {
                    displayFileViewer(localSource.filePath)
                }

                itemView.setOnLongClickListener {
                    adapter.onDeleteAttachment(itemView, item)

                    true
                }
            }
        }

        private fun bindServerAttachment(item: Attachment) {
            val itemView = itemView
            val adapter = this@AttachmentAdapter

            // Each state the flow emits rewrites the row's icons and click handler, so the row
            // always reflects the latest state.
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                adapter.fileDownloader.downloadState(item).collect { state ->
                    with(itemView) {
                        findViewById<ImageView>(R.id.attachment_item_not_uploaded_icon).visibility = View.GONE

                        when (state) {
                            is DownloadState.DOWNLOADING -> {
                                findViewById<ImageView>(R.id.attachment_item_download_icon).visibility = View.GONE
                                findViewById<ProgressBar>(R.id.attachment_item_download_progressBar).visibility = View.VISIBLE
                                // Clicks are cleared while downloading, so tapping the row cannot
                                // start a second download.
                                setOnClickListener(null)

                                // Started inside the state collector's coroutine, so it is a child
                                // of thumbnailJob and is also cancelled when thumbnailJob is.
                                progressJob = launch {
                                    state.progressObservable.collect {
                                        findViewById<ProgressBar>(R.id.attachment_item_download_progressBar).progress = it
                                    }
                                }
                            }
                            is DownloadState.DOWNLOADED -> {
                                findViewById<ImageView>(R.id.attachment_item_download_icon).visibility = View.GONE
                                findViewById<ProgressBar>(R.id.attachment_item_download_progressBar).visibility = View.GONE

                                setOnClickListener {
                                    displayFileViewer(state.filePath)
                                }
                            }
                            else -> {
                                findViewById<ImageView>(R.id.attachment_item_download_icon).visibility = View.VISIBLE
                                findViewById<ProgressBar>(R.id.attachment_item_download_progressBar).visibility = View.GONE

                                setOnClickListener {
                                    adapter.fileDownloader.download(item)
                                }
                            }
                        }

                        // Set again on every emission, so a long click always offers deletion
                        // whatever the state.
                        setOnLongClickListener {
                            adapter.onDeleteAttachment(this, item)

                            true
                        }
                    }
                }
            }
        }
    }

    /**
     * defaultTitleColors is read once at construction, before any bind changes the text colour, so
     * server rows can restore it after the holder showed a local attachment in green.
     */
    inner class AttachmentTitleViewHolder(view: View) : BaseViewHolder<Attachment>(view) {
        internal var progressJob: Job? = null
        private var stateJob: Job? = null
        private val defaultTitleColors = view.findViewById<TextView>(R.id.attachment_title_textView).textColors

        /**
         * Same cancel-then-bind order as the thumbnail holder, using stateJob in place of
         * thumbnailJob.
         */
        override fun bind(item: Attachment) {
            progressJob?.cancel()
            stateJob?.cancel()

            if (item.source is Attachment.Source.Local)
                bindLocalAttachment(item, item.source)
            else
                bindServerAttachment(item)
        }

        /**
         * Runs directly rather than in a coroutine: it sets the title, colours it green, hides the
         * icon and progress bar, opens the file on click and offers deletion on long click.
         */
        private fun bindLocalAttachment(item: Attachment, localSource: Attachment.Source.Local) {
            val itemView = itemView
            val adapter = this@AttachmentAdapter

            itemView.findViewById<TextView>(R.id.attachment_title_textView).text = item.title

            itemView.findViewById<TextView>(R.id.attachment_title_textView).setTextColor(ContextCompat.getColor(getContext(), R.color.green))
            itemView.findViewById<ImageView>(R.id.attachment_title_download_icon).visibility = View.GONE
            itemView.findViewById<ProgressBar>(R.id.attachment_title_download_progressBar).visibility = View.GONE

            itemView.setOnClickListener {
                displayFileViewer(localSource.filePath)
            }

            itemView.setOnLongClickListener {
                adapter.onDeleteAttachment(itemView, item)

                true
            }
        }

        private fun bindServerAttachment(item: Attachment) {
            val itemView = itemView
            val adapter = this@AttachmentAdapter

            // Each emission resets the title text and its default colour, because the holder may
            // earlier have been bound to a local attachment.
            stateJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                adapter.fileDownloader.downloadState(item).collect { state ->
                    with(itemView) {
                        findViewById<TextView>(R.id.attachment_title_textView).text = item.title
                        findViewById<TextView>(R.id.attachment_title_textView).setTextColor(defaultTitleColors)

                        when (state) {
                            is DownloadState.DOWNLOADING -> {
                                findViewById<ImageView>(R.id.attachment_title_download_icon).visibility = View.GONE
                                findViewById<ProgressBar>(R.id.attachment_title_download_progressBar).visibility = View.VISIBLE
                                setOnClickListener(null)

                                // A child of stateJob's coroutine, feeding each progress value
                                // into the title row's progress bar.
                                progressJob = launch {
                                    state.progressObservable.collect {
                                        findViewById<ProgressBar>(R.id.attachment_title_download_progressBar).progress = it
                                    }
                                }
                            }
                            is DownloadState.DOWNLOADED -> {
                                findViewById<ImageView>(R.id.attachment_title_download_icon).visibility = View.GONE
                                findViewById<ProgressBar>(R.id.attachment_title_download_progressBar).visibility = View.GONE

                                setOnClickListener {
                                    displayFileViewer(state.filePath)
                                }
                            }
                            else -> {
                                findViewById<ImageView>(R.id.attachment_title_download_icon).visibility = View.VISIBLE
                                findViewById<ProgressBar>(R.id.attachment_title_download_progressBar).visibility = View.GONE

                                setOnClickListener {
                                    adapter.fileDownloader.download(item)
                                }
                            }
                        }

                        setOnLongClickListener {
                            adapter.onDeleteAttachment(this, item)

                            true
                        }
                    }
                }
            }
        }
    }

    /**
     * A thumbnail placeholder only shows the not-uploaded icon and hides the download icon and
     * progress bar; it sets no click handlers.
     */
    inner class AttachmentPlaceholderViewHolder(view: View) : BaseViewHolder<Unit>(view) {
        override fun bind(item: Unit) {
            val itemView = itemView

            itemView.findViewById<ImageView>(R.id.attachment_item_download_icon).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.attachment_item_not_uploaded_icon).visibility = View.VISIBLE
            itemView.findViewById<ProgressBar>(R.id.attachment_item_download_progressBar).visibility = View.GONE
        }
    }

    /**
     * A title placeholder shows the no-content string in the disabled colour; since only
     * placeholder rows use this holder, that colour never carries over to an attachment row.
     */
    inner class AttachmentPlaceholderTitleViewHolder(view: View) : BaseViewHolder<Unit>(view) {
        override fun bind(item: Unit) {
            val itemView = itemView

            itemView.findViewById<TextView>(R.id.attachment_title_textView).text = getString(R.string.eaf_no_content)
            itemView.findViewById<TextView>(R.id.attachment_title_textView).setTextColor(ContextCompat.getColor(getContext(), R.color.button_background_filled_disabled))
            itemView.findViewById<ImageView>(R.id.attachment_title_download_icon).visibility = View.GONE
            itemView.findViewById<ProgressBar>(R.id.attachment_title_download_progressBar).visibility = View.GONE
        }
    }
}
