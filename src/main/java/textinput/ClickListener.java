package textinput;

import android.view.View;

import app.songlist.viewholder.ChordEventViewHolder;
import app.songlist.viewholder.SectionMarkerViewHolder;

/**
 * Click switch of the song rows: 10 is a chord row's duration button, 11 a section row's play
 * button.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 10) {
            ChordEventViewHolder holder = (ChordEventViewHolder) target;
            holder.callback2.onDurationClicked(holder);
        } else {
            SectionMarkerViewHolder holder = (SectionMarkerViewHolder) target;
            holder.callback3.onSectionPlayRequested(holder);
        }
    }
}
