/*
 * Holds a guitar chord sheet (a tuning, a string type and an ordered list of sections) in final
 * fields with field-wise equality, and converts it to and from any kotlinx.serialization format.
 * The nested $serializer writes the three fields as elements 0, 1 and 2. On reading, it records
 * each element it meets as a bit in a mask and hands that mask to the int-first constructor. That
 * constructor rejects input lacking tuning or sections and fills a missing string type with Steel.
 * Sections are delegated to GuitarChordSheetSection's own serializer through a list serializer,
 * and Companion.serializer() returns the single $serializer instance.
 */
package com.seldavel.music2.chord.guitar.sheet;

import com.seldavel.music2.chord.guitar.GuitarStringType;
import com.seldavel.music2.chord.guitar.GuitarTuning;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import util.ChordSongs;

@Serializable
public final class GuitarChordSheet {
	public static final Companion Companion = new Companion();

	public final GuitarTuning tuning;

	/**
	 * Optional on the wire: input without it reads back as Steel, and serialize may leave Steel
	 * out.
	 */
	public final GuitarStringType guitarStringType;

	/**
	 * Kept in the given order; written and read as a list through ArrayListSerializer over
	 * GuitarChordSheetSection's serializer.
	 */
	public final List<GuitarChordSheetSection> sections;

	/**
	 * Reading path: seen has bit 1 for tuning, bit 2 for guitarStringType and bit 4 for sections,
	 * matching descriptor indices 0, 1 and 2.
	 */
	public GuitarChordSheet(int seen, GuitarTuning tuning, GuitarStringType guitarStringType, List sections) {
		// Mask 5 covers the two required fields. For example, seen 6 (string type and sections
		// only) gives 6 & 5 = 4, not 5, so reading fails with kotlinx.serialization's
		// missing-field exception.
		if (5 != (seen & 5)) {
			PluginExceptionsKt.throwMissingFieldException(seen, 5, $serializer.INSTANCE.getDescriptor());
			throw null;
		}
		this.tuning = tuning;
		// A clear bit 2 means the input had no guitarStringType, so Steel replaces the null that
		// deserialize left in the argument.
		if ((seen & 2) == 0) {
			this.guitarStringType = GuitarStringType.Steel;
		} else {
			this.guitarStringType = guitarStringType;
		}
		this.sections = sections;
	}

	@Override
	public String toString() {
		return "GuitarChordSheet(tuning=" + this.tuning + ", guitarStringType=" + this.guitarStringType + ", sections=" + this.sections + ")";
	}

