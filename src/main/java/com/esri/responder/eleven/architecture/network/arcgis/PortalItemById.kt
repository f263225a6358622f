/*
 * Builds a PortalItem for the stored id on SyncedPortal.portal per invoke call.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.PortalItem

internal class PortalItemById(private val itemId: String) : () -> PortalItem {
    override fun invoke() = PortalItem(SyncedPortal.portal, itemId)
}
