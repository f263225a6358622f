/*
 * Names feature kinds, each carrying a tag string set through its constructor.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity

enum class FeatureType(val tag: String) {
    TRACK("tracks"),
    MESSAGE("messages"),
    TASK("tasks"),
    REPORT("reports"),
    UNKNOWN("");
}
