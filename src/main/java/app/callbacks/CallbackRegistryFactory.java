package app.callbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the listener lists of CallbackRegistry. The lists can be changed while they are iterated.
 */
public final class CallbackRegistryFactory {

    public final <T> List<T> newList() {
        return new CopyOnWriteArrayList<>();
    }
}