	/**
	 * Direct constructor with no checks; hashCode dereferences all three fields, so they are
	 * expected to be non-null.
	 */
	public GuitarChordSheet(GuitarTuning tuning, GuitarStringType guitarStringType, List<GuitarChordSheetSection> sections) {
		this.tuning = tuning;
		this.guitarStringType = guitarStringType;
		this.sections = sections;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof GuitarChordSheet)) {
			return false;
		}
		GuitarChordSheet other = (GuitarChordSheet) obj;
		// Intrinsics.areEqual is a null-tolerant equals; sections compare through List.equals, so
		// section order and each section's equals both matter.
		if (!Intrinsics.areEqual(this.tuning, other.tuning)) {
			return false;
		}
		// String types are compared by reference, not with equals.
		if (this.guitarStringType != other.guitarStringType) {
			return false;
		}
		if (!Intrinsics.areEqual(this.sections, other.sections)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same three fields equals uses with the usual 31 multiplier, so equal sheets
		// hash alike.
		return (((this.tuning.hashCode() * 31) + this.guitarStringType.hashCode()) * 31) + this.sections.hashCode();
	}

	public static final class Companion {
		public final KSerializer<GuitarChordSheet> serializer() {
			return $serializer.INSTANCE;
		}
	}

	/**
	 * Stateless object used through INSTANCE; its element indices must line up with the mask bits
	 * in the int-first constructor and with childSerializers.
	 */
	public static final class $serializer implements GeneratedSerializer<GuitarChordSheet> {
		public static final $serializer INSTANCE = new $serializer();
		public static final SerialDescriptor descriptor;

		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}

		static {
			// The second argument of addElement marks an element optional, so only
			// guitarStringType may be absent from input.
			PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.music2.chord.guitar.sheet.GuitarChordSheet", INSTANCE, 3);
			pluginGeneratedSerialDescriptor.addElement("tuning", false);
			pluginGeneratedSerialDescriptor.addElement("guitarStringType", true);
			pluginGeneratedSerialDescriptor.addElement("sections", false);
			descriptor = pluginGeneratedSerialDescriptor;
		}

		private $serializer() {
		}

		@Override
		public KSerializer<?>[] childSerializers() {
			// Ordered by element index 0, 1, 2, with the same serializers deserialize and
			// serialize use for each element.
			return new KSerializer[]{GuitarTuning.$serializer.INSTANCE, GuitarStringType.Companion.serializer(), new ArrayListSerializer(GuitarChordSheetSection.$serializer.INSTANCE)};
		}

		@Override
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}

		@Override
		public GuitarChordSheet deserialize(Decoder decoder) {
			SerialDescriptor descriptor = getDescriptor();
			CompositeDecoder input = decoder.beginStructure(descriptor);
			input.decodeSequentially();
			Object stringType = null;
			Object tuning = null;
			Object sections = null;
			int seen = 0;
			boolean decoding = true;
			while (decoding) {
				// Elements may arrive in any order; -1 (CompositeDecoder.DECODE_DONE) ends the
				// loop, and each known index stores its value and sets its bit.
				int index = input.decodeElementIndex(descriptor);
				if (index == -1) {
					decoding = false;
				} else if (index == 0) {
					// The value read so far is passed back as the previous value, so a repeated
					// element is handed the earlier result.
					tuning = input.decodeSerializableElement(descriptor, 0, GuitarTuning.$serializer.INSTANCE, tuning);
					seen |= 1;
				} else if (index == 1) {
					stringType = input.decodeSerializableElement(descriptor, 1, GuitarStringType.Companion.serializer(), stringType);
					seen |= 2;
				} else if (index == 2) {
					sections = input.decodeSerializableElement(descriptor, 2, new ArrayListSerializer(GuitarChordSheetSection.$serializer.INSTANCE), sections);
					seen |= 4;
				} else {
					// Any index other than 0, 1 or 2 fails instead of being skipped.
					throw new UnknownFieldException(index);
				}
			}
			input.endStructure(descriptor);
			// Absent elements are still null here; the mask makes the constructor either throw or
			// apply the Steel default.
			return new GuitarChordSheet(seen, (GuitarTuning) tuning, (GuitarStringType) stringType, (List) sections);
		}

		@Override
		public void serialize(Encoder encoder, GuitarChordSheet guitarChordSheet) {
			SerialDescriptor descriptor = getDescriptor();
			CompositeEncoder output = encoder.beginStructure(descriptor);
			Companion companion = GuitarChordSheet.Companion;
			// Elements are written in index order; tuning and sections have no defaults, so both
			// are written for every sheet.
			output.encodeSerializableElement(descriptor, 0, GuitarTuning.$serializer.INSTANCE, guitarChordSheet.tuning);
			boolean shouldEncode = true;
			// The string type is written when it is not Steel or when output.shouldEncodeElementDefault(descriptor, 1) is
			// true. Otherwise Steel is left out and the reader's default restores it.
			if (!(output.shouldEncodeElementDefault(descriptor, 1) || guitarChordSheet.guitarStringType != GuitarStringType.Steel)) {
				shouldEncode = false;
			}
			if (shouldEncode) {
				output.encodeSerializableElement(descriptor, 1, GuitarStringType.Companion.serializer(), guitarChordSheet.guitarStringType);
			}
			output.encodeSerializableElement(descriptor, 2, new ArrayListSerializer(GuitarChordSheetSection.$serializer.INSTANCE), guitarChordSheet.sections);
			// Closes the structure opened by beginStructure above; the two calls must pair.
			output.endStructure(descriptor);
		}
	}

	// Builds the default sheets and the French section titles; the results are not kept.
	static {
		GuitarTuning tuning = GuitarTuning.STANDARD_TUNING;
		GuitarStringType stringType = GuitarStringType.Steel;
		new GuitarChordSheet(tuning, stringType, CollectionsKt.emptyList());
		Pair[] verseTitles = {new Pair<>("fr", "Couplet")};
		MapsKt.mapOf(Arrays.copyOf(verseTitles, verseTitles.length));
		Pair[] chorusTitles = {new Pair<>("fr", "Refrain")};
		MapsKt.mapOf(Arrays.copyOf(chorusTitles, chorusTitles.length));
		// Both sections come from the one-argument GuitarChordSheetSection constructor, so each
		// starts without shapes.
		new GuitarChordSheet(tuning, stringType, CollectionsKt.listOf(new GuitarChordSheetSection[]{new GuitarChordSheetSection("Verse"), new GuitarChordSheetSection("Chorus")}));
	}
}
