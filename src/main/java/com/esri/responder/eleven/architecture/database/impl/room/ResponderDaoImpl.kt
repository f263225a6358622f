/*
 * Adapts the Room DAOs for missions, attachments and member presence, plus a read-all path for
 * MissionInfo, to the single generic DAO interface of ResponderDatabaseMediator. Each instance
 * holds the class object of its item type. Every method compares that class object against the
 * supported classes to pick the concrete DAO, then casts items and results between T and the
 * entity type. Blocking methods run the DAO call on Dispatchers.IO inside runBlocking, giving
 * callers a synchronous result. The observable methods return Flows built from LiveData queries
 * without blocking.
 */
package com.esri.responder.eleven.architecture.database.impl.room

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.common.coroutine.toFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking

/**
 * The comparisons use equality, so clazz must be exactly a supported entity class. A subclass
 * falls to the else branch and throws IllegalArgumentException at the first method call, not at
 * construction.
 */
class ResponderDaoImpl<T>(
    private val db: AppDatabase,
    private val clazz: Class<T>
) : ResponderDatabaseMediator.DAO<T> {

    /**
     * runBlocking holds the calling thread until the IO work finishes, so calling this from the
     * main thread stalls that thread for the whole write.
     */
    override fun insertOrReplace(item: T) = runBlocking(Dispatchers.IO) {
        when {
            clazz == Mission::class.java -> db.missionDao().insertOrReplace(item as Mission)
            clazz == Attachment::class.java -> db.attachmentDao().insertOrReplace(item as Attachment)
            clazz == MemberPresence::class.java -> db.memberPresenceDao()
                .insertOrReplace(item as MemberPresence)
            else -> throw java.lang.IllegalArgumentException("Unsupported dao")
        }
        // Makes the block's value Unit whatever the chosen DAO call returns, which keeps the
        // override's return type fixed.
        Unit
    }

    /**
     * The list casts are unchecked because of erasure, so their correctness rests on clazz
     * matching T, as createResponderDaoImpl ensures.
     */
    override fun insertOrReplace(items: List<T>) = runBlocking(Dispatchers.IO) {
        when {
            clazz == Mission::class.java -> db.missionDao().insertOrReplace(items as List<Mission>)
            clazz == Attachment::class.java -> {
                db.attachmentDao().insertOrReplace(items as List<Attachment>)
            }
            clazz == MemberPresence::class.java -> {
                db.memberPresenceDao().insertOrReplace(items as List<MemberPresence>)
            }
            else -> throw IllegalArgumentException("Unsupported dao")
        }
        Unit
    }

    override fun update(item: T) = runBlocking(Dispatchers.IO) {
        when {
            clazz == Mission::class.java -> db.missionDao().update(item as Mission)
            clazz == Attachment::class.java -> db.attachmentDao().update(item as Attachment)
            clazz == MemberPresence::class.java -> db.memberPresenceDao()
                .update(item as MemberPresence)
            else -> throw java.lang.IllegalArgumentException("Unsupported dao")
        }
        Unit
    }

    /**
     * The cast of the result to T is unchecked at runtime, so a mismatch between clazz and T would
     * only show where the caller uses the value.
     */
    override fun getById(id: String) = runBlocking(Dispatchers.IO) {
        when {
            clazz == Mission::class.java -> db.missionDao().getById(id)
            clazz == Attachment::class.java -> db.attachmentDao().getById(id)
            clazz == MemberPresence::class.java -> db.memberPresenceDao().getById(id)
            else -> throw java.lang.IllegalArgumentException("Unsupported dao")
        }
    } as T

    /**
     * Not wrapped in runBlocking, because this returns a stream built from the DAO's LiveData
     * query rather than a value that has already been loaded.
     */
    override fun getByIdObservable(id: String) = when {
        clazz == Mission::class.java -> db.missionDao().getByIdLiveData(id)?.toFlow()
        clazz == Attachment::class.java -> db.attachmentDao().getByIdLiveData(id)?.toFlow()
        clazz == MemberPresence::class.java -> db.memberPresenceDao().getByIdLiveData(id)?.toFlow()
        else -> throw java.lang.IllegalArgumentException("Unsupported dao")
    } as Flow<T>

    override fun getByIds(ids: Set<String>) = runBlocking(Dispatchers.IO) {
        when {
            clazz == Mission::class.java -> db.missionDao().getByIds(ids)
            clazz == Attachment::class.java -> db.attachmentDao().getByIds(ids)
            clazz == MemberPresence::class.java -> db.memberPresenceDao().getByIds(ids)
            else -> throw java.lang.IllegalArgumentException("Unsupported dao")
        }
    } as List<T>

    override fun getByIdsObservable(ids: Set<String>) = when {
        clazz == Mission::class.java -> db.missionDao().getByIdsLiveData(ids).toFlow()
        clazz == Attachment::class.java -> db.attachmentDao().getByIdsLiveData(ids).toFlow()
        clazz == MemberPresence::class.java -> db.memberPresenceDao().getByIdsLiveData(ids).toFlow()
        else -> throw java.lang.IllegalArgumentException("Unsupported dao")
    } as Flow<List<T>>

    override fun getAll() = runBlocking(Dispatchers.IO) {
        when {
            clazz == Mission::class.java -> db.missionDao().getAll()
            clazz == Attachment::class.java -> db.attachmentDao().getAll()
            clazz == MemberPresence::class.java -> db.memberPresenceDao().getAll()
            // MissionInfo is only supported when reading all rows.
            clazz == MissionInfo::class.java -> db.arcGISDataDao().getAll()
            else -> throw java.lang.IllegalArgumentException("Unsupported dao")
        }
    } as List<T>

    /**
     * MissionInfo has no observable path, so an instance for MissionInfo throws here even though
     * getAll serves it.
     */
    override fun getAllObservable() = when {
        clazz == Mission::class.java -> db.missionDao().getAllLiveData().toFlow()
        clazz == Attachment::class.java -> db.attachmentDao().getAllLiveData().toFlow()
        clazz == MemberPresence::class.java -> db.memberPresenceDao().getAllLiveData().toFlow()
        else -> throw java.lang.IllegalArgumentException("Unsupported dao")
    } as Flow<List<T>>

    override fun deleteById(id: String) = runBlocking(Dispatchers.IO) {
        when {
            clazz == Mission::class.java -> db.missionDao().deleteById(id)
            clazz == Attachment::class.java -> db.attachmentDao().deleteById(id)
            clazz == MemberPresence::class.java -> db.memberPresenceDao().deleteById(id)
            else -> throw java.lang.IllegalArgumentException("Unsupported dao")
        }
        Unit
    }

    override fun deleteByIds(ids: Set<String>) = runBlocking(Dispatchers.IO) {
        when {
            clazz == Mission::class.java -> db.missionDao().deleteByIds(ids)
            clazz == Attachment::class.java -> db.attachmentDao().deleteByIds(ids)
            clazz == MemberPresence::class.java -> db.memberPresenceDao().deleteByIds(ids)
            else -> throw java.lang.IllegalArgumentException("Unsupported dao")
        }
        Unit
    }

    /**
     * The annotation only declares InterruptedException for Java callers; Kotlin does not enforce
     * it.
     */
    @Throws(InterruptedException::class)
    override fun deleteAll() = runBlocking(Dispatchers.IO) {
        when {
            clazz == Mission::class.java -> db.missionDao().deleteAll()
            clazz == Attachment::class.java -> db.attachmentDao().deleteAll()
            clazz == MemberPresence::class.java -> db.memberPresenceDao().deleteAll()
            else -> throw java.lang.IllegalArgumentException("Unsupported dao")
        }
        Unit
    }

    /**
     * Deletes before inserting so that exactly the given list remains. For example, with rows a
     * and b stored and items [b, c], b is removed and written again, and the table ends with b and
     * c.
     */
    override fun deleteAllAndSave(items: List<T>) = runBlocking(Dispatchers.IO) {
        when {
            clazz == Mission::class.java -> {
                db.missionDao().deleteAll()
                db.missionDao().insertOrReplace(items as List<Mission>)
            }
            clazz == Attachment::class.java -> {
                db.attachmentDao().deleteAll()
                db.attachmentDao().insertOrReplace(items as List<Attachment>)
            }
            clazz == MemberPresence::class.java -> {
                db.memberPresenceDao().deleteAll()
                db.memberPresenceDao().insertOrReplace(items as List<MemberPresence>)
            }
            else -> throw java.lang.IllegalArgumentException("Unsupported dao")
        }
        Unit
    }
}

/**
 * The reified type supplies the class object. For example, createResponderDaoImpl<Mission>(db)
 * yields an instance whose every call goes to missionDao, while an unsupported type only fails
 * when one of its methods is called.
 */
inline fun <reified T> createResponderDaoImpl(db: AppDatabase) = ResponderDaoImpl<T>(
    db,
    T::class.java
)
