package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.Portal
import com.esri.responder.eleven.common.system.SystemUtils

// Suspends while feeding every network state change to the portal's collector.
internal suspend fun collectConnectivityStatus(portal: Portal): Nothing =
    SystemUtils.connectivityTool.connectivityStatus.collect(
        PortalConnectionCollector(portal)
    )
