/*
 * Shows a submitted report as a vertical list. Each question of its form gets a row with the
 * question label and its answer, shown as text lines or as icon-and-text lines, and an optional
 * last row holds attachment thumbnails. updateData must run first: it stores the report and form,
 * derives thumbnailInfo, rebuilds the flat data list and triggers a full rebind. getItemViewType
 * maps each data entry's class to a ViewType ordinal, onCreateViewHolder turns that ordinal back
 * into a holder, and onBindViewHolder passes the entry to that holder's bind. Icon loads run in
 * parentJob's UI scope, which is cancelled when the adapter is detached from its RecyclerView.
 */
package com.esri.responder.eleven.screen.report.reportDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.formatDate
import com.esri.responder.eleven.common.util.formatLocation
import com.esri.responder.eleven.common.util.parseLocationLatLong
import com.esri.responder.eleven.common.util.tryLoadFilePath
import com.esri.responder.eleven.common.view.recyclerView.AttachmentAdapter
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import com.esri.responder.eleven.common.view.recyclerView.TextIconViewAdapter
import com.esri.responder.eleven.common.view.recyclerView.TextViewAdapter
import java.io.FileNotFoundException
import kotlinx.coroutines.launch

class ReportDetailsAdapter : RecyclerView.Adapter<ReportDetailsAdapter.ReportDetailViewHolder<*>>() {

  /**
   * Owns the coroutines that load answer icons; onDetachedFromRecyclerView cancels it so pending
   * loads stop once the list is gone.
   */
  val parentJob = ParentJob()
  /**
   * Mixed list of QuestionAnswerData and AttachmentsData entries; the class of each entry decides
   * its row type.
   */
  private val data: MutableList<Any> = mutableListOf()

  private lateinit var report: Report
  private lateinit var reportForm: ReportForm
  /**
   * Set by updateData and read by every question row bind, so it must not be read before the first
   * updateData call.
   */
  lateinit var thumbnailInfo: ResponderFileTransferMediator.ReportFormThumbnailInfo


  /**
   * Rows follow the form's question order, each paired with the first answer whose fieldName
   * matches, or with null when the report has none; for example, a form with 3 questions plus 2
   * attachments yields 4 rows, with the attachments last.
   */
  fun updateData(report: Report, reportForm: ReportForm, attachments: Collection<Attachment>, numOfPlaceHolders: Int) {
    this.report = report
    this.reportForm = reportForm
    thumbnailInfo = reportForm.thumbnailInfo(report)

    data.clear()
    // answers
    reportForm.questions.map { question ->
      val answer = report.answers.firstOrNull { question.fieldName == it.fieldName() }
      data.add(QuestionAnswerData(question, answer))
    }
    // attachments
    if (attachments.isNotEmpty() || numOfPlaceHolders > 0) data.add(AttachmentsData(attachments, numOfPlaceHolders))

    // A full refresh, because the list is rebuilt from scratch and no per-item diff is kept.
    notifyDataSetChanged()
  }


  // region view holders

  internal data class QuestionAnswerData(val question: ReportForm.Question, val answer: Report.Answer?)

  private data class AttachmentsData(val attachments: Collection<Attachment>, val numOfPlaceHolders: Int)

