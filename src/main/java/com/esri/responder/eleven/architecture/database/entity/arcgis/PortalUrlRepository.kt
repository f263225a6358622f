package com.esri.responder.eleven.architecture.database.entity.arcgis

/**
 * Setters are protected, so outside callers can change stored URLs only through savePortalUrl and
 * removePortalUrl.
 */
abstract class PortalUrlRepository() {

    /**
     * A fixed name exposed to subclasses. The getter returns the same literal on every read and
     * holds no state.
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

    abstract fun getCurrentPortalUrl(): String?
    protected abstract fun setCurrentPortalUrl(/*NonNull*/ portalUrl: String)

    /****************************************************************
     *
     * recents
     *
     ****************************************************************/

    abstract fun getRecentPortalUrls(): Set<String>?
    protected abstract fun setRecentPortalUrls(/*NonNull*/ urls: Set<String>)

    /****************************************************************
     *
     * mobile device managed
     *
     ****************************************************************/

    abstract fun getMobileDeviceManagedPortalUrl(): String?
    protected abstract fun setMobileDeviceManagedPortalUrl(/*NonNull*/ portalUrl: String)

    /****************************************************************
     *
     * public
     *
     ****************************************************************/

    abstract fun savePortalUrl(/*NonNull*/ portalUrl: String)
    /**
     * Unlike savePortalUrl, this accepts null, so implementations must handle a null argument.
     */
    abstract fun removePortalUrl(portalUrl: String?)
}
