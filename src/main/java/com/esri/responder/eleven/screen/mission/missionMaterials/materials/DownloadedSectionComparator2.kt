/*
 * Orders material items by title, ascending, through compareValues. If the title type allows null,
 * a null title sorts first.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.materials

import kotlin.comparisons.compareValues

class DownloadedSectionComparator2 : Comparator<MaterialsModel.MaterialItemState> {
    override fun compare(item1: MaterialsModel.MaterialItemState, item2: MaterialsModel.MaterialItemState): Int = compareValues(
        item1.material.title,
        item2.material.title
    )
}
