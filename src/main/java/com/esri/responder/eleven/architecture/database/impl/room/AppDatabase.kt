package com.esri.responder.eleven.architecture.database.impl.room

import androidx.room.RoomDatabase
import com.esri.responder.eleven.architecture.database.impl.room.dao.AttachmentDao
import com.esri.responder.eleven.architecture.database.impl.room.dao.LocationTrackDao
import com.esri.responder.eleven.architecture.database.impl.room.dao.MaterialDao
import com.esri.responder.eleven.architecture.database.impl.room.dao.MemberDao
import com.esri.responder.eleven.architecture.database.impl.room.dao.MemberPresenceDao
import com.esri.responder.eleven.architecture.database.impl.room.dao.MessageDao
import com.esri.responder.eleven.architecture.database.impl.room.dao.MissionDao
import com.esri.responder.eleven.architecture.database.impl.room.dao.MissionInfoDao
import com.esri.responder.eleven.architecture.database.impl.room.dao.OfflineMapAreaDao
import com.esri.responder.eleven.architecture.database.impl.room.dao.ReportDao
import com.esri.responder.eleven.architecture.database.impl.room.dao.ReportFormDao
import com.esri.responder.eleven.architecture.database.impl.room.dao.TaskDao
import com.esri.responder.eleven.architecture.database.impl.room.dao.TeamDao

/**
 * Room's generated subclass supplies the bodies of these abstract getters, so each takes no
 * arguments and returns a DAO type.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun attachmentDao(): AttachmentDao
    abstract fun locationTrackDao(): LocationTrackDao
    abstract fun materialDao(): MaterialDao
    abstract fun memberDao(): MemberDao
    abstract fun memberPresenceDao(): MemberPresenceDao
    abstract fun messageDao(): MessageDao
    abstract fun missionDao(): MissionDao
    /**
     * The getter name does not follow its return type, so callers get the MissionInfoDao through
     * arcGISDataDao().
     */
    abstract fun arcGISDataDao(): MissionInfoDao
    abstract fun reportFormDao(): ReportFormDao
    abstract fun reportDao(): ReportDao
    abstract fun taskDao(): TaskDao
    abstract fun teamDao(): TeamDao
    abstract fun offlineMapAreaDao(): OfflineMapAreaDao
}
