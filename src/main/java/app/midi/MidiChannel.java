/*
 * Lists the MIDI channel choices, each carrying an English label with a French translation in
 * info. The sixteen numbered channels come first and Omni last, so ordinals 0 to 15 line up with
 * channels 1 to 16 and Omni's ordinal is 16. allChannels offers all seventeen constants in
 * declaration order, while standardChannels holds only the sixteen numbered ones.
 */
package app.midi;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import localization.LocalizedString;

import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import util.ChordSongs;



public enum MidiChannel {
    Channel1(new LocalizedString("Channel 1", new Pair<String, String>("fr", "Canal 1"))),
    Channel2(new LocalizedString("Channel 2", new Pair<String, String>("fr", "Canal 2"))),
    Channel3(new LocalizedString("Channel 3", new Pair<String, String>("fr", "Canal 3"))),
    Channel4(new LocalizedString("Channel 4", new Pair<String, String>("fr", "Canal 4"))),
    Channel5(new LocalizedString("Channel 5", new Pair<String, String>("fr", "Canal 5"))),
    Channel6(new LocalizedString("Channel 6", new Pair<String, String>("fr", "Canal 6"))),
    Channel7(new LocalizedString("Channel 7", new Pair<String, String>("fr", "Canal 7"))),
    Channel8(new LocalizedString("Channel 8", new Pair<String, String>("fr", "Canal 8"))),
    Channel9(new LocalizedString("Channel 9", new Pair<String, String>("fr", "Canal 9"))),
    Channel10(new LocalizedString("Channel 10", new Pair<String, String>("fr", "Canal 10"))),
    Channel11(new LocalizedString("Channel 11", new Pair<String, String>("fr", "Canal 11"))),
    Channel12(new LocalizedString("Channel 12", new Pair<String, String>("fr", "Canal 12"))),
    Channel13(new LocalizedString("Channel 13", new Pair<String, String>("fr", "Canal 13"))),
    Channel14(new LocalizedString("Channel 14", new Pair<String, String>("fr", "Canal 14"))),
    Channel15(new LocalizedString("Channel 15", new Pair<String, String>("fr", "Canal 15"))),
    Channel16(new LocalizedString("Channel 16", new Pair<String, String>("fr", "Canal 16"))),
    /**
     * Reordering constants or declaring new ones after Omni changes ordinals and the order of
     * allChannels, which copies values().
     */
    Omni(new LocalizedString("Omni (All channels)", new Pair<String, String>("fr", "Omni (Tous les canaux)")));
    
    public static final ChannelCompanion Companion = new ChannelCompanion();
    public static final List<MidiChannel> allChannels;
    public static final List<MidiChannel> standardChannels;
    public final LocalizedString info;

    static {
        MapsKt.mapOf(Arrays.copyOf(new Pair[]{new Pair("fr", "Canal")}, 1));
        // values() returns a fresh array each call, so this list is built once and reused.
        allChannels = ArraysKt.toList(values());
        // Built by hand, so a new numbered constant must also be added here; only allChannels
        // picks up new constants automatically.
        standardChannels = ArraysKt.asList(new MidiChannel[]{Channel1, Channel2, Channel3, Channel4, Channel5, Channel6, Channel7, Channel8, Channel9,
                Channel10, Channel11, Channel12, Channel13, Channel14, Channel15, Channel16});
    }

    MidiChannel(LocalizedString localizedString) {
        this.info = localizedString;
    }

    public static final class ChannelCompanion {
    }
}
