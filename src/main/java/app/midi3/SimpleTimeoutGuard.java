package app.midi3;

import java.util.ArrayList;

public final class SimpleTimeoutGuard extends TimeoutGuard {

    /**
     * This list is returned live, so listeners are added to it directly.
     */
    public final ArrayList<Listener> listeners = new ArrayList<>();

    public boolean blocked;

    public int count;

    /**
     * The first window is measured from construction time.
     */
    public e9.e_2 lastTime = new e9.f_2(System.nanoTime() - e9.d.a);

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
    public e9.e_2 getLastTime() {
        return lastTime;
    }

    @Override
    public void setLastTime(e9.f_2 value) {
        lastTime = value;
    }

    @Override
    public ArrayList<Listener> getListeners() {
        return listeners;
    }
}
