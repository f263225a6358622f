/*
 * Resolves a PortalGroup by id on SyncedPortal.portal, fetched afresh on each invoke call.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.PortalGroup

internal class PortalGroupById(private val groupId: String) : () -> PortalGroup {
    override fun invoke() = PortalGroup(SyncedPortal.portal, groupId)
}
