/*
 * Tests the JSON form of SuggesterDocument. A document built in code must be written with version
 * 3 and decode back equal, and the older version 1 and 2 shapes must still decode. In the v1 shape
 * arpeggiation is a boolean flag; in v2 it is an object with a mode.
 */
package com.seldavel.suggester.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldavel.music2.Duration;
import com.seldavel.music2.Instrument;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.phrase.ArpeggioMode;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.SectionMarker;
import com.seldavel.music2.song.Song;
import com.seldavel.music2.timesignature.TimeSignature;
import com.seldavel.music2.trigger.TriggerSet;
import java.util.Arrays;
import kotlinx.serialization.json.Json;
import org.junit.Test;

public class SuggesterDocumentTest {
    /**
     * A three-item song, with a C Ionian scale marker, a Verse section played twice and a G
     * seventh half-note chord, shared by the v1 and v2 inputs.
     */
    private static final String SONG = "{\"items\":[{\"type\":\"scaleMarker\",\"scale\":{\"noteEx\":\"C\",\"type\":\"Ionian\"}},"
            + "{\"type\":\"sectionMarker\",\"title\":\"Verse\",\"playCount\":2},"
            + "{\"type\":\"chordEvent\",\"chord\":{\"note\":\"G\",\"chordType\":\"Seventh\"},\"duration\":\"HalfNote\"}]}";

    /**
     * Decodes with the default Json configuration through the document's own serializer, the same
     * path that reads an old file.
     */
    private static SuggesterDocument read(String json) {
        return Json.Default.decodeFromString(new SuggesterDocumentSerializer(), json);
    }

    @Test
    public void documentIsWrittenAsV3AndReadBack() {
        Song song = new Song(120, TimeSignature.commonTime, Arrays.asList(
                new ScaleMarker(Scale.Companion.getCMajor()),
                new SectionMarker("Verse", 2, 0),
                new ChordEvent(new Chord(Note.G, ChordType.Seventh), Duration.HalfNote)));
        SuggesterDocument document = new SuggesterDocument(song, new TriggerSet(0), Instrument.Guitar,
                new Arpeggiation(ArpeggioMode.Down), false);
        // The test relies on toString producing the serialized JSON.
        String json = document.toString();

        assertTrue(json.contains("\"version\":3"));
        // The round trip must keep every field, including the song items and the arpeggiation
        // mode.
        assertEquals(document, read(json));
    }

    @Test
    public void v1AndV2DocumentsAreRead() {
        // The v1 input has only the boolean "arpeggiateChords"; the assertions below expect true
        // to become the Up mode.
        SuggesterDocument v1 = read("{\"song\":" + SONG + ",\"triggerSet\":{\"triggers\":[]},\"instrument\":\"Organ\","
                + "\"arpeggiateChords\":true,\"midiTriggerModeEnabled\":false}");
        SuggesterDocument v2 = read("{\"song\":" + SONG + ",\"triggerSet\":{\"triggers\":[]},\"instrument\":\"Organ\","
                + "\"arpeggiation\":{\"mode\":\"SkipUp\"},\"midiTriggerModeEnabled\":true}");

        assertEquals(ArpeggioMode.Up, v1.arpeggiation.mode);
        assertEquals(Instrument.Organ, v1.instrument);
        assertEquals(3, v1.song.items.size());
        assertEquals(ArpeggioMode.SkipUp, v2.arpeggiation.mode);
        // The v2 input's "midiTriggerModeEnabled": true must come out as the document's enabled
        // flag.
        assertTrue(v2.enabled);
    }
}
