/*
 * Gson type token keeping the Set<String> generic type for deserialization.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.google.gson.reflect.TypeToken

class StringSetTypeToken : TypeToken<Set<String>>()
