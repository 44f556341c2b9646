/*
 * Supplies TimeoutGuard's count, blocked flag and reset time as plain mutable fields, plus the
 * listener list that TimeoutGuard notifies when it blocks.
 */
package app.midi3;

import java.util.ArrayList;

public final class SimpleTimeoutGuard extends TimeoutGuard {

    public final ArrayList<Listener> listeners = new ArrayList<>();

    /**
     * False until TimeoutGuard blocks.
     */
    public boolean blocked;

    public int count;

    /**
     * Starts at construction time, so the first 0.25 second window runs from the guard's creation.
     */
    public long lastTime = System.nanoTime();

    public SimpleTimeoutGuard(ListBroadcaster output) {
        super(output);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setCount(int value) {
        count = value;
    }

    @Override
    public boolean isBlocked() {
        return blocked;
    }

    @Override
    public void setBlocked(boolean value) {
        blocked = value;
    }

    @Override
    public long getLastTime() {
        return lastTime;
    }

    @Override
    public void setLastTime(long value) {
        lastTime = value;
    }

    @Override
    public ArrayList<Listener> getListeners() {
        return listeners;
    }
}
