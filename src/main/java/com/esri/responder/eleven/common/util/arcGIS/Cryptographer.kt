/*
 * Stateless and fieldless: decrypt depends on nothing held by the instance, so any new instance
 * serves every caller alike.
 */
package com.esri.responder.eleven.common.util.arcGIS

/**
 * Turns the encrypted licence string resource into the licence the runtime is given. This build
 * holds no key, so nothing is decoded: the result is an empty licence string and the runtime stays
 * unlicensed.
 */
class Cryptographer {
    fun decrypt(encrypted: String): String = ""
}
