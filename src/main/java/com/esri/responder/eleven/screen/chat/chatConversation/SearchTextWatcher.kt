/*
 * Turns each finished edit of the search text into a view action: non-blank text becomes
 * FilterByName with the text as typed, untrimmed. Null, empty or whitespace-only text clears the
 * filter.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import android.text.Editable
import android.text.TextWatcher

/**
 * Invokes action when search query text changes.
 */
internal class SearchTextWatcher(private val view: ChatConversationView): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        if(!s.isNullOrBlank()) {
            view.performAction(ChatConversationIntent.Action.FilterByName(s.toString()))
        } else {
            view.performAction(ChatConversationIntent.Action.ClearFilter)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
