/*
 * Checks the music model without any Android code. A song made of a scale marker, a section marker
 * and two chord events must survive a round trip: its toString JSON is decoded with kotlinx Json
 * and then re-encoded. The chord codec must reject unknown chord type names. A first inversion
 * must reorder the voiced notes. Transposition must keep letter spelling, and a chord's formula
 * must map back to its type.
 */
package com.seldavel.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.notation.CastNote;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.Chord.Companion.ChordCodec;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.interval.Interval;
import com.seldavel.music2.note.CastNoteEx;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.phrase.ArpeggioMode;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.Song;
import com.seldavel.music2.song.SongItem;
import com.seldavel.music2.timesignature.TimeSignature;
import java.util.Arrays;
import java.util.List;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;
import org.junit.Test;

public class SongModelTest {
    @Test
    public void songWithChordsScaleAndSectionSurvivesJson() {
        List<SongItem> items = Arrays.asList(
                new ScaleMarker(Scale.Companion.getCMajor()),
                new SectionMarker("Verse", 2, 0),
                new ChordEvent(new Chord(Note.C, ChordType.Major), Duration.HalfNote, new Arpeggiation(ArpeggioMode.Up)),
                new ChordEvent(new Chord(Note.G, ChordType.Seventh), Duration.HalfNote));
        Song song = new Song(120, TimeSignature.commonTime, items);
        // toString yields the JSON text that is decoded below; comparing it with back.toString()
        // also proves re-encoding the decoded song gives identical text.
        String json = song.toString();

        Song back = Json.Default.decodeFromString(Song.Companion.serializer(), json);

        assertEquals(song, back);
        assertEquals(json, back.toString());
        // Each song item carries a "type" discriminator, so the decoder knows which item class to
        // build.
        assertTrue(json.contains("\"type\":\"scaleMarker\""));
        // A chord encodes as a small object of its note name and chord type name.
        assertTrue(json.contains("{\"note\":\"G\",\"chordType\":\"Seventh\"}"));
    }

    @Test(expected = SerializationException.class)
    public void unknownChordTypeIsRejected() {
        // A chord type name that is not a ChordType must throw instead of falling back to some
        // default.
        ChordCodec.INSTANCE.create("{\"note\":\"C\",\"chordType\":\"Hexachord\"}");
    }

    @Test
    public void firstInversionRaisesTheRoot() {
        // C major is C, E, G in octave 0; inversion 1 lifts the root an octave, so the voiced
        // order is E0, G0, C1.
        Chord chord = new Chord(Note.C, ChordType.Major, 0, 1);

        assertEquals(Arrays.asList(new CastNote(Note.E, 0), new CastNote(Note.G, 0), new CastNote(Note.C, 1)),
                chord.voicedNotes.getValue());
    }

    @Test
    public void transpositionKeepsTheSpelling() {
        // C up a major third must be spelled E, and F up a perfect fourth Bb; an equal pitch with
        // another letter fails the equality.
        assertEquals(new CastNoteEx(NoteEx.E, 0), NoteEx.C.transpose(Interval.Major3));
        assertEquals(new CastNoteEx(NoteEx.Bb, 0), NoteEx.F.transpose(Interval.Perfect4));
        assertEquals(ChordType.Minor7, ChordType.Companion.fromFormula(new Chord(Note.D, ChordType.Minor7).formula().formula));
    }
}
