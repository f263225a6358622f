/*
 * Declares the Room database that ties thirteen entity classes to their DAOs. Room generates the
 * concrete subclass at compile time, and callers obtain each DAO through the abstract accessors
 * below. All DAOs returned by one database instance share its underlying SQLite connection. Column
 * types SQLite cannot store directly go through the Converters class.
 */
package com.esri.responder.eleven.architecture.database.impl.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.database.entity.mission.Team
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
 * Each class listed becomes a table. Adding, removing or altering an entity changes the schema, so
 * version must be raised. Room compares a stored schema hash on open and throws if the schema
 * changed while the version stayed the same.
 */
@Database(
    entities = [
        Attachment::class, LocationTrack::class, Material::class, Member::class, MemberPresence::class,
        Message::class, Mission::class, MissionInfo::class, OfflineMapArea::class, ReportForm::class,
        Report::class, Task::class, Team::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * Registered at database level, so these converters apply to fields in every entity and DAO query,
 * not just one class.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room implements each accessor and returns the DAO bound to this database instance.
     */
    abstract fun attachmentDao(): AttachmentDao
    abstract fun locationTrackDao(): LocationTrackDao
    abstract fun materialDao(): MaterialDao
    abstract fun memberDao(): MemberDao
    abstract fun memberPresenceDao(): MemberPresenceDao
    abstract fun messageDao(): MessageDao
    abstract fun missionDao(): MissionDao
    /**
     * Serves the MissionInfo table despite the accessor's name.
     */
    abstract fun arcGISDataDao(): MissionInfoDao
    abstract fun reportFormDao(): ReportFormDao
    abstract fun reportDao(): ReportDao
    abstract fun taskDao(): TaskDao
    abstract fun teamDao(): TeamDao
    abstract fun offlineMapAreaDao(): OfflineMapAreaDao
}
