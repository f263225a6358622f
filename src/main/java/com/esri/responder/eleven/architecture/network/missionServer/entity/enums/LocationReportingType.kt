/*
 * Two-value enum telling whether location reporting is static or dynamic.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.enums

enum class LocationReportingType {

    STATIC,
    DYNAMIC
}
