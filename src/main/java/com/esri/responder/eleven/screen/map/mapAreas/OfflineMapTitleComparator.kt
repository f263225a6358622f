/*
 * Orders offline map items by area title through compareValues; passing any other item type fails
 * the cast with an exception.
 */
package com.esri.responder.eleven.screen.map.mapAreas

import com.esri.responder.eleven.screen.map.mapAreas.MapAreasModel.ViewState

class OfflineMapTitleComparator : Comparator<Any> {
        override fun compare(a: Any?, b: Any?): Int = compareValues(
            (a as ViewState.MapItem.OfflineMap).offlineMapArea.title,
            (b as ViewState.MapItem.OfflineMap).offlineMapArea.title
        )
    }
