/*
 * Defines a fixed chord palette: a static list of six titled groups, each pairing a localized
 * title (English, with a French translation) with a list of chords. Five groups build one chord
 * per natural note, each group for a single ChordType: major, minor, seventh, minor seventh and
 * major seventh. The sixth group holds the rest and song section entries. All groups are created
 * once in the static initializer of ChordGroups and reached through ChordGroup.Companion.
 */
package alvivio;

import app.mutex.TitledList;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import localization.LocalizedString;

import java.util.ArrayList;
import java.util.List;
import util.ChordSongs;

public interface ChordGroup extends TitledList<Chord> {
   public static final ChordGroups Companion = ChordGroups.INSTANCE;
   final static public class ChordGroups {
      public static final ChordGroups INSTANCE = new ChordGroups();
      public static final List<ChordGroup> groups;
      static {
         // The array index fixes the order in which the groups appear in groups.
         ChordGroupImpl[] groupArray = new ChordGroupImpl[6];
         // collectionSizeOrDefault presizes the list to the number of natural notes, falling back
         // to 10 only if naturalNotes is not a Collection.
         ArrayList<Chord> majorChords = new ArrayList<Chord>(CollectionsKt.collectionSizeOrDefault(Note.naturalNotes, 10));
         for (Note note : Note.naturalNotes) {
            majorChords.add(new Chord(note, ChordType.Major));
         }
         groupArray[0] = new ChordGroupImpl(new LocalizedString("Major", new Pair<>("fr", "Majeur")), majorChords);
         ArrayList<Chord> minorChords = new ArrayList<Chord>(CollectionsKt.collectionSizeOrDefault(Note.naturalNotes, 10));
         for (Note note : Note.naturalNotes) {
            minorChords.add(new Chord(note, ChordType.Minor));
         }
         groupArray[1] = new ChordGroupImpl(new LocalizedString("Minor", new Pair<>("fr", "Mineur")), minorChords);
         ArrayList<Chord> seventhChords = new ArrayList<Chord>(CollectionsKt.collectionSizeOrDefault(Note.naturalNotes, 10));
         for (Note note : Note.naturalNotes) {
            seventhChords.add(new Chord(note, ChordType.Seventh));
         }
         groupArray[2] = new ChordGroupImpl(new LocalizedString("Seventh", new Pair<>("fr", "Septième")), seventhChords);
         ArrayList<Chord> minorSeventhChords = new ArrayList<Chord>(CollectionsKt.collectionSizeOrDefault(Note.naturalNotes, 10));
         for (Note note : Note.naturalNotes) {
            minorSeventhChords.add(new Chord(note, ChordType.Minor7));
         }
         groupArray[3] = new ChordGroupImpl(new LocalizedString("Minor Seventh", new Pair<>("fr", "Mineur septième")), minorSeventhChords);
         ArrayList<Chord> majorSeventhChords = new ArrayList<Chord>(CollectionsKt.collectionSizeOrDefault(Note.naturalNotes, 10));
         for (Note note : Note.naturalNotes) {
            majorSeventhChords.add(new Chord(note, ChordType.Major7));
         }
         groupArray[4] = new ChordGroupImpl(new LocalizedString("Major Seventh", new Pair<>("fr", "Majeur septième")), majorSeventhChords);
         // The special group holds Chord.REST and Chord.SONG_SECTION rather than chords built from
         // a note and a type.
         List<Chord> specialChords = CollectionsKt.listOf(new Chord[]{Chord.REST, Chord.SONG_SECTION});
         groupArray[5] = new ChordGroupImpl(new LocalizedString("Special", new Pair<>("fr", "Spécial")), specialChords);
         // groups wraps the six-element array, so its order runs from index 0 to 5 as filled
         // above.
         groups = CollectionsKt.listOf(groupArray);
      }
      /**
       * Holds one group: equality and hashing cover both title and items, so two groups with the
       * same title but different chords are not equal.
       */
      public static final class ChordGroupImpl implements ChordGroup {
         public final LocalizedString title;
         public final List<Chord> items;
         public ChordGroupImpl(LocalizedString title, List<Chord> items) {
            this.title = title;
            this.items = items;
         }
         @Override
         public boolean equals(Object o) {
            if (this == o) {
               return true;
            }
            if (!(o instanceof ChordGroupImpl)) {
               return false;
            }
            ChordGroupImpl other = (ChordGroupImpl)o;
            if (!Intrinsics.areEqual(this.title, other.title)) {
               return false;
            }
            if (!Intrinsics.areEqual(this.items, other.items)) {
               return false;
            }
            return true;
         }
         @Override
         public int hashCode() {
            // Combines the title hash times 31 with the list hash, covering the same fields that
            // equals compares.
            int titleHash = this.title.hashCode() * 31;
            int itemsHash = this.items.hashCode();
            return titleHash + itemsHash;
         }
         @Override
         public final List<Chord> items() {
            return this.items;
         }
         @Override
         public final LocalizedString getTitle() {
            return this.title;
         }
         @Override
         public String toString() {
            StringBuilder d = new StringBuilder("ChordGroupImpl(title=");
            d.append(this.title);
            d.append(", items=");
            d.append(this.items);
            d.append(')');
            return d.toString();
         }
      }
   }
}
