/*
 * Stores a dropdown pick as the cached answer for one report question, then reports the form's new
 * validity to the adapter. For optional questions, spinner position 0 has no matching choice, so
 * every later position is offset by one.
 */
package com.esri.responder.eleven.screen.report.reportForm

import android.view.View
import android.widget.AdapterView
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm

class DropDownItemSelectedListener internal constructor(
  private val question: ReportForm.Question,
  private val adapter: ReportFormAdapter,
  private val choices: List<ReportForm.Question.Choice>
) : AdapterView.OnItemSelectedListener {
  override fun onItemSelected(
    parent: AdapterView<*>,
    view: View?,
    pos: Int,
    id: Long
  ) {
    when {
      question.isRequired -> adapter.cachedQuestionAnswerMap[question] = Report.Answer
        .DropDownAnswer(fieldName = question.fieldName, answer = choices[pos].value)
      !question.isRequired -> when {
        // For example, on an optional question, position 2 stores choices[1], while position 0
        // stores null and clears the answer.
        pos > 0 -> {
          adapter.cachedQuestionAnswerMap[question] = Report.Answer
            .DropDownAnswer(fieldName = question.fieldName, answer = choices[pos - 1].value)
        }
        else -> adapter.cachedQuestionAnswerMap[question] = null
      }
    }
    // Validity is re-checked on every selection, including a clear, so the adapter always sees the
    // current state.
    adapter.onIsReportAnswersValidChanged(adapter.isReportAnswerFieldsValid())
  }

  override fun onNothingSelected(parent: AdapterView<*>) = Unit
}
