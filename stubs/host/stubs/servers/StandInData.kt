// Stand-in data reader for the local portal and mission-server stand-ins: everything they serve
// comes from a data folder (stubs/data by default), read anew on each request.
package stubs.servers

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/**
 * The data folder:
 *  portal.json           the portal (organization) info
 *  servers.json          the portal's federated servers list
 *  mission-server.json   the mission server's self info
 *  users.json            users; groups.json: groups with their members
 *  items/<id>/item.json  an item; items/<id>/data/<file> its data; other files there (e.g. thumbnail/x.png)
 *  thumbnails/<file>     user and group thumbnails
 * JSON text may name the running servers as {portal}, {hostingServer}, {missionServer}.
 */
class StandInData(val dir: File) {

    /** Placeholder -> URL, set by the servers once their ports are known. */
    val urls = java.util.concurrent.ConcurrentHashMap<String, String>()

    init {
        require(File(dir, "portal.json").isFile) { "No portal.json in data folder ${dir.absolutePath}" }
    }

    fun fill(text: String): String = urls.entries.fold(text) { t, (k, v) -> t.replace("{$k}", v) }

    fun json(file: File): JsonElement = JsonParser.parseString(fill(file.readText()))

    fun obj(name: String): JsonObject = json(File(dir, name)).asJsonObject

    private fun list(name: String): List<JsonObject> =
        File(dir, name).takeIf { it.isFile }?.let { json(it).asJsonArray.map { e -> e.asJsonObject } } ?: emptyList()

    fun portal(): JsonObject = obj("portal.json")

    val portalId: String get() = portal()["id"].str() ?: ""

    fun users(): List<JsonObject> = list("users.json")

    fun user(username: String?): JsonObject? =
        username?.let { name -> users().firstOrNull { it["username"].str().equals(name, ignoreCase = true) } }

    fun groups(): List<JsonObject> = list("groups.json")

    fun group(id: String): JsonObject? = groups().firstOrNull { it["id"].str() == id }

    /** Usernames of a group: its owner, admins and members, in that order, once each. */
    fun members(group: JsonObject): List<String> =
        (listOfNotNull(group["owner"].str()) + strings(group, "admins") + strings(group, "members")).distinct()

    fun groupsOf(username: String?): List<JsonObject> =
        if (username == null) emptyList() else groups().filter { g -> members(g).any { it.equals(username, true) } }

    fun items(): List<JsonObject> =
        File(dir, "items").listFiles()?.sortedBy { it.name }
            ?.mapNotNull { File(it, "item.json").takeIf { f -> f.isFile }?.let { f -> json(f).asJsonObject } } ?: emptyList()

    fun item(id: String): JsonObject? = File(dir, "items/$id/item.json").takeIf { it.isFile }?.let { json(it).asJsonObject }

    /** The item's data: the one file in items/<id>/data. */
    fun itemData(id: String): File? = File(dir, "items/$id/data").listFiles()?.firstOrNull { it.isFile }

    /** A file of the item's folder, e.g. "thumbnail/x.png"; null outside it. */
    fun itemFile(id: String, path: String): File? = inside(File(dir, "items/$id"), path)

    fun thumbnail(name: String): File? = inside(File(dir, "thumbnails"), name)

    private fun inside(base: File, path: String): File? {
        val file = File(base, path).canonicalFile
        return file.takeIf { it.isFile && it.path.startsWith(base.canonicalPath + File.separator) }
    }

    /** The data file's text with placeholders filled for JSON, else its bytes unchanged. */
    fun dataBytes(file: File): ByteArray =
        if (file.name.endsWith(".json")) fill(file.readText()).toByteArray() else file.readBytes()

    companion object {
        fun strings(o: JsonObject, key: String): List<String> =
            (o[key] as? JsonArray)?.mapNotNull { it.str() } ?: emptyList()

        /** The stubs/data folder of the project: from -Dstubs.data, else found from the working directory up. */
        fun defaultDir(): File {
            System.getProperty("stubs.data")?.let { return File(it) }
            var d: File? = File("").absoluteFile
            while (d != null) {
                File(d, "stubs/data").takeIf { File(it, "portal.json").isFile }?.let { return it }
                d = d.parentFile
            }
            return File("stubs/data")
        }
    }
}
