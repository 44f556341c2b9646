/*
 * Turns a list of song items into one flat list of timed playback events, measured in beats from
 * the start. fromSongItems calls appendSongItems, which walks the items and threads a running time
 * through them. For each chord it renders the notes with RenderedChord.Factory.create, converts
 * the chord's length to beats and expands the notes into note-on and note-off events for the
 * chosen flow: block, arpeggio, even arpeggio or strum. Scale markers change the scale used by
 * later chords, and section markers replay a slice of the items recursively. Notification events
 * and metronome ticks are added as the context asks, and event types (1 to 4) and flows (1 to 8)
 * are plain ints that index the name arrays minus one.
 */
package music.playback;

import app.notation.CastNote;

import alvivio.ChordOptions;
import alvivio.RenderedChord;

import com.seldavel.music2.Duration;
import com.seldavel.music2.FineDuration;
import com.seldavel.music2.OctaveShift;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.midi.MidiKeyValue;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.SongItem;
import com.seldavel.music2.timesignature.TimeSignature;

import music.theory.InstrumentClass;

import notation2.MusicUtilsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

/**
 * Holds the finished event list and whether playback may loop; the constructor stores the given
 * list itself, so later changes to that list show through here.
 */
public final class PlaybackSequence {

    /**
     * Entry point for building sequences; EventBuilder's methods are static, so this instance is
     * only a handle for reaching them.
     */
    public static final EventBuilder Companion = new EventBuilder();

    public final boolean loopable;
    public final List<PlaybackEvent> events;

    /**
     * Names of the flows 1 to 8 (the arpeggio or strum of a chord), and of the event types 1 to 4.
     */
    static final String[] FLOW_NAMES = {"Off", "Up", "Down", "SkipUp", "SkipDown", "Even", "StrumDown", "StrumUp"};
    /**
     * Event type codes start at 1 and index this array minus one: 1 and 2 carry a MIDI key in
     * data, 3 carries an item index or Integer.MAX_VALUE, and 4 carries a tick level of 127 or 63.
     */
    static final String[] EVENT_TYPE_NAMES = {"NoteOn", "NoteOff", "Notification", "MetronomeTick"};

    // Up and SkipUp play the notes from the lowest; Down and SkipDown from the highest.
    static boolean isAscending(int flow) {
        // Only called for flows 2 to 5; when this is false the arpeggio code reverses the note
        // list before anything else is done to it.
        return flow == 2 || flow == 4;
    }

    // SkipUp and SkipDown play every other note, then the ones skipped.
    static boolean isSkipping(int flow) {
        // Reversal is applied first, so for flow 5 takeEveryOther runs on the already reversed
        // list.
        return flow == 4 || flow == 5;
    }

    public PlaybackSequence(List<PlaybackEvent> events, boolean loopable) {
        this.events = events;
        this.loopable = loopable;
    }

    /**
     * Notification kinds, unrelated to the int flow codes; appendSongItems checks only ChordEvent
     * and EndOfSequence in PlaybackContext.notifications.
     */
    public static enum Flow {

        Pending,
        Start,
        Stop,
        ChordEvent,
        EndOfSequence,
        ;

        public static final Companion Companion = new Companion();

        public static final List<Flow> allFlows;

        public static final Set<Flow> flowSerializer;

        private Flow() {
        }

        public static final class Companion {
        }

        static {
            // All constants in declaration order.
            allFlows = ArraysKt.toList(values());
            flowSerializer = SetsKt.emptySet();
            CollectionsKt.toSet(allFlows);
        }
    }

    /**
     * Immutable playback settings apart from extendTriads and haveBass; appendSongItems reads
     * instrumentClass, timeSignature, octaveShift, defaultFlow, notifications and haveBass, and
     * fromSongItems reads metronomeEvents and loopable.
     */
    public static final class PlaybackContext implements ChordOptions {

        /**
         * Scale for chords before the first scale marker; a section gets a copy of the context
         * with the scale in force at its marker.
         */
        public final Scale startingScale;

        public final InstrumentClass instrumentClass;

        public final TimeSignature timeSignature;

        public final double tempo;

        public final int octaveShift;

