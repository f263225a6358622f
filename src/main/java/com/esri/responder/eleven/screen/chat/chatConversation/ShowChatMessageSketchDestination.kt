/*
 * Opens the mission map for the message's mission and nests a second argument bundle asking for
 * the sketch details of this message.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import android.os.Bundle
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgsBundle
import com.esri.responder.eleven.common.util.putScreenArgsSerializable

/**
 * A singleton object fits here because the handler keeps no state between calls.
 */
object ShowChatMessageSketchDestination : (Message) -> Unit {
    override fun invoke(message: Message) {
        MainCoordinator.showDestination(
            Screen.MISSION_MAP,
            Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, message.missionId)
                // The nested bundle holds the inner screen to open and the chat message it
                // concerns, kept apart from the outer mission id.
                putScreenArgsBundle(Screen.Args.SCREEN_ARGS, Bundle().apply {
                    putScreenArgsSerializable(Screen.Args.SCREEN, Screen.SKETCH_DETAILS)
                    putScreenArgs(Screen.Args.CHAT_MESSAGE_ID, message.id)
                })
            }
        )
    }
}
