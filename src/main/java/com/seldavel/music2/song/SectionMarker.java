/*
 * A song item that opens a section, holding a title, a play count limited to playCountRange, a
 * collapsed flag and an optional ColorCode. The section it opens runs from its own index in a list
 * of song items up to, but not including, the next SectionMarker, as computed by findSectionRange.
 * The generated $serializer writes the structure "sectionMarker" and leaves out any field still at
 * its default: title "Section", play count 1, not collapsed and no color. The mask-taking
 * constructor restores those same defaults for missing fields and then checks the play count
 * range.
 */
package com.seldavel.music2.song;

import com.seldavel.util2.ColorCode;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class SectionMarker extends SongItem {

  public static final SectionMarker.Companion Companion = new SectionMarker.Companion();

  /** The allowed range of play counts. */
  public static final IntRange playCountRange = new IntRange(1, 100);

  /** The title of the section. */
  public final String title;

  /** The number of times the section will be played. */
  public final int playCount;

  /** Whether the section is collapsed. */
  public final boolean isCollapsed;

  /** The color code. */
  public final ColorCode colorCode;

  /** Set bits of the mask use the default title (1) and play count (2). */
  public SectionMarker(String title, int playCount, int mask) {
    // Mask bit 1 replaces the given title with "Section", and bit 2 replaces the play count with
    // 1. This constructor always starts the collapsed flag at false and the color at null. The
    // play count is checked afterwards, so with bit 2 clear a count of 0 or 101 throws
    // IllegalArgumentException.
    if ((mask & 1) != 0) {
      title = "Section";
    }
    if ((mask & 2) != 0) {
      playCount = 1;
    }
    this.title = title;
    this.playCount = playCount;
    this.isCollapsed = false;
    this.colorCode = null;
    IntRange range = playCountRange;
    if (range.getFirst() > playCount || playCount > range.getLast()) {
      throw new IllegalArgumentException("Failed requirement.");
    }
  }

  /**
   * The deserializer calls this with seen bits 1, 2, 4 and 8 for title, playCount, isCollapsed and
   * colorCode. Each field not seen takes the same default that serialize leaves out, so an encoded
   * default marker decodes to an equal one. A decoded play count outside 1 to 100 still throws.
   */
  public SectionMarker(int seen, String title, int playCount, boolean isCollapsed, ColorCode colorCode) {
    super(0);
    if ((seen & 0) != 0) {
      PluginExceptionsKt.throwMissingFieldException(seen, 0, SectionMarker.$serializer.INSTANCE.getDescriptor());
    }
    this.title = (seen & 1) == 0 ? "Section" : title;
    if ((seen & 2) == 0) {
      this.playCount = 1;
    } else {
      this.playCount = playCount;
    }
    if ((seen & 4) == 0) {
      this.isCollapsed = false;
    } else {
      this.isCollapsed = isCollapsed;
    }
    if ((seen & 8) == 0) {
      this.colorCode = null;
    } else {
      this.colorCode = colorCode;
    }
    IntRange range = playCountRange;
    int count = this.playCount;
    if (!(range.getFirst() <= count && count <= range.getLast())) {
      throw new IllegalArgumentException("Failed requirement.");
    }
  }

  /**
   * Mask 15 sets both default bits, so the null and 0 passed are replaced by the title "Section"
   * and a play count of 1.
   */
  public SectionMarker() {
    this(null, 0, 15);
  }

  public String toString() {
    return "SectionMarker(title=" + this.title + ", playCount=" + this.playCount + ", isCollapsed=" + this.isCollapsed + ", colorCode=" + this.colorCode + ')';
  }

  public int hashCode() {
    int result = this.title.hashCode();
    result = result * 31 + this.playCount;
    result = result * 31 + (this.isCollapsed ? 1 : 0);
    result = result * 31 + (this.colorCode == null ? 0 : this.colorCode.hashCode());
    return result;
  }

  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof SectionMarker) {
        SectionMarker marker = (SectionMarker)other;
        if (Intrinsics.areEqual(this.title, marker.title) && this.playCount == marker.playCount && this.isCollapsed == marker.isCollapsed && this.colorCode == marker.colorCode) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  /** The range of the section that starts at [index]; see {@link Companion#findSectionRange}. */
  public static IntRange sectionRange(int index, List songItems) {
    return Companion.findSectionRange(index, songItems);
  }

  public static final class Companion {

    /**
     * Returns the range of indices taken by the section that starts at
     * [index], up to the next section marker or the end of the list.
     */
    public IntRange findSectionRange(int index, List songItems) {
      // The start index must itself hold a marker; an index outside the list fails in List.get
      // before this check.
      if (!(songItems.get(index) instanceof SectionMarker)) {
        throw new IllegalArgumentException("Failed requirement.");
      }
      int size = songItems.size();
      int count = 0;
      // The start index always counts, so the range holds at least one item. For items [marker,
      // chord, chord, marker, chord], index 0 counts three items and stops at index 3, giving
      // 0..2. Index 3 counts two items and reaches the end, giving 3..4.
      for (int i = index; i < size; i++) {
        SongItem songItem = (SongItem)songItems.get(i);
        if (i != index && songItem instanceof SectionMarker) {
          break;
        }
        count++;
      }
      return new IntRange(index, count + index - 1);
    }

    public final KSerializer<SectionMarker> serializer() {
      return SectionMarker.$serializer.INSTANCE;
    }
  }

  public static final class $serializer implements GeneratedSerializer<SectionMarker> {
    public static final SectionMarker.$serializer INSTANCE;
    public static final SerialDescriptor descriptor;

    private $serializer() {
    }

    @Override
    public KSerializer<?>[] childSerializers() {
      return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE, BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(ColorCode.Companion.serializer())};
    }

    @Override
    public SectionMarker deserialize(Decoder decoder) {
      SerialDescriptor desc = descriptor;
      CompositeDecoder input = decoder.beginStructure(desc);
      int seen = 0;
      int playCount = 0;
      boolean isCollapsed = false;
      boolean reading = true;
      String title = null;
      ColorCode colorCode = null;
      input.decodeSequentially();

      while(reading) {
        // Reads until -1, and an index outside 0 to 3 throws UnknownFieldException. Each element
        // read sets its seen bit, so the constructor can apply defaults to the rest.
        int index = input.decodeElementIndex(desc);
        switch(index) {
        case -1:
          reading = false;
          break;
        case 0:
          title = input.decodeStringElement(desc, 0);
          seen |= 1;
          break;
        case 1:
          playCount = input.decodeIntElement(desc, 1);
          seen |= 2;
          break;
        case 2:
          isCollapsed = input.decodeBooleanElement(desc, 2);
          seen |= 4;
          break;
        case 3:
          colorCode = input.decodeNullableSerializableElement(desc, 3, ColorCode.Companion.serializer(), colorCode);
          seen |= 8;
          break;
        default:
          throw new UnknownFieldException(index);
        }
      }

      input.endStructure(desc);
      return new SectionMarker(seen, title, playCount, isCollapsed, colorCode);
    }

    @Override
    public void serialize(Encoder encoder, SectionMarker value) {
      SerialDescriptor desc = descriptor;
      CompositeEncoder output = encoder.beginStructure(desc);
      // B0 tells whether elements holding their default value are written as well.
      if (output.shouldEncodeElementDefault(desc, 0) || !Intrinsics.areEqual(value.title, "Section")) {
        output.encodeStringElement(desc, 0, value.title);
      }

      // Z writes an int element, taking the index, the value and the descriptor.
      if (output.shouldEncodeElementDefault(desc, 1) || value.playCount != 1) {
        output.encodeIntElement(desc, 1, value.playCount);
      }

      // isCollapsed is written only when true, since false is what decoding assumes when it is
      // absent.
      if (output.shouldEncodeElementDefault(desc, 2) || value.isCollapsed) {
        output.encodeBooleanElement(desc, 2, value.isCollapsed);
      }

      if (output.shouldEncodeElementDefault(desc, 3) || value.colorCode != null) {
        output.encodeNullableSerializableElement(desc, 3, ColorCode.Companion.serializer(), value.colorCode);
      }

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
      SectionMarker.$serializer serializer = new SectionMarker.$serializer();
      INSTANCE = serializer;
      // All four elements are added as optional, which is why input with none of them decodes to
      // the default marker.
      PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("sectionMarker", serializer, 4);
      pluginDescriptor.addElement("title", true);
      pluginDescriptor.addElement("playCount", true);
      pluginDescriptor.addElement("isCollapsed", true);
      pluginDescriptor.addElement("colorCode", true);
      descriptor = pluginDescriptor;
    }
  }
}
