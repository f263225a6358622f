/*
 * Exercises the portal helpers against local servers. The test loads a signed-in ArcGIS Portal,
 * reads its servers list, and asks for a federated token for the mission server through the
 * hosting server. It then reads the portal's self info. Each runtime call goes through
 * onMainLooper, which runs the call on IO while the test thread pumps the Robolectric main looper,
 * where the runtime delivers its results.
 */
package com.esri.responder.eleven.common.util

import android.os.Looper
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.UserCredential
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.servers.LocalServers

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkUtilsTest {

    /**
     * JUnit builds a fresh instance per test, so each test starts its own servers, and stop closes
     * them afterwards.
     */
    private val servers = LocalServers.start()

    @After
    fun stop() = servers.close()

    /** The runtime's futures report on the main looper: run [block] off it and let the looper go on. */
    private fun <T> onMainLooper(block: suspend () -> T): T {
        // The block runs on IO because the test thread must stay free to idle the main looper.
        val result: Deferred<T> = GlobalScope.async(Dispatchers.IO) { block() }
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms, idling the main looper on each pass. After 10 s the assertion fails
        // the test, while the async job is left running.
        while (!result.isCompleted) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // await rethrows any exception the block threw, so a failed call fails the test here.
        return runBlocking { result.await() }
    }

    @Test
    fun selfInfoGoesThroughTheServersListAndTheFederatedToken() {
        val portal = Portal(servers.portalUrl, true).apply { credential = UserCredential("alice.moreno", "pw") }
        portal.loadAsync()
        // Loading completes through the main looper, so the wait runs inside onMainLooper. It ends
        // on either outcome, and the next assertion prints the load error as its message.
        onMainLooper { while (portal.loadStatus != LoadStatus.LOADED && portal.loadStatus != LoadStatus.FAILED_TO_LOAD) Thread.sleep(20) }
        assertEquals(portal.loadError?.toString(), LoadStatus.LOADED, portal.loadStatus)

        // the servers list's mission server, the token the portal issued for it, then the mission server's self
        val list = onMainLooper { getServerListInfo(portal) }
        val missionServer = list.servers.single { it.serverFunction == "MissionServer" }
        // safeUrl must equal the lowercased URL of the local mission server.
        assertEquals(servers.missionServer.url.lowercase(), missionServer.safeUrl)
        val token = onMainLooper { getFederatedToken(portal, missionServer, list.servers.single { it.serverRole == "HOSTING_SERVER" }) }
        // The issued token must map back to the signed-in user in the mission server's token
        // store.
        assertEquals("alice.moreno", servers.missionServer.tokens!!.user(token.token))
        assertEquals("11.1", onMainLooper { getSelfInfo(portal) }.currentVersion)
    }
}
