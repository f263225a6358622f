/*
 * Property delegate that keeps the model's chat notification filter in step with a nullable key,
 * turning each change into an add, remove or swap call.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChatConversationModelFilterObserver(
    initialValue: String?,
    private val model: ChatConversationModel
): ObservableProperty<String?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
        // Null to null matches no branch, so nothing is updated; a change from "a" to null removes
        // "a".
        if (oldValue == null || newValue == null) {
            when {
                oldValue == null && newValue != null -> model.updateChatNotificationFilter(addKey = newValue)
                oldValue != null && newValue == null -> model.updateChatNotificationFilter(removeKey = oldValue)
            }
        } else {
            model.updateChatNotificationFilter(newValue, oldValue)
        }
    }
}
