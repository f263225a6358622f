package com.esri.responder.eleven.architecture.network.arcgis

import android.app.Activity
import com.esri.arcgisruntime.portal.Portal

/**
 * The interface of OAuth2 who implements authentication and authorization.
 */
interface OAuthManger {

    //load portal
    suspend fun loadPortal(activity: Activity, portalUrl: String, credentialJson: String, onSuccess: (Portal) -> Unit, onFailure: (error: Throwable) -> Unit)

    /**
     * Same as the overload above but takes no credential JSON.
     */
    suspend fun loadPortal(activity: Activity, portalUrl: String, onSuccess: (Portal) -> Unit, onFailure: (error: Throwable) -> Unit)
}
