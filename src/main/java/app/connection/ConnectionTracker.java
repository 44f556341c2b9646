/*
 * Process-wide registry of service bindings that passes bind and unbind calls through to a
 * Context. doBindService refuses targets whose package is flagged as stopped, and records each
 * ServiceConnection that is not an UntrackedServiceConnection in a concurrent map before binding,
 * so a later unbindService can find it. Failed or throwing binds remove their entry again, and
 * unbinds always remove it, so the map holds only live bindings. Errors from unbinding are
 * swallowed, so repeated or stale unbinds do not crash the caller.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import common.Checks;
import common.UntrackedServiceConnection;

import wrappers.PackageWrappers;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    @Nullable
    public static volatile ConnectionTracker instance;
    /**
     * Maps each tracked connection to itself; the value is what gets passed back to unbindService.
     */
    public ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the volatile read skips the lock once the instance exists, and the
     * second check under the lock stops two threads from both constructing one.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        Checks.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    /**
     * Uses the caller's class name only as the label in the duplicate-binding warning.
     */
    public final boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int i) {
        return doBindService(context, context.getClass().getName(), intent, serviceConnection, i);
    }

    public final void unbindService(Context context, ServiceConnection serviceConnection) {
        // Untracked or unknown connections are unbound directly; the exceptions caught are those
        // thrown for a connection that was never bound or is already unbound.
        if ((serviceConnection instanceof UntrackedServiceConnection) || !this.connections.containsKey(serviceConnection)) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
            }
            return;
        }
        try {
            try {
                context.unbindService(this.connections.get(serviceConnection));
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused2) {
            }
        } finally {
            // Runs even if unbinding fails, so the entry is dropped after the first unbind
            // attempt.
            this.connections.remove(serviceConnection);
        }
    }

    /**
     * Returns false without binding when the target package is stopped; an intent with no explicit
     * component skips that check.
     */
    public final boolean doBindService(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            boolean equals = "com.google.android.gms".equals(packageName);
            try {
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                if ((PackageWrappers.get(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        if (!(serviceConnection instanceof UntrackedServiceConnection)) {
            ConcurrentHashMap<ServiceConnection, ServiceConnection> concurrentHashMap = this.connections;
            ServiceConnection serviceConnection2 = concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
            // Since each value equals its key, this warns only when a different but equal
            // connection is already stored; binding the same instance twice is silent.
            if (serviceConnection2 != null && serviceConnection != serviceConnection2) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, str, intent.getAction()));
            }
            try {
                boolean bindService = context.bindService(intent, serviceConnection, i);
                if (!bindService) {
                    // The two-argument remove deletes the entry only while it still maps to this
                    // very connection, leaving an equal connection registered by another call in
                    // place.
                    concurrentHashMap.remove(serviceConnection, serviceConnection);
                }
                return bindService;
            } catch (Throwable th) {
                // Clears the entry before rethrowing, so a binding that threw is not left tracked.
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                throw th;
            }
        }
        // Untracked connections are bound with no bookkeeping, so unbindService treats them as
        // unknown and unbinds them directly.
        return context.bindService(intent, serviceConnection, i);
    }
}
