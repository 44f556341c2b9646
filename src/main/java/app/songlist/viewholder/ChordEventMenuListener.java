/*
 * Routes a clicked context-menu item of a chord row back to that row's callback. The action code
 * picks which callback method runs, and the row holder is passed along so the receiver can read
 * the chord event.
 */
package app.songlist.viewholder;

import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

public final class ChordEventMenuListener implements MenuItem.OnMenuItemClickListener {
    /**
     * Set by the row's menu builder: 0 for Play From Here, 1 for Trigger by MIDI.
     */
    public final int action;
    public final ChordEventViewHolder holder;

    public ChordEventMenuListener(ChordEventViewHolder chordEventViewHolder, int i) {
        this.action = i;
        this.holder = chordEventViewHolder;
    }

    // 0 plays from this chord, any other value triggers it by MIDI
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.action) {
            case 0: {
                ChordEventViewHolder holder = this.holder;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "it");
                holder.callback2.onPlayFromHere(holder);
                // Returning true marks the click as handled, so the menu does not pass it on.
                return true;
            }
            default: {
                ChordEventViewHolder holder = this.holder;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "it");
                holder.callback2.onTriggerByMidi(holder);
                return true;
            }
        }
    }
}
