/*
 * Property delegate that calls the model's sendViewState after every assignment, even one with an
 * equal value, so each view state change is pushed out.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChatConversationModelViewStateObserver(
    initialValue: ChatConversationModel.ViewState,
    private val model: ChatConversationModel
): ObservableProperty<ChatConversationModel.ViewState>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: ChatConversationModel.ViewState, newValue: ChatConversationModel.ViewState) = model.sendViewState()

}
