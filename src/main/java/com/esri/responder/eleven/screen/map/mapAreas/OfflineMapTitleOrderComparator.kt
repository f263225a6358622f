/*
 * Sorts offline map items by their area title with compareValues, matching
 * OfflineMapTitleComparator; items that aren't offline maps throw on the cast.
 */
package com.esri.responder.eleven.screen.map.mapAreas

import com.esri.responder.eleven.screen.map.mapAreas.MapAreasModel.ViewState

class OfflineMapTitleOrderComparator : Comparator<Any> {
        override fun compare(a: Any?, b: Any?): Int = compareValues(
            (a as ViewState.MapItem.OfflineMap).offlineMapArea.title,
            (b as ViewState.MapItem.OfflineMap).offlineMapArea.title
        )
    }
