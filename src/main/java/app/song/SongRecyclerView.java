package app.song;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The song list. Rows open their own context menus (which then pass through this view's
 * OnCreateContextMenuListener); a long press on the empty area below the rows opens this view's
 * own context menu.
 */
public final class SongRecyclerView extends RecyclerView {
    public final GestureDetector gestureDetector;

    public SongRecyclerView(Context context) {
        super(context);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (findChildViewUnder(e.getX(), e.getY()) == null) {
                    showContextMenu(e.getX(), e.getY());
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }
}
