/*
 * Key-value store contract with generic typed reads and writes, string-set accessors, removal, and
 * an `in` check.
 */
package com.esri.responder.eleven.architecture.database

interface SharedPreferencesRepository {

    operator fun contains(key: String): Boolean

    fun <T> set(key: String, value: T?)

    fun <T> get(key: String): T?

    fun getStringSet(key: String): Set<String>?

    fun setStringSet(key: String, value: Set<String>)

    fun remove(key: String)
}
