package com.esri.responder.eleven.screen.chat.chatConversation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * [ViewModelProvider.Factory] provider that returns a [Fragment]'s parent activity's view model
 * factory.
 */
class ActivityViewModelFactoryProvider(private val fragment: Fragment) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws unless the fragment is attached, so resolve only after attachment.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
