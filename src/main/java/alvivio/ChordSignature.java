/*
 * Classifies a chord formula by three values: the kind of triad core, the kind of seventh, and the
 * highest generic interval the chord name will cover. The factory derives them from the formula's
 * interval table, testing the third, then the fifth, sixth, seventh and upper extensions in turn,
 * and each step may raise coreNumber. getSuffix turns the seventh code and coreNumber into
 * extension text. appendInterval and CoreNumberMap support the alterations string that the chord
 * namer builds.
 */
package alvivio;

import com.seldavel.music2.chord.ChordFormula;
import com.seldavel.music2.interval.Interval;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import music.interval.GenericInterval;
import music.interval.IntervalTable;
import notation2.MusicUtilsKt;

final public class ChordSignature {
   public static final ChordSignatureFactory Companion = new ChordSignatureFactory();
   // 1 = minor, 2 = major, 3 = suspended, 4 = augmented, 5 = diminished
   public final int chordCore;
   // 0 = none, 1 = diminished, 2 = minor, 3 = major seventh
   public final int chordSeventh;
   /**
    * The highest generic interval accounted for by the core and suffix; intervals up to it that
    * match the implied ones are not listed as alterations.
    */
   public final GenericInterval coreNumber;
   @Override
   public String toString() {
      StringBuilder d = new StringBuilder("ChordSignature(chordCore=");
      d.append(this.chordCore);
      d.append(", chordSeventh=");
      d.append(this.chordSeventh);
      d.append(", coreNumber=");
      d.append(this.coreNumber);
      d.append(')');
      return d.toString();
   }
   public ChordSignature(int chordCore, int chordSeventh, GenericInterval coreNumber) {
      Intrinsics.checkNotNullParameter(coreNumber, "coreNumber");
      this.chordCore = chordCore;
      this.chordSeventh = chordSeventh;
      this.coreNumber = coreNumber;
   }
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof ChordSignature)) {
         return false;
      }
      ChordSignature other = (ChordSignature)o;
      if (this.chordCore != other.chordCore) {
         return false;
      }
      if (this.chordSeventh != other.chordSeventh) {
         return false;
      }
      return this.coreNumber == other.coreNumber;
   }
   @Override
   public int hashCode() {
      // A nonzero code hashes as the code minus one and zero hashes as 0, so codes 0 and 1 share a
      // hash; equals still tells them apart.
      int coreHash = this.chordCore != 0 ? this.chordCore - 1 : 0;
      int coreResult = coreHash * 31;
      int seventhHash = this.chordSeventh != 0 ? this.chordSeventh - 1 : 0;
      int seventhResult = (coreResult + seventhHash) * 31;
      int numberHash = this.coreNumber.hashCode();
      return seventhResult + numberHash;
   }
   public final static class ChordSignatureFactory {
      public static ChordSignature fromFormula(ChordFormula chordFormula) {
         Intrinsics.checkNotNullParameter(chordFormula, "chordFormula");
         // coreNumber starts at Number1 and is raised as each chord tone is confirmed; the last
         // assignment wins.
         IntervalTable intervals = (IntervalTable)chordFormula.lazyBody.getValue();
         GenericInterval coreNumber = GenericInterval.Number1;
         int chordCore;
         // Minor third: a diminished fifth counts as the diminished core only with no seventh, a
         // diminished seventh or a minor seventh. Otherwise, for example with a major seventh, the
         // chord stays minor and coreNumber drops to Number3.
         if (intervals.getInterval(GenericInterval.Number3) == Interval.Minor3) {
            coreNumber = GenericInterval.Number5;
            if (intervals.getInterval(GenericInterval.Number5) == Interval.Diminished5) {
               if (intervals.getInterval(GenericInterval.Number7) == null || intervals.getInterval(GenericInterval.Number7) == Interval.Diminished7 || intervals.getInterval(GenericInterval.Number7) == Interval.Minor7) {
                  chordCore = 5;
               } else {
                  coreNumber = GenericInterval.Number3;
                  chordCore = 1;
               }
            } else {
               // Any fifth other than perfect, including none, leaves coreNumber at Number3.
               if (intervals.getInterval(GenericInterval.Number5) != Interval.Perfect5) {
                  coreNumber = GenericInterval.Number3;
               }
               chordCore = 1;
            }
         } else if (intervals.getInterval(GenericInterval.Number3) == Interval.Major3) {
            coreNumber = GenericInterval.Number5;
            // A major third with an augmented fifth is the augmented core; other fifths follow the
            // same rule as in the minor branch.
            if (intervals.getInterval(GenericInterval.Number5) == Interval.Augmented5) {
               chordCore = 4;
            } else {
               if (intervals.getInterval(GenericInterval.Number5) != Interval.Perfect5) {
                  coreNumber = GenericInterval.Number3;
               }
               chordCore = 2;
            }
         } else {
            // Neither a minor nor a major third, including no third at all, gives the suspended
            // code 3; coreNumber reaches Number5 only with a perfect fifth.
            if (intervals.getInterval(GenericInterval.Number5) == Interval.Perfect5) {
               coreNumber = GenericInterval.Number5;
            }
            chordCore = 3;
         }
         // A major sixth extends only major and minor cores. For example, a major third, a perfect
         // fifth and a major sixth give core 2 with coreNumber Number6, which getSuffix writes as
         // 6.
         if ((chordCore == 2) || (chordCore == 1)) {
            if (intervals.getInterval(GenericInterval.Number6) == Interval.Major6) {
               coreNumber = GenericInterval.Number6;
            }
         }
         // Any recognised seventh sets coreNumber to Number7 whatever the core, overriding a
         // sixth.
         Interval seventh = intervals.getInterval(GenericInterval.Number7);
         int chordSeventh;
         if (seventh == Interval.Diminished7) {
            coreNumber = GenericInterval.Number7;
            chordSeventh = 1;
         } else if (seventh == Interval.Minor7) {
            coreNumber = GenericInterval.Number7;
            chordSeventh = 2;
         } else if (seventh == Interval.Major7) {
            coreNumber = GenericInterval.Number7;
            chordSeventh = 3;
         } else {
            chordSeventh = 0;
         }
         // Upper extensions count only over a minor or major seventh, or over a diminished seventh
         // on the diminished core. They are tested in rising order without requiring the lower
         // ones: a major seventh plus a major thirteenth, with no ninth or eleventh, still ends at
         // Number13.
         if (chordSeventh == 2 || chordSeventh == 3 || chordSeventh == 1 && chordCore == 5) {
            if (intervals.getInterval(GenericInterval.Number9) == Interval.Major9) {
               coreNumber = GenericInterval.Number9;
            }
            if (intervals.getInterval(GenericInterval.Number11) == Interval.Perfect11) {
               coreNumber = GenericInterval.Number11;
            }
            if (intervals.getInterval(GenericInterval.Number13) == Interval.Major13) {
               coreNumber = GenericInterval.Number13;
            }
         }
         return new ChordSignature(chordCore, chordSeventh, coreNumber);
      }
   } 
   // Appends the symbol of an interval that differs from the one the chord name implies, or "no" plus the implied one when it is missing.
   public static void appendInterval(StringBuilder $this$appendInterval, Interval interval, Interval repeated) {
      // Equal values, including both being null, add nothing, so an interval that is absent and
      // not expected is skipped.
      if (interval == repeated) {
         return;
      }
      if (interval == null){
         // A missing perfect fifth, major ninth or perfect eleventh is passed over without output;
         // any other missing expected interval is written as no followed by its symbol.
         if (repeated == Interval.Perfect5 || repeated == Interval.Major9 || repeated == Interval.Perfect11) return;
         interval = repeated;
         Intrinsics.checkNotNull(interval);
         $this$appendInterval.append("no" + interval.symbol);
         return;
      }
      String symbol = interval.symbol;
      // A slash separates two symbols when the text so far ends with a digit and the next symbol
      // starts with one, so adjacent numbers do not run together.
      if ($this$appendInterval.length() > 0 && MusicUtilsKt.isAsciiDigit(symbol.charAt(0)) && MusicUtilsKt.isAsciiDigit(StringsKt.last($this$appendInterval))) {
         $this$appendInterval.append("/");
         $this$appendInterval.append(symbol);
      } else {
         $this$appendInterval.append(symbol);
      }
   }
   /**
    * Worked example: coreNumber Number9 with chordSeventh 3 returns M9, and with chordSeventh 2
    * returns 9. A diminished seventh yields an empty suffix at every coreNumber, and 6 is returned
    * only when no seventh is present.
    */
   public final String getSuffix() {
      GenericInterval number = this.coreNumber;
      if (number == GenericInterval.Number13) {
         if (this.chordSeventh == 2) {
            return "13";
         }
         if (this.chordSeventh == 3) {
            return "M13";
         }
      } else if (number == GenericInterval.Number11) {
         if (this.chordSeventh == 2) {
            return "11";
         }
         if (this.chordSeventh == 3) {
            return "M11";
         }
      } else if (number == GenericInterval.Number9) {
         if (this.chordSeventh == 2) {
            return "9";
         }
         if (this.chordSeventh == 3) {
            return "M9";
         }
      } else {
         if (this.chordSeventh == 2) {
            return "7";
         }
         if (this.chordSeventh == 3) {
            return "M7";
         }
         if (number == GenericInterval.Number6) {
            return "6";
         }
      }
      return "";
   }
   // Maps a chord core ordinal to its fifth: 1 = diminished, 2 = augmented, otherwise perfect.
   public static final class CoreNumberMap { 
      /**
       * Indexed by chordCore minus one: code 5 reads slot 4 and code 4 reads slot 3, while codes 1
       * to 3 read unset slots holding 0.
       */
      public static final int[] ordinalMap = new int[5];
      static {
         try {
            ordinalMap[4] = 1;
         } catch (NoSuchFieldError ignored) {}
         try {
            ordinalMap[3] = 2;
         } catch (NoSuchFieldError ignored) {}
      }
   } 
}
