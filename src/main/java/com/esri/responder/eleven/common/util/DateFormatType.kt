/*
 * Named date-time patterns, each stored as formatString, so a screen or file name that shows a
 * timestamp picks a constant instead of spelling out a pattern.
 */
package com.esri.responder.eleven.common.util

enum class DateFormatType (val formatString: String) {

    MISSION_LIST("MMMM dd, yyyy"),
    TASK_LIST("MM/dd/yyyy h:mm a"),
    DRAWING_DETAILS("MMMM dd, yyyy h:mm:ss a"),
    MISSION_OVERVIEW("MMMM dd, yyyy"),
    OFFLINE_MAP_ITEM("MMMM dd, yyyy  •  h:mm a"),
    MATERIAL_ITEM("MMMM dd, yyyy  •  h:mm a"),
    MEMBER_DETAILS("MMMM dd, yyyy  •  h:mm:ss a"),
    DOWNLOAD_MEDIATOR("yyyy-MM-dd_hh-mm-ss_z"),
    CHAT_THREAD_ITEM("MMM d hh:mm a"),
    IMAGE_FILE_DATE_TIMESTAMP("yyyyMMdd_HHmmss"),
    ARCGIS_QUERY_TIMESTAMP("yyyy-MM-dd HH:mm:ss"),
    /**
     * FileUtils formats this pattern as the timestamp prefix of its temp file names.
     */
    LOG_FILE("h∶mma_MMM•dd•yyyy")
}
