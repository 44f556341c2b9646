/*
 * Forwards session queries to a delegate held in an atomic reference, answering with defaults
 * while that reference is null. Opening a session is never done directly here; it is queued on the
 * provider as a DeferredOpenSession.
 */
package app.nativecrash;

import android.util.Log;

import androidx.activity.m_2;

import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.DispatchingCallback;

import s4.s_2;

import app.nativecrash.a_2;
import app.nativecrash.e_2;

import z4.c0_2;

public final class NativeSessionController implements a_2 {
    public static final NoOpSession NO_OP = new NoOpSession();
    public final AtomicReference<a_2> delegate = new AtomicReference<>(null);
    public final o5.a_2<a_2> deferredProvider;

    public NativeSessionController(o5.a_2<a_2> provider) {
        this.deferredProvider = provider;
        DispatchingCallback callback = new DispatchingCallback(5, this);
        ((s_2) provider).a(callback);
    }

    public static final class NoOpSession implements e_2 {}

    @Override
    public final boolean b() {
        // Reads the delegate once into a local, so a concurrent change between the null check and
        // the call cannot cause a null dereference.
        a_2 d = this.delegate.get();
        return d != null && d.b();
    }

    @Override
    public final boolean d(String sessionId) {
        a_2 d = this.delegate.get();
        return d != null && d.d(sessionId);
    }

    @Override
    public final e_2 a(String sessionId) {
        a_2 d = this.delegate.get();
        // Without a delegate, this returns the shared NO_OP instead of null.
        return d == null ? NO_OP : d.a(sessionId);
    }

    @Override
    public final void c(
            String sessionId, String profile, long sessionStartTime, c0_2 sessionData) {
        String msg = m_2.j("Deferring native open session: ", sessionId);
        // Level 2 is Log.VERBOSE, so the message is always built but logged only when verbose
        // logging is enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", msg, null);
        }
        o5.a_2<a_2> provider = this.deferredProvider;
        DeferredOpenSession deferred =
                new DeferredOpenSession(sessionId, profile, sessionStartTime, sessionData);
        ((s_2) provider).a(deferred);
    }
}
