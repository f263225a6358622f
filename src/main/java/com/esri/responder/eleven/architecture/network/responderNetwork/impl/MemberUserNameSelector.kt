/*
 * Function object that maps a Member to its userName string, with no conversion or checks.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Member

internal object MemberUserNameSelector : (Member) -> String {
    override fun invoke(it: Member): String {
        return it.userName
    }
}
