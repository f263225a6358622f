/*
 * Wraps one private SharedPreferences file with typed get and set calls plus string-set, remove
 * and contains helpers. Generic reads check the runtime class of the stored entry, and generic
 * writes branch on the value's type; both handle only Boolean, Float, Int, Long and String. Every
 * write is committed with apply.
 */
package com.esri.responder.eleven.architecture.database.impl

import android.content.Context
import android.content.SharedPreferences
import com.esri.responder.eleven.architecture.database.SharedPreferencesRepository

class SharedPreferencesRepositoryImpl(context: Context) : SharedPreferencesRepository {
    private val sharedPreferencesName = "Shared_Preferences"

    private val sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)

    override fun <T> get(key: String): T {
        return sp.getValue(key)
    }

    override fun <T> set(key: String, value: T?) {
        sp.setValue(key, value)
    }

    override fun getStringSet(key: String): Set<String>? {
        return sp.getStringSet(key, null)
    }

    override fun setStringSet(key: String, value: Set<String>) {
        val editor = sp.edit()
        editor.putStringSet(key, value)
        editor.apply()
    }

    override fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    override fun contains(key: String): Boolean {
        return sp.contains(key)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> SharedPreferences.getValue(key: String): T = when (this.all[key]?.javaClass) {
        null -> null
        Boolean::class.javaObjectType -> this.getBoolean(key, false)
        Float::class.javaObjectType -> this.getFloat(key, 0f)
        Int::class.javaObjectType -> this.getInt(key, 0)
        Long::class.javaObjectType -> this.getLong(key, 0L)
        String::class.java -> this.getString(key, null)
        else -> throw IllegalArgumentException("Type not supported in SharedPreferences")
    } as T

    /**
     * A null value, or any type not listed, reaches the else branch and throws before anything is
     * written, so clearing a key has to go through remove.
     */
    private fun <T> SharedPreferences.setValue(key: String, value: T) {
        val editor = this.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("Type not supported in SharedPreferences")
        }

        // apply updates the in-memory values at once and writes to disk in the background, so a
        // failed write is not reported to the caller.
        editor.apply()
    }
}
