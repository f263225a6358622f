/*
 * Shows missions as list rows, newest modified first, and loads each row's thumbnail in a
 * coroutine. updateData replaces and re-sorts the backing list, and the RecyclerView then binds
 * rows through ViewHolder.bind. Binding fills the text, wires the map and details buttons to the
 * constructor callbacks, and starts a thumbnail job. Each job is a child of one adapter-wide
 * parent job, so detaching the adapter from its RecyclerView cancels every pending thumbnail load,
 * while rebinding a holder cancels only that holder's previous job.
 */
package com.esri.responder.eleven.screen.mission.missionList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.formatDate
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.common.util.tryLoadFilePath
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import java.io.FileNotFoundException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * onMissionSelected fires from the map button; onViewDetails fires from the details button and
 * also from a tap anywhere on the row.
 */
class MissionListAdapter(val onMissionSelected: (Mission) -> Unit, val onViewDetails: (Mission) -> Unit)
    : RecyclerView.Adapter<MissionListAdapter.ViewHolder>() {

    private val missions = arrayListOf<Mission>()
    private val parentJob = ParentJob()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.mission_list_item_layout, parent, false)
        return ViewHolder(layout)
    }

    /**
     * Replaces the contents rather than the list reference, adding a copy sorted by modifiedDate
     * descending; for example, dates 5, 9, 7 display as 9, 7, 5. notifyDataSetChanged rebinds
     * every visible row, so each one starts a new thumbnail job.
     */
    fun updateData(missions: List<Mission>) {
        this.missions.clear()
        this.missions.addAll(missions.sortedByDescending { it.modifiedDate })
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(missions[position])
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancels all thumbnail coroutines launched under this parent job, so none keep touching
        // views after the list is gone.
        parentJob.cancel()
    }

    override fun getItemCount() = missions.count()

    inner class ViewHolder(view: View) : BaseViewHolder<Mission>(view) {

        private var thumbnailJob: Job? = null

        override fun bind(item: Mission) {
            // A recycled holder may still be loading the previous mission's thumbnail; cancelling
            // that job keeps its late result from overwriting this row's image.
            thumbnailJob?.cancel()

            itemView.findViewById<TextView>(R.id.mission_list_item_title_textView).text = item.title
            itemView.findViewById<TextView>(R.id.mission_list_item_date_textView).text =
                formatDate(item.modifiedDate, DateFormatType.MISSION_LIST)

            itemView.findViewById<AppCompatButton>(R.id.mission_list_item_map_button).setDebounceListener {
                onMissionSelected(item)
            }
            itemView.findViewById<AppCompatButton>(R.id.mission_list_item_details_button).setDebounceListener {
                onViewDetails(item)
            }
            itemView.setDebounceListener {
                onViewDetails(item)
            }

            // Runs on the UI dispatcher because it sets images on the view; the job is kept so
            // that the next bind or the parent's cancellation can stop it.
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                val imageView: ImageView = itemView.findViewById<ShapeableImageView>(R.id.mission_list_item_thumbnail_imageView)
                // Nullable only so it can serve as the last fallback in the placeholder ?:
                // defaultImage chain; here it is always set.
                val defaultImage: Int? = R.drawable.icon_file_image
                val options: RequestOptions
                val placeholder: Int?
                val filePath: String?
                // Picks the downloader and placeholder matching the kind of item being shown
                when (val thumbnailItem: Any = item) {
                    is Mission -> {
                        options = RequestOptions()
                        placeholder = R.drawable.ic_map_thumbnail_default
                        // Mission thumbnails come from the mission thumbnail downloader; a null
                        // path leads to the map placeholder below.
                        filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().missionThumbnailDownloader.tryLoadFilePath(
                            thumbnailItem
                        )
                    }
                    is OfflineMapArea -> {
                        options = RequestOptions()
                        placeholder = R.drawable.ic_map_thumbnail_default
                        filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaThumbnailDownloader.tryLoadFilePath(
                            thumbnailItem
                        )
                    }
                    is Material -> {
                        options = RequestOptions()
                        placeholder = R.drawable.icon_file_image
                        // Only image-type materials have a thumbnail file to load; any other type
                        // gets a null path and shows the generic file icon.
                        filePath = if (thumbnailItem.type.isImage()) {
                            KoinInjector.koin().get<ResponderFileTransferMediator>().materialFileDownloader.tryLoadFilePath(
                                thumbnailItem
                            )
                        } else {
                            null
                        }
                    }
                    is Task -> {
                        options = RequestOptions()
                        placeholder = R.drawable.ic_unknown_task_status
                        val downloader = KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader
                        // The lookup key is the task's status and mission id, not the task itself.
                        val info = ResponderFileTransferMediator.TaskStatusInfo(thumbnailItem.status, thumbnailItem.missionId)
                        filePath = downloader.tryLoadFilePath(info)
                    }
                    is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
                        options = RequestOptions()
                        placeholder = R.drawable.ic_report_form_default
                        filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.tryLoadFilePath(
                            thumbnailItem
                        )
                    }
                    is Attachment -> {
                        options = RequestOptions()
                        filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentThumbnailDownloader.tryLoadFilePath(
                            thumbnailItem
                        )
                        // With no placeholder, a missing file falls back to defaultImage.
                        placeholder = null
                    }
                    else -> {
                        options = RequestOptions()
                        placeholder = defaultImage
                        filePath = null
                    }
                }

                // Without a loadable file, the placeholder or else the default image is shown
                if (filePath != null) {
                    // If this call throws FileNotFoundException, the fallback image is set instead
                    // of leaving the view unchanged.
                    try {
                        // clearOnDetach has Glide clear the request when the view detaches from
                        // its window and restart it on reattach.
                        Glide.with(imageView.context).load(filePath).apply(options).into(imageView).clearOnDetach()
                    } catch (e: FileNotFoundException) {
                        (placeholder ?: defaultImage)?.let { imageView.setImageResource(it) }
                    }
                } else {
                    (placeholder ?: defaultImage)?.let { imageView.setImageResource(it) }
                }
            }
        }
    }
}
