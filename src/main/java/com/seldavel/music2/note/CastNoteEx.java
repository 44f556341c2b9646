/*
 * Holds a NoteEx together with an integer octave shift; the fields are final, and shiftOctave and
 * transpose return new instances. For serialization the shift travels as an OctaveShift wrapper
 * and is left out when it is 0, unless the encoder asks for defaults. Reading records which
 * elements arrived in a bitmask, and the bitmask constructor rejects data lacking noteEx and falls
 * back to a shift of 0 when octaveShift is absent. The element indices 0 and 1 set by the
 * descriptor must match those used in serialize and deserialize.
 */
package com.seldavel.music2.note;

import com.seldavel.music2.OctaveShift;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class CastNoteEx {
	public final NoteEx noteEx;
	public final int octaveShift;

	/**
	 * Adds to the current shift without bounds, e.g. shift 1 with octavesCount -2 gives -1; int
	 * addition wraps on overflow.
	 */
	public final CastNoteEx shiftOctave(int octavesCount) {
		return new CastNoteEx(this.noteEx, this.octaveShift + octavesCount);
	}

	public final CastNoteEx transpose(int semitones) {
		// fromSemitones gives the new pitch plus an octave carry in its octaveShift; the carry is
		// added to this note's own shift, while the returned pitch replaces this one.
		CastNoteEx other = this.noteEx.fromSemitones(semitones);
		return new CastNoteEx(other.noteEx, this.octaveShift + other.octaveShift);
	}

	public CastNoteEx(NoteEx noteEx, int octaveShift) {
		this.noteEx = noteEx;
		this.octaveShift = octaveShift;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof CastNoteEx)) {
			return false;
		} else {
			CastNoteEx castNoteEx = (CastNoteEx) other;
			// noteEx is compared by reference, not with equals.
			if (this.noteEx != castNoteEx.noteEx) {
				return false;
			} else {
				return this.octaveShift == castNoteEx.octaveShift;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines as 31 times the note's hash plus the shift, covering the same two fields equals
        // checks; a null noteEx would throw here.
        int result = this.noteEx.hashCode();
        result = result * 31;
        result += this.octaveShift;
        return result;
    }

    @Override
    public String toString() {
    	// The shift is rendered through OctaveShift.describe rather than as the raw int.
    	return new StringBuilder("CastNoteEx(noteEx=")
                .append(noteEx)
                .append(", octaveShift=")
                .append(OctaveShift.describe(octaveShift))
                .append(')')
                .toString();
    }

    /**
     * Used by deserialize: bit 1 of seenFields marks noteEx as read and bit 2 marks octaveShift. A
     * missing bit 1 throws a missing-field exception; e.g. seenFields 1 keeps noteEx and sets the
     * shift to 0, while 3 takes octaveShift.value.
     */
    public CastNoteEx(int seenFields, NoteEx noteEx, OctaveShift octaveShift) {
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, $serializer.INSTANCE.getDescriptor());
        }

        this.noteEx = noteEx;
        int shift;
        if ((seenFields & 2) != 0) {
            shift = octaveShift.value;
        } else {
            shift = 0;
        }

        this.octaveShift = shift;
    }

    public static final class Companion {
        public final KSerializer<CastNoteEx> serializer() {
            return CastNoteEx.$serializer.INSTANCE;
        }
    }

    public static final Companion Companion = new Companion();

    public static final class $serializer implements GeneratedSerializer<CastNoteEx> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        @Override
        public final KSerializer<?>[] childSerializers() {
            // Order follows the element indices: 0 is noteEx, 1 is octaveShift.
            return new KSerializer[]{NoteEx.Companion.serializer(), OctaveShift.Serializer.INSTANCE};
        }

        @Override
        public CastNoteEx deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor1 = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor1);
            input.decodeSequentially();
            int flag = 0;
            Object noteEx = null;
            Object octaveShift = null;
            boolean reading = true;

            // Reads element indices until -1 signals the end; each known element is decoded with
            // its prior value passed in and sets its bit, and any other index throws
            // UnknownFieldException.
            while(reading) {
                int index = input.decodeElementIndex(descriptor1);
                switch(index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    noteEx = input.decodeSerializableElement(descriptor1, 0, NoteEx.Companion.serializer(), noteEx);
                    flag |= 1;
                    break;
                case 1:
                    octaveShift = input.decodeSerializableElement(descriptor1, 1, OctaveShift.Serializer.INSTANCE, octaveShift);
                    flag |= 2;
                    break;
                default:
                    throw new UnknownFieldException(index);
                }
            }

            input.endStructure(descriptor1);
            // Hands the bitmask to the checking constructor, which fills defaults and enforces the
            // required field.
            return new CastNoteEx(flag, (NoteEx) noteEx, (OctaveShift) octaveShift);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, CastNoteEx value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            output.encodeSerializableElement(serialDesc, 0, NoteEx.Companion.serializer(), value.noteEx);
            // The octave shift is written only when requested for defaults or when it differs from 0.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || value.octaveShift != 0) {
                // The int shift is wrapped in a new OctaveShift for its serializer.
                output.encodeSerializableElement(serialDesc, 1, OctaveShift.Serializer.INSTANCE, new OctaveShift(value.octaveShift));
            }
            output.endStructure(serialDesc);
        }

        private $serializer() {
        }

        static {
            $serializer self = new $serializer();
            INSTANCE = self;
            PluginGeneratedSerialDescriptor descriptor1 = new PluginGeneratedSerialDescriptor("com.seldavel.music2.note.CastNoteEx", self, 2);
            descriptor1.addElement("noteEx", false);
            // true marks octaveShift as optional, which lets serialize skip it and deserialize
            // default it; noteEx is required.
            descriptor1.addElement("octaveShift", true);
            descriptor = descriptor1;
        }
    }
}
