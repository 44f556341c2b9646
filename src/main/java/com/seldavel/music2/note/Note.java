/*
 * Models the twelve pitch classes in chromatic order from C, using each ordinal as the semitone
 * distance above C. isNatural and the two spelling methods map ordinals to results. addSteps moves
 * a pitch by semitones, folds the result back into one octave and counts how many octave
 * boundaries were crossed. The enum serializer is created lazily through NoteValuesSupplier.
 */
package com.seldavel.music2.note;

import app.notation.CastNote;

import com.seldavel.music2.interval.Interval;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import util.ChordSongs;

/**
 * Note pitch in one octave (12 pitches).<br/>
 * Please refer to [NoteEx] to get notation with sharps and flats.<br/>
 * No octave information.<br/>
 */
@Serializable
public enum Note {
	/**
	 * Declaration order sets the ordinals that the switches and addSteps rely on, so the constants
	 * must not be reordered.
	 */
	C,
	CsDb,
	D,
	DsEb,
	E,
	F,
	FsGb,
	G,
	GsAb,
	A,
	AsBb,
	B;

	private Note() {
	}

	public final boolean isNatural() {
		boolean natural;
		// Ordinals 0, 2, 4, 5, 7, 9 and 11 are C, D, E, F, G, A and B, the same set as
		// naturalNotes.
		switch(this.ordinal()) {
            case 0:
            case 2:
            case 4:
            case 5:
            case 7:
            case 9:
            case 11:
                natural = true;
                break;
            default:
                natural = false;
		}
		return natural;
	}

	public final NoteEx toNoteExSharp() {
	    switch (ordinal()) {
            case 0: return NoteEx.C;
            case 1: return NoteEx.Cs;
            case 2: return NoteEx.D;
            case 3: return NoteEx.Ds;
            case 4: return NoteEx.E;
            case 5: return NoteEx.F;
            case 6: return NoteEx.Fs;
            case 7: return NoteEx.G;
            case 8: return NoteEx.Gs;
            case 9: return NoteEx.A;
            case 10: return NoteEx.As;
            case 11: return NoteEx.B;
            default: throw new NoWhenBranchMatchedException();
        }
	}

	public final NoteEx toNoteExFlat() {
		switch(this.ordinal()) {
            case 0: return NoteEx.C;
            case 1: return NoteEx.Db;
            case 2: return NoteEx.D;
            case 3: return NoteEx.Eb;
            case 4: return NoteEx.E;
            case 5: return NoteEx.F;
            case 6: return NoteEx.Gb;
            case 7: return NoteEx.G;
            case 8: return NoteEx.Ab;
            case 9: return NoteEx.A;
            case 10: return NoteEx.Bb;
            case 11: return NoteEx.B;
            default: throw new NoWhenBranchMatchedException();
		}
	}

    public final CastNote transposeByInterval(Interval interval) {
        Intrinsics.checkNotNullParameter(interval, "interval");
        // Example: A (ordinal 9) with Major3 (4 semitones) gives rank 13, which addSteps folds to
        // CsDb with an octave count of 1.
        return this.addSteps(interval.semitones);
    }

	public final CastNote addSteps(int semitones) {
		// Each loop pass moves one octave, so rank ends in 0 to count-1; e.g. E (4) with -7 gives
		// -3, then 9 with octave -1, which is A one octave down.
		int rank = this.ordinal() + semitones;
		int octaveCount = 0;

		while(rank < 0) {
			rank += Note.count;
			octaveCount--;
		}

		while(rank >= Note.count) {
			rank -= Note.count;
			octaveCount++;
		}

		while(rank < 0) {
			rank += Note.count;
		}

		Note pitchClass = Note.allNotes.get(rank % Note.count);
		return new CastNote(pitchClass, octaveCount);
	}

	public static final List<Note> allNotes = ArraysKt.asList(Note.values());
	/**
	 * Set in the static block after allNotes, whose initializer runs first because it appears
	 * earlier in the file.
	 */
	public static final int count;

	public static final List<Note> naturalNotes;
	public static final Lazy<KSerializer<Object>> $cachedSerializer$delegate;

    public static final class Companion {
        public final KSerializer<Note> serializer() {
            // Casts the lazily built serializer, typed as Object, to the Note type.
            return (KSerializer<Note>) (KSerializer) Note.$cachedSerializer$delegate.getValue();
        }
    }

    public static final Companion Companion = new Companion();

    static {
        count = Note.allNotes.size();
        naturalNotes = CollectionsKt.listOf(new Note[]{Note.C, Note.D, Note.E, Note.F, Note.G, Note.A, Note.B});
        $cachedSerializer$delegate = LazyKt.lazy(NoteValuesSupplier.INSTANCE);
    }
}
