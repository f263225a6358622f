package com.esri.responder.eleven.screen.map.mapAreas

/** Invokes the adapter's download all callback. */
private class DownloadAllAction(private val adapter: MapItemAdapter) : () -> Unit {
    /**
     * Each call forwards to the adapter and keeps no state, so repeat calls repeat the callback.
     */
    override fun invoke() {
        adapter.onDownloadAll()
    }
}
