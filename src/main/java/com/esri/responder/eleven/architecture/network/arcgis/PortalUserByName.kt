/*
 * Builds a PortalUser for the stored name on SyncedPortal.portal per invoke call.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.PortalUser

internal class PortalUserByName(private val userName: String) : () -> PortalUser {
    override fun invoke() = PortalUser(SyncedPortal.portal, userName)
}
