/*
 * Drives the report form screen: it builds a starting view state from the mission, the form and an
 * optional stored draft report, then turns incoming actions into state changes. Every assignment
 * to viewState pushes the new state onto viewStateStream, so observers see each step, including
 * loading switching on and off. Saving a draft writes the attachments and the report, with its
 * Draft, to the local database. Submitting writes the attachments, sends the report over the
 * network and, on success, deletes the stored draft it replaced. Both paths first require a report
 * location and answers that pass isValid, and otherwise report InvalidReport; observeActions must
 * be called before any action is handled or form updates are picked up.
 */
package com.esri.responder.eleven.screen.report.reportForm

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Companion.getUnSourcedId
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.arcgis.createLocalLayerObjectId
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.system.tool.ConnectivityStatusTool

import java.time.Instant

import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * When reportId is given, that stored report is read once at construction and used for every later
 * save or submit; a taskId or a stored draft turns on allowDraft in the starting state.
 */
class ReportFormModel(
    private val missionId: String,
    private val reportFormId: String,
    private val reportId: String? = null,
    private val taskId: String? = null,
    initialLocation: Location?,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator
) : MviModel<ReportFormModel.ViewState, ReportFormIntent.Action> {
    /**
     * The action collector, the form observer and each submission coroutine are started from this
     * job through child() or scope().
     */
    override var parentJob = ParentJob()

    /**
     * updateResult stays null until the first save or submit, and initialReportDraft carries the
     * stored draft, if any, as a SingleRetrieval value.
     */
    data class ViewState(
        val missionTitle: String,
        val isLoading: Boolean,
        val reportLocation: Location?,
        val reportForm: ReportForm?,
        val allowDraft: Boolean = false,
        val initialReportDraft: TransientValue<Report.Draft> = TransientValue(),
        val updateResult: TransientValue<UpdateResult>? = null
    ) : MviModel.ViewState

    /**
     * ReportSubmissionSuccess and OfflineReportSubmissionSuccess both mean sendReport returned;
     * which one is used depends only on connectivity as read just before sending.
     */
    sealed class UpdateResult {
        class ReportSubmissionSuccess(val report: Report) : UpdateResult()
        object ReportSubmissionFail : UpdateResult()
        class ReportDraftSaveSuccess(val draftReport: Report) : UpdateResult()
        object ReportDraftSaveFail : UpdateResult()
        object InvalidReport : UpdateResult()
        class OfflineReportSubmissionSuccess(val report: Report) : UpdateResult()
    }

    /**
     * Must stay declared above viewState, because createInitialViewState reads it while viewState
     * is initialised. It is null when reportId is null or no row matches, and it is not reloaded
     * after a save.
     */
    private val draftReport = reportId?.let { db.reportDao.getById(it) }

    override val viewStateStream: MutableStateFlow<ViewState>

    /**
     * The initial value does not fire the observer, so nothing is sent before viewStateStream
     * exists. Every later assignment sends, even one equal to the previous state.
     */
    private var viewState: ViewState by Delegates.observable(createInitialViewState(initialLocation)) { _, _, _ ->
        sendViewState()
    }

    init {
        viewStateStream = MutableStateFlow(viewState)
    }

    /**
     * A missing mission gives an empty title. The location prefers the stored draft's location;
     * for example, a draft without a location falls back to initialLocation.
     */
    private fun createInitialViewState(initialLocation: Location?): ViewState {
        val missionTitle = db.missionDao.getById(missionId)?.title ?: ""
        val reportLocation = draftReport?.location ?: initialLocation
        val reportForm = db.reportFormDao.getById(reportFormId)
        val allowDraft = taskId != null || draftReport != null
        val initialReportDraft = draftReport?.draft?.let { TransientValue(TransientValue.Type.SingleRetrieval, it) }
            ?: TransientValue()
        return ViewState(missionTitle, false, reportLocation, reportForm, allowDraft, initialReportDraft)
    }

    /**
     * flowOn moves only the upstream action flow to the MVI dispatcher. onEach, and so
     * handleAction with its database writes, runs in the launchIn scope on the UI dispatcher.
     */
    override fun observeActions(flow: Flow<ReportFormIntent.Action>) {
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Null emissions are dropped, so a form that cannot be read keeps the last form in the
            // state rather than clearing it.
            db.reportFormDao.getByIdObservable(reportFormId)
                .filterNotNull()
                .collect {
                    viewState = viewState.copy(reportForm = it)
                }
        }
    }

    private fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    /**
     * All three Action types are handled. Save and submit read the current location from
     * viewState, so a SetLocation must be processed before them to take effect.
     */
    private fun handleAction(action: ReportFormIntent.Action) {
        when (action) {
            is ReportFormIntent.Action.SubmitReport ->
                submitReport(action.questionAnswerMap, action.attachments)
            is ReportFormIntent.Action.SaveDraft ->
                saveDraft(action.questionAnswerMap, action.attachments)
            is ReportFormIntent.Action.SetLocation ->
                viewState = viewState.copy(reportLocation = action.location)
        }
    }

    private fun saveDraft(
        questionAnswerMap: Map<ReportForm.Question, Report.Answer?>,
        attachments: Collection<Attachment>
    ) {
        val currentLocation = viewState.reportLocation
        // A missing location fails the check just as invalid answers do, and both lead to
        // InvalidReport.
        if (currentLocation != null && isValid(questionAnswerMap)) {
            viewState = viewState.copy(isLoading = true)

            val now = Instant.now()
            // A null sessionInfo throws here, before the try block, so it does not become
            // ReportDraftSaveFail.
            val currentUserName = sessionInfo.sessionInfo!!.currentUserName

            // The stored draft's linked task wins over the taskId passed to this model.
            val linkedTaskId = draftReport?.linkedTaskId ?: taskId

            // Unanswered questions are dropped, and attachments are reduced to their unsourced
            // ids.
            val reportDraft = Report.Draft(
                linkedTaskId,
                questionAnswerMap.values.filterNotNull(),
                Instant.ofEpochMilli(2384424000000L), // default stale time
                creatorUsername = currentUserName,
                createdDate = now,
                lastEditedUser = currentUserName,
                lastEditedDate = now,
                location = currentLocation,
                attachments = attachments.map { it.getUnSourcedId() }.toSet()
            )

            // An existing report keeps every stored field and gets only the new draft. A new
            // report has empty answers and attachments, so the form content exists only in its
            // draft.
            val finalReport = if (draftReport != null) {
                draftReport.copy(draft = reportDraft)
            } else {
                Report(
                    createLocalLayerObjectId(null),
                    missionId,
                    reportFormId,
                    taskId,
                    emptyList(),
                    Instant.ofEpochMilli(2384424000000L), // default stale time
                    creatorUsername = currentUserName,
                    createdDate = now,
                    lastEditedUser = currentUserName,
                    lastEditedDate = now,
                    location = currentLocation,
                    attachments = emptySet(),
                    draft = reportDraft
                )
            }

            // Attachments are written before the report, so a failure on the report insert leaves
            // them stored; a failure in either write gives ReportDraftSaveFail.
            try {
                db.attachmentDao.insertOrReplace(attachments
                    .toList())
                db.reportDao.insertOrReplace(finalReport)
                viewState = viewState.copy(
                    isLoading = false,
                    updateResult = TransientValue(TransientValue.Type.SingleRetrieval, UpdateResult.ReportDraftSaveSuccess(finalReport))
                )
            } catch (ex: Exception) {
                viewState = viewState.copy(
                    isLoading = false,
                    updateResult = TransientValue(TransientValue.Type.SingleRetrieval, UpdateResult.ReportDraftSaveFail)
                )
            }
        } else {
            viewState = viewState.copy(
                isLoading = false,
                updateResult = TransientValue(TransientValue.Type.SingleRetrieval, UpdateResult.InvalidReport)
            )
        }
    }

    private fun submitReport(
        questionAnswerMap: Map<ReportForm.Question, Report.Answer?>,
        attachments: Collection<Attachment>
    ) {
        val currentLocation = viewState.reportLocation
        // The same gate as saveDraft: no location or a failed validation gives InvalidReport, and
        // nothing is written.
        if (currentLocation != null && isValid(questionAnswerMap)) {
            viewState = viewState.copy(isLoading = true)
            val now = Instant.now()
            // As in saveDraft, a null sessionInfo throws here, outside any failure handling.
            val currentUserName = sessionInfo.sessionInfo!!.currentUserName

            // Submitting an existing draft keeps its id, and takes taskId from its linkedTaskId.
            // Created fields are reset to now, and location and attachments come from the form.
            // Other fields not listed here are carried over from the stored report.
            val finalReport = if (draftReport != null) {
                draftReport.copy(
                    linkedTaskId = draftReport.linkedTaskId,
                    answers = questionAnswerMap.values.filterNotNull(),
                    creatorUsername = currentUserName,
                    createdDate = now,
                    lastEditedUser = currentUserName,
                    lastEditedDate = now,
                    location = currentLocation,
                    attachments = attachments.map { it.getUnSourcedId() }.toSet()
                )
            } else {
                // Unlike a new draft, a new submitted report carries the answers and attachment
                // ids directly and has no draft.
                Report(
                    createLocalLayerObjectId(null),
                    missionId,
                    reportFormId,
                    taskId,
                    questionAnswerMap.values.filterNotNull(),
                    Instant.ofEpochMilli(2384424000000L), // default stale time
                    creatorUsername = currentUserName,
                    createdDate = now,
                    lastEditedUser = currentUserName,
                    lastEditedDate = now,
                    location = currentLocation,
                    attachments = attachments.map { it.getUnSourcedId() }.toSet()
                )
            }
            // Persist attachments that may have been selected but not sent
            db.attachmentDao.insertOrReplace(attachments
                .toList())

            // isLoading stays true until this coroutine sets a result. viewState is assigned from
            // the network dispatcher, and sendViewState passes the UI dispatcher to
            // emitWithContext.
            CoroutineScope(CoroutineDispatchers.NETWORK + parentJob.child()).launch {
                runCatching {
                    // A connectivity value that is not a NetworkState makes the cast throw, which
                    // runCatching turns into ReportSubmissionFail, just as a sendReport failure
                    // is.
                    val isConnected =
                        (SystemUtils.connectivityTool.connectivityStatus.value as ConnectivityStatusTool.NetworkState).isConnected
                    isConnected to network.sendReport(finalReport)
                }.onSuccess { (isConnected, sentReport) ->
                    // clean up the draft we were editing if we were editing one
                    draftReport?.let {
                        // Runs only after sendReport returned. The delete is inside onSuccess,
                        // outside runCatching, so an exception here escapes the coroutine and no
                        // result is set.
                        db.reportDao.deleteById(it.id)
                    }

                    viewState = viewState.copy(
                        isLoading = false,
                        updateResult = TransientValue(
                            TransientValue.Type.SingleRetrieval,
                            if (isConnected) {
                                UpdateResult.ReportSubmissionSuccess(sentReport)
                            } else {
                                UpdateResult.OfflineReportSubmissionSuccess(sentReport)
                            }
                        )
                    )
                }.onFailure {
                    viewState = viewState.copy(
                        isLoading = false,
                        updateResult = TransientValue(TransientValue.Type.SingleRetrieval, UpdateResult.ReportSubmissionFail)
                    )
                }
            }
        } else {
            viewState = viewState.copy(
                isLoading = false,
                updateResult = TransientValue(TransientValue.Type.SingleRetrieval, UpdateResult.InvalidReport)
            )
        }

    }

    /**
     * Every entry is checked, with no early exit. An empty map passes, because all() on an empty
     * list is true. DROP_DOWN answers always pass, and an UNKNOWN type throws out of handleAction
     * instead of returning false.
     */
    private fun isValid(questionAnswerList: Map<ReportForm.Question, Report.Answer?>): Boolean {
        val validations = mutableListOf<Pair<ReportForm.Question, Boolean>>()
        questionAnswerList.forEach {
            val question = it.key
            when (question.type) {
                ReportForm.Question.Type.SINGLE_LINE_TEXT, ReportForm.Question.Type.MULTI_LINE_TEXT ->
                    validations.add(question to validateTextAnswer(question, it.value))
                ReportForm.Question.Type.NUMBER ->
                    validations.add(question to validateNumberAnswer(question, it.value))
                ReportForm.Question.Type.SINGLE_CHOICE ->
                    validations.add(question to validateSingleChoiceAnswer(question, it.value))
                ReportForm.Question.Type.MULTIPLE_CHOICE ->
                    validations.add(question to validateMultipleChoiceAnswer(question, it.value))
                ReportForm.Question.Type.DROP_DOWN ->
                    validations.add(question to true)
                ReportForm.Question.Type.DATE_TIME ->
                    validations.add(question to validateDateTimeAnswer(question, it.value))
                ReportForm.Question.Type.UNKNOWN -> throw Exception("Unknown question type")
            }
        }
        return validations.all { it.second }
    }

    private fun validateTextAnswer(question: ReportForm.Question, answer: Report.Answer?): Boolean {
        // A question with no validations passes even when it is required and unanswered.
        if (question.validations.isEmpty()) return true
        if (answer == null) return !question.isRequired // If there is no answer, and it is not required, it is still a good answer.
        val validations = question.validations.filterIsInstance<ReportForm.Question.Validation.TextValidation>()
            .filterIsInstance<ReportForm.Question.Validation.TextValidation.ValueRange>()
        if (answer !is Report.Answer.TextAnswer) return false

        // Only the max of enabled ValueRange rules is checked, and the bound is inclusive. For
        // example, with max 10, "hello" (5) passes and "hello world" (11) fails.
        return validations.all {
            if (!it.isEnabled) true
            else {
                answer.answer.length <= it.max
            }
        }
    }

    private fun validateNumberAnswer(question: ReportForm.Question, answer: Report.Answer?): Boolean {
        // As with text, no validations means any answer or no answer passes.
        if (question.validations.isEmpty()) return true
        if (answer == null) return !question.isRequired // If there is no answer, and it is not required, it is still a good answer.
        val validations =
            question.validations.filterIsInstance<ReportForm.Question.Validation.NumberValidation>().filterIsInstance<ReportForm.Question.Validation.NumberValidation.ValueRange>()
        if (answer !is Report.Answer.NumberAnswer) return false
        return validations.all {
            // An answer counts as an integer when toInt() does not throw. With no ValueRange
            // validations, any NumberAnswer passes.
            val isInt = runCatching {
                answer.answer.toInt()
            }.isSuccess
            // Only isEnabled and isInteger are consulted; a rule that is disabled or not
            // integer-only passes whatever the value.
            if (!it.isEnabled || !it.isInteger) {
                true
            } else { // if the validation is turned on ensure it is an int
                isInt
            }
        }
    }

    private fun validateSingleChoiceAnswer(question: ReportForm.Question, answer: Report.Answer?): Boolean {
        // question.validations is not consulted, so only a required question with no answer fails.
        return answer != null || !question.isRequired // If there is no answer, and it is not required, it is still a good answer.
    }

    private fun validateMultipleChoiceAnswer(question: ReportForm.Question, answer: Report.Answer?): Boolean {
        if (question.validations.isEmpty()) return true
        if (answer == null) return !question.isRequired // If there is no answer, and it is not required, it is still a good answer.
        val validations =
            question.validations.filterIsInstance<ReportForm.Question.Validation.MultipleChoiceValidation>()
                .filterIsInstance<ReportForm.Question.Validation.MultipleChoiceValidation.InputCount>()
        if (answer !is Report.Answer.MultipleChoiceAnswer) return false
        val answers = answer.answer
        // Both bounds are inclusive. For example, with min 1 and max 3, two selections pass and
        // four fail.
        return validations.all {
            if (!it.isEnabled) true // If validation is not enabled, then ignore and return true.
            else {
                answers.size >= it.min && answers.size <= it.max
            }
        }
    }

    private fun validateDateTimeAnswer(question: ReportForm.Question, answer: Report.Answer?): Boolean {
        // Only the answer's type is checked, not its value.
        if (answer == null) return !question.isRequired // If there is no answer, and it is not required, it is still a good answer.
        return answer is Report.Answer.DateTimeAnswer
    }

    private fun checkExtensions(
        filePaths: List<String>,
        fileTypeValidation: ReportForm.Question.Validation.ImageValidation.AllowableFileType
    ): Boolean {
        // The results are ORed, so one matching path is enough and an empty list gives false. ANY
        // accepts every path in a non-empty list.
        return filePaths.fold(false) { acc: Boolean, path: String ->
            acc || when {
                fileTypeValidation.types.contains(FileType.ANY) -> true
                // The extension is the text after the last dot, compared case-sensitively:
                // "photo.jpg" gives "jpg". A path with no dot gives lastIndexOf −1, so the whole
                // path is compared.
                fileTypeValidation.types.any { it.fileExtension == path.substring(path.lastIndexOf(".") + 1) } -> true
                else -> false
            }
        }
    }
}
