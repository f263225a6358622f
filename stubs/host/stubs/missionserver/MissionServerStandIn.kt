// Stand-in for the mission server: a small REST server (JDK HttpServer) and a WebSocket server
// (Java-WebSocket) on 127.0.0.1. It serves missions from the data folder, answers each client
// message (same uid and type, data.results.success), relays mission messages to the mission's
// other subscribed clients and sends {"k":true} keep-alives.
package stubs.missionserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import stubs.servers.StandInData
import stubs.servers.Tokens
import stubs.servers.params
import stubs.servers.sendJson
import stubs.servers.str
import stubs.servers.token
import java.net.InetSocketAddress
import java.net.URI
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * REST at [url] (`http://127.0.0.1:<port>/missionserver`), WebSocket at [webSocketUrl].
 * [tokens] are those the portal stand-in issues; without a portal any non-blank token is taken.
 */
class MissionServerStandIn(
    val data: StandInData,
    val tokens: Tokens? = null,
    port: Int = 0,
    webSocketPort: Int = 0,
    /** Interval of the server's {"k":true} keep-alives; the app counts a socket stale after 90 s. */
    val keepAliveMillis: Long = 30_000,
) {
    /** One socket's state: its mission, user and subscriptions. */
    class Client(var missionId: String?, var username: String?) {
        val connectionId: String = UUID.randomUUID().toString()
        val subscriptions: MutableSet<String> = ConcurrentHashMap.newKeySet()
        @Volatile var lastAck: Long = System.currentTimeMillis()
    }

    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val started = CountDownLatch(1)
    private val objectIds = ConcurrentHashMap<String, AtomicLong>() // mission + layer -> last object id
    private val timer = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "mission-server-keep-alive").apply { isDaemon = true } }

    private val ws = object : WebSocketServer(InetSocketAddress("127.0.0.1", webSocketPort)) {
        override fun onStart() = started.countDown()

        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
            val uri = URI(handshake.resourceDescriptor)
            val token = uri.rawQuery?.split('&')?.firstOrNull { it.startsWith("token=") }?.substringAfter('=')
                ?: handshake.getFieldValue("Authorization").removePrefix("Bearer ").trim().takeIf { it.isNotEmpty() }
            val missionId = uri.path.substringAfter("/ws/", "").takeIf { it.isNotEmpty() }
            conn.setAttachment(Client(missionId, tokens?.user(token)))
        }

        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}

        override fun onMessage(conn: WebSocket, message: String) = receive(conn, message)

        override fun onError(conn: WebSocket?, ex: Exception) {
            if (conn == null) started.countDown()
        }
    }

    val port: Int get() = http.address.port
    val webSocketPort: Int get() = ws.port
    val url: String get() = "http://127.0.0.1:$port/missionserver"
    val webSocketUrl: String get() = "ws://127.0.0.1:$webSocketPort/missionserver/ws"

    fun start(): MissionServerStandIn {
        ws.isReuseAddr = true
        ws.start()
        started.await(10, TimeUnit.SECONDS)
        data.urls["missionServer"] = url
        http.createContext("/missionserver") { handle(it) }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "mission-server-stand-in").apply { isDaemon = true } }
        http.start()
        timer.scheduleAtFixedRate({ ws.connections.forEach { if (it.isOpen) it.send(KEEP_ALIVE) } },
            keepAliveMillis, keepAliveMillis, TimeUnit.MILLISECONDS)
        return this
    }

    fun stop() {
        timer.shutdownNow()
        http.stop(0)
        ws.stop(1000)
    }

    /** Clients connected to [missionId], with their users. */
    fun clients(missionId: String): List<Client> =
        ws.connections.mapNotNull { it.getAttachment<Client>() }.filter { it.missionId == missionId }

    // ---- REST

    private fun handle(ex: HttpExchange) {
        try {
            val p = ex.params()
            val seg = ex.requestURI.path.removePrefix("/missionserver").split('/').filter { it.isNotEmpty() }
            val r = seg.map { it.lowercase() }
            if (r == listOf("rest", "info", "healthcheck")) return ex.sendJson(mapOf("success" to true))
            if (r == listOf("rest", "info")) return ex.sendJson(mapOf("currentVersion" to data.obj("mission-server.json")["currentVersion"].str()))
            if (r.take(1) == listOf("stub")) return stubRequest(ex, seg, p)
            val token = ex.token(p)
            val user = tokens?.user(token)
            if (token == null || (tokens != null && user == null)) {
                return ex.sendJson(mapOf("error" to mapOf("code" to 498, "message" to "Invalid token.")), 401)
            }
            when {
                r == listOf("rest", "self") -> ex.sendJson(data.obj("mission-server.json"))
                r.size >= 4 && r[0] == "rest" && r[1] == "services" && r[3] == "missionserver" -> {
                    val id = seg[2]
                    val info = missionInfo(id) ?: return ex.sendJson(mapOf("error" to mapOf("code" to 404, "message" to "Mission $id not found.")), 404)
                    if (user != null && data.group(info["groupId"].str() ?: "")?.let { g -> data.members(g).any { it.equals(user, true) } } != true) {
                        return ex.sendJson(mapOf("error" to mapOf("code" to 403, "message" to "User not member of mission.")), 403)
                    }
                    when (r.drop(4)) {
                        emptyList<String>() -> ex.sendJson(info)
                        listOf("connectioninfo") -> {
                            val wsToken = user?.let { tokens!!.issue(it, 720).first } ?: token
                            val wsUrl = "$webSocketUrl/$id"
                            ex.sendJson(mapOf("token" to wsToken, "urls" to mapOf("MessageServer" to wsUrl), "url" to wsUrl))
                        }
                        else -> ex.sendJson(mapOf("error" to mapOf("code" to 404, "message" to "Not found.")), 404)
                    }
                }
                else -> ex.sendJson(mapOf("error" to mapOf("code" to 404, "message" to "Not found.")), 404)
            }
        } catch (e: Exception) {
            ex.sendJson(mapOf("error" to mapOf("code" to 500, "message" to e.toString())), 500)
        }
    }

    /**
     * The stand-in's own controls, for a person or a test playing the server side:
     * POST stub/missions/{id}/messages (body: a message envelope, or its data with ?type=&from=&to=),
     * POST stub/missions/{id}/server?code=4555.
     */
    private fun stubRequest(ex: HttpExchange, seg: List<String>, p: Map<String, String>) {
        if (seg.size != 4 || seg[1] != "missions") return ex.sendJson(mapOf("error" to "unknown stub request"), 404)
        val missionId = seg[2]
        val sent = when (seg[3]) {
            "server" -> sendServerMessage(missionId, p["code"]?.toIntOrNull() ?: 4555, p["message"] ?: "Reconnect")
            "messages" -> {
                val body = JsonParser.parseString(String(ex.requestBody.readBytes())).asJsonObject
                if (body.has("type") && body.has("data")) push(missionId, body)
                else push(missionId, p["type"] ?: "event", p["from"] ?: "server", body, p["to"] ?: "*")
            }
            else -> return ex.sendJson(mapOf("error" to "unknown stub request"), 404)
        }
        ex.sendJson(mapOf("success" to true, "clients" to sent))
    }

    /** The mission as the app's MissionInfo reads it, built from the mission item and its data (mission.json). */
    fun missionInfo(missionId: String): JsonObject? {
        val item = data.item(missionId)?.takeIf { it["type"].str() == "Mission" } ?: return null
        val d = data.itemData(missionId)?.let { data.json(it).asJsonObject } ?: JsonObject()
        val keywords = StandInData.strings(item, "typeKeywords")
        val teams = JsonArray().apply {
            (d["teams"] as? JsonArray)?.forEach { t ->
                val id = t.asJsonObject["id"].str()!!
                add(JsonObject().apply {
                    addProperty("id", id)
                    addProperty("title", t.asJsonObject["title"].str() ?: data.group(id)?.get("title").str() ?: id)
                })
            }
        }
        val activeReports = JsonArray().apply {
            (d["reports"] as? JsonArray)?.map { it.asJsonObject }?.filter { it["status"].str() == "active" }?.forEach { add(it["itemId"]) }
        }
        return JsonObject().apply {
            addProperty("missionId", missionId)
            for (key in listOf("snippet", "owner", "thumbnail", "description", "licenseInfo", "type", "title")) {
                addProperty(key, item[key].str() ?: "")
            }
            addProperty("capabilities", d["capabilities"].str() ?: "")
            addProperty("created", item["created"]?.asLong ?: 0)
            addProperty("groupId", (item["properties"] as? JsonObject)?.get("missionGroup").str() ?: "")
            addProperty("currentVersion", d["currentVersion"].str() ?: "")
            addProperty("folderId", item["ownerFolder"].str() ?: "")
            add("mapIds", JsonArray().apply { (d["maps"] as? JsonArray)?.forEach { add(it.asJsonObject["itemId"]) } })
            addProperty("modified", item["modified"].str() ?: "")
            add("config", JsonObject().apply {
                add("teams", teams)
                add("activeReports", activeReports)
                addProperty("version", d["version"].str() ?: "1")
            })
            add("channels", d["channels"] ?: JsonArray())
            addProperty("status", when {
                "StatusActive" in keywords -> "active"
                "StatusComplete" in keywords -> "complete"
                "StatusDraft" in keywords -> "draft"
                else -> ""
            })
        }
    }

    // ---- WebSocket

    private fun receive(conn: WebSocket, text: String) {
        val client = conn.getAttachment<Client>() ?: return
        val msg = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
        if (msg.has("a")) {
            client.lastAck = System.currentTimeMillis()
            return
        }
        val uid = msg["uid"].str() ?: return
        val type = msg["type"].str() ?: ""
        val missionId = msg["resourceId"].str() ?: client.missionId
        val from = msg["from"].str()
        if (client.username == null) client.username = from
        if (client.missionId == null) client.missionId = missionId
        val payload = (msg["data"] as? JsonObject)?.deepCopy() ?: JsonObject()

        val error: Pair<Int, String>? = when {
            type !in TYPES -> 400 to "Unsupported message type '$type'"
            missionId == null || missionInfo(missionId) == null -> 404 to "Mission $missionId not found"
            else -> null
        }
        val results = JsonObject()
        if (error == null) {
            if (type == "subscription") {
                StandInData.strings(payload, "subscriptions").forEach { client.subscriptions += it }
            }
            if (type == "presence") fillConnectionId(payload, client)
            fillEditTracking(payload, client.username ?: from)
            assignObjectId(missionId!!, payload, results)
            results.addProperty("success", true)
        } else {
            results.addProperty("success", false)
            results.add("error", JsonObject().apply {
                addProperty("code", error.first)
                addProperty("message", error.second)
                add("details", JsonArray())
            })
        }
        val reply = msg.deepCopy().apply { add("data", payload.deepCopy().apply { add("results", results) }) }
        conn.send(reply.toString())
        if (error == null && type in RELAYED) {
            relay(missionId!!, msg.deepCopy().apply { add("data", payload) }, except = conn)
        }
    }

    /** A presence the client sends without its connection id gets the socket's. */
    private fun fillConnectionId(payload: JsonObject, client: Client) {
        val attributes = (payload["feature"] as? JsonObject)?.get("attributes") as? JsonObject ?: return
        if (attributes["connection_id"]?.isJsonNull != false) attributes.addProperty("connection_id", client.connectionId)
    }

    /** Editor tracking, as a feature service keeps it: who last edited a feature and when (and who made it). */
    private fun fillEditTracking(payload: JsonObject, user: String?) {
        val attributes = (payload["feature"] as? JsonObject)?.get("attributes") as? JsonObject ?: return
        val now = System.currentTimeMillis()
        if (attributes["created_user"]?.isJsonNull != false) attributes.addProperty("created_user", user)
        if (attributes["created_date"]?.isJsonNull != false) attributes.addProperty("created_date", now)
        attributes.addProperty("last_edited_user", user)
        attributes.addProperty("last_edited_date", now)
    }

    /** An added feature gets the layer's next object id, in its attributes and in the results. */
    private fun assignObjectId(missionId: String, payload: JsonObject, results: JsonObject) {
        val attributes = (payload["feature"] as? JsonObject)?.get("attributes") as? JsonObject ?: return
        val layer = payload["layerUrl"].str() ?: return
        var oid = attributes["objectid"]?.takeIf { !it.isJsonNull }?.let { runCatching { it.asLong }.getOrNull() }
        if (oid == null && payload["operation"].str() == "add") {
            oid = objectIds.computeIfAbsent("$missionId $layer") { AtomicLong() }.incrementAndGet()
            attributes.addProperty("objectid", oid)
        }
        oid?.let { results.addProperty("objectId", it) }
        results.addProperty("globalId", "{" + UUID.randomUUID().toString().uppercase() + "}")
    }

    /** Sends [message] to the mission's clients subscribed to its type (and named in "to", unless "*"). */
    private fun relay(missionId: String, message: JsonObject, except: WebSocket? = null): Int {
        val type = message["type"].str()
        val to = message["to"].str() ?: "*"
        val receivers = if (to == "*") null else to.split(',').map { it.trim() }.toSet()
        var count = 0
        for (conn in ws.connections) {
            val c = conn.getAttachment<Client>() ?: continue
            if (conn === except || !conn.isOpen || c.missionId != missionId) continue
            if (type != "server" && type !in c.subscriptions) continue
            if (receivers != null && c.username !in receivers) continue
            conn.send(message.toString())
            count++
        }
        return count
    }

    /** Sends a server-made message of [type] to the mission's clients; returns how many got it. */
    fun push(missionId: String, type: String, from: String, data: JsonObject, to: String = "*"): Int =
        push(missionId, JsonObject().apply {
            addProperty("uid", UUID.randomUUID().toString())
            addProperty("resourceId", missionId)
            addProperty("type", type)
            addProperty("when", System.currentTimeMillis())
            addProperty("from", from)
            addProperty("to", to)
            add("data", data)
        })

    fun push(missionId: String, envelope: JsonObject): Int = relay(missionId, envelope)

    /** The `server` message; code 4555 makes the app drop and re-open its connection. */
    fun sendServerMessage(missionId: String, code: Int = 4555, message: String = "Reconnect"): Int =
        push(missionId, "server", "server", JsonObject().apply {
            addProperty("code", code)
            addProperty("message", message)
            add("details", JsonArray())
        })

    companion object {
        const val KEEP_ALIVE = "{\"k\":true}"
        private val RELAYED = setOf("chat", "track", "presence", "task", "report", "attachment", "event")
        private val TYPES = RELAYED + "subscription"
    }
}
