/*
 * Immutable value holding a song, a trigger set, an instrument, an arpeggiation and an enabled
 * flag, serialized through SuggesterDocumentSerializer. copy builds a new document that takes
 * selected fields from an existing one. equals and hashCode cover all five fields, and toString
 * renders the document as JSON with the same serializer. DEFAULT, mimeType and the prefix strings
 * are shared constants for documents of this kind.
 */
package com.seldavel.suggester.document;


import com.seldavel.music2.Instrument;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.song.Song;
import com.seldavel.music2.trigger.TriggerSet;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.json.Json;
import kotlin.collections.CollectionsKt;
import util.ChordSongs;

@Serializable(with = SuggesterDocumentSerializer.class)
public final class SuggesterDocument {

    public final Song song;
    public final TriggerSet triggerSet;
    public final Instrument instrument;
    public final Arpeggiation arpeggiation;
    public final boolean enabled;

    public SuggesterDocument(Song song, TriggerSet triggerSet, Instrument instrument,
                             Arpeggiation arpeggiation, boolean enabled) {
        Intrinsics.checkNotNullParameter(song, "song");
        Intrinsics.checkNotNullParameter(triggerSet, "triggerSet");
        Intrinsics.checkNotNullParameter(instrument, "instrument");
        Intrinsics.checkNotNullParameter(arpeggiation, "arpeggiation");
        this.song = song;
        this.triggerSet = triggerSet;
        this.instrument = instrument;
        this.arpeggiation = arpeggiation;
        this.enabled = enabled;
    }

    // Each set bit of i takes the matching field from the given document instead of the argument
    public static SuggesterDocument copy(SuggesterDocument suggesterDocument, Song song, TriggerSet triggerSet, Instrument instrument, Arpeggiation arpeggiation, boolean enabled, int i) {
        // Example: a mask of 5 (bits 1 and 4) keeps the old song and instrument and uses the
        // passed triggerSet, arpeggiation and enabled.
        if ((i & 1) != 0) {
            song = suggesterDocument.song;
        }

        if ((i & 2) != 0) {
            triggerSet = suggesterDocument.triggerSet;
        }

        if ((i & 4) != 0) {
            instrument = suggesterDocument.instrument;
        }

        if ((i & 8) != 0) {
            arpeggiation = suggesterDocument.arpeggiation;
        }

        if ((i & 16) != 0) {
            enabled = suggesterDocument.enabled;
        }

        // Checked after merging, so a null argument passes only where its mask bit replaces it
        // with the document's field.
        Intrinsics.checkNotNullParameter(song, "song");
        Intrinsics.checkNotNullParameter(triggerSet, "triggerSet");
        Intrinsics.checkNotNullParameter(instrument, "instrument");
        Intrinsics.checkNotNullParameter(arpeggiation, "arpeggiation");
        return new SuggesterDocument(song, triggerSet, instrument, arpeggiation, enabled);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SuggesterDocument)) {
            return false;
        } else {
            SuggesterDocument that = (SuggesterDocument) other;
            if (!Intrinsics.areEqual(song, that.song)) {
                return false;
            } else if (!Intrinsics.areEqual(triggerSet, that.triggerSet)) {
                return false;
            } else if (instrument != that.instrument) {
                return false;
            } else if (!Intrinsics.areEqual(arpeggiation, that.arpeggiation)) {
                return false;
            } else {
                return this.enabled == that.enabled;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the field hashes with multiplier 31 in the same order that equals compares
        // them, with enabled adding 1 or 0, so equal documents hash alike.
        int result = song.hashCode();
        result = 31 * result + triggerSet.hashCode();
        result = 31 * result + instrument.hashCode();
        result = 31 * result + arpeggiation.hashCode();
        byte enabledHash = (byte)(enabled ? 1 : 0);
        return 31 * result + enabledHash;
    }

    @Override
    public String toString() {
        // Each call builds a new serializer and encodes with the default Json configuration, so
        // the text is the serialized JSON form.
        return Json.Default.encodeToString(new SuggesterDocumentSerializer(), this);
    }

    /**
     * Fallback document: Song and TriggerSet built from 0, piano, the default arpeggiation, and
     * disabled.
     */
    public static final SuggesterDocument DEFAULT = new SuggesterDocument(new Song(0), new TriggerSet(0), Instrument.Piano, Arpeggiation.defaultInstance, false);

    public static final class Companion {
        public KSerializer<SuggesterDocument> serializer() {
            return new SuggesterDocumentSerializer();
        }
    }

    public static final Companion Companion = new Companion();

    public static final String mimeType = "application/x.example.suggester.document";

    public static final String prefix = "sugg";

    /**
     * Ordered list with the current prefix first, followed by a second fixed literal.
     */
    public static final List<String> prefixes = CollectionsKt.listOf(new String[]{prefix, "ChordProgression"});
}
