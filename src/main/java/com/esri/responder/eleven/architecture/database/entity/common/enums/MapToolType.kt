/*
 * Names which map tool is chosen, one constant per tool.
 */
package com.esri.responder.eleven.architecture.database.entity.common.enums

enum class MapToolType {
    MEMBER_EXTENT,
    TASK_EXTENT,
    BASEMAP,
    LAYERS,
    MEASURE,
    BOOKMARKS
}
