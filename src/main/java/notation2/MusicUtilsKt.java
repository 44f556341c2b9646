/*
 * Static helpers of three kinds: collection and range utilities, Android colour and theme lookups,
 * and small numeric, character and formatting functions. Most methods stand alone. takeEveryOther
 * builds its index sequences through until and toStepProgression, and closeFinally rethrows
 * through sneakyThrow. The only shared state is a per-thread scratch array used by isLightColor,
 * and no method needs another to be called first.
 */
package notation2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;

import com.seldavel.music2.FineDuration;

import numerals.NumeralFormat;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import kotlin.ExceptionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.CharRange;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.collections.CollectionsKt;

public class MusicUtilsKt
{
    /**
     * Each thread lazily gets its own three-element array, so isLightColor can run on several
     * threads without allocating on every call or sharing one buffer.
     */
    private static final ThreadLocal<double[]> XYZ_BUFFER = new ThreadLocal<>();

    /**
     * Accepts radixes 2 through 36 inclusive; for example 1 or 37 throws IllegalArgumentException
     * whose message shows the rejected value and the range.
     */
    public static final void checkRadix(int i) {
        if (new IntRange(2, 36).contains(i)) {
            return;
        }
        throw new IllegalArgumentException("radix " + i + " was not in valid range " + new IntRange(2, 36));
    }

    /**
     * Closes closeable after a block that may have failed with th. With th null, any close()
     * failure propagates; with th set, this returns normally and does not throw th itself.
     */
    public static final void closeFinally(Closeable closeable, Throwable th) {
        try {
            if (th == null) {
                closeable.close();
            }
            else {
                // With th pending, a failure from close() is caught and added to th as a
                // suppressed exception, so th stays the primary error.
                try {
                    closeable.close();
                }
                catch (Throwable th2) {
                    ExceptionsKt.addSuppressed(th, th2);
                }
            }
        }
        catch (Throwable thrown) {
            // rethrows whatever close() threw, checked exceptions included
            throw sneakyThrow(thrown);
        }
    }

    public static final double convertUnit(final double n, final TimeUnit timeUnitInfo, final TimeUnit timeUnitInfo2) {
        // How many target units make one source unit. When the target is coarser this is 0, so the
        // method divides instead by how many source units make one target unit. Example: 1.5
        // seconds to milliseconds multiplies by 1000 to give 1500, while 1.5 milliseconds to
        // seconds divides by 1000 to give 0.0015.
        final long convert = timeUnitInfo2.convert(1L, timeUnitInfo);
        if (convert > 0L) {
            return n * convert;
        }
        return n / timeUnitInfo.convert(1L, timeUnitInfo2);
    }

    /**
     * Creates the coroutine of a suspending function with receiver o, not yet started.
     */
    public static final Continuation createCoroutine(final Object o, final Continuation continuation, final Function2 function2) {
        return IntrinsicsKt.createCoroutineUnintercepted(function2, o, continuation);
    }

