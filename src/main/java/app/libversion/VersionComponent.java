/*
 * Factory that, when the container asks for it, looks up the Context, derives a version string
 * from it with the extractor, and wraps the name and version in a LibraryVersion.
 */
package app.libversion;

import android.content.Context;

import s4.f_2;
import s4.t_2;

public final class VersionComponent implements f_2 {

    public final String libraryName;

    public final VersionComponents.VersionExtractor<Context> extractor;

    public VersionComponent(String libraryName, VersionComponents.VersionExtractor<Context> extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

    @Override
    public final Object f(t_2 container) {
        String libraryName = this.libraryName;
        String version = extractor.extract(container.e(Context.class));
        // A null result from the extractor makes LibraryVersion throw NullPointerException at this
        // point.
        return new LibraryVersion(libraryName, version);
    }
}
