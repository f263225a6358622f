package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.Portal

/**
 * This class is used to invoke a callback on the synchronized portal consumers
 * when the portal has successfully loaded
 *
 * @property onLoadPortalSuccess Callback which can choose to do something differently when a portal is loaded
 */
class PortalSuccessCallback(private val onLoadPortalSuccess: (Portal) -> Unit) : (Portal) -> Unit {
    /**
     * Forwards the portal unchanged, so this class can stand wherever a (Portal) -> Unit is
     * expected.
     */
    override fun invoke(portal: Portal) {
        onLoadPortalSuccess(portal)
    }

}
