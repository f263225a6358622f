package com.esri.responder.eleven.architecture.database.entity.common.enums

enum class BasemapType {
    /**
     * Fallback for portal names that fromPortalItemName does not recognise.
     */
    DEFAULT,
    /**
     * Portal name: Light Gray Canvas
     */
    LIGHT_GRAY_CANVAS,
    /**
     * Portal name: Dark Gray Canvas
     */
    DARK_GRAY_CANVAS,
    /**
     * Portal name: Imagery
     */
    IMAGERY,
    /**
     * Portal name: Imagery with Labels
     */
    IMAGERY_WITH_LABELS,
    /**
     * Portal name: National Geographic
     */
    NATIONAL_GEOGRAPHIC,
    /**
     * Portal name: Oceans
     */
    OCEANS,
    /**
     * Portal name: OpenStreetMap
     */
    OPEN_STREET_MAP,
    /**
     * Portal name: Streets
     */
    STREETS,
    /**
     * Portal name: Terrain with Labels
     */
    TERRAIN_WITH_LABELS,
    /**
     * Portal name: Topographic
     */
    TOPOGRAPHIC;

    companion object {
        /**
         * Matching is exact and case-sensitive. Vector and Hybrid variants fold into the same type
         * as their base name. Any other name, including one that differs only in letter case,
         * returns DEFAULT rather than failing.
         */
        fun fromPortalItemName(portalName: String): BasemapType {
            return when (portalName) {
                "Oceans" -> OCEANS
                "Dark Gray Canvas", "Dark Gray Canvas (Vector)" -> DARK_GRAY_CANVAS
                "Topographic", "Topographic (Hybrid)" -> TOPOGRAPHIC
                "National Geographic" -> NATIONAL_GEOGRAPHIC
                "Imagery" -> IMAGERY
                "Light Gray Canvas", "Light Gray Canvas (Vector)" -> LIGHT_GRAY_CANVAS
                "Streets" -> STREETS
                "OpenStreetMap" -> OPEN_STREET_MAP
                "Imagery with Labels" -> IMAGERY_WITH_LABELS
                "Terrain with Labels", "Terrain With Labels (Hybrid)" -> TERRAIN_WITH_LABELS
                else -> DEFAULT
            }
        }
    }
}
