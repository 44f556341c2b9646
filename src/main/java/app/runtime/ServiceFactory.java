/*
 * Provider that builds a new object on every get() from five other providers, choosing what to
 * build by factoryId. The same five fields feed different constructor arguments in each case. Each
 * provider result is cast to the type its case expects.
 */
package app.runtime;

import java.util.concurrent.Executor;

public final class ServiceFactory implements x1.b_2 {

    public final k8.a_2 executorProvider;

    public final k8.a_2 clockProvider;

    public final k8.a_2 schedulerProvider;

    public final k8.a_2 storeProvider;

    public final k8.a_2 componentProvider;

    // 0 makes get() build the runtime, any other value the scheduler.
    public final int factoryId;

    public ServiceFactory(
            k8.a_2 executorProvider,
            k8.a_2 clockProvider,
            x1.b_2 schedulerProvider,
            k8.a_2 storeProvider,
            k8.a_2 componentProvider,
            int factoryId) {
        this.factoryId = factoryId;
        this.executorProvider = executorProvider;
        this.clockProvider = clockProvider;
        this.schedulerProvider = schedulerProvider;
        this.storeProvider = storeProvider;
        this.componentProvider = componentProvider;
    }

    @Override
    public final Object get() {
        switch (factoryId) {
            case 0:
                {
                    // Case 0 reads the five providers, in field order, as two d2.a_2 values, a
                    // z1.d, an a2.n_2 and an a2.q_2. Each call constructs a fresh
                    // TransportRuntime, whose constructor immediately submits work on the config's
                    // executor.
                    d2.a_2 uptimeClock = (d2.a_2) executorProvider.get();
                    d2.a_2 wallClock = (d2.a_2) clockProvider.get();
                    z1.d scheduler = (z1.d) schedulerProvider.get();
                    a2.n_2 store = (a2.n_2) storeProvider.get();
                    a2.q_2 config = (a2.q_2) componentProvider.get();
                    return new TransportRuntime(uptimeClock, wallClock, scheduler, store, config);
                }
            default:
                {
                    // Any nonzero factoryId takes this branch, reading the same fields as an
                    // Executor, a v1.e_2, an a2.s_2, a b2.d and a c2.b_2. A provider of the wrong
                    // type throws ClassCastException.
                    Executor executor = (Executor) executorProvider.get();
                    v1.e_2 registry = (v1.e_2) clockProvider.get();
                    a2.s_2 workScheduler = (a2.s_2) schedulerProvider.get();
                    b2.d store = (b2.d) storeProvider.get();
                    c2.b_2 guard = (c2.b_2) componentProvider.get();
                    return new z1.c_2(executor, registry, workScheduler, store, guard);
                }
        }
    }
}
