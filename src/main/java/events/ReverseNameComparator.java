/*
 * Orders files by descending name, so with zero-padded numbers the highest number comes first.
 */
package events;

import java.io.File;
import java.util.Comparator;

public final class ReverseNameComparator implements Comparator<File> {
    @Override // java.util.Comparator
    public final int compare(File o1, File o2) {
        return o2.getName().compareTo(o1.getName());
    }
}
