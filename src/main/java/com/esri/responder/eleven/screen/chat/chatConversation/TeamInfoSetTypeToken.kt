/*
 * Gson type token keeping the Set<TeamInfo> generic type for deserialization.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.google.gson.reflect.TypeToken

class TeamInfoSetTypeToken : TypeToken<Set<TeamInfo>>()
