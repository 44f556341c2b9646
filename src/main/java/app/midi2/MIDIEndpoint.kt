package app.midi2

import com.seldavel.player2.midi.MIDIEndpointUniqueID
import com.seldavel.player2.midi.MIDIEndpointUniqueIDString

/** A MIDI port that the settings can name: a label and the id stored in the preferences. */
interface MIDIEndpoint {
    val displayName: String

    val endpointId: MIDIEndpointUniqueID

    companion object {
        /** The id of "None": no port. */
        @JvmField
        val NULL_ID: MIDIEndpointUniqueID = MIDIEndpointUniqueIDString("")
    }
}
