/*
 * Orders attachments by title with compareValues, which puts null titles first; a non-Attachment
 * argument makes the cast throw ClassCastException.
 */
package com.esri.responder.eleven.common.view.recyclerView

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment

/**
 * AttachmentTitleComparator compares attachments by their titles.
 */
class AttachmentTitleComparator : Comparator<Any> {
  override fun compare(first: Any, second: Any): Int = compareValues((first as Attachment).title, (second as Attachment).title)
}
