/*
 * This object hands out, as a function object, a SealedClassSerializer for MissionEvent. The
 * serializer pairs each subclass's KClass with that subclass's serializer. Encoding picks the
 * serializer from the runtime class, and decoding picks it from the serial name stored in the
 * payload. The OptIn accepts the internal-API marker on SealedClassSerializer's constructor. The
 * suppressions let the file reach kotlinx.serialization's internal ObjectSerializer. MapUpdated is
 * an object, so its serializer is built in place rather than fetched through a generated
 * serializer() call.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.esri.responder.eleven.architecture.database.entity.mission

import kotlin.reflect.KClass

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

// Builds the polymorphic serializer covering every MissionEvent subclass.
internal object MissionEventCompanionCachedSerializer : () -> KSerializer<MissionEvent> {
    /**
     * Each call constructs a fresh serializer, and the object itself holds no state between calls.
     */
    override fun invoke(): KSerializer<MissionEvent> {
        // The two arrays are matched by position, and the constructor rejects arrays of different
        // lengths. Both now hold 21 entries, with MapUpdated third in each. A new subclass must go
        // into both at the same index. Serial names must also be distinct across subclasses. For
        // example, a payload whose discriminator is the MapUpdated serial name decodes to that
        // single object.
        return SealedClassSerializer<MissionEvent>(
            "com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent",
            MissionEvent::class,
            arrayOf<KClass<out MissionEvent>>(
                MissionEvent.MembersAdded::class,
                MissionEvent.MembersRemoved::class,
                MissionEvent.MapUpdated::class,
                MissionEvent.TeamAdded::class,
                MissionEvent.TeamTitleUpdated::class,
                MissionEvent.TeamRemoved::class,
                MissionEvent.TeamMembersAdded::class,
                MissionEvent.TeamsMembersRemoved::class,
                MissionEvent.MissionStatusUpdated::class,
                MissionEvent.MissionTitleUpdated::class,
                MissionEvent.MissionSummaryUpdated::class,
                MissionEvent.MissionDescriptionUpdated::class,
                MissionEvent.MaterialAdded::class,
                MissionEvent.MaterialRemoved::class,
                MissionEvent.ReportFormAdded::class,
                MissionEvent.ReportFormRemoved::class,
                MissionEvent.ReportAdded::class,
                MissionEvent.SensorReportSent::class,
                MissionEvent.TaskRemovedOrUnavailable::class,
                MissionEvent.TaskAddedOrUpdated::class,
                MissionEvent.AggregateEvent::class
            ),
            arrayOf<KSerializer<out MissionEvent>>(
                MissionEvent.MembersAdded.serializer(),
                MissionEvent.MembersRemoved.serializer(),
                ObjectSerializer<MissionEvent.MapUpdated>(
                        "com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent.MapUpdated",
                        MissionEvent.MapUpdated
                ),
                MissionEvent.TeamAdded.serializer(),
                MissionEvent.TeamTitleUpdated.serializer(),
                MissionEvent.TeamRemoved.serializer(),
                MissionEvent.TeamMembersAdded.serializer(),
                MissionEvent.TeamsMembersRemoved.serializer(),
                MissionEvent.MissionStatusUpdated.serializer(),
                MissionEvent.MissionTitleUpdated.serializer(),
                MissionEvent.MissionSummaryUpdated.serializer(),
                MissionEvent.MissionDescriptionUpdated.serializer(),
                MissionEvent.MaterialAdded.serializer(),
                MissionEvent.MaterialRemoved.serializer(),
                MissionEvent.ReportFormAdded.serializer(),
                MissionEvent.ReportFormRemoved.serializer(),
                MissionEvent.ReportAdded.serializer(),
                MissionEvent.SensorReportSent.serializer(),
                MissionEvent.TaskRemovedOrUnavailable.serializer(),
                MissionEvent.TaskAddedOrUpdated.serializer(),
                MissionEvent.AggregateEvent.serializer()
            )
        )
    }
}
