/*
 * Registers an event listener with an AppMeasurementBackend at most once per equal listener. A
 * (listener, callback) pair goes into the backend's shared eventListeners list under its lock; the
 * callback is then registered directly with the backend's service, or, when there is no service or
 * that call throws one of the caught exceptions, submitted to the backend as a BackendTask.
 */
package analytics;

import android.os.BadParcelableException;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import measurement.AppMeasurementBackend;
import measurement.BackendTask;
import measurement.MeasurementEventCallback;

import measurementevents.ListenerBase;

public final class MeasurementListenerRegistrar {
    public final AppMeasurementBackend backend;

    public interface OnEventListener extends ListenerBase {
    }

    public MeasurementListenerRegistrar(AppMeasurementBackend backend) {
        this.backend = backend;
    }

    public final void addOnEventListener(OnEventListener listener) {
        AppMeasurementBackend backend = this.backend;
        MeasurementEventCallback callback;
        // Check and insert share one lock, so concurrent calls cannot add the same listener twice;
        // an equal first element means it is already registered.
        synchronized (backend.eventListeners) {
            for (int i = 0; i < backend.eventListeners.size(); i++) {
                if (listener.equals(((Pair) backend.eventListeners.get(i)).first)) {
                    Log.w("FA", "OnEventListener already registered.");
                    return;
                }
            }
            callback = new MeasurementEventCallback(listener);
            backend.eventListeners.add(new Pair<>(listener, callback));
        }
        // Runs after the lock is released, so the shared list is not held during the service call.
        if (backend.service != null) {
            try {
                backend.service.registerOnMeasurementEventListener(callback);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        backend.submit(new BackendTask(backend, callback, 1));
    }
}
