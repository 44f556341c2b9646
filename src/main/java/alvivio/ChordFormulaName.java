/*
 * Builds a display name for a chord formula, split into a core symbol, an optional superscript, an
 * extension, an alterations string and, for plain chords, a localized verbose name. The nested
 * namer first handles fixed cases: no intervals, a lone fourth or fifth, and the three augmented
 * sixth chords. Otherwise it reads the formula's ChordSignature to pick the core and extension. It
 * then walks the formula's interval table from the second to the thirteenth and lists each
 * interval that the core and extension do not already imply. The signature and the interval table
 * are both read from lazy values held by the ChordFormula.
 */
package alvivio;

import com.seldavel.music2.chord.ChordFormula;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.interval.Interval;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import localization.LocalizedString;
import music.interval.GenericInterval;
import music.interval.IntervalTable;
import notation2.MusicUtilsKt;

import java.util.NoSuchElementException;

final public class ChordFormulaName {
   public static final ChordFormulaNamer Companion = new ChordFormulaNamer();
   public final String coreName;
   public final String coreSuperscriptName;
   public final String extension;
   public final String alterations;
   public final LocalizedString coreNameVerbose;
   /**
    * Prints the label ChordFormulaNameComponents rather than the class name, followed by all five
    * fields.
    */
   @Override
   public String toString() {
      StringBuilder d = new StringBuilder("ChordFormulaNameComponents(coreName=");
      d.append(this.coreName);
      d.append(", coreSuperscriptName=");
      d.append(this.coreSuperscriptName);
      d.append(", extension=");
      d.append(this.extension);
      d.append(", alterations=");
      d.append(this.alterations);
      d.append(", coreNameVerbose=");
      d.append(this.coreNameVerbose);
      d.append(')');
      return d.toString();
   }
   // Mask bits 2, 4 and 8 replace superscript, extension and alterations with "", bit 16 drops the verbose name.
   public ChordFormulaName(String coreName, String coreSuperscriptName, String extension, LocalizedString coreNameVerbose, int mask) {
      // Callers must set bit 8: when it is clear, alterations is passed as null and the null check
      // in the main constructor throws. Example: mask 26 = 16 + 8 + 2 keeps the extension but
      // blanks the superscript, the alterations and the verbose name.
      this(coreName, (mask & 2) != 0 ? "" : coreSuperscriptName, (mask & 4) != 0 ? "" : extension, (mask & 8) != 0 ? "" : null, (mask & 16) != 0 ? null : coreNameVerbose);
   }
   /**
    * coreName is not checked here, but hashCode calls its hashCode, so it must be non-null as
    * well; coreNameVerbose may be null.
    */
   public ChordFormulaName(String coreName, String coreSuperscriptName, String extension, String alterations, LocalizedString coreNameVerbose) {
      Intrinsics.checkNotNullParameter(coreSuperscriptName, "coreSuperscriptName");
      Intrinsics.checkNotNullParameter(extension, "extension");
      Intrinsics.checkNotNullParameter(alterations, "alterations");
      this.coreName = coreName;
      this.coreSuperscriptName = coreSuperscriptName;
      this.extension = extension;
      this.alterations = alterations;
      this.coreNameVerbose = coreNameVerbose;
   }
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof ChordFormulaName)) {
         return false;
      }
      ChordFormulaName other = (ChordFormulaName)o;
      if (!Intrinsics.areEqual(this.coreName, other.coreName)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.coreSuperscriptName, other.coreSuperscriptName)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.extension, other.extension)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.alterations, other.alterations)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.coreNameVerbose, other.coreNameVerbose)) {
         return false;
      }
      return true;
   }
   @Override
   public int hashCode() {
      int coreHash = this.coreName.hashCode() * 31;
      int superscriptHash = (this.coreSuperscriptName.hashCode() + coreHash) * 31;
      int extensionHash = (this.extension.hashCode() + superscriptHash) * 31;
      int alterationsHash = (this.alterations.hashCode() + extensionHash) * 31;
      LocalizedString verbose = this.coreNameVerbose;
      return alterationsHash + (verbose == null ? 0 : verbose.hashCode());
   }
   /**
    * Holds no state; fromFormula is static, so the Companion instance only gives callers a handle.
    */
   public static final class ChordFormulaNamer {
      public static ChordFormulaName fromFormula(ChordFormula chordFormula) {
         Intrinsics.checkNotNullParameter(chordFormula, "chordFormula");
         Formula formula = chordFormula.formula;
         // A formula with no intervals is named as a single note: extension 1 with a verbose name,
         // while mask 10 blanks the superscript and the alterations.
         if (formula.intervals.isEmpty()) {
            return new ChordFormulaName("", null, "1", new LocalizedString("single note", new Pair<String, String>("fr", "note seule")), 10);
         }
         // With exactly one interval, only a perfect fifth or a perfect fourth gets a fixed name
         // with an empty core; any other lone interval falls through to the signature-based naming
         // below.
         if (formula.intervals.size() == 1) {
            if (formula.firstIntervalOf(GenericInterval.Number5) == Interval.Perfect5) {
               return new ChordFormulaName("", null, "5", null, 26);
            }
            if (formula.firstIntervalOf(GenericInterval.Number4) == Interval.Perfect4) {
               return new ChordFormulaName("", null, "4", null, 26);
            }
         } else {
            // Compares by identity against the shared formulas of the three augmented sixth chord
            // types, so only those exact Formula instances match; mask 24 keeps the + superscript.
            if (formula == ChordType.ItalianAugmented6.chordFormula.formula) {
               return new ChordFormulaName("It", "+", "6", null, 24);
            }
            if (formula == ChordType.FrenchAugmented6.chordFormula.formula) {
               return new ChordFormulaName("Fr", "+", "6", null, 24);
            }
            if (formula == ChordType.GermanAugmented6.chordFormula.formula) {
               return new ChordFormulaName("Gr", "+", "6", null, 24);
            }
         }
         // The signature gives the core code, the seventh code and the highest generic interval
         // that the name covers; the branches below choose on the first two.
         ChordSignature chordSig = (ChordSignature)chordFormula.lazyValues.getValue();
         int chordCore = chordSig.chordCore;
         ChordFormulaName name;
         // Each branch assigns name and leaves the labeled block with break, so one name is fixed
         // before the alterations are computed.
         resolved: {
            if (chordCore == 5) {
               int chordSeventh = chordSig.chordSeventh;
               // Diminished triad: mask 14 also blanks the extension, so the name is the degree
               // sign alone, with a verbose name.
               if (chordSeventh == 0) {
                  name = new ChordFormulaName("°", null, null, new LocalizedString("diminished", new Pair<String, String>("fr", "diminué")), 14);
                  break resolved;
               }
               if (chordSeventh == 1) {
                  // Diminished seventh: a coreNumber ordinal of 8, 10 or 12 selects extension 9,
                  // 11 or 13; any other ordinal gives 7.
                  switch(chordSig.coreNumber.ordinal()) {
                     case 8: {
                        name = new ChordFormulaName("°", null, "9", null, 26);
                        break resolved;
                     }
                     case 10: {
                        name = new ChordFormulaName("°", null, "11", null, 26);
                        break resolved;
                     }
                     case 12: {
                        name = new ChordFormulaName("°", null, "13", null, 26);
                        break resolved;
                     }
                     default: {
                        name = new ChordFormulaName("°", null, "7", null, 26);
                        break resolved;
                     }
                  }
               }
               if (chordSeventh == 2) {
                  // Minor seventh over a diminished triad is written with an empty core and the ø
                  // superscript, which mask 24 keeps; the extension follows the same ordinal
                  // choice.
                  switch(chordSig.coreNumber.ordinal()) {
                     case 8: {
                        name = new ChordFormulaName("", "ø", "9", null, 24);
                        break resolved;
                     }
                     case 10: {
                        name = new ChordFormulaName("", "ø", "11", null, 24);
                        break resolved;
                     }
                     case 12: {
                        name = new ChordFormulaName("", "ø", "13", null, 24);
                        break resolved;
                     }
                     default: {
                        name = new ChordFormulaName("", "ø", "7", null, 24);
                        break resolved;
                     }
                  }
               }
            }
            // Augmented, major and minor cores take the signature suffix as their extension. The
            // verbose name is kept only when the suffix is empty: a plain major triad gets major,
            // while a major seventh with suffix M7 gets none.
            if (chordCore == 4) {
               name = chordSig.getSuffix().length() == 0
                     ? new ChordFormulaName("+", null, chordSig.getSuffix(), new LocalizedString("augmented", new Pair<String, String>("fr", "augmenté")), 10)
                     : new ChordFormulaName("+", null, chordSig.getSuffix(), null, 26);
            } else if (chordCore == 2) {
               name = chordSig.getSuffix().length() == 0
                     ? new ChordFormulaName("", null, chordSig.getSuffix(), new LocalizedString("major", new Pair<String, String>("fr", "majeur")), 10)
                     : new ChordFormulaName("", null, chordSig.getSuffix(), null, 26);
            } else if (chordCore == 1) {
               name = chordSig.getSuffix().length() == 0
                     ? new ChordFormulaName("m", null, chordSig.getSuffix(), new LocalizedString("minor", new Pair<String, String>("fr", "mineur")), 10)
                     : new ChordFormulaName("m", null, chordSig.getSuffix(), null, 26);
            } else {
               // Any other core, including the suspended code 3, appends sus to the suffix; for
               // example, a minor seventh gives 7sus.
               name = new ChordFormulaName("", null, chordSig.getSuffix() + "sus", null, 26);
            }
         }
         // Reads the same signature again; intervalCache gives the interval present at each
         // generic number, or null when there is none.
         ChordSignature signature = (ChordSignature)chordFormula.lazyValues.getValue();
         IntervalTable intervalCache = (IntervalTable)chordFormula.lazyBody.getValue();
         Intrinsics.checkNotNullParameter(intervalCache, "intervalCache");
         StringBuilder builder = new StringBuilder();
         // Alterations are built in ascending order from the second to the thirteenth. The order
         // matters because appendInterval inserts a slash only when the text so far ends with a
         // digit.
         ChordSignature.appendInterval(builder, intervalCache.getInterval(GenericInterval.Number2), null);
         Interval third = intervalCache.getInterval(GenericInterval.Number3);
         // A minor or major third is already expressed by the core, so only other thirds, if any,
         // are listed.
         if (third != Interval.Minor3 && third != Interval.Major3) {
            ChordSignature.appendInterval(builder, third, null);
         }
         ChordSignature.appendInterval(builder, intervalCache.getInterval(GenericInterval.Number4), null);
         // Intervals implied by the core name are left out of the alterations.
         Interval expectedFifth;
         // When coreNumber stays below the fifth, the expected value is null and any fifth that is
         // present is listed.
         if (signature.coreNumber.ordinal() >= GenericInterval.Number5.ordinal()) {
            int core = signature.chordCore;
            int fifthKind;
            // Worked example: diminished core 5 reads ordinalMap[4] = 1, so a diminished fifth is
            // expected, and augmented core 4 reads ordinalMap[3] = 2. Other cores read 0 and
            // expect a perfect fifth. Core 0 skips the table, which keeps the index from becoming
            // -1.
            if (core == 0) {
               fifthKind = -1;
            } else {
               fifthKind = ChordSignature.CoreNumberMap.ordinalMap[core - 1];
            }
            expectedFifth = fifthKind == 1 ? Interval.Diminished5 : (fifthKind == 2 ? Interval.Augmented5 : Interval.Perfect5);
         } else {
            expectedFifth = null;
         }
         ChordSignature.appendInterval(builder, intervalCache.getInterval(GenericInterval.Number5), expectedFifth);
         // A coreNumber of Number6 means the sixth is already written as the suffix 6, so it is
         // not listed again.
         if (signature.coreNumber != GenericInterval.Number6) {
            ChordSignature.appendInterval(builder, intervalCache.getInterval(GenericInterval.Number6), null);
         }
         Interval expectedSeventh;
         // The expected seventh mirrors the seventh code: a diminished core implies a diminished
         // or minor seventh, other cores a minor or major one, so a seventh already named by the
         // extension is not repeated.
         if (signature.coreNumber.ordinal() >= GenericInterval.Number7.ordinal()) {
            if (signature.chordCore == 5) {
               expectedSeventh = signature.chordSeventh == 1 ? Interval.Diminished7 : (signature.chordSeventh == 2 ? Interval.Minor7 : null);
            } else {
               expectedSeventh = signature.chordSeventh == 2 ? Interval.Minor7 : (signature.chordSeventh == 3 ? Interval.Major7 : null);
            }
         } else {
            expectedSeventh = null;
         }
         ChordSignature.appendInterval(builder, intervalCache.getInterval(GenericInterval.Number7), expectedSeventh);
         // A perfect octave adds nothing. A missing octave is skipped too, because null is then
         // compared against a null expected value.
         if (intervalCache.getInterval(GenericInterval.Number8) != Interval.Perfect8) {
            ChordSignature.appendInterval(builder, intervalCache.getInterval(GenericInterval.Number8), null);
         }
         // Ninth, eleventh and thirteenth are expected only once coreNumber reaches them. A
         // missing major ninth or perfect eleventh under a higher coreNumber is passed over by
         // appendInterval.
         Interval expectedNinth = signature.coreNumber.ordinal() >= GenericInterval.Number9.ordinal() ? Interval.Major9 : null;
         ChordSignature.appendInterval(builder, intervalCache.getInterval(GenericInterval.Number9), expectedNinth);
         ChordSignature.appendInterval(builder, intervalCache.getInterval(GenericInterval.Number10), null);
         Interval expectedEleventh = signature.coreNumber.ordinal() >= GenericInterval.Number11.ordinal() ? Interval.Perfect11 : null;
         ChordSignature.appendInterval(builder, intervalCache.getInterval(GenericInterval.Number11), expectedEleventh);
         ChordSignature.appendInterval(builder, intervalCache.getInterval(GenericInterval.Number12), null);
         Interval expectedThirteenth = signature.coreNumber.ordinal() >= GenericInterval.Number13.ordinal() ? Interval.Major13 : null;
         ChordSignature.appendInterval(builder, intervalCache.getInterval(GenericInterval.Number13), expectedThirteenth);
         String alterations = builder.toString();
         Intrinsics.checkNotNullExpressionValue(alterations, "sb.toString()");
         // After an empty extension the list is prefixed with add. After an extension ending in a
         // digit, a list starting with a digit gets a leading slash; for example, extension 7 and
         // a list starting with 9 give 7/9.
         if (alterations.length() > 0) {
            if (name.extension.length() == 0) {
               alterations = "add" + alterations;
            } else {
               if (alterations.length() == 0) {
                  throw new NoSuchElementException("Char sequence is empty.");
               }
               if (MusicUtilsKt.isAsciiDigit(alterations.charAt(0)) && MusicUtilsKt.isAsciiDigit(StringsKt.last(name.extension))) {
                  alterations = "/" + alterations;
               }
            }
         } else {
            alterations = "";
         }
         // Without alterations the chosen name is returned as is, with its verbose name intact.
         if (alterations.length() == 0) {
            return name;
         }
         String coreName = name.coreName;
         String coreSuperscriptName = name.coreSuperscriptName;
         String extension = name.extension;
         Intrinsics.checkNotNullParameter(coreName, "coreName");
         Intrinsics.checkNotNullParameter(coreSuperscriptName, "coreSuperscriptName");
         Intrinsics.checkNotNullParameter(extension, "extension");
         // With alterations the result is rebuilt around the same three name parts and carries no
         // verbose name.
         return new ChordFormulaName(coreName, coreSuperscriptName, extension, alterations, null);
      }
   }
}
