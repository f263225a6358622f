/*
 * A flow collector that writes each emitted Int into the progress bar inside the given view,
 * looking the bar up again on every emission.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.materials

import android.view.View

import androidx.core.widget.ContentLoadingProgressBar

import com.esri.responder.eleven.R

import kotlinx.coroutines.flow.FlowCollector

class DownloadProgressCollector(
    private val view: View
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        view.findViewById<ContentLoadingProgressBar>(R.id.downloadable_item_progressBar)
            .progress = value
    }
}
