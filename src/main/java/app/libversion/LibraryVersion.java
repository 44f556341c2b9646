/*
 * Immutable value pairing a library name with a version string, both read back through a() and
 * b(). Both values are required, and equality and hashing use both of them.
 */
package app.libversion;

import javax.annotation.Nonnull;

import app.libversion.d;

public final class LibraryVersion extends d {

    public final String libraryName;

    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // The null checks run in order, so a null name is reported even when version is also null.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Nonnull
    @Override
    public final String a() {
        return libraryName;
    }

    @Nonnull
    @Override
    public final String b() {
        return version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            // Compares against any d through a() and b(), not only against LibraryVersion, so
            // another d with the same name and version counts as equal.
            if (o instanceof d) {
                d lv = (d) o;
                if (libraryName.equals(lv.a()) && version.equals(lv.b())) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Mixes the name hash with the constant 1000003 by XOR and multiply, then XORs in the
        // version hash. Multiplication overflow wraps silently, and equal name and version always
        // give equal hashes.
        return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = android.support.v4.media.a_2.d("LibraryVersion{libraryName=");
        sb.append(libraryName);
        sb.append(", version=");
        return androidx.activity.e_2.b(sb, version, "}");
    }
}
