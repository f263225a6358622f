/*
 * Orders members by fullName in natural order via compareValues, which puts a null name before any
 * value.
 */
package com.esri.responder.eleven.common.view.imageView

import com.esri.responder.eleven.architecture.database.entity.mission.Member

class CachedBitmapMemberNameComparator : Comparator<Member> {

    override fun compare(o1: Member, o2: Member): Int = compareValues(o1.fullName, o2.fullName)
}
