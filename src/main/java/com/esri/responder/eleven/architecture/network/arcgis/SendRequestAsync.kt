/*
 * Like PostRequestAsync but calls sendRequestAsync, so each invoke issues a new request and
 * returns its future.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture

internal class SendRequestAsync(private val requestUrl: String) : () -> ListenableFuture<String> {
    override fun invoke() = SyncedPortal.portal.sendRequestAsync(requestUrl)
}
