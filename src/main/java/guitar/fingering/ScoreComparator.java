/*
 * Compares two CastShape objects by getScore, passing the second one's score first so the order
 * compareNullable gives is reversed.
 */
package guitar.fingering;

import java.util.Comparator;

import notation2.MusicUtilsKt;

public final class ScoreComparator<T> implements Comparator {
    public final int compare(Object obj, Object obj2) {
        return MusicUtilsKt.compareNullable(Double.valueOf(((ShapeFinder.CastShape) obj2).getScore()), Double.valueOf(((ShapeFinder.CastShape) obj).getScore()));
    }
}
