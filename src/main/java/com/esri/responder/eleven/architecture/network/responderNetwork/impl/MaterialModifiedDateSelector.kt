/*
 * Returns a material's modifiedDate, as a function object for code that takes a (Material) ->
 * Instant.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Material
import java.time.Instant

internal object MaterialModifiedDateSelector : (Material) -> Instant {
    override fun invoke(material: Material): Instant {
        return material.modifiedDate
    }
}
