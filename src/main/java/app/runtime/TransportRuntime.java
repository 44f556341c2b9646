/*
 * Runtime that stores two clocks, a scheduler and a store, and is reached through a lazily created
 * static component. The initialize method must run before getInstance, which asks that component
 * for the runtime.
 */
package app.runtime;

import android.content.Context;

import androidx.appcompat.widget.o1_2;

import app.runtime.k_2;
import app.runtime.u_2;

public final class TransportRuntime implements u_2 {

    public static volatile k_2 instance = null;

    public final d2.a_2 uptimeClock;

    public final d2.a_2 wallClock;

    public final z1.d scheduler;

    public final a2.n_2 store;

    public TransportRuntime(
            d2.a_2 uptimeClock,
            d2.a_2 wallClock,
            z1.d scheduler,
            a2.n_2 store,
            a2.q_2 config) {
        this.uptimeClock = uptimeClock;
        this.wallClock = wallClock;
        this.scheduler = scheduler;
        this.store = store;
        // Hands the config's startup work to its own executor.
        config.a.execute(new o1_2(3, config));
    }

    public static void initialize(Context applicationContext) {
        // Double-checked locking on the volatile field creates the component only once. Later
        // calls are ignored, even when they pass a different context.
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                if (instance == null) {
                	// getClass throws NullPointerException for a null context before anything is
                	// stored.
                	applicationContext.getClass();
                    instance = new k_2(applicationContext);
                }
            }
        }
    }

    public static TransportRuntime getInstance() {
        k_2 component = instance;
        if (component != null) {
            return component.n.get();
        }
        // Reached when initialize has not yet run.
        throw new IllegalStateException("Not initialized!");
    }
}
