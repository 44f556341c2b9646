/*
 * Wraps another Session and passes each call, with its arguments unchanged, to that delegate,
 * returning the delegate's result where there is one. No state of its own is kept, so any
 * call-order rules and failures are those of the delegate.
 */
package app.session;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import session.Session;

public final class ForwardingSession extends BaseSession {
    /**
     * Set once in the constructor and never replaced; a null delegate makes every forwarded call
     * throw NullPointerException.
     */
    public final Session delegate;

    public ForwardingSession(Session delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void begin(String name) { delegate.begin(name); }

    @Override
    public final long nextId() { return delegate.nextId(); }

    @Override
    public final void clear(String name, String value, Bundle bundle) { delegate.clear(name, value, bundle); }

    @Override
    public final List<Bundle> query(String name, String value) { return delegate.query(name, value); }

    @Override
    public final Map<String, Object> getValues(String name, String value, boolean all) { return delegate.getValues(name, value, all); }

    @Override
    public final String getName() { return delegate.getName(); }

    @Override
    public final String getClassName() { return delegate.getClassName(); }

    @Override
    public final void end(String name) { delegate.end(name); }

    @Override
    public final int getLimit(String name) { return delegate.getLimit(name); }

    @Override
    public final String getAppId() { return delegate.getAppId(); }

    @Override
    public final void put(Bundle bundle) { delegate.put(bundle); }

    @Override
    public final String getInstanceId() { return delegate.getInstanceId(); }

    @Override
    public final void log(String name, String value, Bundle bundle) { delegate.log(name, value, bundle); }
}
