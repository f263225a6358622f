// Starts the local stand-ins of the portal and the mission server together, on 127.0.0.1, with the
// portal's servers list pointing at the mission server. Used by the start runner and tests, and as
// a main for a person: java -cp <test classpath> stubs.servers.LocalServers [options].
package stubs.servers

import stubs.missionserver.MissionServerStandIn
import stubs.portal.PortalStandIn
import java.io.File

class LocalServers private constructor(
    val data: StandInData,
    val portal: PortalStandIn,
    val missionServer: MissionServerStandIn,
) : AutoCloseable {

    /** The URL the app signs in to, e.g. http://127.0.0.1:8080/portal. */
    val portalUrl: String get() = portal.url

    override fun close() {
        missionServer.stop()
        portal.stop()
    }

    companion object {
        /** Starts both stand-ins; port 0 takes free ports. They share the tokens the portal issues. */
        @JvmStatic
        @JvmOverloads
        fun start(
            dataDir: File = StandInData.defaultDir(),
            portalPort: Int = 0,
            missionServerPort: Int = 0,
            webSocketPort: Int = 0,
            keepAliveMillis: Long = 30_000,
        ): LocalServers {
            val data = StandInData(dataDir)
            val tokens = Tokens()
            val portal = PortalStandIn(data, tokens, portalPort).start()
            val missionServer = MissionServerStandIn(data, tokens, missionServerPort, webSocketPort, keepAliveMillis).start()
            return LocalServers(data, portal, missionServer)
        }

        /**
         * Options: --data DIR (default stubs/data), --portal-port N, --mission-server-port N,
         * --websocket-port N, --keep-alive-ms N. Runs until stopped (Ctrl-C).
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val opts = args.toList().chunked(2).associate { it[0] to it.getOrElse(1) { "" } }
            val servers = start(
                opts["--data"]?.let { File(it) } ?: StandInData.defaultDir(),
                opts["--portal-port"]?.toInt() ?: 0,
                opts["--mission-server-port"]?.toInt() ?: 0,
                opts["--websocket-port"]?.toInt() ?: 0,
                opts["--keep-alive-ms"]?.toLong() ?: 30_000,
            )
            println("Portal stand-in:         ${servers.portalUrl}")
            println("Mission server stand-in: ${servers.missionServer.url} (WebSocket ${servers.missionServer.webSocketUrl})")
            println("Data folder:             ${servers.data.dir.absolutePath}")
            Runtime.getRuntime().addShutdownHook(Thread { servers.close() })
            Thread.currentThread().join()
        }
    }
}
