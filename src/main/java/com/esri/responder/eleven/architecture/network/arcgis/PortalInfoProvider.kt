/*
 * Returns SyncedPortal.portal's portalInfo, read anew at every invoke call.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.PortalInfo

internal object PortalInfoProvider : () -> PortalInfo {
    override fun invoke() = SyncedPortal.portal.portalInfo
}
