/*
 * Shows report forms that have sensor settings as list rows with a title, a description, a
 * comma-separated list of trigger names and a thumbnail. updateReportFormList replaces the rows,
 * and onBindViewHolder passes each form to its ViewHolder's bind. bind fills the text fields at
 * once and loads the thumbnail in a coroutine launched from the adapter's shared parentJob UI
 * scope. parentJob is cancelled when the adapter is detached from its RecyclerView. loadThumbnail
 * picks a downloader and placeholder by the thumbnail's runtime type, then shows the file through
 * Glide or falls back to a drawable.
 */
package com.esri.responder.eleven.screen.report.sensorReportFormList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.SensorIntegration
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.tryLoadFilePath
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import java.io.FileNotFoundException
import kotlinx.android.synthetic.main.report_form_sensor_item_layout.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Rows come only from updateReportFormList, so the adapter shows nothing until that is first
 * called.
 */
class SensorReportFormListAdapter : RecyclerView.Adapter<SensorReportFormListAdapter.ViewHolder>() {

    /**
     * Public so callers can reach the same job whose UI scope every row's thumbnail coroutine is
     * launched from.
     */
    val parentJob = ParentJob()
    /**
     * The adapter keeps its own list, so later changes to the caller's list do not alter the rows
     * until updateReportFormList is called again.
     */
    private val reportFormList = arrayListOf<ReportForm>()

    /**
     * Clears and refills the list, then rebinds every row with no diffing. An empty list leaves
     * zero rows.
     */
    fun updateReportFormList(reportForms: List<ReportForm>) {
        reportFormList.clear()
        reportFormList.addAll(reportForms)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return LayoutInflater.from(parent.context).inflate(R.layout.report_form_sensor_item_layout, parent, false)
            .run { ViewHolder(this) }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(reportFormList[position])
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops pending thumbnail coroutines so they do not keep touching views after the adapter
        // leaves this RecyclerView.
        parentJob.cancel()
    }

    override fun getItemCount(): Int {
        return reportFormList.size
    }

    inner class ViewHolder(view: View) : BaseViewHolder<ReportForm>(view) {

        /**
         * Kept per holder because rows are recycled. Each new bind cancels the previous load, so
         * one form's thumbnail cannot appear on a row reused for another form.
         */
        private var thumbnailJob: Job? = null


        override fun bind(item: ReportForm) {

            thumbnailJob?.cancel()

            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {

                thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                    val thumbnailInfoList = item.thumbnailInfoList()
                    itemView.report_form_sensor_item_imageView.visibility = View.VISIBLE
                    // The image is made visible first, because a recycled row may have been
                    // hidden. One entry loads index 0, two or more load index 1, and an empty list
                    // hides the image with GONE.
                    when {
                        thumbnailInfoList.size == 1 ->
                            itemView.report_form_sensor_item_imageView.loadThumbnail(thumbnailInfoList[0])

                        thumbnailInfoList.size > 1 ->
                            itemView.report_form_sensor_item_imageView.loadThumbnail(thumbnailInfoList[1])

                        else ->
                            itemView.report_form_sensor_item_imageView.visibility = View.GONE
                    }
                }
            }

            // A null sensorInfo or null triggers leaves actions null, which shows as empty text.
            // For example, [SINGLE_PRESS, LONG_PRESS] joins the two localized strings with ", ".
            // The when has no else, so every new Trigger value needs its own branch here.
            val actions = item.settings.sensorInfo?.triggers?.joinToString(", ") {

                when(it) {
                    SensorIntegration.Trigger.SINGLE_PRESS ->
                        getString(R.string.single_press)

                    SensorIntegration.Trigger.DOUBLE_PRESS ->
                        getString(R.string.double_press)

                    SensorIntegration.Trigger.LONG_PRESS ->
                        getString(R.string.long_press)
                }
            }

            // Text is set synchronously, before the thumbnail coroutine has finished.
            itemView.report_form_sensor_item_title_textView.text = item.title
            itemView.report_form_sensor_item_desc_textView.text = item.description
            itemView.report_form_sensor_item_actions_textView.text = actions ?: ""
        }
    }
}

/** Loads the thumbnail file of [thumbnail] into this view, falling back to a drawable when no file can be shown. */
private suspend fun ImageView.loadThumbnail(thumbnail: Any?) {
    // Used when a branch leaves placeholder null, as Attachment and the else case do, or when no
    // file path is found.
    val defaultResource = R.drawable.icon_file_image
    val options: RequestOptions
    var placeholder: Int? = null
    var filePath: String? = null

    // Each branch resolves ResponderFileTransferMediator from Koin on every call. tryLoadFilePath
    // may leave filePath null, which leads to the drawable fallback.
    when (thumbnail) {
        is Mission -> {
            options = RequestOptions()
            placeholder = R.drawable.ic_map_thumbnail_default
            filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().missionThumbnailDownloader.tryLoadFilePath(
                thumbnail
            )
        }

        is OfflineMapArea -> {
            options = RequestOptions()
            placeholder = R.drawable.ic_map_thumbnail_default
            filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaThumbnailDownloader.tryLoadFilePath(
                thumbnail
            )
        }

        is Material -> {
            options = RequestOptions()
            placeholder = R.drawable.icon_file_image
            // Materials that are not images never look up a file, so they always show
            // icon_file_image.
            if (thumbnail.type.isImage()) {
                filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().materialFileDownloader.tryLoadFilePath(
                    thumbnail
                )
            }
        }

        is Task -> {
            options = RequestOptions()
            placeholder = R.drawable.ic_unknown_task_status
            // Task thumbnails are looked up by status and mission id only, so tasks that share
            // both get the same image.
            filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader.tryLoadFilePath(
                ResponderFileTransferMediator.TaskStatusInfo(thumbnail.status, thumbnail.missionId)
            )
        }

        is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
            options = RequestOptions()
            placeholder = R.drawable.ic_report_form_default
            filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.tryLoadFilePath(
                thumbnail
            )
        }

        is Attachment -> {
            options = RequestOptions()
            filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentThumbnailDownloader.tryLoadFilePath(
                thumbnail
            )
        }

        else -> {
            // Any unmatched type, null included, shows defaultResource.
            options = RequestOptions()
            placeholder = defaultResource
        }
    }

    if (filePath != null) {
        try {
            Glide.with(context).load(filePath).apply(options).into(this).clearOnDetach()
        } catch (e: FileNotFoundException) {
            setImageResource(placeholder ?: defaultResource)
        }
    } else {
        setImageResource(placeholder ?: defaultResource)
    }
}
