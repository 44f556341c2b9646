/*
 * Formats an octave shift count n as text, either as a labelled phrase or as a bare signed number.
 * The three labels are shared static LocalizedString values holding English and French text. Each
 * call localizes them with the options' current language code.
 */
package notation2;


import com.seldavel.music2.OctaveShift;

import localization.LocalizedString;
import kotlin.Pair;

public final class OctaveShiftFormatter
{
    public static final Companion Companion;
    public static final LocalizedString noneLabel;
    public static final LocalizedString octaveLabel;
    public static final LocalizedString octavesLabel;
    public final NotationOptions options;

    static {
        Companion = new Companion();
        octavesLabel = new LocalizedString("octaves", new Pair<String, String>("fr", "octaves"));
        octaveLabel = new LocalizedString("octave", new Pair<String, String>("fr", "octave"));
        noneLabel = new LocalizedString("None", new Pair<String, String>("fr", "Aucun"));
    }

    /**
     * The options are stored, so the language code is read again on every call.
     */
    public OctaveShiftFormatter(final NotationOptions options) {
        this.options = options;
    }

    /**
     * With b set, ±1 take the singular label, larger magnitudes take the plural, and 0 takes the
     * none label. Positive counts get a "+" and negative ones keep their minus sign, so 3 gives
     * "+3" plus the plural label and -1 gives "-1" plus the singular. Without b only the signed
     * number is returned: 2 gives "+2", 0 gives "0" and -4 gives "-4".
     */
    public final String formatOctaveShift(final int n, final boolean b) {
        if (b) {
            String s;
            if (n <= -2) {
                s = n + " " + OctaveShiftFormatter.octavesLabel.localize(this.options.getLanguageCode());
            }
            else if (n == -1) {
                s = n + " " + OctaveShiftFormatter.octaveLabel.localize(this.options.getLanguageCode());
            }
            else if (n == 0) {
                s = OctaveShiftFormatter.noneLabel.localize(this.options.getLanguageCode());
            }
            else if (n == 1) {
                s = "+" + n + " " + OctaveShiftFormatter.octaveLabel.localize(this.options.getLanguageCode());
            }
            else if (n >= 2) {
                s = "+" + n + " " + OctaveShiftFormatter.octavesLabel.localize(this.options.getLanguageCode());
            }
            else {
                s = OctaveShift.describe(n);
            }
            return s;
        }
        String s2;
        if (n <= 0) {
            s2 = String.valueOf(n);
        }
        else {
            s2 = "+" + n;
        }
        return s2;
    }

    public static final class Companion
    {
    }
}
