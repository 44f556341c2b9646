/*
 * A song item carrying a single Scale, whose equality and hashing depend on that scale alone. The
 * generated $serializer writes and reads it as a structure named "scaleMarker" whose only element,
 * "scale", is required. Deserialize gathers the element together with a presence mask, then hands
 * both to the mask-taking constructor, which fails when the scale was absent.
 */
package com.seldavel.music2.song;

import com.seldavel.music2.scale.Scale;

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
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class ScaleMarker extends SongItem {

  public static final ScaleMarker.Companion Companion = new ScaleMarker.Companion();

  /** The scale. */
  public final Scale scale;

  public ScaleMarker(Scale scale) {
    this.scale = scale;
  }

  /**
   * The deserializer calls this with seen bit 1 set when the scale was read. With seen = 0, as for
   * input with no scale element, it throws a missing-field exception instead of building a marker
   * with a null scale.
   */
  public ScaleMarker(int seen, Scale scale) {
    super(0);
    if (1 != (seen & 1)) {
      PluginExceptionsKt.throwMissingFieldException(seen, 1, ScaleMarker.$serializer.INSTANCE.getDescriptor());
    }
    this.scale = scale;
  }

  public String toString() {
    return "ScaleMarker(scale=" + this.scale + ')';
  }

  public int hashCode() {
    return this.scale.hashCode();
  }

  /**
   * Two markers are equal exactly when their scales are equal, which matches hashCode, since that
   * also uses only the scale.
   */
  public boolean equals(Object other) {
    if (this != other) {
      return other instanceof ScaleMarker && Intrinsics.areEqual(this.scale, ((ScaleMarker)other).scale);
    } else {
      return true;
    }
  }

  public static final class Companion {
    public final KSerializer<ScaleMarker> serializer() {
      return ScaleMarker.$serializer.INSTANCE;
    }
  }

  public static final class $serializer implements GeneratedSerializer<ScaleMarker> {
    public static final ScaleMarker.$serializer INSTANCE;
    public static final SerialDescriptor descriptor;

    private $serializer() {
    }

    @Override
    public KSerializer<?>[] childSerializers() {
      return new KSerializer[]{Scale.Companion.serializer()};
    }

    @Override
    public ScaleMarker deserialize(Decoder decoder) {
      SerialDescriptor desc = descriptor;
      CompositeDecoder input = decoder.beginStructure(desc);
      int seen = 0;
      Scale scale = null;
      boolean reading = true;
      input.decodeSequentially();

      // Reads until decodeElementIndex returns -1. Any index other than 0 reported by the decoder
      // throws UnknownFieldException.
      while(reading) {
        int index = input.decodeElementIndex(desc);
        switch(index) {
        case -1:
          reading = false;
          break;
        case 0:
          scale = input.decodeSerializableElement(desc, 0, Scale.Companion.serializer(), scale);
          seen |= 1;
          break;
        default:
          throw new UnknownFieldException(index);
        }
      }

      input.endStructure(desc);
      return new ScaleMarker(seen, scale);
    }

    @Override
    public void serialize(Encoder encoder, ScaleMarker value) {
      SerialDescriptor desc = descriptor;
      CompositeEncoder output = encoder.beginStructure(desc);
      // The scale is written every time because its element has no default for decoding to fall
      // back on.
      output.encodeSerializableElement(desc, 0, Scale.Companion.serializer(), value.scale);
      output.endStructure(desc);
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    static {
      ScaleMarker.$serializer serializer = new ScaleMarker.$serializer();
      INSTANCE = serializer;
      // Only one element is added, and it is marked non-optional, so the descriptor lists scale as
      // required.
      PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("scaleMarker", serializer, 1);
      pluginDescriptor.addElement("scale", false);
      descriptor = pluginDescriptor;
    }
  }
}
