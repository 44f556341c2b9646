/*
 * Builds a user-agent string from library name/version pairs. The fixed set passed in is joined
 * once at construction, and a() appends whatever entries the registry holds at the time of the
 * call.
 */
package app.libversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import app.libversion.c_2;
import app.libversion.d;
import app.libversion.g_2;

public final class UserAgentSource implements g_2 {

    public final String baseAgent;

    public final c_2 registry;

    public UserAgentSource(Set<d> libraryVersions, c_2 registry) {
        this.baseAgent = joinVersions(libraryVersions);
        this.registry = registry;
    }

    /**
     * Writes each entry as name/version, separated by single spaces in the set's iteration order.
     * For example, {("a","1"),("b","2")} gives "a/1 b/2", and an empty set gives an empty string.
     */
    public static String joinVersions(Set<d> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator<d> iter = versions.iterator();
        while (iter.hasNext()) {
            d version = iter.next();
            sb.append(version.a());
            sb.append('/');
            sb.append(version.b());
            if (iter.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public final String a() {
        c_2 registry = this.registry;
        Set components;
        synchronized (registry.a) {
            components = Collections.unmodifiableSet(registry.a);
        }
        // With an empty registry the base string is returned alone, so no trailing space is added.
        // Otherwise, base "a/1" with registry {("c","3")} gives "a/1 c/3".
        if (components.isEmpty()) {
            return this.baseAgent;
        } else {
            StringBuilder sb = new StringBuilder().append(this.baseAgent).append(' ');
            c_2 currentRegistry = this.registry;
            Set current;
            synchronized (currentRegistry.a) {
                current = Collections.unmodifiableSet(currentRegistry.a);
            }
            return sb.append(UserAgentSource.joinVersions(current)).toString();
        }
    }
}
