/*
 * Pairs each attachment setting constant with a fixed string tag.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem

enum class ReportFormAttachmentsField(val tag: String) {
    ATTACHMENTS_INFO("attachments"),
    ATTACHMENTS_PHOTO_SIZE("id"),
    ATTACHMENTS_CONTENT_TYPE("contentType"),
    ATTACHMENTS_ENABLED("enabled")
}
