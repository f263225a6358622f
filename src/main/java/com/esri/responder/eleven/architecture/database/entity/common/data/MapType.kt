/*
 * A serializable closed set of two map sources, online by id and offline by id plus file path,
 * compared by value through one shared equals.
 */
package com.esri.responder.eleven.architecture.database.entity.common.data

import kotlinx.serialization.Serializable

@Serializable
sealed class MapType {

    @Suppress("RedundantIf")
    override fun equals(other: Any?): Boolean {
        // Equality needs both sides to be the same subclass; mixed kinds or null fall through to
        // false.
        if (this is Online && other is Online) {
            if (this.mapId == other.mapId && this.title == other.title) {
                return true
            }
        } else if (this is Offline && other is Offline) {
            if (this.offlineMapId == other.offlineMapId &&
                this.mapFilePath == other.mapFilePath &&
                this.title == other.title) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        // Hashes only the runtime class, so equal values always share a hash.
        return javaClass.hashCode()
    }

    @Serializable
    class Online(
        val mapId: String,
        val title: String
    ): MapType()

    @Serializable
    class Offline(
        val offlineMapId: String,
        val mapFilePath: String,
        val title: String
    ): MapType()
}
