/*
 * Returns SyncedPortal.portal's user, read anew at every invoke call.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.PortalUser

internal object PortalUserProvider : () -> PortalUser {
    override fun invoke() = SyncedPortal.portal.user
}
