/*
 * Keeps a mission's report list state for an MVI screen. It seeds that state from synchronous
 * database reads. It then rebuilds the state whenever the mission's report forms, reports or
 * members change, and pushes each new state to viewStateStream on the UI dispatcher. View actions
 * only record a one-shot ViewReport action in the state. Both writers replace viewState under the
 * model's own lock, and each assignment after the first fires sendViewState. Nothing reacts to
 * actions or database changes until observeActions is called.
 */
package com.esri.responder.eleven.screen.report.reportList

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator.ReportFormThumbnailInfo
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.COMPUTATION
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.MVI
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.UI
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.isNowOrAfter
import com.esri.responder.eleven.common.util.logError
import com.esri.responder.eleven.screen.report.reportList.ReportListAdapter.ReportListItem
import com.esri.responder.eleven.screen.report.reportList.ReportListIntent.Action.ViewReport
import java.net.UnknownHostException
import java.time.Instant
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ReportListModel(
    private val missionId: String,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator
) : MviModel<ReportListModel.ViewState, ReportListIntent.Action> {

    /**
     * reduce copies the old state and replaces only reportListItems, so a pending action is
     * carried across database updates.
     */
    data class ViewState(
        val reportListItems: Collection<ReportListItem> = emptyList(),
        val action: TransientValue<ReportListIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    override var parentJob = ParentJob()
    override fun observeActions(flow: Flow<ReportListIntent.Action>) {
        // flowOn(MVI) moves only the upstream; onEach runs in the UI scope tied to parentJob, so
        // handleAction writes state on UI.
        flow
            .flowOn(MVI)
            .onEach {
                handleAction(it)
            }
            .launchIn(CoroutineScope(UI + parentJob.child()))

        // Database collection runs on COMPUTATION, concurrently with handleAction on UI, which is
        // why both writes take the same lock.
        parentJob
            .scope(COMPUTATION)
            .launch {
                // combine emits once all three sources have produced a value, and again whenever
                // any of them changes, each time with the latest of each.
                combine(
                    db.reportFormDao.getAllByMissionIdObservable(missionId),
                    db.reportDao.getAllByMissionIdObservable(missionId),
                    db.memberDao.getAllByMissionIdObservable(missionId),
                    ::Triple
                )
                    .collect { (reportForms, reports, members) ->
                        val staleRefreshTime = Instant.now().plusSeconds(60)
                        val reportFormIds = reportForms.map { it.id }.toSet()
                        userNameFullNameMap = members.associate { it.userName to it.fullName }

                        if (reportFormIds == reportFormIdMap.keys)
                            // staleRefreshTime is 60 seconds after now.
                            // Under the model's lock: a tap's action set on the UI
                            // thread meanwhile is kept, not overwritten by this copy.
                            synchronized(this@ReportListModel) { viewState = reduce(viewState, reports.filter { it.staleTime.isNowOrAfter(staleRefreshTime) }) }
                        else {
                            // Here the form set differs from the cached keys, for example cache
                            // {a} and new {a,b}. The cache is replaced and reports are fetched
                            // instead, and viewState is not reduced on this emission.
                            reportFormIdMap = reportForms.associateBy { it.id }
                            // report forms changed: fetch their reports from the network
                            runCatching {
                                network.getReports(missionId, reportForms.toSet(), true)
                            }
                                .onFailure {
                                    // Every failure is swallowed. Only those caused by
                                    // UnknownHostException are logged.
                                    if (it.cause is UnknownHostException)
                                        it.logError()
                                }
                        }
                    }
            }
    }

    /**
     * Filled at construction and must stay declared before viewState, whose initializer calls
     * reduce and so reads this map through toReportListItem.
     */
    private var reportFormIdMap: Map<String, ReportForm> =
        db.reportFormDao.getAllByMissionId(missionId).associateBy { it.id }

    /**
     * Same ordering rule as reportFormIdMap. It is rebuilt on every combined emission, before any
     * reports are mapped.
     */
    private var userNameFullNameMap: Map<String, String> =
        db.memberDao.getAllByMissionId(missionId).associate { it.userName to it.fullName }

    /**
     * The initial value does not trigger the observer; each later assignment calls sendViewState.
     */
    private var viewState: ViewState by Delegates.observable(
        reduce(ViewState(), db.reportDao.getAllByMissionId(missionId))
    ) { _, _, _ ->
        sendViewState()
    }

    /**
     * Seeded with the constructor-time state, so collectors get a list before the first database
     * emission.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    private fun sendViewState() {
        viewStateStream.emitWithContext(viewState, UI)
    }

    private fun handleAction(action: ReportListIntent.Action) {
        // Stores a new ViewReport for the same report as a SingleRetrieval TransientValue and
        // leaves reportListItems untouched.
        when (action) {
            is ViewReport -> synchronized(this) { viewState = viewState.copy(
                action = TransientValue(
                    TransientValue.Type.SingleRetrieval, ViewReport(action.report)
                )
            ) }
        }
    }

    private fun reduce(oldState: ViewState, reports: Collection<Report>) =
        oldState.copy(reportListItems = reports.map { report ->
            report.toReportListItem()
        })

    private fun Report.toReportListItem(): ReportListItem {
        // A report whose form is not cached gets a null title and the default thumbnail built from
        // its reportFormId and missionId.
        val reportForm = reportFormIdMap[reportFormId]
        // The creator falls back to the raw username when no member maps it to a full name.
        return ReportListItem(
            this,
            reportForm?.title,
            userNameFullNameMap[creatorUsername] ?: creatorUsername,
            iconThumbnailInfo = reportForm?.thumbnailInfo(this)
                ?: ReportFormThumbnailInfo(reportFormId, missionId = missionId),
            numberOfAttachments = attachments.size
        )
    }
}
