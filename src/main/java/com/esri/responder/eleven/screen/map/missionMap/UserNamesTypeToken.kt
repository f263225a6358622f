/*
 * Carries the Set<String> generic type so Gson can deserialize member names.
 */
package com.esri.responder.eleven.screen.map.missionMap

import com.google.gson.reflect.TypeToken

internal class UserNamesTypeToken : TypeToken<Set<String>>()
