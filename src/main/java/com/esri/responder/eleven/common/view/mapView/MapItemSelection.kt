/*
 * Describes what is selected on the map: nothing, one member, chat sketch, task, report or map
 * element, or a mixed set of several, each tagged with whether a user or the system made the
 * selection.
 */
package com.esri.responder.eleven.common.view.mapView

import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElement

sealed class MapItemSelection {
  abstract val selectionType: SelectionType

  /**
   * Unlike the single-item cases, None and MultipleItems default to SYSTEM_SELECTED when no type
   * is given; None is not a data class, so two None instances never compare equal.
   */
  class None(
    override val selectionType: SelectionType = SelectionType.SYSTEM_SELECTED
  ) : MapItemSelection()

  data class SingleMember(
    val memberUserName: String,
    override val selectionType: SelectionType
  ) : MapItemSelection()

  data class SingleChatSketch(
    val chatId: String,
    override val selectionType: SelectionType
  ) : MapItemSelection()

  data class SingleTask(
    val taskId: String,
    override val selectionType: SelectionType
  ) : MapItemSelection()

  data class SingleReport(
    val reportId: String,
    override val selectionType: SelectionType
  ) : MapItemSelection()

  data class SingleMapElement(
    val mapElement: MapElement,
    override val selectionType: SelectionType
  ) : MapItemSelection()

  data class MultipleItems(
    val memberUsernames: Set<String>,
    val chatSketchIds: Set<String>,
    val taskIds: Set<String>,
    val reportIds: Set<String>,
    val mapElements: Set<MapElement>,
    override val selectionType: SelectionType = SelectionType.SYSTEM_SELECTED
  ) : MapItemSelection()

  enum class SelectionType {
    USER_SELECTED,
    SYSTEM_SELECTED
  }
}
