/*
 * Builds and keeps the view state for a screen that shows one stored geomessage sketch. The state
 * holds the message's sender, the center of the sketch's extent as a location, the attachments
 * already in the database and a count of those still missing. The message is loaded once at
 * construction. When observeActions is called, the model rebuilds the state on every change from
 * the message DAO's observable and starts an attachment sync in parallel. Actions arrive on a flow
 * handled in the UI scope. One-shot signals to the view are TransientValue instances of type
 * SingleRetrieval.
 */
package com.esri.responder.eleven.screen.map.mapDependant.sketchDetails

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.mvi.TransientValue.Type.SingleRetrieval
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.COMPUTATION
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.MVI
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.UI
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.syncAttachments
import com.esri.responder.eleven.common.util.toLocation
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonToGraphic
import com.esri.responder.eleven.screen.map.mapDependant.sketchDetails.SketchDetailsIntent.Action

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SketchDetailsModel (
    messageId: String,
    private val db: ResponderDatabaseMediator,
    sessionInfoRepository: ResponderSessionInfoRepository
) : MviModel<SketchDetailsModel.ViewState, SketchDetailsIntent.Action> {

    override var parentJob = ParentJob()

    private val self = sessionInfoRepository.selfMember()

    /**
     * Throws during construction when the id is unknown, so a model never exists without a
     * message.
     */
    private val geomessage = db.messageDao.getById(messageId)
        ?: throw Exception("Geomessage with $messageId not found in db")

    private var hasViewState = false
    /**
     * hasViewState stays false during this first reduce, so reduce never takes its copy branch
     * before viewState has been assigned; the also block sets it afterwards.
     */
    private var viewState: ViewState = reduce(geomessage).also { hasViewState = true }
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<Action>) {

        flow
            .flowOn(MVI)
            .onEach { handleAction(it) }
            .launchIn(parentJob.scope(UI))

        // Re-emits the current state when observing starts, before any database change arrives.
        viewStateStream.emitWithContext(viewState, UI)

        parentJob.scope(COMPUTATION).launch {
            // Each emitted row is reduced again, so a deleted row becomes the last state with
            // showUnavailable raised.
            db.messageDao.getByIdObservable(geomessage.id).collect {
                viewState = reduce(it)
                viewStateStream.emitWithContext(viewState, UI)
            }
        }

        parentJob.scope(COMPUTATION).launch {
            geomessage.syncAttachments()
        }
    }

    private fun handleAction(action: Action) {
        when(action) {
            is Action.MessageSender -> {
                // Chat is offered only when the sender exists in memberDao; otherwise the action
                // does nothing.
                if (db.memberDao.getById(viewState.geomessage.senderUserName)!=null){
                    viewState = viewState.copy(
                        showChat = TransientValue(SingleRetrieval, viewState.geomessage)
                    )
                    viewStateStream.emitWithContext(viewState, UI)
                }

            }
        }
    }

    private fun reduce(message : Message?) : ViewState {

        // A null message, or a stale one once a state exists, keeps the previous fields and only
        // raises showUnavailable.
        if (message == null || (message.isStale && hasViewState)) {
            return viewState.copy(
                showUnavailable = TransientValue(SingleRetrieval, true)
            )
        }

        val attachments = message.attachments
        val source = Attachment.Source.Message(message.id)
        // Attachment ids are scoped by the message source before lookup, and the set drops
        // duplicate ids.
        val sourcedIds = attachments.map { Attachment.getSourcedId(it, source) }.toSet()
        val existingAttachments = db.attachmentDao.getByIds(sourcedIds).toSet()

        // The location is the center of the sketch geometry's extent, or null when the message has
        // no sketch JSON or any step yields null.
        val location = message.geomessageSketchJson
            ?.let { it.geomessageSketchJsonToGraphic() }
            ?.geometry?.extent?.center?.let { point ->
                point.toLocation("")
            }
        // An unknown sender gets a placeholder Member built from the sender user name and "?"
        // values.
        val senderUser = db.memberDao.getById(geomessage.senderUserName) ?: Member(
            geomessage.senderUserName, "?", "?", geomessage.senderUserName
        )
        return ViewState(
            missionId = message.missionId,
            selfUser = self,
            senderUser = senderUser,
            geomessage = message,
            geomessageLocation = location,
            attachments = existingAttachments,
            numOfPlaceHolderAttachments = with (attachments.size - existingAttachments.size) { this },
            showUnavailable = if (message.isStale) TransientValue(SingleRetrieval, true) else TransientValue(),
        )
    }

    data class ViewState (
        val missionId: String,
        val selfUser : Member,
        val senderUser : Member,
        val geomessage: Message,
        val geomessageLocation: Location?,
        val attachments: Set<Attachment>,
        val numOfPlaceHolderAttachments: Int,

        val showChat: TransientValue<Message> = TransientValue(),
        val showUnavailable: TransientValue<Boolean> = TransientValue()
    ) : MviModel.ViewState

}
