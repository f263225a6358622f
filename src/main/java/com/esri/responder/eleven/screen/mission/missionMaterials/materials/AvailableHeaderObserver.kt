/*
 * A Boolean property delegate that, after every assignment, asks the material adapter to redraw
 * its available-downloads header and the rows of items whose state is download-available or
 * update-available. Assigning the same value again still triggers the redraw.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.materials

import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class AvailableHeaderObserver(initialValue: Boolean, private val adapter: MaterialItemAdapter) :
    ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // Nothing is notified when the header row is absent. Example: a header at index 4 with two
        // available items gives notifyItemRangeChanged(4, 3), which covers rows 4 to 6.
        if (adapter.data.contains(MaterialItemAdapter.ViewType.HEADER_AVAILABLE)) {
            val availableItems = adapter.data.filterIsInstance<MaterialsModel.MaterialItemState>().filter {
                when (it.downloadState) {
                    is DownloadState.DOWNLOAD_AVAILABLE, is DownloadState.UPDATE_AVAILABLE -> true
                    else -> false
                }
            }
            // The range starts at the header and spans the header plus one row per download- or
            // update-available item.
            adapter.notifyItemRangeChanged(
                adapter.data.indexOf(MaterialItemAdapter.ViewType.HEADER_AVAILABLE),
                availableItems.size + 1
            )
        }
    }
}