        /**
         * Mutable, and part of equals and hashCode, so changing it while the context is a key in a
         * hash-based collection makes that entry unreachable.
         */
        public boolean extendTriads;

        public boolean haveBass;

        public final boolean metronomeEvents;

        /**
         * Flow code 1 to 8, used for any chord without an arpeggiation override; toString indexes
         * FLOW_NAMES with it minus one.
         */
        public final int defaultFlow;

        /**
         * Which notification events to emit; membership of ChordEvent and EndOfSequence is all
         * appendSongItems checks.
         */
        public final Set<Flow> notifications;

        public final boolean loopable;

        public PlaybackContext(Scale startingScale, InstrumentClass instrumentClass, TimeSignature timeSignature, double tempo, int octaveShift, boolean extendTriads, boolean haveBass, boolean metronomeEvents, int defaultFlow, Set<Flow> notifications, boolean loopable) {
            this.startingScale = startingScale;
            this.instrumentClass = instrumentClass;
            this.timeSignature = timeSignature;
            this.tempo = tempo;
            this.octaveShift = octaveShift;
            this.extendTriads = extendTriads;
            this.haveBass = haveBass;
            this.metronomeEvents = metronomeEvents;
            this.defaultFlow = defaultFlow;
            this.notifications = notifications;
            this.loopable = loopable;
        }

        public PlaybackContext() {
            // throw null raises a NullPointerException, so a context can only be built with the
            // full constructor.
            throw null;
        }

