/*
 * Accepts file names starting with "event"; mode 0 also rejects names ending in "_", while any
 * other mode accepts both.
 */
package events;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
    public final int mode;

    public EventFileFilter(int mode) {
        this.mode = mode;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File dir, String name) {
        switch (mode) {
            case 0:
                // Only events without the priority suffix
                return name.startsWith("event") && !name.endsWith("_");
            default:
                return name.startsWith("event");
        }
    }
}
