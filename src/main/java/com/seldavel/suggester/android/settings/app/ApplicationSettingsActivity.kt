/*
 * Shows the app's settings screen. The activity reconciles the settings fragment that the fragment
 * manager may have restored with the container view in the current layout, then closes itself when
 * the toolbar's navigation button is pressed. The nested fragment builds the whole preference
 * hierarchy in code, adding each category to the screen before filling it. Values are stored under
 * the keys set here, with the defaults given. The fragment also serves as a ValueStore for the
 * MIDI switch listeners, and its hasEntry and clearEntry treat the Bluetooth and two MIDI-enable
 * keys as one locked group.
 */
package com.seldavel.suggester.android.settings.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import androidx.preference.SwitchPreferenceCompat
import actions.ClickAction
import actions.FacebookListener
import app.metronome.ChannelRouter
import app.metronome.OctaveRouter
import app.midi.MidiChannel
import app.midi2.MIDIEndpoint
import app.notation.NotationSystem
import app.playback.ValueStore
import app.prefs.MidiPreferenceListener
import app.prefs.Settings
import app.prefs.SwitchClickListener
import app.settings.preference.ApplicationSettingsClickListener
import ui.Alerts
import com.seldavel.music2.Duration
import com.seldavel.suggester.android.SuggesterApplication
import com.seldavel.suggester.lite.R
import com.seldavel.suggester.options.OctaveShiftPreference
import com.seldavel.suggester.options.PreferenceCategoryEx

/**
 * Hosts a single SettingsFragment inside the R.id.settings container, when the layout has one.
 */
class ApplicationSettingsActivity : AppCompatActivity() {
    /**
     * After a configuration change the fragment manager re-creates fragments it already held, so
     * this method checks for an existing SettingsFragment instead of always adding a new one,
     * which would stack duplicates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_settings)

        val supportFragmentManager = supportFragmentManager
        // Nullable because the inflated layout may lack the settings container.
        val settingsContainerView = findViewById<FragmentContainerView?>(R.id.settings)
        val theExistingFragment = supportFragmentManager.fragments.firstOrNull { it is SettingsFragment }

        // A restored fragment with no container to live in is removed rather than left attached to
        // nothing.
        if (theExistingFragment != null && settingsContainerView == null) {
            supportFragmentManager.commit {
                remove(theExistingFragment)
            }
        } else if (theExistingFragment == null && settingsContainerView != null) {
            // First launch or no restored fragment, with a container present: a fresh fragment is
            // added into it.
            supportFragmentManager.commit {
                add(settingsContainerView.id, SettingsFragment())
            }
        } else if (settingsContainerView != null && theExistingFragment?.view != null) {
            // Both exist and the fragment already has a view; the view is put back only if the
            // container holds nothing, so it is never added twice.
            if (settingsContainerView.childCount == 0) {
                settingsContainerView.addView(theExistingFragment.requireView())
            }
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            this@ApplicationSettingsActivity.finish()
        }
    }

    /**
     * Builds the settings screen and answers ValueStore queries for the MIDI switch listeners,
     * which receive this fragment.
     */
    class SettingsFragment : PreferenceFragmentCompat(), ValueStore {
        /**
         * Exposed as a plain Java field with no getter; it holds the same key that hasEntry and
         * clearEntry compare against.
         */
        @JvmField
        val bluetoothKey = "bluetoothMidiDevices"

        /**
         * Returns false for the Bluetooth key and the two MIDI-enable keys, and true for every
         * other key; for example "midiInputEnabled" gives false and "notationSystem" gives true.
         */
        override fun hasEntry(optionKey: String): Boolean {
            return !(optionKey == bluetoothKey
                    || optionKey == "midiInputEnabled"
                    || optionKey == "midiOutputEnabled")
        }

