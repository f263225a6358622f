/*
 * Plain immutable holder that pairs a list of sensor integrations with a version string.
 */
package com.esri.responder.eleven.architecture.database.entity.arcgis.data

import com.esri.responder.eleven.architecture.database.entity.mission.SensorIntegration

data class PortalSelfInfo(
        val sensorIntegrations: List<SensorIntegration>,
        val currentVersion: String
)
