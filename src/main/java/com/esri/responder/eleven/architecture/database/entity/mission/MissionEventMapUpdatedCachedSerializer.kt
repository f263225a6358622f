/*
 * This object supplies the ObjectSerializer for the MapUpdated singleton, reaching
 * kotlinx.serialization's internal class through the suppressed visibility checks. It uses the
 * same serial name as the sealed serializer's entry.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.esri.responder.eleven.architecture.database.entity.mission

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object MissionEventMapUpdatedCachedSerializer : () -> KSerializer<MissionEvent.MapUpdated> {
    override fun invoke(): KSerializer<MissionEvent.MapUpdated> {
        // Decoding always returns this one instance.
        return ObjectSerializer<MissionEvent.MapUpdated>(
            "com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent.MapUpdated",
            MissionEvent.MapUpdated
        )
    }
}
