/*
 * Keeps one shared Portal, set by init, and exposes it through accessors, factories and request
 * methods that all pass through checkLoadStatus, so they throw UnknownHostException unless the
 * portal has finished loading. Calling init cancels the previous monitoring jobs, starts
 * connectivity observation, and launches two coroutines on fresh network scopes that run
 * observeConnectivity and collectConnectivityStatus against the new portal. refreshToken hands
 * every caller the same pending Single until its refresh finishes. Both getPortalMap variants
 * initialise LayersTool with the map before returning it. init must run first, because portal is
 * lateinit.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalInfo
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.portal.PortalQueryParameters
import com.esri.arcgisruntime.portal.PortalQueryResultSet
import com.esri.arcgisruntime.portal.PortalUser
import com.esri.arcgisruntime.security.Credential
import com.esri.arcgisruntime.security.OAuthTokenCredential
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.arcGIS.await
import com.esri.responder.eleven.common.util.arcGIS.onDone
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersTool
import io.reactivex.Single
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.net.UnknownHostException

object SyncedPortal {

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var portal : Portal

    private var portalMonitorJob : Job? = null
    private var missionServerMonitorJob : Job? = null
    /**
     * Cached refresh Single; the refresh callback and the non-OAuth branch clear it, so the next
     * call builds a new one.
     */
    private var refreshObservable : Single<String>? = null

    /**
     * Both flows start at false; outside code sees only the read-only StateFlow views below.
     */
    internal val missionServerStateFlow = MutableStateFlow(false)
    val missionServerConnectivity : StateFlow<Boolean> = missionServerStateFlow
    internal val portalStateFlow = MutableStateFlow(false)
    val portalConnectivity : StateFlow<Boolean> = portalStateFlow

    @Synchronized
    fun init(portal: Portal) {
        // Cancelling first stops monitors still bound to an earlier portal when init is called
        // again.
        missionServerMonitorJob?.cancel()
        portalMonitorJob?.cancel()
        this.portal = portal
        SystemUtils.connectivityTool.startObserving()
        portalMonitorJob = createNetworkCoroutineScope().launch {
            observeConnectivity(
                portal
            )
        }
        missionServerMonitorJob = createNetworkCoroutineScope().launch {
            collectConnectivityStatus(
                portal
            )
        }
    }

    // One shared refresh is handed out until the pending one completes
    @Synchronized
    fun refreshToken() : Single<String> {
        // The Single is stored as soon as it is built, but its body runs only on subscription, so
        // the cache stays set until a subscription reaches completion.
        refreshObservable?.let { return it }
        return Single.create<String> { emitter ->
            if (portal.credential !is OAuthTokenCredential) {
                // Clearing here lets a later call retry once the credential changes.
                refreshObservable = null
                emitter.onError(IllegalStateException("Portal credential is not an OAuth token credential"))
                return@create
            }
            (portal.credential as? OAuthTokenCredential)?.let {
                it.refreshTokenAsync().onDone {
                    // The cache is cleared before emitting, so a subscriber that calls
                    // refreshToken from its result handler gets a new Single.
                    refreshObservable = null
                    if(it.exception != null) {
                        emitter.onError(it.exception)
                    } else {
                        emitter.onSuccess(it.result.toString())
                    }
                }
            }
        }.also { refreshObservable = it }
    }

    val credential : Credential
        get() = checkLoadStatus { portal.credential }
    val uri : String
        get() = portal.uri
    val portalUser : PortalUser
        get() = checkLoadStatus { portal.user }

    /**
     * The username is read without the load check, but portalUser below still requires a LOADED
     * portal.
     */
    val unloadedPortalUser: PortalUser
        get() {
            val userName = portal.user.username
            return portalUser(userName)
        }

    val portalInfo : PortalInfo
        get() = checkLoadStatus { portal.portalInfo }

    /**
     * Creates an item object for the id on the shared portal; nothing is fetched here.
     */
    fun portalItem(itemId : String) : PortalItem = checkLoadStatus { PortalItem(portal, itemId) }

    fun portalItem(type : PortalItem.Type, title : String, description : String?, snippet : String?,
                   tags : Iterable<String>) : PortalItem
            = checkLoadStatus {
                PortalItem(portal, type).also {
                    it.title = title
                    it.description = description
                    it.snippet = snippet
                    it.tags.addAll(tags)
                }
            }

    fun portalUser(userName : String) : PortalUser = checkLoadStatus { PortalUser(portal, userName) }


    fun portalGroup(groupId : String) : PortalGroup = checkLoadStatus { PortalGroup(portal, groupId) }

    fun findItemsAsync(queryParameters : PortalQueryParameters)
            : ListenableFuture<PortalQueryResultSet<PortalItem>>
            = checkLoadStatus { portal.findItemsAsync(queryParameters) }

    fun findGroupsAsync(queryParameters : PortalQueryParameters)
            : ListenableFuture<PortalQueryResultSet<PortalGroup>>
            = checkLoadStatus { portal.findGroupsAsync(queryParameters) }

    fun sendRequestAsync(requestUrl : String) : ListenableFuture<String>
            = checkLoadStatus { portal.sendRequestAsync(requestUrl) }

    fun postRequestAsync(requestUrl : String) : ListenableFuture<String>
            = checkLoadStatus { portal.postRequestAsync(requestUrl) }

    /**
     * The map is built from the portal item and awaited, then handed to LayersTool before it is
     * returned.
     */
    suspend fun getPortalMap(portalMapId : String) : ArcGISMap {
        return ArcGISMap(portalItem(portalMapId)).await().let {
            LayersTool.init(it)
            it
        }
    }

    /**
     * After the package is awaited, its first map is used; first() throws NoSuchElementException
     * if the package holds no maps.
     */
    suspend fun getPortalMap(mobileMapPackage: MobileMapPackage) : ArcGISMap {
        return mobileMapPackage.await().let {
            val map = it.maps.first()
            LayersTool.init(map)
            it.maps.first()
        }
    }

    // Runs onSuccess only while the portal is loaded, otherwise reports it as unreachable
    private fun<T> checkLoadStatus(onSuccess : () -> T): T {
        // Only LOADED passes; NOT_LOADED, LOADING and FAILED_TO_LOAD all throw, so callers see an
        // unreachable host.
        if (portal.loadStatus == LoadStatus.LOADED) return onSuccess()
        else throw UnknownHostException()
    }

}
