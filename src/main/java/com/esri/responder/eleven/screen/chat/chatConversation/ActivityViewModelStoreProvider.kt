package com.esri.responder.eleven.screen.chat.chatConversation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * [ViewModelStore] provider that returns a [Fragment]'s parent activity's view model store.
 */
class ActivityViewModelStoreProvider(private val fragment: Fragment) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        // requireActivity throws unless the fragment is attached to an activity.
        return fragment.requireActivity().viewModelStore
    }
}
