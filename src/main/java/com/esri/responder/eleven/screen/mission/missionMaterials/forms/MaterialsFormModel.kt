/*
 * Exposes the current mission's form-type materials as a view state for an MVI screen. The list is
 * read from the database at construction and mapped to SurveyForm objects using the session's
 * portal URL. Every later assignment to viewState is pushed to viewStateStream on the UI
 * dispatcher. observeActions must be called before actions are handled or database changes are
 * followed. A refresh only fetches materials from the network and toggles isRefreshing, and the
 * list itself changes through the database subscription.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.forms

import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.data.SurveyForm
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.arcgis.toSurveyForm
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.screen.mission.missionMaterials.forms.MaterialsFormIntent.Action
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MaterialsFormModel(
    private val db: ResponderDatabaseMediator,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val network: ResponderNetworkMediator
) : MviModel<MaterialsFormModel.ViewState, MaterialsFormIntent.Action> {

    data class ViewState(
        val isRefreshing: Boolean,
        val surveyForms: List<SurveyForm>,
        val action: TransientValue<Action> = TransientValue()
    ) : MviModel.ViewState

    /**
     * Construction throws NullPointerException if there is no session or no current mission.
     */
    private val missionId = sessionInfo.sessionInfo!!.currentMissionId!!

    private val portalUrl = sessionInfo.sessionInfo!!.currentPortalUrl

    // Form materials of the current mission, replaced whenever the stored materials change.
    private var cachedSurveyForms: List<SurveyForm> =
        db.materialDao.getAllByMissionId(missionId)
            .filter { it.type.isForm() }
            .map { it.toSurveyForm(it, portalUrl) }

    /**
     * Every assignment calls sendViewState, even when the copy equals the old state, but the
     * initial value is not emitted this way.
     */
    private var viewState: ViewState by Delegates.observable(ViewState(false, cachedSurveyForms)) { _, _, _ ->
        sendViewState()
    }

    override val viewStateStream = MutableStateFlow(viewState)

    override var parentJob = ParentJob()

    /**
     * flowOn moves only the upstream action flow to the MVI dispatcher, while handleAction runs in
     * the UI scope.
     */
    override fun observeActions(flow: Flow<Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            db.materialDao.getAllByMissionIdObservable(missionId).collect { materials ->
                cachedSurveyForms = materials.filter { it.type.isForm() }
                    .map { it.toSurveyForm(it, portalUrl) }
                // Each database emission resets surveyForms to the full unfiltered list, so an
                // active filter query no longer applies.
                viewState = viewState.copy(surveyForms = cachedSurveyForms)
            }
        }
    }

    private fun sendViewState() =
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

    private fun handleAction(action: Action) {
        when (action) {
            is Action.Refresh -> refresh()
            is Action.OpenSurvey -> {
                // The flag is read on every tap, so DontAskAgainConfirmation affects every later
                // OpenSurvey.
                val shouldAskForConfirmation = sessionInfo.sessionInfo!!.shouldShowSurveyFormConfirmationDialog
                viewState = viewState.copy(
                    action = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        Action.OpenSurvey(shouldAskForConfirmation, action.surveyForm)
                    )
                )
            }

            is Action.DontAskAgainConfirmation -> {
                // This stores the updated session copy, so later OpenSurvey actions carry false.
                sessionInfo.update(sessionInfo.sessionInfo!!.copy(shouldShowSurveyFormConfirmationDialog = false))
            }

            is Action.Filter -> {
                filterSurveys(action.query)
            }
        }
    }

    private fun refresh() {
        // isRefreshing is set to true inside runCatching, and both outcomes reset it to false. A
        // failure is also handed to MainCoordinator.
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            runCatching {
                viewState = viewState.copy(isRefreshing = true)
                // The returned materials are not used here, and new forms appear only when the
                // database emits.
                network.getMissionMaterials(missionId)
            }.onSuccess {
                viewState = viewState.copy(isRefreshing = false)
            }.onFailure {
                viewState = viewState.copy(isRefreshing = false)
                MainCoordinator.handleNetworkErrorMessage(it)
            }
        }
    }

    private fun filterSurveys(query: String) {
        // Filtering always starts from cachedSurveyForms, so successive queries do not narrow each
        // other. An empty query matches every form.
        val filteredSurveys = cachedSurveyForms.filter {
            // Spaces are stripped from both sides and case is ignored. For example, the query
            // "site a" becomes "sitea" and matches the title "Site Assessment", which becomes
            // "SiteAssessment".
            it.title.replace(" ", "").contains(query.replace(" ", ""), ignoreCase = true)
        }
        viewState = viewState.copy(surveyForms = filteredSurveys)
    }
}
