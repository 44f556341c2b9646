/*
 * Keeps a MIDI port ListPreference in step with the currently held endpoint when it is clicked.
 * The click first writes the held endpoint's id, or NULL_ID when there is none, into shared
 * preferences. It then rebuilds the list's entries from the ports found. A portType of 0 uses the
 * input key and input endpoint; any other value uses the output ones.
 */
package app.prefs

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import app.prefs.BasePreferences
import app.midi2.MidiEndpoint
import app.midi2.MIDIEndpoint

/** Stores the current MIDI port and refreshes the port choices when the preference is clicked (0 = input, else output). */
class MidiPreferenceListener(
    private val bp: BasePreferences,
    private val preferenceScreen: PreferenceScreen,
    private val portType: Int) :
    Preference.OnPreferenceClickListener
{
    override fun onPreferenceClick(preference: Preference): Boolean
    {
        when (this.portType) {
            0 -> {
                val ep = bp.midiInputEndpoint
                // A missing endpoint is stored as NULL_ID, which matches the value of the "None"
                // entry built below.
                if (ep == null)
                    bp.preferences.edit().putString("midiInputSource", MIDIEndpoint.NULL_ID.asString())
                        .apply()
                else
                    bp.preferences.edit().putString("midiInputSource", ep.endpointId.asString())
                        .apply()
                val listPreference = preference as ListPreference
                val endpoints = MidiEndpoint.listPorts(this.preferenceScreen.context, 2)
                // Names and values are built in the same order with "None"/NULL_ID first, so index
                // i+1 in both arrays is endpoints[i]; two ports give three entries.
                listPreference.setEntries(
                    with(endpoints) { listOf("None") + map { it.displayName } }
                        .toTypedArray<CharSequence>()
                )
                listPreference.entryValues =
                    with(endpoints) { listOf(MIDIEndpoint.NULL_ID.asString()) + map { it.endpointId.asString() } }
                        .toTypedArray<CharSequence>()
                // Returning false leaves the click unhandled, so the ListPreference still opens
                // its dialog, now showing the freshly set entries.
                return false
            }
            else -> {
                // Same steps as the input branch, using the output endpoint, the
                // "midiOutputDestination" key and listPorts(..., 1).
                val ep = bp.midiOutputEndpoint
                if (ep == null)
                    bp.preferences.edit().putString(
                        "midiOutputDestination",
                        MIDIEndpoint.NULL_ID.asString()
                    ).apply()
                else
                    bp.preferences.edit().putString(
                        "midiOutputDestination",
                        ep.endpointId.asString()
                    ).apply()
                val listPreference = preference as ListPreference
                val endpoints = MidiEndpoint.listPorts(this.preferenceScreen.context, 1)
                listPreference.setEntries(
                    with(endpoints) { listOf("None") + map { it.displayName } }
                        .toTypedArray<CharSequence>()
                )
                listPreference.entryValues =
                    with(endpoints) { listOf(MIDIEndpoint.NULL_ID.asString()) + map { it.endpointId.asString() } }
                        .toTypedArray<CharSequence>()
                return false
            }
        }
    }
}
