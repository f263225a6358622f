/*
 * Returns a material's id, as a function object for code that takes a (Material) -> String.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Material

internal object MaterialIdSelector : (Material) -> String {
    override fun invoke(material: Material): String {
        return material.id
    }
}
