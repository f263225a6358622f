/*
 * Each invoke posts the stored URL through SyncedPortal.portal and returns a future of the string
 * result.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture

internal class PostRequestAsync(private val requestUrl: String) : () -> ListenableFuture<String> {
    override fun invoke() = SyncedPortal.portal.postRequestAsync(requestUrl)
}