        /**
         * Stores nothing; it only alerts the user, choosing the MIDI message for the same three
         * keys that hasEntry rejects and the general message for any other key.
         */
        override fun clearEntry(optionKey: String) {
            val message = if (optionKey == bluetoothKey
                || optionKey == "midiInputEnabled"
                || optionKey == "midiOutputEnabled") {
                "MIDI features are locked."
            } else {
                "This feature is locked."
            }

            Alerts.show(this, message)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            val appPreferences = preferenceManager
            // The screen is created in code, so every key and default below is the only definition
            // of these preferences; setDefaultValue applies only when no value is stored yet under
            // that key.
            preferenceScreen = appPreferences.createPreferenceScreen(requireContext())

            PreferenceCategory(requireContext()).apply {
                title = "Bluetooth"
                // Categories join the screen before their children, so the children attach to the
                // same preference manager and can look each other up by key for dependencies.
                preferenceScreen.addPreference(this)

                Preference(context).apply {
                    title = "MIDI Devices"
                    // Index 0 passed with the fragment here; the same listener type gets index 1
                    // for the store entry near the end.
                    onPreferenceClickListener = ApplicationSettingsClickListener(this@SettingsFragment, 0)
                    addPreference(this)
                }
            }

            // Shared options object, used below by the MIDI list listeners and to format duration
            // labels.
            val appContextHelper = SuggesterApplication.instance.getOptions()

            // MIDI input
            PreferenceCategoryEx(preferenceScreen.context).run {
                title = "MIDI Input"
                preferenceScreen.addPreference(this)

                // Defaults to off, so the dependent channel and source lists start disabled until
                // the switch is turned on.
                SwitchPreference(context).apply {
                    key = "midiInputEnabled"
                    title = "Enabled"
                    setDefaultValue(false)
                    addPreference(this)

                    // Index 0 marks the input switch; the output switch passes 1.
                    onPreferenceClickListener = SwitchClickListener(this@SettingsFragment, this, 0)
                }

                val channelPreference = ListPreference(context).apply {
                    key = "midiInputChannel"
                    title = "Channel"
                    // With no summary provider set, ListPreference formats "%s" with the selected
                    // entry's label, so the summary shows the chosen channel's localized name.
                    summary = "%s"
                    // Labels and stored values come from the same list in the same order, so the
                    // label at index i maps to the channel name at index i; the default name must
                    // be one of these values for an entry to appear selected.
                    entries = MidiChannel.allChannels.map { it.info.localize(null) }.toTypedArray()
                    entryValues = MidiChannel.allChannels.map { it.name }.toTypedArray()
                    setDefaultValue(ChannelRouter.ChannelSettings.Defaults.DEFAULT_CHANNEL.name)
                    addPreference(this)
                }

                // A dependency that cannot be registered is ignored.
                try {
                    // Registration looks up the key "midiInputEnabled", which already exists
                    // because the switch was added above; the dependent list is disabled whenever
                    // that switch is off.
                    channelPreference.dependency = "midiInputEnabled"
                } catch (e: Exception) {
                }

                ListPreference(context).apply {
                    key = "midiInputSource"
                    title = "Source"
                    setDefaultValue(MIDIEndpoint.NULL_ID.asString())
                    // Shows the raw stored value rather than an entry label; before any choice
                    // this is MIDIEndpoint.NULL_ID as a string.
                    summaryProvider = Preference.SummaryProvider<ListPreference> { it.value }
                    // No entries are set here; the listener receives the options object, the whole
                    // screen and index 0 for input.
                    onPreferenceClickListener = MidiPreferenceListener(appContextHelper, preferenceScreen, 0)
                    addPreference(this)

                    try {
                        dependency = "midiInputEnabled"
                    } catch (e: Exception) {
                    }
                }
            }


            // MIDI output
            PreferenceCategoryEx(preferenceScreen.context).run {
                title = "MIDI Output"
                preferenceScreen.addPreference(this)

                SwitchPreference(context).apply {
                    key = "midiOutputEnabled"
                    title = "Enabled"
                    setDefaultValue(false)
                    onPreferenceClickListener = SwitchClickListener(this@SettingsFragment, this, 1)
                    addPreference(this)
                }

                val channelPreference = ListPreference(context).apply {
                    key = "midiOutputChannel"
                    title = "Channel"
                    summary = "%s"
                    // Output offers standardChannels while input offers allChannels, and each side
                    // takes its default from a different defaults holder.
                    entries = MidiChannel.standardChannels.map { it.info.localize(null) }.toTypedArray()
                    entryValues = MidiChannel.standardChannels.map { it.name }.toTypedArray()
                    setDefaultValue(OctaveRouter.Settings.Defaults.defaultChannel.name)
                    addPreference(this)
                }

                try {
                    channelPreference.dependency = "midiOutputEnabled"
                } catch (e: Exception) {
                }

                ListPreference(context).apply {
                    key = "midiOutputDestination"
                    title = "Destination"
                    setDefaultValue(MIDIEndpoint.NULL_ID.asString())
                    summaryProvider = Preference.SummaryProvider<ListPreference> { it.value }
                    // Same setup as the input source list, with index 1 marking output.
                    onPreferenceClickListener = MidiPreferenceListener(appContextHelper, preferenceScreen, 1)
                    addPreference(this)

                    try {
                        dependency = "midiOutputEnabled"
                    } catch (e: Exception) {
                    }
                }
            }

            PreferenceCategoryEx(preferenceScreen.context).run {
                key = "audioOutput"
                title = "Audio Output"
                preferenceScreen.addPreference(this)

                // The key string is the storage key for the audio output octave shift.
                val audio = OctaveShiftPreference(context, "audioOutputOctaveShift")
                addPreference(audio)
            }

            PreferenceCategoryEx(preferenceScreen.context).run {
                key = "midiExport"
                title = "Midi Export"
                preferenceScreen.addPreference(this)

                // Separate key from the audio shift, so MIDI export keeps its own value.
                val midi = OctaveShiftPreference(context, "midiExportOctaveShift")
                addPreference(midi)
            }

            PreferenceCategoryEx(preferenceScreen.context).run {
                key = "notationSystemSection"
                title = "Notation System"
                summary = "The english notation uses letters (C, D, E); the fixed-do notation uses names (do, re, mi)."
                preferenceScreen.addPreference(this)

                ListPreference(context).apply {
                    key = "notationSystem"
                    title = "Notation"
                    summary = "%s"
                    entries = NotationSystem.allValues.map { it.label.localize(null) }.toTypedArray()
                    entryValues = NotationSystem.allValues.map { it.name }.toTypedArray()
                    // English is stored by enum name; the summary "%s" then shows that entry's
                    // localized label.
                    setDefaultValue(NotationSystem.English.name)
                    addPreference(this)
                }
            }

            PreferenceCategoryEx(preferenceScreen.context).run {
                key = "spelling"
                title = "Spelling"
                summary = "Turn these on if you don't like double sharps and double flats."
                preferenceScreen.addPreference(this)

                SwitchPreferenceCompat(context).apply {
                    // The only spelling switch that defaults to on; simplifyAccidentals starts
                    // off.
                    key = "hideInconvenientEnharmonicScales"
                    title = "Hide Inconvenient Enharmonic Scales"
                    setDefaultValue(true)
                    addPreference(this)
                }

                SwitchPreferenceCompat(context).apply {
                    key = "simplifyAccidentals"
                    title = "Simplify Accidentals"
                    setDefaultValue(false)
                    addPreference(this)
                }
            }

            PreferenceCategoryEx(preferenceScreen.context).run {
                key = "voicing"
                title = "Voicing"
                summary = "Doubling the root of triads is recommended unless you work with voice leading.  Note that these options have no effect with when the guitar instrument is used."
                preferenceScreen.addPreference(this)

                SwitchPreferenceCompat(context).apply {
                    // Both voicing switches default to on.
                    key = "extendTriads"
                    title = "Double the Root of Triads"
                    setDefaultValue(true)
                    addPreference(this)
                }

                SwitchPreferenceCompat(context).apply {
                    key = "haveBass"
                    title = "Play Bass"
                    setDefaultValue(true)
                    addPreference(this)
                }
            }

            PreferenceCategoryEx(preferenceScreen.context).run {
                key = "durations"
                title = "Note Duration"
                preferenceScreen.addPreference(this)

                ListPreference(context).apply {
                    key = "defaultNoteDuration"
                    title = "Default"
                    // The entry label fills "%s", so a duration labelled X shows as "X Note".
                    summary = "%s Note"
                    // Labels are formatted with this context, and values use the enum name. Both
                    // come from COMMON_DURATIONS in the same order.
                    entries = Duration.COMMON_DURATIONS.map { d -> appContextHelper.durationFormatter(d, context) }.toTypedArray()
                    entryValues = Duration.COMMON_DURATIONS.map { it.name }.toTypedArray()
                    setDefaultValue(Settings.Defaults.defaultDuration.name)
                    addPreference(this)
                }
                ListPreference(context).apply {
                    key = "previewNoteDuration"
                    title = "Previews"
                    summary = "%s Note"
                    // Built exactly like the default-duration list, with its own key and default,
                    // so both offer the same choices.
                    entries = Duration.COMMON_DURATIONS.map { d -> appContextHelper.durationFormatter(d, context) }.toTypedArray()
                    entryValues = Duration.COMMON_DURATIONS.map { it.name }.toTypedArray()
                    setDefaultValue(Settings.Defaults.previewDuration.name)
                    addPreference(this)
                }
            }
            PreferenceCategoryEx(preferenceScreen.context).run {
                key = "notepicker"
                title = "Note Picker"
                preferenceScreen.addPreference(this)

                SwitchPreferenceCompat(context).apply {
                    // Defaults to off.
                    key = "showScaleDegreeWhenPickingNote"
                    title = "Show Scale Degree"
                    summary = "Shows the scale degree next to the note."
                    setDefaultValue(false)
                    addPreference(this)
                }
            }

            PreferenceCategoryEx(requireContext()).run {
                // Flags 0 asks for the basic package info, enough to read versionName for the
                // title.
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                title = context.getString(R.string.app_name) + " " + packageInfo.versionName
                summary = "© Alex Marlow 2012-2022\n\n" +
                        "Thank you to Dana Brook, Rowan Tate, Lee Ortiz, Sam Norwood" +
                        " (and others who wish to remain anonymous) for actively supporting the development of this app." +
                        "  Special thanks to Jordan Vale for his counsel."
                preferenceScreen.addPreference(this)

                Preference(context).apply {
                    title = "Contact Support"
                    setIcon(R.drawable.ic_baseline_help_center_24)
                    // ClickAction receives the code 7 with the Preference itself; the full-version
                    // item below passes 8 with the fragment instead.
                    onPreferenceClickListener = ClickAction(7, this)
                    addPreference(this)
                }

                Preference(context).apply {
                    title = "Follow us on Facebook"
                    setIcon(R.drawable.ic_baseline_facebook_24)
                    // The listener is given only the Preference it serves.
                    onPreferenceClickListener = FacebookListener(this)
                    addPreference(this)
                }

                Preference(context).apply {
                    title = "Rate on Google PlayStore"
                    setIcon(R.drawable.ic_baseline_storefront_24)
                    // Index 1 with the fragment, matching the Bluetooth device item's index 0.
                    onPreferenceClickListener = ApplicationSettingsClickListener(this@SettingsFragment, 1)
                    addPreference(this)
                }

                Preference(context).apply {
                    title = "Learn more about the Full version"
                    setIcon(R.drawable.ic_baseline_storefront_24)
                    // Code 8 is passed with the fragment rather than the Preference, unlike the
                    // support item above.
                    onPreferenceClickListener = ClickAction(8, this@SettingsFragment)
                    addPreference(this)
                }
            }
        }
    }
}
