/*
 * Returns the hosting activity's default ViewModel factory on each call; requireActivity throws
 * when the fragment is not attached.
 */
package com.esri.responder.eleven.screen.map.missionMap

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
