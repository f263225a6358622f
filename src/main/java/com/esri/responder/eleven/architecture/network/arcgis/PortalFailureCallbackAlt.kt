package com.esri.responder.eleven.architecture.network.arcgis

/**
 * This class is used to invoke a callback on the synchronized portal consumers
 * when the portal has failed to load
 *
 * @property onLoadPortalFailure Callback which takes the error for consumers and allows them to act on the failure
 */
class PortalFailureCallbackAlt(private val onLoadPortalFailure: (Throwable) -> Unit) :
    (Throwable) -> Unit {
    /**
     * Passes the error through unchanged, so this class fits wherever a (Throwable) -> Unit is
     * accepted.
     */
    override fun invoke(error: Throwable) {
        onLoadPortalFailure(error)
    }
}
