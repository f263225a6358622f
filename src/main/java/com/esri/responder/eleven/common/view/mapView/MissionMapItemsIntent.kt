/*
 * Describes the map actions a view can publish: clearing selections and zooming to members, teams,
 * chat sketches, tasks, reports, map elements or a mix of them, all sent through one shared flow.
 */
package com.esri.responder.eleven.common.view.mapView

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElement
import kotlinx.coroutines.flow.MutableSharedFlow

class MissionMapItemsIntent : MviIntent<MissionMapItemsIntent.Action> {

    /**
     * With default arguments the flow has no replay and no extra buffer, so emit suspends until
     * current collectors take the action, and actions emitted with no collector are lost.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    /**
     * Sealed, so a when over Action can be exhaustive; setSelected on each zoom action stays false
     * unless the caller sets it.
     */
    sealed class Action : MviIntent.Action {
        object ClearAllSelections : Action()
        class ZoomToAllMembers(val setSelected: Boolean = false) : Action()
        class ZoomToMember(val memberUsername: String, val setSelected: Boolean = false) : Action()
        // teamMemberUsernames defaults to an empty set, so a team can be sent by id alone.
        class ZoomToTeam(
                val teamId: String,
                val setSelected: Boolean = false,
                val teamMemberUsernames: Collection<String> = emptySet()
        ) : Action()

        class ZoomToChatSketch(val chatId: String, val setSelected: Boolean = false) : Action()
        class ZoomToAllTasks(val setSelected: Boolean = false) : Action()
        class ZoomToTask(val taskId: String, val setSelected: Boolean = false) : Action()
        class ZoomToReport(val reportId: String, val setSelected: Boolean = false) : Action()
        class ZoomToMapElement(val mapElement: MapElement, val setSelected: Boolean = false) : Action()

        // Carries several kinds of targets in one action; any of the collections may be empty.
        class ZoomToMapItems(
                val memberUsernames: Collection<String>,
                val chatSketchIds: Collection<String>,
                val reportIds: Collection<String>,
                val taskIds: Collection<String>,
                val mapElements: Collection<MapElement>,
                val setSelected: Boolean = false
        ) : Action()
    }
}
