/*
 * Saves a number question's answer on every text change and then rechecks the form. Non-blank text
 * that parses as a Double becomes a NumberAnswer for the question. Blank text, or text that does
 * not parse such as "1.2.", stores null instead.
 */
package com.esri.responder.eleven.screen.report.reportForm

import android.text.Editable
import android.text.TextWatcher
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm

internal class NumberQuestionTextWatcher(
        private val adapter: ReportFormAdapter,
        private val question: ReportForm.Question
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        if (s.isNotBlank())
            adapter.cachedQuestionAnswerMap[question] = s.toString().toDoubleOrNull()?.let { Report.Answer.NumberAnswer(question.fieldName, it) }
        else adapter.cachedQuestionAnswerMap[question] = null

        // Runs after every edit, including one that clears the answer, so the validity callback
        // always sees the latest map.
        adapter.onIsReportAnswersValidChanged(adapter.isReportAnswerFieldsValid())
    }
}
