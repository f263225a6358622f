// Stand-in helpers shared by the local portal and mission-server stand-ins: request parameters,
// replies and the tokens they issue, over the JDK's com.sun.net.httpserver.
package stubs.servers

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.net.URLDecoder
import java.nio.file.Files
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

val gson: Gson = GsonBuilder().serializeNulls().create()

/** Query string and url-encoded form body, merged (form values win). Keys as sent. */
fun HttpExchange.params(): Map<String, String> {
    val map = LinkedHashMap<String, String>()
    fun parse(text: String?) = text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
        val i = it.indexOf('=')
        val k = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
        map[k] = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
    }
    parse(requestURI.rawQuery)
    val type = requestHeaders.getFirst("Content-Type") ?: ""
    if (requestMethod == "POST" && type.startsWith("application/x-www-form-urlencoded")) {
        parse(String(requestBody.readBytes(), Charsets.UTF_8))
    }
    return map
}

/** The token a request carries: a token parameter, or an Authorization/X-Esri-Authorization header. */
fun HttpExchange.token(params: Map<String, String>): String? {
    val header = requestHeaders.getFirst("Authorization") ?: requestHeaders.getFirst("X-Esri-Authorization")
    return params["token"]?.takeIf { it.isNotBlank() } ?: header?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotBlank() }
}

fun HttpExchange.sendJson(json: Any, status: Int = 200) {
    val text = if (json is String) json else gson.toJson(json)
    send(status, "application/json; charset=utf-8", text.toByteArray(Charsets.UTF_8))
}

fun HttpExchange.sendFile(file: File) {
    val type = Files.probeContentType(file.toPath()) ?: "application/octet-stream"
    send(200, type, file.readBytes())
}

fun HttpExchange.send(status: Int, contentType: String, body: ByteArray) {
    responseHeaders.set("Content-Type", contentType)
    if (requestMethod == "HEAD") {
        sendResponseHeaders(status, -1)
    } else {
        sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        responseBody.use { it.write(body) }
    }
    close()
}

fun HttpExchange.redirect(location: String) {
    responseHeaders.set("Location", location)
    sendResponseHeaders(302, -1)
    close()
}

/** The portal's error reply: HTTP 200 with an error object, as portal REST answers. */
fun errorJson(code: Int, message: String, details: List<String> = emptyList()): Map<String, Any> =
    mapOf("error" to mapOf("code" to code, "message" to message, "details" to details))

fun JsonElement?.str(): String? = if (this == null || isJsonNull) null else if (isJsonPrimitive) asString else toString()

/** Tokens the stand-ins issue: token -> username and expiry (epoch ms). Shared by both servers. */
class Tokens {
    data class Token(val username: String, val expires: Long)

    private val tokens = ConcurrentHashMap<String, Token>()

    fun issue(username: String, minutes: Long): Pair<String, Token> {
        val token = Token(username, System.currentTimeMillis() + minutes * 60_000)
        val id = UUID.randomUUID().toString().replace("-", "")
        tokens[id] = token
        return id to token
    }

    /** The signed-in username, or null for an unknown or expired token. */
    fun user(token: String?): String? =
        token?.let { tokens[it] }?.takeIf { it.expires > System.currentTimeMillis() }?.username

    fun revoke(token: String?) {
        token?.let { tokens.remove(it) }
    }
}