    /**
     * True on an exact match; otherwise, only when b is set, compares ignoring case. The second
     * test, lower case of both upper-case forms, catches characters whose upper-case forms differ
     * but whose lower-case forms agree.
     */
    public static final boolean charEquals(final char c, final char c2, final boolean b) {
        boolean b2 = true;
        if (c == c2) {
            return true;
        }
        if (!b) {
            return false;
        }
        final char upperCase = Character.toUpperCase(c);
        final char upperCase2 = Character.toUpperCase(c2);
        if (upperCase == upperCase2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2)) {
            b2 = true;
        }
        else {
            b2 = false;
        }
        return b2;
    }

    // Elements at even indices first, then those at odd indices.
    public static final List takeEveryOther(final List list) {
        // Lists of two or fewer elements are already in the target order, so the same list
        // instance comes back rather than a copy.
        if (list.size() <= 2) {
            return list;
        }
        final ArrayList list2 = new ArrayList(list.size());
        // until(0, size) stepped by 2 yields indices 0, 2, 4 and so on. For [a, b, c, d, e] this
        // pass adds a, c, e and the second pass, starting from 1, adds b, d, giving [a, c, e, b,
        // d].
        IntProgression stepProgression = toStepProgression(until(0, list.size()));
        int first = stepProgression.getFirst();
        final int last = stepProgression.getLast();
        final int step = stepProgression.getStep();
        // fromClosedRange aligns last to first plus a whole number of steps, so the equality test
        // below ends the loop exactly at last; this guard skips an empty progression.
        if ((step > 0 && first <= last) || (step < 0 && last <= first)) {
            int i = first;
            while (true) {
                list2.add(list.get(i));
                if (i == last) {
                    break;
                }
                i += step;
            }
        }
        stepProgression = toStepProgression(until(1, list.size()));
        final int first2 = stepProgression.getFirst();
        final int last2 = stepProgression.getLast();
        final int step2 = stepProgression.getStep();
        if ((step2 > 0 && first2 <= last2) || (step2 < 0 && last2 <= first2)) {
            int j = first2;
            while (true) {
                list2.add(list.get(j));
                if (j == last2) {
                    break;
                }
                j += step2;
            }
        }
        return list2;
    }

    /**
     * Resolves theme attribute n on the context. A nonzero resource ID is read as a colour
     * resource, otherwise the attribute's inline data is the colour. If the theme lacks the
     * attribute, colorCompat comes back unchanged as the fallback.
     */
    public static int resolveThemeColor(final Context context, int n, int colorCompat) {
        final TypedValue resolveAttribute = MaterialAttributes.resolve(context, n);
        if (resolveAttribute != null) {
            n = resolveAttribute.resourceId;
            if (n != 0) {
                colorCompat = ContextCompat.getColor(context, n);
            }
            else {
                colorCompat = resolveAttribute.data;
            }
            return colorCompat;
        }
        return colorCompat;
    }

    public static int resolveViewColor(final View view, final int n) {
        final Context context = view.getContext();
        // Same lookup as resolveThemeColor but with no fallback: an unresolved attribute throws,
        // and the view's class name is passed as the component named in the error.
        final TypedValue resolveAttributeOrThrow = MaterialAttributes.resolveTypedValueOrThrow(view.getContext(), n, view.getClass().getCanonicalName());
        final int resourceId = resolveAttributeOrThrow.resourceId;
        int colorCompat;
        if (resourceId != 0) {
            colorCompat = ContextCompat.getColor(context, resourceId);
        }
        else {
            colorCompat = resolveAttributeOrThrow.data;
        }
        return colorCompat;
    }

    /**
     * The continuation as its context's interceptor wraps it; the result is cached by the
     * continuation.
     */
    public static final Continuation interceptedContinuation(final Continuation continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }

    /**
     * Judges lightness by relative luminance and ignores alpha; the value 0 returns false at once.
     * Example: white gives linear components of 1, so Y = (0.2126 + 0.7152 + 0.0722) × 100 = 100
     * and the result is true. Mid grey 128 linearises to about 0.216, so Y ≈ 21.6 and it counts as
     * dark.
     */
    public static boolean isLightColor(final int n) {
        if (n == 0) {
            return false;
        }
        final ThreadLocal xyzBuffer = XYZ_BUFFER;
        double[] outXyz;
        if ((outXyz = (double[])xyzBuffer.get()) == null) {
            outXyz = new double[3];
            xyzBuffer.set(outXyz);
        }
        final int red = Color.red(n);
        final int green = Color.green(n);
        final int blue = Color.blue(n);
        if (outXyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }
        // sRGB components to linear values, then to CIE XYZ on a 0..100 scale
        double linearRed = red / 255.0;
        // Below the 0.04045 threshold the sRGB curve is linear, so the value is divided by 12.92
        // instead of going through the 2.4 power.
        if (linearRed < 0.04045) {
            linearRed = linearRed / 12.92;
        }
        else {
            linearRed = Math.pow((linearRed + 0.055) / 1.055, 2.4);
        }
        double linearGreen = green / 255.0;
        if (linearGreen < 0.04045) {
            linearGreen = linearGreen / 12.92;
        }
        else {
            linearGreen = Math.pow((linearGreen + 0.055) / 1.055, 2.4);
        }
        double linearBlue = blue / 255.0;
        if (linearBlue < 0.04045) {
            linearBlue = linearBlue / 12.92;
        }
        else {
            linearBlue = Math.pow((linearBlue + 0.055) / 1.055, 2.4);
        }
        outXyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0;
        outXyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0;
        outXyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0;
        // light when the luminance (Y) is above half
        return outXyz[1] / 100.0 > 0.5;
    }

    /**
     * True when the list is non-decreasing: equal neighbours pass, and empty or one-element lists
     * are sorted. Elements must be mutually Comparable, or the cast or compareTo throws. Each step
     * fetches the previous element with list.get(n - 1), costing one random access.
     */
    public static final boolean isSorted(final List list) {
        final Iterator iterator = list.iterator();
        int n = 0;
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            final int n2 = n + 1;
            // n turns negative only after the int index overflows, and that case is reported
            // through throwIndexOverflow.
            if (n < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            final Comparable comparable = (Comparable)next;
            if (n != 0 && ((Comparable)list.get(n - 1)).compareTo(comparable) > 0) {
                return false;
            }
            n = n2;
        }
        return true;
    }

    /**
     * Scales the overlay's own alpha by overlayAlpha, rounds it, then composites the overlay over
     * backgroundColor. Example: an opaque overlay with overlayAlpha 0.5 gets alpha round(127.5) =
     * 128. The product must stay within 0..255, as setAlphaComponent requires.
     */
    public static int multiplyColorAlpha(float overlayAlpha, int backgroundColor, int overlayColor) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * overlayAlpha)), backgroundColor);
    }

    /**
     * Opens the store listing for package id str, first through the market: scheme and, when no
     * activity handles that, through the web URL. The fallback start is not caught, so if nothing
     * handles the web URL either, that ActivityNotFoundException propagates.
     */
    public static void openPlayStore(final Context context, final String str) {
        try {
            ContextCompat.startActivity(context, new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + str)), null);
        }
        catch (final ActivityNotFoundException ex) {
            ContextCompat.startActivity(context, new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + str)), null);
        }
    }

    /**
     * Keeps the range's ends but always steps by 2: +2 when the range's step is positive, -2
     * otherwise.
     */
    public static final IntProgression toStepProgression(final IntRange intRange) {
        final int first = intRange.getFirst();
        final int last = intRange.getLast();
        int n;
        if (intRange.getStep() <= 0) {
            n = -2;
        }
        else {
            n = 2;
        }
        return IntProgression.Companion.fromClosedRange(first, last, n);
    }

    /**
     * Writes a mixed number: the whole part, a space, then numerator and denominator from
     * NumeralFormat around the fraction slash U+2044. A zero whole part is dropped, and a
     * non-positive numerator leaves only the whole part. Example: integer 2, numerator 1 and
     * denominator 4 give "2 ", the formatted 1, the slash, then the formatted 4.
     */
    public static String formatFineDuration(final FineDuration fineDuration) {
        final int integer = fineDuration.integer;
        final int numerator = fineDuration.numerator;
        final int denominator = fineDuration.denominator;
        String s;
        if (numerator > 0) {
            if (integer == 0) {
                s = NumeralFormat.formatNumerator(numerator) + "\u2044" + NumeralFormat.formatDenominator(denominator);
            }
            else {
                s = integer + " " + NumeralFormat.formatNumerator(numerator) + "\u2044" + NumeralFormat.formatDenominator(denominator);
            }
        }
        else {
            s = String.valueOf(integer);
        }
        return s;
    }

    public static final List subListByRange(final List list, final IntRange intRange) {
        // The range is inclusive but subList's end is exclusive, hence the + 1. Range 2..4 gives
        // subList(2, 5), three elements, and an empty range such as 0..-1 gives an empty sublist.
        // The result is a view over list, as subList returns.
        return list.subList(intRange.getFirst(), intRange.getLast() + 1);
    }

    /**
     * Converts a half-open span into a closed range: until(0, 5) is 0..4, and until(3, 3) is the
     * empty range 3..2.
     */
    public static final IntRange until(final int n, final int n2) {
        // n2 - 1 would wrap around to Integer.MAX_VALUE here, so the empty range is returned
        // instead.
        if (n2 <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(n, n2 - 1);
    }

    /**
     * Clamps n into 0..n2, so (7, 5) gives 5 and (-3, 5) gives 0. A negative n2 leaves no valid
     * range and throws.
     */
    public static final int clampToLength(final int n, final int n2) {
        if (n2 < 0) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + n2 + " is less than minimum 0.");
        }
        if (n < 0) {
            return 0;
        }
        if (n > n2) {
            return n2;
        }
        return n;
    }

    /**
     * Clamps n to the symmetric bounds ±4611686018427387903; for example, Long.MAX_VALUE comes
     * back as the positive bound and Long.MIN_VALUE as the negative one.
     */
    public static final long clampDuration(final long n) {
        if (n < -4611686018427387903L) {
            return -4611686018427387903L;
        }
        if (n > 4611686018427387903L) {
            return 4611686018427387903L;
        }
        return n;
    }

    /**
     * Orders null before any non-null value. The reference check comes first, so two nulls, or the
     * same object twice, give 0 without calling compareTo.
     */
    public static final int compareNullable(final Comparable comparable, final Comparable comparable2) {
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable == null) {
            return -1;
        }
        if (comparable2 == null) {
            return 1;
        }
        return comparable.compareTo((Object)comparable2);
    }

    /**
     * Only the ASCII digits '0' to '9' match; other Unicode digits give false.
     */
    public static final boolean isAsciiDigit(final char c) {
        return new CharRange('0', '9').contains(c);
    }

    /**
     * isSpaceChar adds no-break spaces such as U+00A0, which isWhitespace rejects.
     */
    public static final boolean isBlankChar(final char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Capacity for a hash map with load factor 0.75 to hold n entries without resizing. For
     * example, 12 gives 12 / 0.75 + 1 = 17, and below 3 the result is n + 1, so 2 gives 3. From
     * 2^30 up, Integer.MAX_VALUE is used instead of the division, and a negative n passes through
     * unchanged.
     */
    public static final int initialCapacityFor(final int n) {
        int maxValue;
        if (n >= 0) {
            if (n < 3) {
                maxValue = n + 1;
            }
            else if (n < 1073741824) {
                maxValue = (int)(n / 0.75f + 1.0f);
            }
            else {
                maxValue = Integer.MAX_VALUE;
            }
        }
        else {
            maxValue = n;
        }
        return maxValue;
    }

    public static final Map singleEntryMap(final LinkedHashMap linkedHashMap) {
        // Copies the first entry in insertion order into an immutable one-entry map and drops the
        // rest; an empty map makes iterator().next() throw NoSuchElementException.
        final Map.Entry next = (Map.Entry)linkedHashMap.entrySet().iterator().next();
        final Map singletonMap = Collections.singletonMap(next.getKey(), next.getValue());
        return singletonMap;
    }

    /**
     * The unchecked cast to T is erased, so it cannot fail. T is inferred as RuntimeException at
     * the call site, letting a checked Throwable leave closeFinally without a throws clause. The
     * return type only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }
}
