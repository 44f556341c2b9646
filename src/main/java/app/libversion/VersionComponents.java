/*
 * Builds component descriptors that provide a d. One uses a fixed name and version; the other
 * computes its version from a Context dependency when the component is created.
 */
package app.libversion;

import android.content.Context;

import s4.l_2;

import app.libversion.d;

public final class VersionComponents {
    public interface VersionExtractor<T> {
        String extract(Context context);
    }

    public static s4.c_2<?> libraryVersionComponent(
            String libraryName, String version) {
        // The LibraryVersion is built now, so a null name or version throws while registering
        // rather than when the component is resolved.
        LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
        s4.c_2.a_2 builder = s4.c_2.a(d.class);
        builder.d = 1;
        builder.e = new s4.a_2(libraryVersion);
        return builder.b();
    }

    public static s4.c_2<?> contextVersionComponent(
            String libraryName, VersionExtractor<Context> extractor) {
        s4.c_2.a_2 builder = s4.c_2.a(d.class);
        builder.d = 1;
        builder.a(new l_2(1, 0, Context.class));
        builder.e = new VersionComponent(libraryName, extractor);
        return builder.b();
    }
}