  internal inner class QuestionAnswerViewHolder(view: View) : ReportDetailViewHolder<QuestionAnswerData>(view) {

    override fun bind(item: QuestionAnswerData) {
      val answerStrings = getAnswerStrings(item.question, item.answer)

      itemView.findViewById<TextView>(R.id.report_details_item_title_textView).text = item.question.label

      // Icon rows are used only for single-choice and drop-down questions, and only when the
      // form's thumbnail info carries a uniqueValue; every other case shows plain text lines.
      if ((item.question.type == ReportForm.Question.Type.SINGLE_CHOICE || item.question.type == ReportForm.Question.Type.DROP_DOWN) &&
        thumbnailInfo.uniqueValue != null
      ) {
        // Each answer line is paired with a loader lambda that the icon adapter calls with that
        // line's ImageView; the load is launched on the UI dispatcher inside parentJob.
        val adapter = TextIconViewAdapter(
          answerStrings.map { answer ->
            answer to { imageView: ImageView ->
              parentJob.scope(CoroutineDispatchers.UI).launch {
                val thumbnail: Any = thumbnailInfo
                val fallback = R.drawable.icon_file_image
                // The placeholder and the downloader are chosen by the runtime class of the
                // thumbnail source; each branch asks the Koin-provided
                // ResponderFileTransferMediator for a loadable file path.
                val options: RequestOptions
                val placeholder: Int?
                val filePath: String?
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
                    // only image materials have a loadable thumbnail
                    filePath = if (thumbnail.type.isImage()) {
                      KoinInjector.koin().get<ResponderFileTransferMediator>().materialFileDownloader.tryLoadFilePath(
                        thumbnail
                      )
                    } else {
                      null
                    }
                  }
                  is Task -> {
                    options = RequestOptions()
                    placeholder = R.drawable.ic_unknown_task_status
                    filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader.tryLoadFilePath(
                      ResponderFileTransferMediator.TaskStatusInfo(thumbnail.status, thumbnail.missionId)
                    )
                  }
                  else -> {
                    options = RequestOptions()
                    placeholder = R.drawable.ic_report_form_default
                    filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.tryLoadFilePath(
                      thumbnailInfo
                    )
                  }
                }
                // When there is no path, or Glide throws FileNotFoundException, the branch's
                // placeholder is shown instead; fallback is used only if placeholder is null.
                if (filePath != null) {
                  try {
                    // clearOnDetach lets Glide clear the request when the ImageView detaches, so a
                    // recycled row does not receive an image meant for an earlier bind.
                    Glide.with(imageView.context).load(filePath).apply(options).into(imageView).clearOnDetach()
                  } catch (e: FileNotFoundException) {
                    imageView.setImageResource(placeholder ?: fallback)
                  }
                } else {
                  imageView.setImageResource(placeholder ?: fallback)
                }
              }
            }
          }
        )
        itemView.findViewById<RecyclerView>(R.id.report_details_item_recyclerView).apply {
          this.adapter = adapter
          // A recycled row drops the divider an earlier bind added.
          if (itemDecorationCount > 0) removeItemDecorationAt(0)
          // Dividers are only needed between lines, so 3 answers get one DividerItemDecoration and
          // a single answer gets none.
          if (answerStrings.size > 1) addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        }
      } else {
        val adapter = TextViewAdapter(answerStrings)
        itemView.findViewById<RecyclerView>(R.id.report_details_item_recyclerView).apply {
          this.adapter = adapter
          // A recycled row drops the divider an earlier bind added.
          if (itemDecorationCount > 0) removeItemDecorationAt(0)
          if (answerStrings.size > 1) addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        }
      }
    }

    /**
     * Turns an answer into display lines. Choice answers resolve to labels through the question's
     * choices, and a missing answer gives an empty list, so only the title shows.
     */
    private fun getAnswerStrings(question: ReportForm.Question, answer: Report.Answer?): List<String> {
      return when (answer) {
        is Report.Answer.TextAnswer -> {
          // Text that parses as a latitude/longitude pair is reformatted as a location; any other
          // text is shown as stored.
          answer.answer.parseLocationLatLong()?.let { latLong ->
            listOf(formatLocation(latLong.first, latLong.second))
          } ?: listOf(answer.answer)
        }
        is Report.Answer.NumberAnswer -> {
          listOf(answer.answer.toString())
        }
        is Report.Answer.SingleChoiceAnswer -> {
          // Yields the labels of the choices equal to the stored value; a value absent from the
          // choices, or null choices, gives no line.
          question.choices?.filter { choice -> choice.value == answer.answer }?.map { it.label } ?: emptyList()
        }
        is Report.Answer.MultipleChoiceAnswer -> {
          // Labels come out in the form's choice order, not in the order stored in the answer, and
          // each choice appears once even if its value repeats in the answer.
          question.choices?.filter { choice -> answer.answer.any { it == choice.value } }?.map { it.label } ?: emptyList()
        }
        is Report.Answer.DropDownAnswer -> {
          question.choices?.filter { choice -> choice.value == answer.answer }?.map { it.label } ?: emptyList()
        }
        is Report.Answer.DateTimeAnswer -> {
          listOf(formatDate(answer.answer, DateFormatType.TASK_LIST))
        }
        is Report.Answer.UnknownAnswer -> {
          // Thrown from inside bind, so it propagates out of onBindViewHolder instead of producing
          // an empty row.
          throw IllegalArgumentException("Unknown answer type")
        }
        null -> {
          emptyList()
        }
      }
    }
  }

  private inner class AttachmentsViewHolder(view: View) : ReportDetailViewHolder<AttachmentsData>(view) {

    override fun bind(item: AttachmentsData) {
      itemView.findViewById<TextView>(R.id.report_details_item_title_textView).text = getString(R.string.images)

      // A new AttachmentAdapter is built on every bind, so a recycled row starts with no state
      // from a previous item.
      val adapter = AttachmentAdapter(
        AttachmentAdapter.ViewMode.THUMBNAIL,
        KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentFileDownloader
      )
      itemView.findViewById<RecyclerView>(R.id.report_details_item_recyclerView).apply {
        this.adapter = adapter
        // Attachments scroll sideways inside the vertical report list.
        this.layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
      }

      // Converting to a set drops attachments that compare equal; numOfPlaceHolders is passed
      // through for slots that have no attachment.
      adapter.updateState(item.attachments.toSet(), item.numOfPlaceHolders)
    }
  }

  //endregion


  //region internal

  abstract class ReportDetailViewHolder<T>(view: View) : BaseViewHolder<T>(view)


  /**
   * The ordinals are the view-type ints passed from getItemViewType to onCreateViewHolder, so a
   * new entry needs branches on both sides.
   */
  enum class ViewType {
    QUESTION_ANSWER,
    ATTACHMENTS
  }

  //endregion


  //region recycler view adapter

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportDetailViewHolder<*> {
    return when (ViewType.values()[viewType]) {
      ViewType.QUESTION_ANSWER -> {
        // Both row types inflate the same layout and differ only in how bind fills its title and
        // nested RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.report_details_item_layout, parent, false)
        QuestionAnswerViewHolder(view)
      }
      ViewType.ATTACHMENTS -> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.report_details_item_layout, parent, false)
        AttachmentsViewHolder(view)
      }
    }
  }

  /**
   * The casts hold only because getItemViewType picked the holder from the same entry's class.
   */
  override fun onBindViewHolder(holder: ReportDetailViewHolder<*>, position: Int) {
    @Suppress("UNCHECKED_CAST")
    when (holder) {
      is QuestionAnswerViewHolder -> holder.bind(data[position] as QuestionAnswerData)
      is AttachmentsViewHolder -> holder.bind(data[position] as AttachmentsData)
    }
  }

  override fun getItemCount() = data.size

  override fun getItemViewType(position: Int): Int {
    // Any other entry class throws; updateData only ever adds the two known classes.
    return when (data[position]) {
      is QuestionAnswerData -> ViewType.QUESTION_ANSWER.ordinal
      is AttachmentsData -> ViewType.ATTACHMENTS.ordinal
      else -> throw IllegalArgumentException("Unknown type")
    }
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    // Cancelling here stops icon loads that would otherwise write into views of a list that is no
    // longer attached.
    parentJob.cancel()
    super.onDetachedFromRecyclerView(recyclerView)
  }

  //endregion
}
