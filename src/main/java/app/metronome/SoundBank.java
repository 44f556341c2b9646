/*
 * Holds the instrument sound entries, the fixed click sample path, and the entries' instruments in
 * the same order. Metronome looks up an entry by instrument and loads its asset path. It reads
 * baseOffset as bank, startFrame as program and endFrame as an octave transposition.
 */
package app.metronome;

import com.seldavel.music2.Instrument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public class SoundBank {
    public final List<Entry> entries;
    public final String clickSoundPath;
    public final ArrayList instruments;

    public static final class Entry {
        public final Instrument instrument;
        public final String path;
        public final int baseOffset;
        public final int startFrame;
        public final int endFrame;

        public Entry(Instrument instrument, String path, int startFrame, int endFrame) {
            Intrinsics.checkNotNullParameter(instrument, "instrument");
            this.instrument = instrument;
            this.path = path;
            // Always 0 here, so every entry selects bank 0.
            this.baseOffset = 0;
            this.startFrame = startFrame;
            this.endFrame = endFrame;
        }
    }

    public SoundBank(List<Entry> list) {
        this.entries = list;
        this.clickSoundPath = "audio/tick-float.wav";
        // One instrument per entry, with duplicates kept.
        ArrayList instrumentList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            instrumentList.add(((Entry) iterator.next()).instrument);
        }
        this.instruments = instrumentList;
    }
}
