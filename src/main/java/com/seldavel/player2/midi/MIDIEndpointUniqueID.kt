package com.seldavel.player2.midi

import app.midi2.MIDIEndpoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The id of a MIDI port, stored in the preferences as JSON. */
@Serializable
sealed class MIDIEndpointUniqueID {
    fun asString(): String = Json.encodeToString(serializer(), this)

    companion object {
        /** A missing or unreadable value gives MIDIEndpoint.NULL_ID. */
        fun fromJson(json: String?): MIDIEndpointUniqueID =
            json?.let { runCatching { Json.decodeFromString(serializer(), it) }.getOrNull() }
                ?: MIDIEndpoint.NULL_ID
    }
}

@Serializable
@SerialName("string")
data class MIDIEndpointUniqueIDString(val value: String) : MIDIEndpointUniqueID()
