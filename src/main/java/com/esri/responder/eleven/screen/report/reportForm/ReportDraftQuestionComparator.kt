/*
 * Orders report form questions for a draft by their position field, lowest first.
 */
package com.esri.responder.eleven.screen.report.reportForm

import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm

class ReportDraftQuestionComparator : Comparator<ReportForm.Question> {

    override fun compare(firstQuestion: ReportForm.Question, secondQuestion: ReportForm.Question): Int {
        // Equal positions return 0, which leaves the order of tied questions to the sort that uses
        // this.
        return compareValues(firstQuestion.position, secondQuestion.position)
    }
}
