package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.Portal
import com.esri.responder.eleven.common.system.SystemUtils

// Suspends while feeding every network state change to the portal's collector.
internal suspend fun collectConnectivityStatus(portal: Portal) =
    SystemUtils.connectivityTool.connectivityStatus.collect(
        connectivityCollector(portal)
    )
