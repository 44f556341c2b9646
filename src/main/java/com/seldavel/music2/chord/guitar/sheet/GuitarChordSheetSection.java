/*
 * Represents one titled section of a chord sheet that holds an ordered list of guitar chord
 * shapes, with field-wise equality and a kotlinx.serialization mapping to a two-element structure.
 * The nested $serializer reads title and shapes in any order and notes each in a bitmask. The
 * int-first constructor checks that mask, so both elements must be present. On writing, the
 * serializer emits them in index order, and GuitarChordShape values go through their own
 * serializer wrapped in a list serializer.
 */
package com.seldavel.music2.chord.guitar.sheet;

import com.seldavel.music2.chord.guitar.GuitarChordShape;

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
import kotlinx.serialization.internal.StringSerializer;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlin.collections.MapsKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class GuitarChordSheetSection {
	public static final Companion Companion = new Companion();

	/**
	 * Written as a plain string element through encodeStringElement, with no nested serializer.
	 */
	public final String title;
	/**
	 * Kept in the given order; read and written through ArrayListSerializer over
	 * GuitarChordShape's serializer.
	 */
	public final List<GuitarChordShape> shapes;

	/**
	 * Reading path: bit 1 marks title and bit 2 marks shapes. Both are required, so seen 1 (title
	 * only) gives 1 & 3 = 1, not 3, and reading fails with the missing-field exception.
	 */
	public GuitarChordSheetSection(int seen, String title, List shapes) {
		if (3 != (seen & 3)) {
			PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
			throw null;
		}
		this.title = title;
		this.shapes = shapes;
	}

	@Override
	public String toString() {
		return "GuitarChordSheetSection(title=" + this.title + ", shapes=" + this.shapes + ")";
	}

	/**
	 * The section starts with shapes set to CollectionsKt.emptyList(). Because shapes is a required element, it is
	 * still written out.
	 */
	public GuitarChordSheetSection(String title) {
		this.title = title;
		this.shapes = CollectionsKt.emptyList();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof GuitarChordSheetSection)) {
			return false;
		}
		GuitarChordSheetSection other = (GuitarChordSheetSection) obj;
		// Null-tolerant comparison; titles match by string content and shapes by List.equals, so
		// shape order counts.
		if (!Intrinsics.areEqual(this.title, other.title)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.shapes, other.shapes)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Title hash times 31 plus the list hash, built from the same fields as equals; both must
		// be non-null here.
		return (this.title.hashCode() * 31) + this.shapes.hashCode();
	}

	public static final class Companion {
		public final KSerializer<GuitarChordSheetSection> serializer() {
			return $serializer.INSTANCE;
		}
	}

	/**
	 * Stateless object used through INSTANCE that maps a section to elements 0 (title) and 1
	 * (shapes).
	 */
	public static final class $serializer implements GeneratedSerializer<GuitarChordSheetSection> {
		public static final $serializer INSTANCE = new $serializer();
		public static final SerialDescriptor descriptor;

		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}

		static {
			PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.music2.chord.guitar.sheet.GuitarChordSheetSection", INSTANCE, 2);
			pluginGeneratedSerialDescriptor.addElement("title", false);
			// Neither element is marked optional, so the descriptor reports both as required.
			pluginGeneratedSerialDescriptor.addElement("shapes", false);
			descriptor = pluginGeneratedSerialDescriptor;
		}

		private $serializer() {
		}

		@Override
		public KSerializer<?>[] childSerializers() {
			return new KSerializer[]{StringSerializer.INSTANCE, new ArrayListSerializer(GuitarChordShape.$serializer.INSTANCE)};
		}

		@Override
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}

		@Override
		public GuitarChordSheetSection deserialize(Decoder decoder) {
			SerialDescriptor descriptor = getDescriptor();
			CompositeDecoder input = decoder.beginStructure(descriptor);
			input.decodeSequentially();
			Object shapes = null;
			String title = null;
			int seen = 0;
			boolean decoding = true;
			while (decoding) {
				// Loops until -1 (CompositeDecoder.DECODE_DONE), accepting elements in any order
				// and setting one bit per element seen.
				int index = input.decodeElementIndex(descriptor);
				if (index == -1) {
					decoding = false;
				} else if (index == 0) {
					// Decoded directly as a string; a repeated index 0 overwrites the earlier
					// title.
					title = input.decodeStringElement(descriptor, 0);
					seen |= 1;
				} else if (index == 1) {
					// The shapes read so far are passed as the previous value, so a repeated
					// element is handed the earlier list.
					shapes = input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer(GuitarChordShape.$serializer.INSTANCE), shapes);
					seen |= 2;
				} else {
					// Any index other than 0 or 1 fails instead of being skipped.
					throw new UnknownFieldException(index);
				}
			}
			input.endStructure(descriptor);
			// A missing element is still null here; the mask check in the constructor turns that
			// into the missing-field exception.
			return new GuitarChordSheetSection(seen, title, (List) shapes);
		}

		@Override
		public void serialize(Encoder encoder, GuitarChordSheetSection guitarChordSheetSection) {
			SerialDescriptor descriptor = getDescriptor();
			CompositeEncoder output = encoder.beginStructure(descriptor);
			Companion companion = GuitarChordSheetSection.Companion;
			// Both elements are written for every section in index order, with no default check as
			// in GuitarChordSheet.
			output.encodeStringElement(descriptor, 0, guitarChordSheetSection.title);
			output.encodeSerializableElement(descriptor, 1, new ArrayListSerializer(GuitarChordShape.$serializer.INSTANCE), guitarChordSheetSection.shapes);
			output.endStructure(descriptor);
		}
	}

	// Builds the French title of a new section; the result is not kept.
	static {
		Pair[] sectionTitles = {new Pair<>("fr", "Nouvelle section")};
		MapsKt.mapOf(Arrays.copyOf(sectionTitles, sectionTitles.length));
	}
}
