package com.esri.responder.eleven.screen.mission.missionMaterials.category

import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MaterialsCategoryModel(
    private val db: ResponderDatabaseMediator,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val network: ResponderNetworkMediator
) : MviModel<MaterialsCategoryModel.ViewState, MaterialsCategoryIntent.Action> {
    data class ViewState(
        val missionId: String,
        val isRefreshing: Boolean,
        val materialCategories: List<MaterialCategory>,
        val action: TransientValue<MaterialsCategoryIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    data class MaterialCategory(
        val type: Type,
        val count: Int,
        val isUnread: Boolean
    ) {
        enum class Type {
            IMAGE,
            DOCUMENT,
            FORM
        }
    }

    private val missionId: String = sessionInfo.sessionInfo!!.currentMissionId!!

    internal var viewState: ViewState by Delegates.observable(
        reduce(
            ViewState(missionId, false, emptyList()),
            db.materialDao.getAllByMissionId(missionId)
        )
    ) { _, _, _ -> sendViewState() }

    override var parentJob: ParentJob = ParentJob()

    override val viewStateStream: MutableStateFlow<ViewState> = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<MaterialsCategoryIntent.Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach(::handleAction)
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            network.portalConnectivity.collect { isConnected ->
                synchronized(this@MaterialsCategoryModel) { viewState = viewState.copy(isRefreshing = isConnected && viewState.isRefreshing) }
            }
        }

        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            db.materialDao.getAllByMissionIdObservable(missionId)
                .collect { missionMaterials ->
                    synchronized(this@MaterialsCategoryModel) { viewState = reduce(viewState, missionMaterials) }
                }
        }
    }

    internal fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(action: MaterialsCategoryIntent.Action) {
        when (action) {
            MaterialsCategoryIntent.Action.Refresh -> refresh()
            is MaterialsCategoryIntent.Action.ViewMaterialCategory -> {
                markAsRead(action.category)
                synchronized(this) { viewState = viewState.copy(
                    action = TransientValue(TransientValue.Type.SingleRetrieval, action)
                ) }
            }
        }
    }

    private fun refresh() {
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            runCatching {
                synchronized(this@MaterialsCategoryModel) { viewState = viewState.copy(isRefreshing = true) }
                network.getMissionMaterials(missionId)
            }.onSuccess {
                synchronized(this@MaterialsCategoryModel) { viewState = viewState.copy(isRefreshing = false) }
            }.onFailure { e ->
                synchronized(this@MaterialsCategoryModel) { viewState = viewState.copy(isRefreshing = false) }
                MainCoordinator.handleNetworkErrorMessage(e)
            }
        }
    }

    private fun markAsRead(category: MaterialCategory) {
        when (category.type) {
            MaterialCategory.Type.IMAGE -> {
                db.materialDao.getAllByMissionId(missionId)
                    .filter { it.type.isImage() }
                    .map { it.copy(isUnread = false) }
                    .apply {
                        db.materialDao.insertOrReplace(this)
                    }
            }

            MaterialCategory.Type.DOCUMENT -> {
                db.materialDao.getAllByMissionId(missionId)
                    .filter { it.type.isDocument() }
                    .map { it.copy(isUnread = false) }
                    .apply {
                        db.materialDao.insertOrReplace(this)
                    }
            }

            MaterialCategory.Type.FORM -> {
                db.materialDao.getAllByMissionId(missionId)
                    .filter { it.type.isForm() }
                    .map { it.copy(isUnread = false) }
                    .apply {
                        db.materialDao.insertOrReplace(this)
                    }
            }
        }
    }

    internal fun reduce(viewState: ViewState, materials: List<Material>): ViewState {
        val imageCount = materials.count { it.type.isImage() }
        val documentCount = materials.count { it.type.isDocument() }
        val formCount = materials.count { it.type == FileType.FORM }

        val categories = listOf(
            MaterialCategory(
                type = MaterialCategory.Type.IMAGE,
                count = imageCount,
                isUnread = materials.any { it.type.isImage() && it.isUnread }
            ),
            MaterialCategory(
                type = MaterialCategory.Type.DOCUMENT,
                count = documentCount,
                isUnread = materials.any { it.type.isDocument() && it.isUnread }
            ),
            MaterialCategory(
                type = MaterialCategory.Type.FORM,
                count = formCount,
                isUnread = materials.any { it.type.isForm() && it.isUnread }
            )
        )

        return viewState.copy(materialCategories = categories)
    }
}
