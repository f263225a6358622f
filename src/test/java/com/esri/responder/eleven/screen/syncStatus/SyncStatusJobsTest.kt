/*
 * Drives the sync-status screens through one offline-message sync. It stores an unsent chat, then
 * pushes Synchronizing and then SyncComplete into the mission server's serverSyncProgress flow,
 * and checks which fragments appear. The forwarding result is produced between the two emits and
 * carried inside SyncComplete, so the completion dialog lists exactly what was forwarded. Each
 * test builds its own MissionApp, and the @After hook closes it, which needs app to be assigned
 * first.
 */
package com.esri.responder.eleven.screen.syncStatus

import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.mission.SyncState
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.impl.MissionServer
import com.esri.responder.eleven.architecture.network.missionServer.impl.forwardStoredItemsCoroutine
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.screen.MissionApp
import com.esri.responder.eleven.screen.syncStatus.complete.SyncCompleteView
import com.esri.responder.eleven.screen.syncStatus.synchronizing.SynchronizingView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.TimeUnit

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SyncStatusJobsTest {

    private lateinit var app: MissionApp

    @After
    fun tearDown() = app.close()

    /**
     * A chat written offline is forwarded when the mission connects: the connect shows the synchronizing
     * screen, forwards the stored items and shows what was synchronized (the connect's steps after the portal).
     */
    @Test
    fun storedChatIsForwardedWhileSynchronizingShowsThenSyncCompleteListsIt() = runBlocking {
        app = MissionApp()
        app.connect()
        val (bob, bobReceived) = app.bob()
        // The copy with isMessageStoredOnServer false is the unsent form of the chat; inserting it
        // makes the database match what is forwarded below.
        val stored = app.chat(app.alice.userName, "Written offline").copy(isMessageStoredOnServer = false)
        app.db.messageDao.insertOrReplace(stored)
        // The mediator is looked up by its named qualifier and cast to the implementation, because
        // serverSyncProgress and the forwarding extension are called on MissionServer directly.
        val ms = KoinInjector.koin().get<MissionServerMediator>(named("MissionServer")) as MissionServer

        ms.serverSyncProgress.emit(SyncState.Synchronizing)
        app.settleUntil { app.activity.supportFragmentManager.fragments.any { it is SynchronizingView } }
        // Only the one chat is passed and every other list is empty, so the complete view lists a
        // single item, which the count of 1 below relies on.
        val result = ms.forwardStoredItemsCoroutine(listOf(stored), emptyList(), emptyList(), app.mission, emptyList())
        ms.serverSyncProgress.emit(SyncState.SyncComplete(result))
        app.settleUntil { app.activity.supportFragmentManager.fragments.any { it is SyncCompleteView } }
        assertTrue(app.activity.supportFragmentManager.fragments.none { it is SynchronizingView })
        val complete = app.activity.supportFragmentManager.fragments.single { it is SyncCompleteView } as SyncCompleteView
        assertEquals(1, complete.dialog!!.findViewById<RecyclerView>(R.id.sync_status_complete_recyclerView).adapter!!.itemCount)
        // Each poll waits up to 10 s and returns null on timeout, which ends generateSequence, so
        // the check fails instead of hanging when the text never arrives.
        assertTrue(generateSequence { bobReceived.poll(10, TimeUnit.SECONDS) }.any { it.contains("Written offline") })
        bob.close(1000, "")
        Unit
    }
}
