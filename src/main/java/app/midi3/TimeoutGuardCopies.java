package app.midi3;

/**
 * Library code that TimeoutGuard held inline: kotlin.time's Duration arithmetic (the elapsed time since a TimeSource mark, with its overflow and infinite cases), copied
 * from the library. Its classes are the library's internals, so this file is left out of the build
 * (see README); TimeoutGuard measures the elapsed time with System.nanoTime instead.
 */
final class TimeoutGuardCopies {

    static void copied() {
        {
            long nowReading = System.nanoTime() - e9.d.a;
            long duration;
            // True only when lastReading is Long.MAX_VALUE or Long.MIN_VALUE, since lastReading -
            // 1 must then be Long.MAX_VALUE - 1 or wrap to Long.MAX_VALUE.
            if ((1L | lastReading - 1L) == Long.MAX_VALUE) {
                // Saturated (infinite) reading: negate the infinite duration.
                long infinite = ChordSongs.durationOfLong(lastReading, e9.c_2.DAYS);
                // Negates the upper 63 bits and keeps the lowest bit as it was; for example 7
                // gives -5.
                duration = (-(infinite >> 1) << 1) + ((int) infinite & 1);
            } else {
                long difference = nowReading - lastReading;
                // The signed subtraction overflowed exactly when the result's sign differs from
                // nowReading's and matches lastReading's.
                if (((difference ^ nowReading) & ~(difference ^ lastReading)) < 0L) {
                    // Overflow: subtract milliseconds and nanoseconds separately.
                    long nanosPerMilli = 1000000;
                    // Each part fits in a long on its own; for example 2_500_000 ns splits into 2
                    // ms and 500_000 ns.
                    long millis = nowReading / nanosPerMilli - lastReading / nanosPerMilli;
                    long nanos = nowReading % nanosPerMilli - lastReading % nanosPerMilli;
                    duration = e9.a_2.i(
                        ChordSongs.durationOfLong(millis, e9.c_2.MILLISECONDS),
                        ChordSongs.durationOfLong(nanos, e9.c_2.NANOSECONDS)
                    );
                } else {
                    duration = ChordSongs.durationOfLong(difference, e9.c_2.NANOSECONDS);
                }
            }

        }
    }
}
