/*
 * Room database that holds only the SessionInfo table, at schema version 1 with no exported
 * schema. Converters supplies the column type conversions, and sessionInfoDao is the repository's
 * only access to the data.
 */
package com.esri.responder.eleven.architecture.database.impl.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.impl.room.dao.SessionInfoDao

@Database(entities = [SessionInfo::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class SessionInfoDatabase : RoomDatabase() {
    abstract fun sessionInfoDao(): SessionInfoDao
}
