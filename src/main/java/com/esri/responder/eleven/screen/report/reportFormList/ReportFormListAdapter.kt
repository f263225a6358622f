/*
 * Displays report forms as RecyclerView rows with a title, a description, a start button and a
 * thumbnail picked from each form's thumbnail info list. updateReportFormList replaces the backing
 * list, and onBindViewHolder hands each entry to ViewHolder.bind. bind launches a coroutine on the
 * UI dispatcher from the adapter's shared parentJob. That coroutine resolves a file path through
 * the matching downloader of the Koin-provided ResponderFileTransferMediator and loads it with
 * Glide, or falls back to a drawable. Detaching the adapter from its RecyclerView cancels
 * parentJob, which the holders' thumbnail coroutines are launched from.
 */
package com.esri.responder.eleven.screen.report.reportFormList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.common.util.tryLoadFilePath
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import java.io.FileNotFoundException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ReportFormListAdapter(
    val onReportFormClick: (reportForm: ReportForm) -> Unit
) : RecyclerView.Adapter<ReportFormListAdapter.ViewHolder>() {

    private val parentJob = ParentJob()
    /**
     * Backing data for the rows; only updateReportFormList changes it.
     */
    private val reportFormList: MutableList<ReportForm> = mutableListOf()

    /**
     * Swaps the whole list and calls notifyDataSetChanged with no diffing, so every visible row is
     * rebound and restarts its thumbnail coroutine.
     */
    fun updateReportFormList(reportForms: List<ReportForm>) {
        reportFormList.clear()
        reportFormList.addAll(reportForms)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.report_form_mission_item_layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(reportFormList[position])
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancels the job that every bind uses as the parent of its thumbnail coroutine, stopping
        // thumbnail work still in flight.
        parentJob.cancel()
    }

    override fun getItemCount(): Int = reportFormList.size

    inner class ViewHolder(view: View)
        : BaseViewHolder<ReportForm>(view) {

        /**
         * Keeps the coroutine of the current binding so a recycled holder can cancel it before
         * rebinding; otherwise a slow earlier load could set another form's thumbnail on this row.
         */
        private var thumbnailJob: Job? = null

        override fun bind(item: ReportForm) {
            // Cancel previous thumbnail job
            thumbnailJob?.cancel()
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                val imageInfo = item.thumbnailInfoList()

                run {
                    // The "more symbols" icon appears only when the form has more than one
                    // thumbnail entry, e.g. size 2 gives VISIBLE and size 1 gives GONE.
                    val visibility = if (imageInfo.size > 1) View.VISIBLE else View.GONE
                    itemView.findViewById<ImageView>(R.id.report_form_mission_item_more_symbols_imageView)
                        .visibility = visibility
                }

                // With no entries, the symbol image view is left as it was and nothing is loaded.
                if (imageInfo.isEmpty()) {
                    return@launch
                }

                // With two or more entries the second one is shown, e.g. size 3 gives index 1;
                // with exactly one, index 0 is used.
                val imageInfoIndex = if (imageInfo.size > 1) 1 else 0
                val symbolImageView =
                    itemView.findViewById<ImageView>(R.id.report_form_mission_item_symbol_imageView)
                val defaultSymbol = R.drawable.icon_file_image
                // Each branch yields a fallback drawable paired with a file path from the
                // downloader for that entry type; a null path means Glide is skipped and the
                // fallback is shown.
                val (defaultResId, filePath) = when(val info: Any = imageInfo[imageInfoIndex]) {
                    is Mission -> {
                        val filePath =
                            KoinInjector.koin().get<ResponderFileTransferMediator>().missionThumbnailDownloader
                                .tryLoadFilePath(info)

                        Pair(R.drawable.ic_map_thumbnail_default, filePath)
                    }

                    is OfflineMapArea -> {
                        val filePath =
                            KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaThumbnailDownloader
                                .tryLoadFilePath(info)
                        Pair(R.drawable.ic_map_thumbnail_default, filePath)
                    }

                    is Material -> {
                        // Only materials whose type is an image get a file path; any other
                        // material shows the generic file icon.
                        val filePath =
                            if (info.type.isImage())
                                KoinInjector.koin().get<ResponderFileTransferMediator>().materialFileDownloader.tryLoadFilePath(info)
                            else null
                        Pair(defaultSymbol, filePath)
                    }
                    is Task -> {
                        Pair(
                            R.drawable.ic_unknown_task_status,
                            KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader.tryLoadFilePath(
                                ResponderFileTransferMediator.TaskStatusInfo(
                                    info.status,
                                    info.missionId
                                )
                            )
                        )
                    }

                    is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
                        Pair(
                            R.drawable.ic_report_form_default,
                            KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.tryLoadFilePath(
                                info
                            )
                        )
                    }

                    is Attachment -> {
                        // Attachments have no fallback of their own, so a null here becomes
                        // defaultSymbol when the fallback is applied below.
                        Pair(null, KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentThumbnailDownloader.tryLoadFilePath(info))
                    }
                    else -> {
                        Pair(defaultSymbol, null)
                    }
                }

                var isSet: Boolean = false
                val options: RequestOptions = RequestOptions()

                // If Glide throws FileNotFoundException, isSet stays false and the fallback
                // drawable is used instead.
                try {
                    if(filePath != null) {
                        Glide.with(symbolImageView.context)
                            .load(filePath)
                            .apply(options)
                            .into(symbolImageView)
                            .clearOnDetach()
                        isSet = true
                    }
                }catch (e: FileNotFoundException) {
                    // Not found
                }

                if(!isSet) {
                    // Uses the type-specific fallback when there is one, otherwise the generic
                    // file icon.
                    val resId = defaultResId ?: defaultSymbol
                    symbolImageView.setImageResource(resId)
                }
            }


            // Title and description are set outside the coroutine, so they don't wait for
            // thumbnail resolution.
            itemView.findViewById<TextView>(R.id.report_form_mission_item_title_textView).text =
                item.title

            itemView.findViewById<TextView>(R.id.report_form_mission_item_desc_textView).text =
                item.description

            itemView.findViewById<ImageButton>(R.id.report_form_mission_item_start_button)
                .apply {
                    // The listener captures the item bound here, so a tap reports the form
                    // currently shown in this row.
                    setDebounceListener {
                        onReportFormClick(item)
                    }
                }
        }
    }
}
