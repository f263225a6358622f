/*
 * Shows reports in a RecyclerView, newest first, and keeps each row up to date. updateReportList
 * replaces the item list, sorts it by creation date and passes the old and new lists to
 * dispatchChanges, which matches rows by report id. Each ViewHolder fills in the title, submitter
 * and attachment count, loads a thumbnail from a local file in a coroutine, and refreshes the
 * elapsed time whenever the shared timer emits. Coroutines launched here are started from scopes
 * of parentJob, which is cancelled when the adapter is detached from its RecyclerView.
 */
package com.esri.responder.eleven.screen.report.reportList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.createFixedRateTimer
import com.esri.responder.eleven.common.util.dispatchChanges
import com.esri.responder.eleven.common.util.elapsedTimeString
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.common.util.tryLoadFilePath
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import java.io.FileNotFoundException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * onReportSelected is called with the bound row's Report when that row is clicked, after the
 * debounce.
 */
class ReportListAdapter(
    private val onReportSelected: (Report) -> Unit
) :
    RecyclerView.Adapter<ReportListAdapter.ViewHolder>() {

    /**
     * Gives the scopes for thumbnail loads, per-row timer collectors and timerFlow, so one cancel
     * reaches all of them.
     */
    private val parentJob =
        ParentJob()
    /**
     * Positions used by getItemCount and onBindViewHolder come from this list, which is always
     * stored sorted by report createdDate, newest first.
     */
    private val currentItems = mutableListOf<ReportListItem>()

    /**
     * Replaces all rows with updatedItems; duplicates are kept, and an empty collection clears the
     * list and reports every old row as removed.
     */
    fun updateReportList(
        updatedItems: Collection<ReportListItem>,
        insertFirstPositionAnimationCorrection: () -> Unit
    ) {
        // The copy is needed because currentItems is cleared next; without it both diff arguments
        // would be the same list and no change would be reported.
        val previousItems = currentItems.toList()
        currentItems.clear()
        // For example, createdDate values 10, 30, 20 are stored as 30, 20, 10.
        currentItems.addAll(updatedItems.sortedByDescending { it.report.createdDate })

        // the second lambda reports whether an item's displayed content has changed
        val diff =
            dispatchChanges(
                previousItems,
                currentItems,
                { it.report.id },
                { oldItem, newItem -> oldItem.reportFormName != newItem.reportFormName || oldItem.numberOfAttachments != newItem.numberOfAttachments || oldItem.submittedByName != newItem.submittedByName })

        // indexOf compares ReportListItem by data class equality; when a newly added report lands
        // at position 0, the caller gets a chance to correct the insert animation at the top of
        // the list.
        if (diff.added.any { currentItems.indexOf(it) == 0 }) {
            insertFirstPositionAnimationCorrection()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.report_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(currentItems[position])
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops pending thumbnail loads, row timers and the timer flow once the RecyclerView lets
        // go of this adapter.
        parentJob.cancel()
    }

    override fun getItemCount(): Int = currentItems.size

    inner class ViewHolder(view: View) : BaseViewHolder<ReportListItem>(view) {

        /**
         * Both jobs are kept so that a recycled holder can stop the work it started for its
         * previous item.
         */
        private var thumbnailJob: Job? = null
        private var timerJob: Job? = null

        override fun bind(item: ReportListItem) {
            // Without these cancels, a late thumbnail from the old item could replace the new one,
            // and the old timer would keep writing the old item's elapsed time.
            thumbnailJob?.cancel()
            timerJob?.cancel()

            // thumbnail
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                val imageView = itemView.findViewById<ImageView>(R.id.report_item_icon_imageView)

                val requestOptions: RequestOptions
                @DrawableRes
                val defaultImageId: Int
                // The item is widened to Any so each branch can test its own type. Every branch
                // chooses a placeholder drawable and may return a stored file path, and a null
                // path means the placeholder is shown.
                val filePath = when (val item: Any = item.iconThumbnailInfo) {
                    is Mission -> {
                        requestOptions = RequestOptions()
                        defaultImageId = R.drawable.ic_map_thumbnail_default
                        KoinInjector.koin().get<ResponderFileTransferMediator>().missionThumbnailDownloader.tryLoadFilePath(
                            item
                        )
                    }
                    is OfflineMapArea -> {
                        requestOptions = RequestOptions()
                        defaultImageId = R.drawable.ic_map_thumbnail_default
                        KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaThumbnailDownloader.tryLoadFilePath(
                            item
                        )
                    }
                    is Material -> {
                        requestOptions = RequestOptions()
                        defaultImageId = R.drawable.icon_file_image
                        // Materials that are not images never get a file path, so they always show
                        // icon_file_image.
                        if (item.type.isImage()) {
                            KoinInjector.koin().get<ResponderFileTransferMediator>().materialFileDownloader.tryLoadFilePath(
                                item
                            )
                        } else {
                            null
                        }
                    }
                    is Task -> {
                        requestOptions = RequestOptions()
                        defaultImageId = R.drawable.ic_unknown_task_status
                        // Task thumbnails are looked up by the task's status and mission id, not
                        // by the task itself.
                        KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader.tryLoadFilePath(
                            ResponderFileTransferMediator.TaskStatusInfo(
                                item.status, item.missionId
                            )
                        )
                    }
                    is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
                        requestOptions = RequestOptions()
                        defaultImageId = R.drawable.ic_report_form_default
                        KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.tryLoadFilePath(
                            item
                        )
                    }
                    is Attachment -> {
                        requestOptions = RequestOptions()
                        defaultImageId = R.drawable.icon_file_image
                        KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentThumbnailDownloader.tryLoadFilePath(
                            item
                        )
                    }
                    else -> {
                        requestOptions = RequestOptions()
                        defaultImageId = R.drawable.icon_file_image
                        null
                    }
                }

                // A FileNotFoundException from Glide falls back to the same placeholder as a
                // missing path; clearOnDetach ties the request to the view's attachment.
                if (filePath != null) {
                    try {
                        Glide.with(imageView.context).load(filePath).apply(requestOptions)
                            .into(imageView).clearOnDetach()
                    } catch (exception: FileNotFoundException) {
                        imageView.setImageResource(defaultImageId)
                    }
                } else {
                    imageView.setImageResource(defaultImageId)
                }
            }

            // title
            itemView.findViewById<TextView>(R.id.report_item_content_title).text =
                item.reportFormName

            // short description
            itemView.findViewById<TextView>(R.id.report_item_content_details).text =
                itemView.context.getString(R.string.submitted_by, item.submittedByName)
            // A count of 3 shows "3"; a count of 0 hides the view, so no stale number from a
            // recycled row remains visible.
            if (item.numberOfAttachments > 0) {
                itemView.findViewById<TextView>(R.id.report_item_attachment_details).text =
                    "${item.numberOfAttachments}"
                itemView.findViewById<TextView>(R.id.report_item_attachment_details)
                    .visibilityToggle(true)
            } else {
                itemView.findViewById<TextView>(R.id.report_item_attachment_details)
                    .visibilityToggle(false)
            }

            // click listener
            itemView.setDebounceListener {
                // The lambda captures this bind's item, and each bind installs a new listener, so
                // a recycled row reports its current report.
                onReportSelected(item.report)
            }

            // elapsed time, refreshed on every timer tick
            timerJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                // Set right away so the row does not wait for a timer emission before showing a
                // time.
                itemView.findViewById<TextView>(R.id.report_item_time_textView).text =
                    item.report.createdDate.elapsedTimeString(itemView.context)

                // Every bound row collects the same timerFlow and rewrites only its own time text
                // on each emission.
                timerFlow.collect {
                    itemView.findViewById<TextView>(R.id.report_item_time_textView).text =
                        item.report.createdDate.elapsedTimeString(itemView.context)
                }
            }
        }
    }

    /**
     * Built once when the adapter is constructed, before any bind runs, and set to emit every
     * 15000 ms, so elapsed times refresh every 15 seconds.
     */
    private val timerFlow =
        createFixedRateTimer(parentJob.scope(CoroutineDispatchers.COMPUTATION), delayInMs = 15000)

    /**
     * Equality of these fields is what indexOf in updateReportList relies on; reportFormName may
     * be null and is shown as given.
     */
    data class ReportListItem(
        val report: Report,
        val reportFormName: String?,
        val submittedByName: String,
        val iconThumbnailInfo: ResponderFileTransferMediator.ReportFormThumbnailInfo,
        val numberOfAttachments: Int
    )
}
