/*
 * Defines a contract for storing portal URLs that tracks a current URL, a set of recently used
 * URLs and an optional URL supplied through mobile device management. All three properties can be
 * read by anyone but only set by subclasses. Outside callers change state only through
 * savePortalUrl and removePortalUrl, so a subclass decides how those calls update the properties.
 */
package com.esri.responder.eleven.architecture.database.entity.arcgis

abstract class PortalUrlRepository() {

    /**
     * Custom getters return the same fixed literal on every read and are visible only to
     * subclasses, which can use them as stable keys.
     */
    protected val portalUrlSettings_current: String
        get() = "Portal_Url_Settings_Current"

    protected val portalUrlSettings_recents: String
        get() = "Portal_Url_Settings_Recents"

    /****************************************************************
     *
     * current
     *
     ****************************************************************/

    abstract var currentPortalUrl: String?
        protected set

    /****************************************************************
     *
     * recents
     *
     ****************************************************************/

    abstract var recentPortalUrls: Set<String>
        /**
         * Being a Set, recents hold each URL at most once. The protected setter keeps callers
         * outside subclasses read-only.
         */
        protected set

    /****************************************************************
     *
     * mobile device managed
     *
     ****************************************************************/

    abstract var mobileDeviceManagedPortalUrl: String?
        protected set

    /****************************************************************
     *
     * public
     *
     ****************************************************************/

    abstract fun savePortalUrl(/*NonNull*/ portalUrl: String)
    abstract fun removePortalUrl(portalUrl: String)
}
