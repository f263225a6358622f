/*
 * Fetches members for a set of ids through the database's member DAO.
 */
package com.esri.responder.eleven.architecture.database.impl.room

internal suspend fun AppDatabase.getMembersByIds(
    ids: Set<MissionItemId>
) = memberDao().getByIds(ids)
