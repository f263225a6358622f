/*
 * Keeps fragment Bundles by string key in a ViewModel, which outlives configuration changes;
 * saveState stores one per key, and getState returns it and drops it.
 */
package com.esri.responder.eleven.architecture.coordinator.navigator.impl

import android.os.Bundle
import androidx.lifecycle.ViewModel

class FragmentStateViewModel : ViewModel() {
    private val stateMap = mutableMapOf<String, Bundle>()

    fun saveState(key: String, savedInstanceState: Bundle?) {
        // A null state leaves any earlier Bundle for the key in place.
        if (savedInstanceState != null) {
            stateMap[key] = savedInstanceState
        }
    }

    fun getState(key: String): Bundle? {
        val bundle = stateMap[key]
        // A saved state is handed out only once.
        stateMap.remove(key)
        return bundle
    }
}
