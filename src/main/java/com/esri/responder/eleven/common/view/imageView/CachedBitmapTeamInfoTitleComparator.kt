/*
 * Orders TeamInfo entries by title in natural order via compareValues, which puts a null title
 * before any value.
 */
package com.esri.responder.eleven.common.view.imageView

import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo

class CachedBitmapTeamInfoTitleComparator : Comparator<TeamInfo> {

    override fun compare(o1: TeamInfo, o2: TeamInfo): Int = compareValues(o1.title, o2.title)
}
