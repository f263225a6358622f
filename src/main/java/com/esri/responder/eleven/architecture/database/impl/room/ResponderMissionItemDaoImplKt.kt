/*
 * Builds a ResponderMissionItemDaoImpl from the reified type's Java class, so callers pass no
 * Class object.
 */
package com.esri.responder.eleven.architecture.database.impl.room

internal inline fun <reified T : Any> createResponderMissionItemDaoImpl(db: AppDatabase) =
    ResponderMissionItemDaoImpl<T>(db, T::class.java)
