/*
 * Holds one saved suggester document as an immutable value: a song, an optional instrument, the
 * default arpeggiation and three on/off flags for looping, instrument sound and metronome sound.
 * Equality, hashing and the text form all cover the same six fields in the same order. The
 * annotation binds the class to SuggesterProDocumentSerializer, so encoding and decoding always go
 * through that custom serializer. Companion.serializer() hands out a fresh instance of it on each
 * call.
 */
package com.seldavel.suggester.documentpro;

import com.seldavel.music2.Instrument;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.song.Song;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable(with = SuggesterProDocumentSerializer.class)
public final class SuggesterProDocument {
    public static final Companion Companion = new Companion();

    @NotNull
    public final Song song;
    @Nullable
    public final Instrument instrument;
    @NotNull
    public final Arpeggiation defaultArpeggiation;
    public final boolean looping;
    public final boolean instrumentSound;
    public final boolean metronomeSound;

    /**
     * Song and defaultArpeggiation are checked at runtime, and a null for either throws at once
     * with the parameter's name; instrument is the only reference that may be null.
     */
    public SuggesterProDocument(
            @NotNull Song song,
            @Nullable Instrument instrument,
            @NotNull Arpeggiation defaultArpeggiation,
            boolean looping,
            boolean instrumentSound,
            boolean metronomeSound) {
        Intrinsics.checkNotNullParameter(song, "song");
        Intrinsics.checkNotNullParameter(defaultArpeggiation, "defaultArpeggiation");
        this.song = song;
        this.instrument = instrument;
        this.defaultArpeggiation = defaultArpeggiation;
        this.looping = looping;
        this.instrumentSound = instrumentSound;
        this.metronomeSound = metronomeSound;
    }

    @NotNull
    @Override
    public final String toString() {
        return "SuggesterProDocument(song=" + song + ", instrument=" + instrument + ", defaultArpeggiation=" + defaultArpeggiation + ", looping=" + looping + ", instrumentSound=" + instrumentSound + ", metronomeSound=" + metronomeSound + ')';
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SuggesterProDocument)) {
            return false;
        }
        SuggesterProDocument document = (SuggesterProDocument) other;
        if (!Intrinsics.areEqual(this.song, document.song)) {
            return false;
        }
        // Instrument is compared by reference identity, while song and defaultArpeggiation are
        // compared through equals.
        if (this.instrument != document.instrument) {
            return false;
        }
        if (!Intrinsics.areEqual(this.defaultArpeggiation, document.defaultArpeggiation)) {
            return false;
        }
        if (this.looping != document.looping) {
            return false;
        }
        if (this.instrumentSound != document.instrumentSound) {
            return false;
        }
        return (this.metronomeSound ? 1 : 0) == (document.metronomeSound ? 1 : 0);
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain over the fields in declaration order; a null instrument
        // counts as 0, each flag as 1 or 0, and int overflow simply wraps. With all three flags
        // true the last steps give (hash2 + 1) * 961 + 31 + 1, that is hash2 * 961 + 993, where
        // hash2 already carries one factor of 31.
        int hash = (this.song.hashCode() * 31) + (this.instrument == null ? 0 : this.instrument.hashCode());
        int hash2 = ((hash * 31) + this.defaultArpeggiation.hashCode()) * 31;
        boolean isLooping = this.looping;
        int loopingBit = isLooping ? 1 : 0;
        int hash3 = ((hash2 + loopingBit) * 31) + (this.instrumentSound ? 1 : 0);
        return (hash3 * 31) + (this.metronomeSound ? 1 : 0);
    }

    static {
        Arpeggiation arpeggiation = Arpeggiation.defaultInstance;
        new SuggesterProDocument(new Song(0), null, arpeggiation, false, true, false);
    }

    /**
     * Returns a new SuggesterProDocumentSerializer on every call; the serializer has no fields, so
     * all such instances behave the same.
     */
    public static final class Companion {
        public final KSerializer<SuggesterProDocument> serializer() {
            return new SuggesterProDocumentSerializer();
        }
    }
}
