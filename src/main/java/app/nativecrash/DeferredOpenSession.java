/*
 * Holds the captured arguments of an open-session call so they can be replayed once a handler
 * becomes available. Its e method fetches the a_2 from the handler and calls that object's c with
 * the four stored values.
 */
package app.nativecrash;

import app.nativecrash.a_2;

import z4.c0_2;

public final class DeferredOpenSession implements o5.a_2.a_3 {

    public final String sessionId;

    public final String profile;

    public final long startTime;

    public final c0_2 sessionData;

    public DeferredOpenSession(
            String sessionId, String profile, long startTime, c0_2 sessionData) {
        this.sessionId = sessionId;
        this.profile = profile;
        this.startTime = startTime;
        this.sessionData = sessionData;
    }

    @Override
    public final void e(o5.b_2 handler) {
        ((a_2) handler.get()).c(sessionId, profile, startTime, sessionData);
    }
}
