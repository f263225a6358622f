/*
 * Keeps the current portal URL and a set of recent ones in SharedPreferences through
 * SharedPreferencesRepository, loading both when constructed. It also reads a portal URL from
 * Android managed app restrictions once, at startup. savePortalUrl updates memory first and then
 * writes both keys, while removePortalUrl changes only the recent set.
 */
package com.esri.responder.eleven.architecture.database.impl

import android.content.Context
import android.content.RestrictionsManager
import android.util.Log
import com.esri.responder.eleven.architecture.database.SharedPreferencesRepository
import com.esri.responder.eleven.architecture.database.entity.arcgis.PortalUrlRepository
import com.esri.responder.eleven.architecture.dependencyInjection.getActivity

class PortalUrlRepositoryImpl(private val sharedPreferencesRepository: SharedPreferencesRepository) :
    PortalUrlRepository() {

    override var currentPortalUrl: String? = sharedPreferencesRepository.get(portalUrlSettings_current)
        protected set

    override var recentPortalUrls: Set<String> =
        sharedPreferencesRepository.getStringSet(portalUrlSettings_recents) ?: emptySet()
        protected set

    override var mobileDeviceManagedPortalUrl: String? = null
        protected set

    init {
        // An absent restrictions bundle or an absent "portalURL" entry leaves this null, and any
        // exception is logged and also gives null.
        mobileDeviceManagedPortalUrl = try {
            val mdm = getActivity().getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
            mdm.applicationRestrictions?.getString("portalURL", null)
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, e.toString())
            null
        }
    }

    override fun savePortalUrl(portalUrl: String) {
        currentPortalUrl = portalUrl

        // Inserting at index 0 before toSet moves a URL that is already present to the front: [b,
        // a] plus a gives [a, b, a], then {a, b}.
        recentPortalUrls = recentPortalUrls.toMutableList().also { recentUrls ->
            recentUrls.add(0, portalUrl)
        }.toSet()

        sharedPreferencesRepository.set(portalUrlSettings_current, portalUrl)
        sharedPreferencesRepository.setStringSet(portalUrlSettings_recents, recentPortalUrls)
    }

    /**
     * The current URL is kept even when it is the one removed from the recent set.
     */
    override fun removePortalUrl(portalUrl: String) {
        recentPortalUrls = recentPortalUrls.toMutableList().also { recentUrls ->
            recentUrls.remove(portalUrl)
        }.toSet()

        sharedPreferencesRepository.setStringSet(portalUrlSettings_recents, recentPortalUrls)
    }
}
