/*
 * Converts Instant values to and from JSON for Gson as epoch milliseconds, writing JSON null when
 * the Instant is null.
 */
package com.esri.responder.eleven.common.system.gsonSerialisers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.time.Instant

class InstantTypeAdapter : JsonSerializer<Instant?>,
	JsonDeserializer<Instant?> {
	@Throws(JsonParseException::class)
	override fun deserialize(json: JsonElement, type: Type?, context: JsonDeserializationContext?): Instant {
		// The element is read as a whole number of milliseconds, so input that is not numeric
		// fails inside asLong.
		return Instant.ofEpochMilli(json.asLong)
	}

	override fun serialize(instant: Instant?, type: Type?, context: JsonSerializationContext?): JsonElement {
		return if (instant != null) {
			// toEpochMilli drops sub-millisecond precision: an instant 1.0005 s after the epoch is
			// written as 1000.
			JsonPrimitive(instant.toEpochMilli())
		} else {
			JsonNull.INSTANCE
		}
	}
}
