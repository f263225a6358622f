/*
 * Three states naming which kind of server is in use, or that none is.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.enums

enum class ServerType {

    MISSION_SERVER,
    LOCAL_IP_SERVER,
    DISCONNECTED
}
