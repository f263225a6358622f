/*
 * Function object that maps a Mission to its id string, returned as is.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Mission

internal object MissionIdSelector : (Mission) -> String {
    override fun invoke(it: Mission): String {
        return it.id
    }
}
