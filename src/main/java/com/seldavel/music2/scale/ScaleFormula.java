/*
 * Pairs a Formula with a plain String title as an immutable serializable value, with equality
 * field by field. Its serializer writes two required elements: formula at index 0 through
 * Formula's own serializer, and title at index 1 as a string. It reads them back into the bitmask
 * constructor, which throws when either is missing. customTitle is a shared localized label,
 * custom with its fr text, held apart from any instance's title.
 */
package com.seldavel.music2.scale;

import com.seldavel.music2.formula.Formula;

import localization.LocalizedString;

import kotlin.Pair;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class ScaleFormula {

    /**
     * Compared first in equals and weighted by 31 in hashCode; non-null when built through the
     * public constructor.
     */
    public final Formula formula;

    /**
     * A single string rather than a LocalizedString, so each instance carries one text only.
     */
    public final String title;

    public static final Companion Companion = new Companion();

    public static final LocalizedString customTitle = new LocalizedString("custom", new Pair<>("fr", "personnalisé"));

    // Used by the generated serializer; seen is the bitmask of decoded fields.
    public ScaleFormula(int seen, Formula formula, String string) {
        // Bits 0 and 1 mark formula and title, so both must be set and seen & 3 must equal 3. For
        // example, seen 2 (title only) gives 2, and the exception names formula as missing.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            // Not reached, as the call above throws; it keeps the constructor from going on
            // without assigning the fields.
            throw null;
        }
        this.formula = formula;
        this.title = string;
    }

    public ScaleFormula(Formula formula, String title) {
        Intrinsics.checkNotNullParameter(formula, "formula");
        // hashCode relies on these checks, since it calls hashCode on both fields directly.
        Intrinsics.checkNotNullParameter(title, "title");
        this.formula = formula;
        this.title = title;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ScaleFormula(formula=").append(formula).append(", title=").append(title)
                .append(')').toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScaleFormula)) {
            return false;
        }
        ScaleFormula other = (ScaleFormula) obj;
        // Intrinsics.areEqual tolerates null and otherwise uses Formula.equals, so formula
        // equality is whatever that method defines.
        if (!Intrinsics.areEqual(formula, other.formula)) {
            return false;
        }
        if (!Intrinsics.areEqual(title, other.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Gives 31 times the formula hash plus the title hash; for example, hashes 2 and 5 give
        // 67.
        int result = formula.hashCode() * 31;
        return title.hashCode() + result;
    }

    /**
     * Maps a ScaleFormula to a two-element structure; the indices used in serialize, deserialize
     * and childSerializers must all agree with the descriptor.
     */
    public static final class $serializer implements GeneratedSerializer<ScaleFormula> {

        public static final $serializer INSTANCE = new $serializer();

        public static final SerialDescriptor descriptor;

        private $serializer() {}

        @Override
        public ScaleFormula deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            compositeDecoder.decodeSequentially();
            int seenMask = 0;
            Object decodedFormula = null;
            String decodedTitle = null;
            // Reads elements in any order until decodeElementIndex returns -1; a repeated element
            // replaces its earlier value, and the old formula is passed to the formula decoder.
            while (reading) {
                int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else {
                    if (index != 0) {
                        if (index != 1) {
                            // The descriptor declares only indices 0 and 1, so anything else is an
                            // error.
                            throw new UnknownFieldException(index);
                        }
                        decodedTitle = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                        seenMask |= 2;
                    } else {
                        decodedFormula = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, Formula.$serializer.INSTANCE, decodedFormula);
                        seenMask |= 1;
                    }
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // A field never seen is still null here, but the constructor's mask check throws
            // before storing it.
            return new ScaleFormula(seenMask, (Formula) decodedFormula, decodedTitle);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ScaleFormula value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            compositeEncoder.encodeSerializableElement(serialDescriptor, 0, Formula.$serializer.INSTANCE, value.formula);
            // Written after formula so the order matches the descriptor's indices.
            compositeEncoder.encodeStringElement(serialDescriptor, 1, value.title);
            compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Entries follow element indices, Formula's serializer for 0 and the string serializer
            // for 1.
            KSerializer<?>[] serializers = new KSerializer[]{Formula.$serializer.INSTANCE, StringSerializer.INSTANCE};
            return serializers;
        }

        static {
            // Both elements are non-optional and are added in index order, formula as 0 and title
            // as 1.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.seldavel.music2.scale.ScaleFormula", INSTANCE, 2);
            serialDescriptor.addElement("formula", false);
            serialDescriptor.addElement("title", false);
            descriptor = serialDescriptor;
        }
    }

    public static final class Companion {

        public final KSerializer<ScaleFormula> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
