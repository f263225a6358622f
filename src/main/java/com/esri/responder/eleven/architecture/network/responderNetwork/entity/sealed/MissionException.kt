/*
 * Mission failures as a sealed exception whose only subclass is Unavailable, with optional text.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.entity.sealed

sealed class MissionException(override val message: String? = null) : Exception(message) {

    class Unavailable(message: String? = null) : MissionException(message)
}