        @Override
        public boolean equals(java.lang.Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof PlaybackSequence.PlaybackContext)) return false;
            PlaybackSequence.PlaybackContext other = (PlaybackSequence.PlaybackContext) obj;
            if (!Intrinsics.areEqual(this.startingScale, other.startingScale)) return false;
            if (this.instrumentClass != other.instrumentClass) return false;
            if (!Intrinsics.areEqual(this.timeSignature, other.timeSignature)) return false;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // keeps equals in line with the doubleToLongBits hash.
            if (java.lang.Double.compare(this.tempo, other.tempo) != 0) return false;
            if (!(this.octaveShift == other.octaveShift)) return false;
            if (this.extendTriads != other.extendTriads) return false;
            if (this.haveBass != other.haveBass) return false;
            if (this.metronomeEvents != other.metronomeEvents) return false;
            if (this.defaultFlow != other.defaultFlow) return false;
            if (!Intrinsics.areEqual(this.notifications, other.notifications)) return false;
            if (this.loopable != other.loopable) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result;
            Scale scale = this.startingScale;
            // Only startingScale is null-checked here; instrumentClass, timeSignature and
            // notifications are dereferenced directly.
            if (scale == null) {
                result = 0;
            } else {
                result = scale.hashCode();
            }
            int c2 = result * 31;
            c2 = (c2 + this.instrumentClass.hashCode()) * 31;
            c2 = (c2 + this.timeSignature.hashCode()) * 31;
            long tempoBits = java.lang.Double.doubleToLongBits(this.tempo);
            c2 = (c2 + (int) (tempoBits ^ (tempoBits >>> 32))) * 31;
            c2 = (c2 + this.octaveShift) * 31;
            c2 = (c2 + (this.extendTriads ? 1 : 0)) * 31;
            c2 = (c2 + (this.haveBass ? 1 : 0)) * 31;
            c2 = (c2 + (this.metronomeEvents ? 1 : 0)) * 31;
            c2 = (c2 + (this.defaultFlow - 1)) * 31;
            Set<PlaybackSequence.Flow> set = this.notifications;
            c2 = (c2 + set.hashCode()) * 31;
            return c2 + (this.loopable ? 1 : 0);
        }

        @Override
        public String toString() {
            // A defaultFlow outside 1 to 8 makes this throw ArrayIndexOutOfBoundsException.
            String stringBuilder = "Context(startingScale=" +
                    this.startingScale +
                    ", instrumentClass=" +
                    this.instrumentClass +
                    ", timeSignature=" +
                    this.timeSignature +
                    ", tempo=" +
                    this.tempo +
                    ", octaveShift=" +
                    OctaveShift.describe(this.octaveShift) +
                    ", extendTriads=" +
                    this.extendTriads +
                    ", haveBass=" +
                    this.haveBass +
                    ", metronomeEvents=" +
                    this.metronomeEvents +
                    ", defaultFlow=" +
                    FLOW_NAMES[this.defaultFlow - 1] +
                    ", notifications=" +
                    this.notifications +
                    ", loopable=" +
                    this.loopable +
                    ')';
            return stringBuilder;
        }

        @Override
        public boolean extendTriads() {
            return this.extendTriads;
        }

        @Override
        public boolean haveBass() {
            return this.haveBass;
        }
    }

    /**
     * One timed event; note-offs, notifications and metronome ticks all have a duration of 0.
     */
    public static final class PlaybackEvent {

        public static final EventFactory Companion = new EventFactory();

        /**
         * Beats from the start of the sequence, as accumulated by appendSongItems.
         */
        public final double time;

        /**
         * For a note-on, the beats from its own start to the shared note-off time of its chord, so
         * later notes in an arpeggio or strum get shorter durations.
         */
        public final double duration;

        public final int data;

        public final int type;

        public PlaybackEvent(double time, double duration, int data, int type) {
            this.time = time;
            this.duration = duration;
            this.data = data;
            this.type = type;
        }

        @Override
        public boolean equals(java.lang.Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof PlaybackSequence.PlaybackEvent)) return false;
            PlaybackSequence.PlaybackEvent other = (PlaybackSequence.PlaybackEvent) obj;
            if (!(java.lang.Double.compare(this.time, other.time) == 0)) return false;
            if (!(java.lang.Double.compare(this.duration, other.duration) == 0)) return false;
            if (this.data != other.data) return false;
            if (this.type != other.type) return false;
            return true;
        }

        @Override
        public int hashCode() {
            long timeBits = java.lang.Double.doubleToLongBits(this.time);
            long durationBits = java.lang.Double.doubleToLongBits(this.duration);
            // Mixes duration, time, data and type with factor 31, using the same fields as equals,
            // so equal events hash alike.
            int g2 = (((int) (durationBits >>> 32 ^ durationBits) + (int) (timeBits ^ timeBits >>> 32) * 31) * 31 + this.data) * 31;
            return (this.type - 1) + g2;
        }

        @Override
        public String toString() {
            // A type outside 1 to 4 makes this throw ArrayIndexOutOfBoundsException.
            String stringBuilder = "Event(time=" +
                    ("BeatValue(value=" + this.time + ")") +
                    ", duration=" +
                    ("BeatValue(value=" + this.duration + ")") +
                    ", data=" +
                    this.data +
                    ", type=" +
                    EVENT_TYPE_NAMES[this.type - 1] +
                    ')';
            return stringBuilder;
        }

        public static final class EventFactory {

            public static PlaybackSequence.PlaybackEvent noteOff(double time, int data) {
                // Type 2 with a zero duration.
                return new PlaybackEvent(time, 0.0, data, 2);
            }

            /**
             * Type 1; the caller gives the note-off its time separately.
             */
            public static PlaybackSequence.PlaybackEvent noteOn(double time, double duration, int data) {
                return new PlaybackEvent(
                        time,
                        duration,
                        data,
                        1
                );
            }
        }
    }

    /**
     * Builds playback events from song items; appendSongItems does the walk and fromSongItems
     * wraps it and adds metronome ticks.
     */
    public static final class EventBuilder {

        /**
         * Appends events for songItems to list, starting at time, and returns the time after the
         * last chord; firstIndex is added to each item's position to form the index reported in
         * chord notifications.
         */
        public static double appendSongItems(ArrayList<PlaybackSequence.PlaybackEvent> list, List<? extends SongItem> songItems, double time, int firstIndex, PlaybackSequence.PlaybackContext context) {
            // Local copy, so a scale marker changes the scale only for later chords in this call
            // and in sections it starts.
            Scale scale = context.startingScale;
            for (int position = 0; position < songItems.size(); position++) {
                SongItem item = (SongItem) songItems.get(position);
                int itemIndex = firstIndex + position;
                if (item instanceof ChordEvent) {
                    // The chord notification is added before the chord's notes and shares its
                    // start time, with the item index as data.
                    if (context.notifications.contains(PlaybackSequence.Flow.ChordEvent)) {
                        PlaybackEvent.Companion.getClass();
                        list.add(new PlaybackSequence.PlaybackEvent(time, 0.0, itemIndex, 3));
                    }
                    RenderedChord.Factory factory = RenderedChord.Companion;
                    ChordEvent chordEvent = (ChordEvent) item;
                    Chord chord = chordEvent.chord;
                    InstrumentClass instrumentClass = context.instrumentClass;
                    int octaveShift = context.octaveShift;
                    factory.getClass();
                    // Turns the chord into concrete notes for the current scale, instrument class
                    // and octave shift; the context is also passed as the ChordOptions for
                    // extendTriads and haveBass.
                    RenderedChord renderedChord = RenderedChord.Factory.create(chord, scale, instrumentClass, octaveShift, context);
                    TimeSignature signature = context.timeSignature;
                    FineDuration fineDuration = chordEvent.internalFineDuration;
                    double beats;
                    // internalFineDuration takes precedence over internalDuration, which must then
                    // be present or checkNotNull fails. For example, integer 1 with numerator 1
                    // and denominator 2 gives 1.5, and a zero numerator uses the integer alone
                    // without dividing.
                    if (fineDuration != null) {
                        if (fineDuration.numerator != 0) {
                            beats = (double) fineDuration.numerator / fineDuration.denominator + fineDuration.integer;
                        } else {
                            beats = fineDuration.integer;
                        }
                    } else {
                        Duration duration = chordEvent.internalDuration;
                        Intrinsics.checkNotNull(duration);
                        FineDuration durationFine = duration.fineDuration;
                        if (durationFine.numerator != 0) {
                            beats = (double) durationFine.numerator / durationFine.denominator + durationFine.integer;
                        } else {
                            beats = durationFine.integer;
                        }
                    }
                    // Scales the length by the time signature's denominator: 1.5 with a
                    // denominator of 4 gives 6.0 beats, which is also how far time moves after
                    // this chord.
                    beats = beats * signature.denominator;
                    Arpeggiation arpeggiation = chordEvent.arpeggiationOverride;
                    int flow;
                    // A per-chord arpeggiation override wins over the context's default flow.
                    if (arpeggiation != null) {
                        flow = arpeggiation.modeCode();
                    } else {
                        flow = context.defaultFlow;
                    }
                    Collection collection;
                    ArrayList<PlaybackEvent> arrayList;
                    // flow minus one selects the expansion: 0 is flow 1, 1 to 4 are flows 2 to 5,
                    // 5 is flow 6 and 6 and 7 are flows 7 and 8; any other flow throws.
                    switch (flow - 1) {
                        case 0: {
                            // Branches on the instrument class ordinal: ordinal 0 and ordinal 1
                            // play differently, and any other ordinal throws.
                            int ordinal = context.instrumentClass.ordinal();
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                // Ordinal 1 plays flow 1 as a strum using flow 7's note order.
                                collection = strum(time, beats, 7, renderedChord);
                                break;
                            }
                            // Block chord: every note starts at time and lasts the full length,
                            // and all note-offs come after all note-ons; notes whose toMidiValue
                            // is null get no events.
                            arrayList = new ArrayList<>(renderedChord.notes.size() * 2);
                            collection = arrayList;
                            Iterator<CastNote> iterator = renderedChord.notes.iterator();
                            while (iterator.hasNext()) {
                                MidiKeyValue midiKeyValue = iterator.next().toMidiValue();
                                if (midiKeyValue != null) {
                                    PlaybackEvent.Companion.getClass();
                                    arrayList.add(PlaybackEvent.EventFactory.noteOn(time, beats, midiKeyValue.value));
                                }
                            }
                            Iterator<CastNote> iterator2 = renderedChord.notes.iterator();
                            while (iterator2.hasNext()) {
                                MidiKeyValue midiKeyValue2 = iterator2.next().toMidiValue();
                                if (midiKeyValue2 != null) {
                                    PlaybackEvent.Companion.getClass();
                                    arrayList.add(PlaybackEvent.EventFactory.noteOff(time + beats, midiKeyValue2.value));
                                }
                            }
                            break;
                        }
                        case 1:
                        case 2:
                        case 3:
                        case 4: {
                            int ordinal = context.instrumentClass.ordinal();
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                // Ordinal 1 spreads the arranged notes evenly across the chord,
                                // each one an eighth of the chord length after the one before.
                                arrayList = new ArrayList<>(renderedChord.notes.size() * 2);
                                collection = arrayList;
                                List modalAnchors = renderedChord.notes;
                                if (!isAscending(flow)) {
                                    modalAnchors = CollectionsKt.reversed(modalAnchors);
                                }
                                if (isSkipping(flow)) {
                                    modalAnchors = MusicUtilsKt.takeEveryOther(modalAnchors);
                                }
                                Iterator iterator = modalAnchors.iterator();
                                int index = 0;
                                while (iterator.hasNext()) {
                                    Object instance = iterator.next();
                                    int i14 = index + 1;
                                    if (index < 0) {
                                        CollectionsKt.throwIndexOverflow();
                                    }
                                    CastNote note = (CastNote) instance;
                                    // With 6.0 beats, the third note (index 2) starts 1.5 beats in
                                    // and its note-on lasts 4.5 beats.
                                    double timeOffset = index * beats / 8;
                                    MidiKeyValue midiKeyValue = note.toMidiValue();
                                    if (midiKeyValue != null) {
                                        PlaybackEvent.Companion.getClass();
                                        arrayList.add(PlaybackEvent.EventFactory.noteOn(time + timeOffset, beats - timeOffset, midiKeyValue.value));
                                    }
                                    index = i14;
                                }
                                // Every note-off lands at the chord's end, after all of the
                                // note-ons.
                                Iterator iterator2 = modalAnchors.iterator();
                                while (iterator2.hasNext()) {
                                    MidiKeyValue midiKeyValue2 = ((CastNote) iterator2.next()).toMidiValue();
                                    if (midiKeyValue2 != null) {
                                        PlaybackEvent.Companion.getClass();
                                        arrayList.add(PlaybackEvent.EventFactory.noteOff(time + beats, midiKeyValue2.value));
                                    }
                                }
                            } else if (renderedChord.notes.isEmpty()) {
                                collection = CollectionsKt.emptyList();
                            } else {
                                List modalAnchors2;
                                // With a bass, the lowest-index note stays first and only the
                                // remaining notes are reversed or thinned.
                                if (context.haveBass) {
                                    List bassNotes = CollectionsKt.take(renderedChord.notes, 1);
                                    List upperNotes = CollectionsKt.drop(renderedChord.notes, 1);
                                    if (!isAscending(flow)) {
                                        upperNotes = CollectionsKt.reversed(upperNotes);
                                    }
                                    if (isSkipping(flow)) {
                                        upperNotes = MusicUtilsKt.takeEveryOther(upperNotes);
                                    }
                                    // Bass first, then the arranged upper notes.
                                    modalAnchors2 = CollectionsKt.plus(bassNotes, upperNotes);
                                } else {
                                    modalAnchors2 = renderedChord.notes;
                                    if (!isAscending(flow)) {
                                        modalAnchors2 = CollectionsKt.reversed(modalAnchors2);
                                    }
                                    if (isSkipping(flow)) {
                                        modalAnchors2 = MusicUtilsKt.takeEveryOther(modalAnchors2);
                                    }
                                }
                                ArrayList<PlaybackEvent> arrayList2 = new ArrayList<>(renderedChord.notes.size() * 2);
                                Iterator iterator3 = modalAnchors2.iterator();
                                int index2 = 0;
                                while (iterator3.hasNext()) {
                                    Object instance3 = iterator3.next();
                                    int i16 = index2 + 1;
                                    if (index2 < 0) {
                                        CollectionsKt.throwIndexOverflow();
                                    }
                                    CastNote note2 = (CastNote) instance3;
                                    double timeOffset2;
                                    // With 6.0 beats, a bass and three upper notes start at
                                    // offsets 0, 0, 0.75 and 1.5; without a bass, four notes start
                                    // at 0, 0.75, 1.5 and 2.25.
                                    if (index2 == 0) {
                                        timeOffset2 = 0;
                                    } else {
                                        // with a bass note the remaining notes start one step earlier
                                        boolean haveBass = context.haveBass;
                                        int timeScale;
                                        if (haveBass) {
                                            timeScale = index2 - 1;
                                        } else if (haveBass) {
                                            throw new NoWhenBranchMatchedException();
                                        } else {
                                            timeScale = index2;
                                        }
                                        timeOffset2 = timeScale * beats / 8;
                                    }
                                    MidiKeyValue midiKeyValue3 = note2.toMidiValue();
                                    if (midiKeyValue3 != null) {
                                        PlaybackEvent.Companion.getClass();
                                        arrayList2.add(PlaybackEvent.EventFactory.noteOn(time + timeOffset2, beats - timeOffset2, midiKeyValue3.value));
                                    }
                                    index2 = i16;
                                }
                                // All note-offs fall at the chord end, in the same order as the
                                // note-ons.
                                Iterator iterator5 = modalAnchors2.iterator();
                                while (iterator5.hasNext()) {
                                    MidiKeyValue midiKeyValue4 = ((CastNote) iterator5.next()).toMidiValue();
                                    if (midiKeyValue4 != null) {
                                        PlaybackEvent.Companion.getClass();
                                        arrayList2.add(PlaybackEvent.EventFactory.noteOff(time + beats, midiKeyValue4.value));
                                    }
                                }
                                collection = arrayList2;
                            }
                            break;
                        }
                        case 5:
                            // Flow 6 divides the chord length equally between all rendered notes.
                            collection = arpeggiateEvenly(renderedChord, time, beats);
                            break;
                        case 6:
                        case 7:
                            // Flows 7 and 8 pass their own code, which decides the strum's note
                            // order.
                            collection = strum(time, beats, flow, renderedChord);
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    // Chord events go into the output in the order the expansion built them, and
                    // the next item starts where this chord ends.
                    list.addAll(collection);
                    time += beats;
                } else if (item instanceof ScaleMarker) {
                    // Affects only chords that follow in this call, including the contents of any
                    // later section.
                    scale = ((ScaleMarker) item).scale;
                } else if (item instanceof SectionMarker) {
                    SectionMarker.Companion.getClass();
                    // The range is found from this marker's position in the current list; its
                    // first index is excluded from the replayed slice.
                    IntRange sectionRange = SectionMarker.Companion.findSectionRange(position, songItems);
                    // IntRange is inclusive, so the slice runs from the index after first through
                    // last.
                    List objects = CollectionsKt.slice(songItems, new IntRange(sectionRange.getFirst() + 1, sectionRange.getLast()));
                    Set<Flow> notifications = context.notifications;
                    Flow endOfSequence = Flow.EndOfSequence;
                    // the repeated section does not report the end of the sequence itself
                    LinkedHashSet<Flow> sectionNotifications = new LinkedHashSet<>(MusicUtilsKt.initialCapacityFor(notifications.size()));
                    Iterator<Flow> iterator = notifications.iterator();
                    boolean removed = false;
                    while (iterator.hasNext()) {
                        Flow notification = iterator.next();
                        boolean keep;
                        if (!removed && Intrinsics.areEqual(notification, endOfSequence)) {
                            keep = false;
                            removed = true;
                        } else {
                            keep = true;
                        }
                        if (keep) {
                            sectionNotifications.add(notification);
                        }
                    }
                    // Same settings as the parent, but with the scale in force at this marker and
                    // the reduced notification set.
                    PlaybackSequence.PlaybackContext sectionContext = new PlaybackSequence.PlaybackContext(scale, context.instrumentClass, context.timeSignature, context.tempo, context.octaveShift, context.extendTriads, context.haveBass, context.metronomeEvents, context.defaultFlow, sectionNotifications, context.loopable);
                    int count = ((SectionMarker) item).playCount;
                    // Each repeat continues from the time the last one reached; a play count of 0
                    // emits nothing and leaves time unchanged, and chord notifications inside
                    // report itemIndex + 1 plus the item's place in the slice.
                    for (int repeat = 0; repeat < count; repeat++) {
                        PlaybackSequence.Companion.getClass();
                        time = appendSongItems(list, objects, time, itemIndex + 1, sectionContext);
                    }
                    // When the range starts at the marker's own position this puts position on the
                    // range's last index, so the loop's increment resumes after the section.
                    position = sectionRange.getLast() - sectionRange.getFirst() + position;
                }
            }
            // Nested calls never see EndOfSequence, so only the outermost call adds this event, at
            // the final time with Integer.MAX_VALUE as data.
            if (context.notifications.contains(PlaybackSequence.Flow.EndOfSequence)) {
                PlaybackEvent.Companion.getClass();
                list.add(new PlaybackSequence.PlaybackEvent(time, 0.0, Integer.MAX_VALUE, 3));
            }
            // Callers use this to carry time on, as the section repeats do.
            return time;
        }

        /**
         * Gives each rendered note an equal slice of the duration, one after another, with each
         * note-off directly after its own note-on in the list; with no notes the loop never runs
         * and an empty list is returned.
         */
        public static ArrayList<PlaybackSequence.PlaybackEvent> arpeggiateEvenly(RenderedChord renderedChord, double time, double duration) {
            ArrayList<PlaybackSequence.PlaybackEvent> addFlag = new ArrayList<>(renderedChord.notes.size() * 2);
            double noteDuration = duration / renderedChord.notes.size();
            Iterator<CastNote> iterator = renderedChord.notes.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object instance = iterator.next();
                int i19 = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                MidiKeyValue midiKeyValue = ((CastNote) instance).toMidiValue();
                if (midiKeyValue != null) {
                    int key = midiKeyValue.value;
                    // Notes without a MIDI value keep their slot, so with 4 notes over 6.0 beats,
                    // notes start at 0, 1.5, 3.0 and 4.5 beats after time whether or not earlier
                    // ones sounded.
                    double start = index * noteDuration + time;
                    PlaybackEvent.Companion.getClass();
                    addFlag.add(PlaybackEvent.EventFactory.noteOn(start, noteDuration, key));
                    addFlag.add(PlaybackEvent.EventFactory.noteOff(start + noteDuration, key));
                }
                index = i19;
            }
            return addFlag;
        }

        /**
         * Strums the rendered notes with a fixed stagger of a sixteenth of a beat, whatever the
         * duration, and ends every note together at time + duration.
         */
        public static ArrayList<PlaybackSequence.PlaybackEvent> strum(double time, double duration, int flow, RenderedChord renderedChord) {
            ArrayList<PlaybackSequence.PlaybackEvent> addList = new ArrayList<>(renderedChord.notes.size() * 2);
            int[] switchMap = SwitchMaps.$SwitchMap$music$theory$InstrumentClass;
            List notes;
            // Looks up flow minus one in the flow map; only the entry 7, which belongs to flow 8,
            // reverses the note order, and the other callers here pass 7 or 8.
            switch (switchMap[flow - 1]) {
                case 7: {
                    Collection chordNotes = renderedChord.notes;
                    // A single note or none needs no reversal, so it is just copied.
                    if (chordNotes.size() <= 1) {
                        notes = CollectionsKt.toList(chordNotes);
                        break;
                    }
                    notes = CollectionsKt.toMutableList(chordNotes);
                    Collections.reverse(notes);
                    break;
                }
                default:
                    notes = renderedChord.notes;
                    break;
            }
            int index = 0;
            for (Object instance : notes) {
                int i24 = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                CastNote note = (CastNote) instance;
                // With 4 notes and a duration of 2.0, the notes start at offsets 0, 0.0625, 0.125
                // and 0.1875 and their note-ons last 2.0, 1.9375, 1.875 and 1.8125.
                double timeOffset = (double) index / 16;
                MidiKeyValue midiKeyValue = note.toMidiValue();
                if (midiKeyValue != null) {
                    PlaybackEvent.Companion.getClass();
                    addList.add(PlaybackEvent.EventFactory.noteOn(time + timeOffset, duration - timeOffset, midiKeyValue.value));
                }
                index = i24;
            }
            // Note-offs follow all of the note-ons, in the same order.
            Iterator iterator = notes.iterator();
            while (iterator.hasNext()) {
                MidiKeyValue midiKeyValue2 = ((CastNote) iterator.next()).toMidiValue();
                if (midiKeyValue2 != null) {
                    PlaybackEvent.Companion.getClass();
                    addList.add(PlaybackEvent.EventFactory.noteOff(time + duration, midiKeyValue2.value));
                }
            }
            return addList;
        }

        /**
         * Builds a sequence from the whole list starting at time 0 with item indices from 0;
         * loopable comes from the context.
         */
        public static PlaybackSequence fromSongItems(List songItems, PlaybackSequence.PlaybackContext context) {
            Intrinsics.checkNotNullParameter(songItems, "songItems");
            ArrayList<PlaybackSequence.PlaybackEvent> list = new ArrayList<>();
            double d = 0;
            // The end time is not needed here, since metronome ticks only run up to the last
            // event's time.
            appendSongItems(list, songItems, d, 0, context);
            PlaybackSequence playbackSequence = new PlaybackSequence(list, context.loopable);
            // Ticks go into a second list interleaved with the events, and d carries over from one
            // event to the next, so each whole beat is ticked once.
            if (context.metronomeEvents) {
                PlaybackSequence.PlaybackEvent lastEvent = CollectionsKt.lastOrNull(list);
                int lastTime = (int) (lastEvent != null ? lastEvent.time : d);
                // Room for each event plus one tick per whole beat up to the truncated time of the
                // last event; an empty list gives a capacity of 1 and no ticks.
                int capacity = list.size() + lastTime + 1;
                ArrayList<PlaybackSequence.PlaybackEvent> list8 = new ArrayList<>(capacity);
                for (PlaybackSequence.PlaybackEvent playbackEvent3 : list) {
                    // one metronome tick per beat up to this event, accented on the first beat of each bar
                    for (; java.lang.Double.compare(d, playbackEvent3.time) <= 0; d += (double) 1) {
                        // Beats that are multiples of the time signature's numerator get 127, the
                        // rest 63: with a numerator of 3, beats 0, 3 and 6 are accented.
                        int i5 = d % context.timeSignature.numerator == 0.0 ? 127 : 63;
                        PlaybackSequence.PlaybackEvent.Companion.getClass();
                        list8.add(new PlaybackSequence.PlaybackEvent(d, 0.0, i5, 4));
                    }
                    list8.add(playbackEvent3);
                }
                // The new sequence replaces the first one and keeps its loopable flag.
                playbackSequence = new PlaybackSequence(list8, playbackSequence.loopable);
            }
            return playbackSequence;
        }

        /**
         * Lookup tables built once when the class is initialised.
         */
        public static final class SwitchMaps {
            public static final int[] $SwitchMap$music$theory$InstrumentClass;

            static {
                int[] instrumentMap = new int[InstrumentClass.values().length];
                try {
                    instrumentMap[InstrumentClass.Guitar.ordinal()] = 1;
                } catch (NoSuchFieldError e) {}
                try {
                    instrumentMap[InstrumentClass.Keyboard.ordinal()] = 2;
                } catch (NoSuchFieldError e) {}
                // Indexed by flow minus one; the entry for flow 8, at index 7, is 7, the value
                // strum tests for.
                int[] flowMap = new int[FLOW_NAMES.length];
                try {
                    flowMap[1] = 1;
                } catch (NoSuchFieldError e) {}
                try {
                    flowMap[2] = 2;
                } catch (NoSuchFieldError e) {}
                try {
                    flowMap[3] = 3;
                } catch (NoSuchFieldError e) {}
                try {
                    flowMap[4] = 4;
                } catch (NoSuchFieldError e) {}
                try {
                    flowMap[0] = 5;
                } catch (NoSuchFieldError e) {}
                try {
                    flowMap[6] = 6;
                } catch (NoSuchFieldError e) {}
                try {
                    flowMap[7] = 7;
                } catch (NoSuchFieldError e) {}
                try {
                    flowMap[5] = 8;
                } catch (NoSuchFieldError e) {}
                // This field holds the flow map, which strum reads, despite its name.
                $SwitchMap$music$theory$InstrumentClass = flowMap;
            }
        }
    }
}
