/*
 * Keeps the session record in a Room database of its own and serves it both as a blocking read and
 * as a Flow. The constructor opens the database and runs one probe query; if that probe throws
 * IllegalStateException, it deletes the database files and reads again. After that, clear,
 * sessionInfo and update each block their caller while the SQL runs on Dispatchers.IO.
 */
package com.esri.responder.eleven.architecture.database.impl.room

import android.content.Context
import androidx.room.Room
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.impl.room.dao.SessionInfoDao
import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.common.coroutine.toFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking

class ResponderSessionInfoRepositoryImpl(applicationContext: Context) : ResponderSessionInfoRepository {
    private val db = Room.databaseBuilder(
            applicationContext, SessionInfoDatabase::class.java,
            applicationContext.getString(R.string.responder_session_info_database_name))
            .build()
    private val dao = db.sessionInfoDao()

    private fun deleteDatabase() {
        // Deletes the database named by responder_database_name as well as the session database,
        // using the injected context rather than the constructor argument.
        context.applicationContext.deleteDatabase(getString(R.string.responder_database_name))
        context.applicationContext.deleteDatabase(getString(R.string.responder_session_info_database_name))
    }

    init {
        // If the stored database cannot be read, delete it and read again
        runBlocking(Dispatchers.IO) {
            try {
                dao.get()
            } catch (e: Throwable) {
                if (e is IllegalStateException) {
                    deleteDatabase()
                    // This retry sits outside the try, so a second failure propagates out of the
                    // constructor.
                    dao.get()
                } else {
                    throw e
                }
            }
        }
    }

    override fun clear() {
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
    }

    override val sessionInfo: SessionInfo?
        get() = runBlocking(Dispatchers.IO) {
            dao.get()
        }

    override val sessionInfoObservable: Flow<SessionInfo?>
        get() = dao.getLiveData().toFlow()

    override fun update(sessionInfo: SessionInfo) {
        runBlocking(Dispatchers.IO) {
            // Deleting first means only the row just inserted remains, whatever its key;
            // insertOrReplace alone would keep rows with other primary keys.
            if (dao.get() != null)
                dao.deleteAll()

            dao.insertOrReplace(sessionInfo)
        }
    }
}
