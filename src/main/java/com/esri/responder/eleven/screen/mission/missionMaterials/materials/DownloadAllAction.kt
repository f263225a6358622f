/*
 * A no-argument callback that forwards to the adapter's download-all handler.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.materials

internal class DownloadAllAction(
    private val adapter: MaterialItemAdapter
) : () -> Unit {
    override fun invoke() {
        adapter.onDownloadAll()
    }
}
