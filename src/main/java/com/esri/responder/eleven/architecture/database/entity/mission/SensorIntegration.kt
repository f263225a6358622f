/*
 * Describes a sensor by its name, id and enabled flag, along with the press gestures that trigger
 * it, in the shape Gson reads and writes.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

import com.google.gson.annotations.SerializedName

data class SensorIntegration(val name: String, val id: String, val triggers: List<Trigger>, val enabled: Boolean) {
    enum class Trigger(val label: String) {
        /**
         * Gson uses each SerializedName string instead of the constant name, so the JSON value
         * hold maps to LONG_PRESS. The label is not involved in this mapping.
         */
        @SerializedName("single-press")
        SINGLE_PRESS("Single Press"),

        @SerializedName("double-press")
        DOUBLE_PRESS("Double Press"),

        @SerializedName("hold")
        LONG_PRESS("Long Press")
    }
}
