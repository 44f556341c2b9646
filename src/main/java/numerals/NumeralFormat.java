package numerals;

/**
 * Writes the digits of a fraction in superscript (numerator) or subscript (denominator), so that
 * 3, a fraction slash and 4 read as one small fraction.
 */
public final class NumeralFormat {
    private static final String SUPERSCRIPT_DIGITS = "\u2070\u00b9\u00b2\u00b3\u2074\u2075\u2076\u2077\u2078\u2079";
    private static final String SUBSCRIPT_DIGITS = "\u2080\u2081\u2082\u2083\u2084\u2085\u2086\u2087\u2088\u2089";

    private NumeralFormat() {
    }

    public static String formatNumerator(int value) {
        return replaceDigits(value, SUPERSCRIPT_DIGITS);
    }

    public static String formatDenominator(int value) {
        return replaceDigits(value, SUBSCRIPT_DIGITS);
    }

    private static String replaceDigits(int value, String digits) {
        StringBuilder builder = new StringBuilder();
        for (char c : String.valueOf(value).toCharArray()) {
            builder.append(c >= '0' && c <= '9' ? digits.charAt(c - '0') : c);
        }
        return builder.toString();
    }
}
