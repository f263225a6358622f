/*
 * Wraps a Room AppDatabase behind ResponderDatabaseMediator, and reads each probed table in a
 * fixed sequence while constructing. If that probe fails with IllegalStateException, the main and
 * session-info database files are deleted. Any other failure escapes the constructor. Each DAO
 * property wraps the shared db in a new object on every access. clear() wipes tables on a
 * background IO coroutine owned by this instance.
 */
package com.esri.responder.eleven.architecture.database.impl.room

import android.content.Context
import androidx.room.Room
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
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
import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ResponderRoomDatabaseImpl(
    applicationContext: Context
) : ResponderDatabaseMediator {

    /**
     * Room opens the file on the first query, which here is the probe in init. The name comes from
     * the same resource that deleteDatabase removes.
     */
    private val db: AppDatabase =
        Room
            .databaseBuilder(
                applicationContext,
                AppDatabase::class.java,
                applicationContext.getString(R.string.responder_database_name)
            )
            .build()

    /**
     * Used only by clear(); Dispatchers.IO keeps table wiping off the caller's thread.
     */
    private val scope = CoroutineScope(
        Dispatchers.IO + Job()
    )

    init {

        // Reads every table once; an IllegalStateException while reading deletes the database files.
        runCatching {
            // Results are discarded, and mapCatching runs the next read only after the previous
            // one succeeded. For example, if the Team read throws, OfflineMapArea through
            // Attachment are never read and control goes straight to recoverCatching.
            ResponderDaoImpl(db, Mission::class.java).getAll()
        }.mapCatching {
            createResponderMissionItemDaoImpl<MissionInfo>(db).getAll()
        }.mapCatching {
            createResponderMissionItemDaoImpl<Member>(db).getAll()
        }.mapCatching {
            createResponderMissionItemDaoImpl<Team>(db).getAll()
        }.mapCatching {
            createResponderMissionItemDaoImpl<OfflineMapArea>(db).getAll()
        }.mapCatching {
            createResponderMissionItemDaoImpl<Material>(db).getAll()
        }.mapCatching {
            createResponderMissionItemDaoImpl<LocationTrack>(db).getAll()
        }.mapCatching {
            createResponderMissionItemDaoImpl<Message>(db).getAll()
        }.mapCatching {
            createResponderMissionItemDaoImpl<Task>(db).getAll()
        }.mapCatching {
            createResponderMissionItemDaoImpl<ReportForm>(db).getAll()
        }.mapCatching {
            createResponderMissionItemDaoImpl<Report>(db).getAll()
        }.mapCatching {
            ResponderDaoImpl(db, Attachment::class.java).getAll()
        }.recoverCatching {
            // A non-IllegalStateException is rethrown here and again by getOrThrow, so it leaves
            // the constructor.
            it as? IllegalStateException ?: throw it
            // After deletion the Result holds Unit, so construction completes; if deletion throws,
            // getOrThrow rethrows that exception.
            deleteDatabase()
        }.getOrThrow()
    }

    /**
     * Uses the injected context, not the constructor argument, and deletes both databases by
     * resource name; the ignored boolean result means a missing file raises nothing.
     */
    private fun deleteDatabase() {
        context.applicationContext.deleteDatabase(
            getString(R.string.responder_database_name)
        )
        context.applicationContext.deleteDatabase(
            getString(R.string.responder_session_info_database_name)
        )
    }

    /**
     * Returns once the coroutine is launched, so tables may still hold rows when this returns.
     */
    override fun clear() {
        scope.launch {
            db.clearAllTables()
        }
    }

    /**
     * Each read builds a new wrapper, so two reads give distinct instances over the same db.
     */
    override val missionDao: ResponderDatabaseMediator.DAO<Mission>
        get() = ResponderDaoImpl(db, Mission::class.java)

    /**
     * The type argument is inferred from the declared property type.
     */
    override val missionInfoDao: ResponderDatabaseMediator.MissionItemDao<MissionInfo>
        get() = createResponderMissionItemDaoImpl(db)

    override val memberDao: ResponderDatabaseMediator.MissionItemDao<Member>
        get() = createResponderMissionItemDaoImpl(db)

    override val teamDao: ResponderDatabaseMediator.MissionItemDao<Team>
        get() = createResponderMissionItemDaoImpl(db)

    override val mapAreaDao: ResponderDatabaseMediator.MissionItemDao<OfflineMapArea>
        get() = createResponderMissionItemDaoImpl(db)

    override val materialDao: ResponderDatabaseMediator.MissionItemDao<Material>
        get() = createResponderMissionItemDaoImpl(db)

    override val locationTrackDao: ResponderDatabaseMediator.MissionItemDao<LocationTrack>
        get() = createResponderMissionItemDaoImpl(db)

    override val messageDao: ResponderDatabaseMediator.MissionItemDao<Message>
        get() = createResponderMissionItemDaoImpl(db)

    override val taskDao: ResponderDatabaseMediator.MissionItemDao<Task>
        get() = createResponderMissionItemDaoImpl(db)

    override val reportFormDao: ResponderDatabaseMediator.MissionItemDao<ReportForm>
        get() = createResponderMissionItemDaoImpl(db)

    override val reportDao: ResponderDatabaseMediator.MissionItemDao<Report>
        get() = createResponderMissionItemDaoImpl(db)

    override val attachmentDao: ResponderDatabaseMediator.DAO<Attachment>
        get() = ResponderDaoImpl(db, Attachment::class.java)

    /**
     * MemberPresence is not among the tables read by the init probe.
     */
    override val memberPresenceDao: ResponderDatabaseMediator.DAO<MemberPresence>
        get() = ResponderDaoImpl(db, MemberPresence::class.java)
}
