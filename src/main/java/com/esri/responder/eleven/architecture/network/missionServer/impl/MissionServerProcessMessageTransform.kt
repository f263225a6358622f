/*
 * Holds a function that maps a subscription to its rawSource text.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.network.missionServer.entity.data.SubscriptionData

private val processMessageTransform: (SubscriptionData.Subscription) -> CharSequence = {
    it.rawSource
}
