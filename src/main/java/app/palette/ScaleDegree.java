/*
 * Lists the scale degrees one through twelve in three spellings: natural, flat and sharp. Each
 * degree carries three display labels: a digit form with circumflexes, an upper-case Roman numeral
 * and a lower-case Roman numeral. The static lists give all degrees together and each spelling on
 * its own. The naturals, flats and sharps lists are aligned by index, so position i holds degree i
 * + 1 in all three.
 */
package app.palette;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public enum ScaleDegree {
    Tonic("1\u0302", "I", "i"),
    SuperTonic("2\u0302", "II", "ii"),
    Mediant("3\u0302", "III", "iii"),
    SubDominant("4\u0302", "IV", "iv"),
    Dominant("5\u0302", "V", "v"),
    SubMediant("6\u0302", "VI", "vi"),
    Leading("7\u0302", "VII", "vii"),
    Eighth("8\u0302", "VIII", "viii"),
    Ninth("9\u0302", "IX", "ix"),
    /**
     * A two-digit degree puts a circumflex on each digit, so Tenth has two combining marks, one
     * after the 1 and one after the 0.
     */
    Tenth("1\u03020\u0302", "X", "x"),
    Eleventh("1\u03021\u0302", "XI", "xi"),
    Twelfth("1\u03022\u0302", "XII", "xii"),
    /**
     * Flat degrees put U+266D MUSIC FLAT SIGN in front of all three labels.
     */
    FlatTonic("\u266d1\u0302", "\u266dI", "\u266di"),
    FlatSuperTonic("\u266d2\u0302", "\u266dII", "\u266dii"),
    FlatMediant("\u266d3\u0302", "\u266dIII", "\u266diii"),
    FlatSubDominant("\u266d4\u0302", "\u266dIV", "\u266div"),
    FlatDominant("\u266d5\u0302", "\u266dV", "\u266dv"),
    FlatSubMediant("\u266d6\u0302", "\u266dVI", "\u266dvi"),
    FlatLeading("\u266d7\u0302", "\u266dVII", "\u266dvii"),
    FlatEighth("\u266d8\u0302", "\u266dVIII", "\u266dviii"),
    FlatNinth("\u266d9\u0302", "\u266dIX", "\u266dix"),
    FlatTenth("\u266d1\u03020\u0302", "\u266dX", "\u266dx"),
    FlatEleventh("\u266d1\u03021\u0302", "\u266dXI", "\u266dxi"),
    FlatTwelfth("\u266d1\u03022\u0302", "\u266dXII", "\u266dxii"),
    /**
     * Sharp degrees put U+266F MUSIC SHARP SIGN in front of all three labels.
     */
    SharpTonic("\u266f1\u0302", "\u266fI", "\u266fi"),
    SharpSuperTonic("\u266f2\u0302", "\u266fII", "\u266fii"),
    SharpMediant("\u266f3\u0302", "\u266fIII", "\u266fiii"),
    SharpSubDominant("\u266f4\u0302", "\u266fIV", "\u266fiv"),
    SharpDominant("\u266f5\u0302", "\u266fV", "\u266fv"),
    SharpSubMediant("\u266f6\u0302", "\u266fVI", "\u266fvi"),
    SharpLeading("\u266f7\u0302", "\u266fVII", "\u266fvii"),
    SharpEighth("\u266f8\u0302", "\u266fVIII", "\u266fviii"),
    SharpNinth("\u266f9\u0302", "\u266fIX", "\u266fix"),
    SharpTenth("\u266f1\u03020\u0302", "\u266fX", "\u266fx"),
    SharpEleventh("\u266f1\u03021\u0302", "\u266fXI", "\u266fxi"),
    SharpTwelfth("\u266f1\u03022\u0302", "\u266fXII", "\u266fxii");

    public static final ScaleDegreeCompanion Companion = new ScaleDegreeCompanion();
    /**
     * All 36 constants in declaration order: twelve naturals, then twelve flats, then twelve
     * sharps.
     */
    public static final List<ScaleDegree> all = ArraysKt.toList(values());
    /**
     * The twelve naturals in ascending order; index i holds degree i + 1, which matches the same
     * index in flats and sharps.
     */
    public static final List<ScaleDegree> naturals = CollectionsKt.listOf(new ScaleDegree[]{ScaleDegree.Tonic,
            ScaleDegree.SuperTonic, ScaleDegree.Mediant, ScaleDegree.SubDominant, ScaleDegree.Dominant,
            ScaleDegree.SubMediant, ScaleDegree.Leading, ScaleDegree.Eighth, ScaleDegree.Ninth, ScaleDegree.Tenth,
            ScaleDegree.Eleventh, ScaleDegree.Twelfth});
    /**
     * flats.get(i) is the flat spelling of naturals.get(i); for example, index 6 is FlatLeading.
     */
    public static final List<ScaleDegree> flats = CollectionsKt.listOf(new ScaleDegree[]{ScaleDegree.FlatTonic,
            ScaleDegree.FlatSuperTonic, ScaleDegree.FlatMediant, ScaleDegree.FlatSubDominant,
            ScaleDegree.FlatDominant, ScaleDegree.FlatSubMediant, ScaleDegree.FlatLeading, ScaleDegree.FlatEighth,
            ScaleDegree.FlatNinth, ScaleDegree.FlatTenth, ScaleDegree.FlatEleventh, ScaleDegree.FlatTwelfth});
    /**
     * sharps.get(i) is the sharp spelling of naturals.get(i); for example, index 3 is
     * SharpSubDominant.
     */
    public static final List<ScaleDegree> sharps = CollectionsKt.listOf(new ScaleDegree[]{ScaleDegree.SharpTonic,
            ScaleDegree.SharpSuperTonic, ScaleDegree.SharpMediant, ScaleDegree.SharpSubDominant,
            ScaleDegree.SharpDominant, ScaleDegree.SharpSubMediant, ScaleDegree.SharpLeading,
            ScaleDegree.SharpEighth, ScaleDegree.SharpNinth, ScaleDegree.SharpTenth, ScaleDegree.SharpEleventh,
            ScaleDegree.SharpTwelfth});
    public final String hatNumeral;
    public final String upperRoman;
    public final String lowerRoman;

    ScaleDegree(String hatNumeral, String upperRoman, String lowerRoman) {
        this.hatNumeral = hatNumeral;
        this.upperRoman = upperRoman;
        this.lowerRoman = lowerRoman;
    }

    public static final class ScaleDegreeCompanion {
    }
}
