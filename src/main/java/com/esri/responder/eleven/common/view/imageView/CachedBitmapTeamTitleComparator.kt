/*
 * Orders teams by title in natural order via compareValues, which puts a null title before any
 * value.
 */
package com.esri.responder.eleven.common.view.imageView

import com.esri.responder.eleven.architecture.database.entity.mission.Team

class CachedBitmapTeamTitleComparator : Comparator<Team> {

    override fun compare(o1: Team, o2: Team): Int = compareValues(o1.title, o2.title)
}
