// Stand-in for the portal the app signs in to: a small HTTP server on 127.0.0.1 answering the
// portal REST calls the app and the runtime layer make (portal info, self, search, items, groups,
// servers, tokens) from the data folder. Sign-in (OAuth) is a plain stand-in: it issues a token for
// whoever signs in, with no password check.
package stubs.portal

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import stubs.servers.StandInData
import stubs.servers.Tokens
import stubs.servers.errorJson
import stubs.servers.params
import stubs.servers.redirect
import stubs.servers.send
import stubs.servers.sendFile
import stubs.servers.sendJson
import stubs.servers.str
import stubs.servers.token
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The portal is at [url] (`http://127.0.0.1:<port>/portal`), its hosting server at [hostingServerUrl].
 * Start with [start]; port 0 takes a free port.
 */
class PortalStandIn(val data: StandInData, val tokens: Tokens = Tokens(), port: Int = 0) {

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val codes = ConcurrentHashMap<String, String>()     // OAuth code -> username
    private val refreshTokens = ConcurrentHashMap<String, String>() // refresh token -> username

    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port/portal"
    val hostingServerUrl: String get() = "http://127.0.0.1:$port/server"

    fun start(): PortalStandIn {
        data.urls["portal"] = url
        data.urls["hostingServer"] = hostingServerUrl
        server.createContext("/portal") { handle(it) }
        server.createContext("/server") { handleHostingServer(it) }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "portal-stand-in").apply { isDaemon = true } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        try {
            val p = ex.params()
            val path = ex.requestURI.path.removePrefix("/portal").trimEnd('/')
            val user = tokens.user(ex.token(p))
            if (ex.token(p) != null && user == null && !path.contains("/oauth2/") && !path.endsWith("/generateToken")) {
                return ex.sendJson(errorJson(498, "Invalid token."))
            }
            route(ex, path, p, user)
        } catch (e: Exception) {
            ex.sendJson(errorJson(500, e.toString()))
        }
    }

    private fun route(ex: HttpExchange, path: String, p: Map<String, String>, user: String?) {
        val seg = path.split('/').filter { it.isNotEmpty() }
        // Paths below /sharing/rest, also /sharing/oauth2/... (the browser sign-in page).
        val rest = when {
            seg.take(2) == listOf("sharing", "rest") -> seg.drop(2)
            seg.firstOrNull() == "sharing" -> seg.drop(1)
            else -> return ex.sendJson(errorJson(404, "Not found: $path"), 404)
        }
        val r = rest.map { it.lowercase() }
        when {
            r.isEmpty() || r == listOf("info") -> ex.sendJson(info())
            r == listOf("portals", "self") -> ex.sendJson(portalSelf(user))
            r.size == 3 && r[0] == "portals" && r[2] == "servers" -> ex.sendJson(data.obj("servers.json"))
            r == listOf("community", "self") -> signedIn(ex, user) { ex.sendJson(userJson(it, true)) }
            r.size == 3 && r[0] == "community" && r[1] == "users" ->
                data.user(rest[2])?.let { ex.sendJson(userJson(it["username"].str()!!, it["username"].str() == user)) }
                    ?: ex.sendJson(errorJson(400, "User not found."))
            r.size >= 5 && r[0] == "community" && r[1] == "users" && r[3] == "info" -> file(ex, data.thumbnail(rest.drop(4).joinToString("/")))
            r == listOf("community", "groups") -> ex.sendJson(searchGroups(p, user))
            r.size >= 3 && r[0] == "community" && r[1] == "groups" -> group(ex, rest[2], r.drop(3), rest.drop(3), p, user)
            r == listOf("search") -> ex.sendJson(searchItems(p, user))
            r.size >= 3 && r[0] == "content" && r[1] == "items" -> item(ex, rest[2], r.drop(3), rest.drop(3), p, user)
            r.size == 3 && r[0] == "content" && r[1] == "users" -> ex.sendJson(userContent(rest[2], user))
            r == listOf("generatetoken") -> generateToken(ex, p, user)
            r == listOf("oauth2", "authorize") -> authorize(ex, p)
            r == listOf("oauth2", "approval") -> ex.send(200, "text/html", "<html><title>SUCCESS code=${p["code"]}</title></html>".toByteArray())
            r == listOf("oauth2", "token") -> oauthToken(ex, p)
            r == listOf("oauth2", "revoketoken") || r == listOf("oauth2", "signout") -> {
                tokens.revoke(p["auth_token"] ?: p["token"]); ex.sendJson(mapOf("success" to true))
            }
            else -> ex.sendJson(errorJson(400, "Unsupported request: /sharing/${rest.joinToString("/")}"))
        }
    }

    // ---- portal

    private fun info() = mapOf(
        "owningSystemUrl" to url,
        "authInfo" to mapOf("isTokenBasedSecurity" to true, "tokenServicesUrl" to "$url/sharing/rest/generateToken")
    )

    private fun portalSelf(user: String?): JsonObject = data.portal().apply {
        if (user != null) add("user", userJson(user, false))
    }

    private fun handleHostingServer(ex: HttpExchange) = ex.sendJson(
        mapOf(
            "currentVersion" to data.portal()["currentVersion"].str(),
            "owningSystemUrl" to url,
            "authInfo" to mapOf("isTokenBasedSecurity" to true, "tokenServicesUrl" to "$url/sharing/rest/generateToken")
        )
    )

    // ---- users

    private inline fun signedIn(ex: HttpExchange, user: String?, block: (String) -> Unit) =
        if (user == null) ex.sendJson(errorJson(499, "Token Required")) else block(user)

    /** A user as the portal gives it; [self] adds the user's groups. */
    private fun userJson(username: String, self: Boolean): JsonObject {
        val u = data.user(username)?.deepCopy() ?: JsonObject().apply { addProperty("username", username) }
        val name = u["username"].str()!!
        if (!u.has("orgId")) u.addProperty("orgId", data.portalId)
        if (!u.has("fullName")) u.addProperty("fullName", name)
        if (self) u.add("groups", JsonArray().apply { data.groupsOf(name).forEach { add(groupJson(it)) } })
        return u
    }

    private fun userContent(owner: String, user: String?) = mapOf(
        "username" to owner, "folders" to emptyList<Any>(),
        "items" to data.items().filter { it["owner"].str() == owner && visible(it, user) }.map { itemJson(it) }
    )

    // ---- groups

    private fun groupJson(g: JsonObject): JsonObject = g.deepCopy().apply {
        remove("members"); remove("admins")
        if (!has("orgId")) addProperty("orgId", data.portalId)
    }

    private fun groupVisible(g: JsonObject, user: String?) = when (g["access"].str()) {
        "public" -> true
        "private" -> data.members(g).any { it.equals(user, true) }
        else -> user != null
    }

    private fun group(ex: HttpExchange, id: String, r: List<String>, raw: List<String>, p: Map<String, String>, user: String?) {
        val g = data.group(id)?.takeIf { groupVisible(it, user) }
            ?: return ex.sendJson(errorJson(400, "Group does not exist or is inaccessible."))
        val members = data.members(g)
        val owner = g["owner"].str() ?: ""
        when {
            r.isEmpty() -> ex.sendJson(groupJson(g))
            r == listOf("users") -> ex.sendJson(
                mapOf("owner" to owner, "admins" to (listOf(owner) + StandInData.strings(g, "admins")).distinct(), "users" to members - owner)
            )
            r == listOf("userlist") -> {
                val num = p["num"]?.toIntOrNull() ?: 25
                val start = p["start"]?.toIntOrNull() ?: 0
                val page = members.drop(start).take(num)
                val next = start + page.size
                ex.sendJson(
                    mapOf(
                        "total" to members.size, "start" to start, "num" to num,
                        "nextStart" to if (next < members.size) next else -1,
                        "owner" to member(owner, g),
                        "users" to page.map { member(it, g) }
                    )
                )
            }
            r.firstOrNull() == "info" -> file(ex, data.thumbnail(raw.drop(1).joinToString("/")))
            else -> ex.sendJson(errorJson(400, "Unsupported group request"))
        }
    }

    private fun member(username: String, g: JsonObject) = mapOf(
        "username" to username,
        "fullName" to (data.user(username)?.get("fullName").str() ?: username),
        "memberType" to when {
            username == g["owner"].str() -> "owner"
            username in StandInData.strings(g, "admins") -> "admin"
            else -> "member"
        }
    )

    private fun searchGroups(p: Map<String, String>, user: String?): Map<String, Any?> {
        val query = PortalQuery(p["q"] ?: "")
        val found = data.groups().filter { g -> groupVisible(g, user) && query.matches { f, v -> groupTerm(g, f, v) } }
        return page(found.map { groupJson(it) }, p)
    }

    private fun groupTerm(g: JsonObject, field: String?, value: String): Boolean = when (field) {
        "id", "owner", "orgid" -> (if (field == "orgid") g["orgId"].str() ?: data.portalId else g[field].str()).equals(value, true)
        "title" -> g["title"].str()?.contains(value, true) == true
        "tags" -> StandInData.strings(g, "tags").any { it.equals(value, true) }
        null -> value == "*" || listOf("title", "snippet", "description").any { g[it].str()?.contains(value, true) == true }
        else -> g[field].str().equals(value, true)
    }

    // ---- items

    /** An item as the portal gives it: private keys of the data folder dropped, size and name filled from its data. */
    private fun itemJson(item: JsonObject): JsonObject = item.deepCopy().apply {
        val id = get("id").str()!!
        remove("sharedWith"); remove("related")
        if (!has("orgId")) addProperty("orgId", data.portalId)
        if (!has("access")) addProperty("access", "shared")
        data.itemData(id)?.let { f ->
            if (!has("size")) addProperty("size", f.length())
            if (!has("name")) addProperty("name", f.name)
        }
    }

    private fun itemGroups(item: JsonObject) = StandInData.strings(item, "sharedWith")

    private fun visible(item: JsonObject, user: String?): Boolean = when (item["access"].str() ?: "shared") {
        "public" -> true
        "org" -> user != null
        "private" -> user != null && item["owner"].str() == user
        else -> user != null && (item["owner"].str() == user ||
            data.groupsOf(user).any { it["id"].str() in itemGroups(item) })
    }

    private fun searchItems(p: Map<String, String>, user: String?): Map<String, Any?> {
        val query = PortalQuery(p["q"] ?: "")
        val found = data.items().filter { i -> visible(i, user) && query.matches { f, v -> itemTerm(i, f, v) } }
        return page(found.map { itemJson(it) }, p)
    }

    private fun itemTerm(i: JsonObject, field: String?, value: String): Boolean = when (field) {
        "id", "owner" -> i[field].str().equals(value, true)
        "type" -> i["type"].str().equals(value, true)
        "typekeywords" -> StandInData.strings(i, "typeKeywords").any { it.equals(value, true) }
        "tags" -> StandInData.strings(i, "tags").any { it.equals(value, true) }
        "title" -> i["title"].str()?.contains(value, true) == true
        "group" -> value in itemGroups(i)
        "orgid" -> (i["orgId"].str() ?: data.portalId).equals(value, true)
        null -> value == "*" || listOf("title", "snippet", "description").any { i[it].str()?.contains(value, true) == true } ||
            StandInData.strings(i, "tags").any { it.equals(value, true) }
        else -> i[field].str().equals(value, true)
    }

    /** Sorted and paged search results; start is 1-based and nextStart is -1 after the last page. */
    private fun page(found: List<JsonObject>, p: Map<String, String>): Map<String, Any?> {
        val field = p["sortField"]?.split(',')?.firstOrNull()?.trim()
        var sorted = if (field.isNullOrEmpty()) found else found.sortedWith { a, b -> compare(a[field], b[field]) }
        if (p["sortOrder"].equals("desc", true)) sorted = sorted.reversed()
        val num = p["num"]?.toIntOrNull() ?: 10
        val start = (p["start"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val results = sorted.drop(start - 1).take(num)
        val next = start + results.size
        return mapOf(
            "query" to (p["q"] ?: ""), "total" to found.size, "start" to start, "num" to num,
            "nextStart" to if (next <= found.size) next else -1, "results" to results
        )
    }

    private fun compare(a: JsonElement?, b: JsonElement?): Int {
        val x = a as? JsonPrimitive
        val y = b as? JsonPrimitive
        return when {
            x == null || y == null -> (if (x == null) 0 else 1) - (if (y == null) 0 else 1)
            x.isNumber && y.isNumber -> x.asDouble.compareTo(y.asDouble)
            else -> x.asString.compareTo(y.asString, ignoreCase = true)
        }
    }

    private fun item(ex: HttpExchange, id: String, r: List<String>, raw: List<String>, p: Map<String, String>, user: String?) {
        val item = data.item(id)?.takeIf { visible(it, user) }
            ?: return ex.sendJson(errorJson(400, "Item does not exist or is inaccessible."))
        when {
            r.isEmpty() -> ex.sendJson(itemJson(item))
            r == listOf("data") -> data.itemData(id)?.let { f ->
                ex.send(200, if (f.name.endsWith(".json")) "application/json" else "application/octet-stream", data.dataBytes(f))
            } ?: ex.send(200, "application/json", ByteArray(0))
            r.firstOrNull() == "info" -> file(ex, data.itemFile(id, raw.drop(1).joinToString("/")))
            r == listOf("groups") -> {
                val groups = itemGroups(item).mapNotNull { data.group(it) }.filter { groupVisible(it, user) }.map { groupJson(it) }
                ex.sendJson(mapOf("admin" to emptyList<Any>(), "member" to groups, "other" to emptyList<Any>()))
            }
            r == listOf("relateditems") -> {
                val related = item["related"] as? JsonObject
                val types = p["relationshipTypes"] ?: p["relationshipType"] ?: ""
                val ids = types.split(',').filter { it.isNotBlank() }.flatMap { t -> related?.let { StandInData.strings(it, t.trim()) } ?: emptyList() }
                val items = ids.mapNotNull { data.item(it) }.filter { visible(it, user) }.map { itemJson(it) }
                ex.sendJson(mapOf("total" to items.size, "relatedItems" to items))
            }
            r == listOf("comments") -> ex.sendJson(mapOf("comments" to emptyList<Any>()))
            else -> ex.sendJson(errorJson(400, "Unsupported item request"))
        }
    }

    private fun file(ex: HttpExchange, file: java.io.File?) =
        if (file == null) ex.send(404, "text/plain", "Not found".toByteArray()) else ex.sendFile(file)

    // ---- tokens and sign-in (plain stand-in: no password is checked)

    private fun generateToken(ex: HttpExchange, p: Map<String, String>, user: String?) {
        // A username signs in; else a signed-in user's token is exchanged for one for a federated server.
        val username = p["username"]?.takeIf { it.isNotBlank() } ?: user
            ?: return ex.sendJson(errorJson(400, "Unable to generate token.", listOf("Invalid username or password.")))
        val minutes = p["expiration"]?.toLongOrNull() ?: 60
        val (token, t) = tokens.issue(username, minutes)
        ex.sendJson(mapOf("token" to token, "expires" to t.expires, "ssl" to false))
    }

    /** The sign-in page: asks for a username (any), then sends the browser back with a code. */
    private fun authorize(ex: HttpExchange, p: Map<String, String>) {
        // Only redirect_uri, username and state are read here. client_id and response_type are
        // never checked, and a code is issued for any username. OAuth 2.0 has the authorization
        // endpoint require response_type and a known client_id.
        val redirectUri = p["redirect_uri"]?.takeIf { it.isNotBlank() } ?: "urn:ietf:wg:oauth:2.0:oob"
        val username = p["username"]?.takeIf { it.isNotBlank() }
        if (username == null) {
            val hidden = p.filterKeys { it != "username" }.entries.joinToString("") { (k, v) ->
                "<input type=\"hidden\" name=\"${esc(k)}\" value=\"${esc(v)}\">"
            }
            val page = "<html><head><title>Sign in</title></head><body><form method=\"get\">$hidden" +
                "<input name=\"username\" placeholder=\"Username\"><input type=\"password\" name=\"password\">" +
                "<button type=\"submit\">Sign In</button></form></body></html>"
            return ex.send(200, "text/html; charset=utf-8", page.toByteArray())
        }
        val code = UUID.randomUUID().toString().replace("-", "")
        codes[code] = username
        val target = if (redirectUri.startsWith("urn:ietf:wg:oauth:2.0:oob")) "$url/sharing/oauth2/approval" else redirectUri
        val state = p["state"]?.let { "&state=" + URLEncoder.encode(it, "UTF-8") } ?: ""
        ex.redirect(target + (if (target.contains('?')) "&" else "?") + "code=$code$state")
    }

    private fun oauthToken(ex: HttpExchange, p: Map<String, String>) {
        // The user is found from grant_type and the code or refresh token alone. client_id,
        // redirect_uri and any client secret are never read, so a code issued for one client or
        // redirect URI is accepted from any other. OAuth 2.0 has the token endpoint check that an
        // authorization code is redeemed by the client it was issued to, with the same
        // redirect_uri.
        val username = when (p["grant_type"]) {
            "authorization_code" -> p["code"]?.let { codes.remove(it) }
            "refresh_token" -> p["refresh_token"]?.let { refreshTokens[it] }
            "exchange_refresh_token" -> p["refresh_token"]?.let { refreshTokens.remove(it) }
            else -> null
        } ?: return ex.sendJson(errorJson(400, "Invalid grant", listOf("Invalid ${p["grant_type"]}")))
        val minutes = p["expiration"]?.toLongOrNull()?.takeIf { it > 0 } ?: 30
        val (token, _) = tokens.issue(username, minutes)
        val reply = mutableMapOf<String, Any>("access_token" to token, "expires_in" to minutes * 60, "username" to username, "ssl" to false)
        if (p["grant_type"] != "refresh_token") {
            val refresh = UUID.randomUUID().toString().replace("-", "")
            refreshTokens[refresh] = username
            reply["refresh_token"] = refresh
            reply["refresh_token_expires_in"] = 1_209_600
        }
        ex.sendJson(reply)
    }

    private fun esc(s: String) = s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
}
