/*
 * Reads the app's chord, octave-shift, channel and MIDI endpoint settings from the default
 * SharedPreferences. Each getter reads its key on every call, so nothing is cached and a changed
 * value is seen on the next call. Enum settings are stored as constant names and parsed with
 * valueOf, falling back to the owning interface's default when the name is unknown. Endpoints are
 * stored as JSON unique ids and resolved through MidiEndpoint with a port type. Callbacks are only
 * added and removed here; subclasses decide when to broadcast to them.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.midi.MidiDeviceInfo;

import androidx.preference.PreferenceManager;

import app.callbacks.CallbackRegistry;
import app.callbacks.CallbackRegistryFactory;
import app.metronome.ChannelRouter;
import app.metronome.OctaveRouter;
import app.midi.MidiChannel;
import app.midi2.MidiEndpoint;
import app.midi2.MidiOutputSettings;
import app.midi2.MidiSettings;
import app.settings.SettingsListener;
import alvivio.ChordOptions;
import com.seldavel.player2.midi.MIDIEndpointUniqueID;
import com.seldavel.suggester.options.OctaveShiftPreference;

/**
 * Base for the preferences stored in the default SharedPreferences.
 */
public abstract class BasePreferences implements
        SettingsListener,
        ChordOptions, OctaveRouter.Settings, ChannelRouter.ChannelSettings,
        MidiSettings, MidiOutputSettings {

    public final Context context;
    public final SharedPreferences preferences;

    /**
     * Subclasses broadcast to this registry (SuggesterPreferences does so from its change
     * listener), so callbacks added through addOptionsCallback are the ones notified.
     */
    public final CallbackRegistry optionsCallbacks = new CallbackRegistry(
            new CallbackRegistryFactory());

    public BasePreferences(Context context) {
        this.context = context;
        // Subclasses read the same default preferences file through their own handle.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    //region Options

    @Override
    public boolean extendTriads() {
        // An unset key counts as enabled.
        return preferences.getBoolean("extendTriads", true);
    }

    @Override
    public boolean haveBass() {
        return preferences.getBoolean("haveBass", true);
    }

    //endregion

    //region MIDI output channel

    @Override
    public MidiChannel getMidiChannel() {
        // The default is passed as a name, so an absent key parses to the default channel.
        String name = preferences.getString("midiOutputChannel",
                OctaveRouter.Settings.Defaults.defaultChannel.name());
        MidiChannel channel = null;

        // valueOf throws on an unknown name and on null; both are swallowed, leaving channel null.
        try {
            channel = MidiChannel.valueOf(name);
        } catch (Exception ignored) {
        }

        // For example, a stored name that matches no MidiChannel constant yields OctaveRouter's
        // default channel.
        return channel != null ? channel : OctaveRouter.Settings.Defaults.defaultChannel;
    }
    //endregion

    //region Channel router settings

    @Override
    public MidiChannel midiInputChannel() {
        // The input channel falls back to ChannelRouter's default, which is kept apart from the
        // output default.
        String name = preferences.getString("midiInputChannel",
                ChannelRouter.ChannelSettings.Defaults.DEFAULT_CHANNEL.name());
        MidiChannel channel = null;

        try {
            channel = MidiChannel.valueOf(name);
        } catch (Exception ignored) {
        }

        return channel != null ? channel : ChannelRouter.ChannelSettings.Defaults.DEFAULT_CHANNEL;
    }

    //endregion

    //region MidiOutputSettings

    @Override
    public MidiEndpoint getMidiOutputEndpoint() {
        MidiEndpoint.Companion finder = MidiEndpoint.Companion;
        MIDIEndpointUniqueID.Companion companion = MIDIEndpointUniqueID.Companion;
        // The destination is searched among input ports, the ports a device receives MIDI on.
        return finder.findEndpoint(
                companion.fromJson(preferences.getString("midiOutputDestination", null)),
                context,
                MidiDeviceInfo.PortInfo.TYPE_INPUT
        );
    }

    //endregion

    //region MidiSettings

    @Override
    public MidiEndpoint getMidiInputEndpoint() {
        // The source is searched among output ports, the ports a device sends MIDI from.
        return MidiEndpoint.Companion.findEndpoint(
                MIDIEndpointUniqueID.Companion.fromJson(preferences.getString("midiInputSource", null)),
                context, MidiDeviceInfo.PortInfo.TYPE_OUTPUT);
    }

    //endregion

    //region OctaveRouter.Settings implementation

    @Override
    public int getAudioOctaveShift() {
        // Parsing and the fallback value are left to OctaveShiftPreference.
        return OctaveShiftPreference.Companion.loadValue(preferences, "audioOutputOctaveShift");
    }

    @Override
    public int getMidiOctaveShift() {
        // This key matches Settings.SettingKeys.MIDI_EXPORT_OCTAVE_SHIFT.
        return OctaveShiftPreference.Companion.loadValue(preferences, "midiExportOctaveShift");
    }

    //endregion

    //region SettingsListener

    @Override
    public void addOptionsCallback(SettingsListener.OptionsCallback optionsCallback) {
        // Registering does not notify the new callback; it hears only later broadcasts.
        optionsCallbacks.add(optionsCallback);
    }

    @Override
    public void removeOptionsCallback(SettingsListener.OptionsCallback optionsCallback) {
        optionsCallbacks.remove(optionsCallback);
    }

    //endregion

}
