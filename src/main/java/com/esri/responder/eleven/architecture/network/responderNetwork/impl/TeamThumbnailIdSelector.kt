/*
 * Gives a team's id, returned unchanged, as the identifier for that team's thumbnail.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Team

internal object TeamThumbnailIdSelector : (Team) -> String {
    override fun invoke(team: Team): String {
        return team.id
    }
}
