/*
 * Holds a progress value for a ConstraintLayout helper and reads two boolean flags from the
 * MotionHelper styleable attributes during init. setProgress stores the value and, when the helper
 * references views, resolves them from its parent ConstraintLayout and caches them in the views
 * field.
 */
package ui.progress;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.Animatable;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.seldavel.suggester.lite.R;

public final class ProgressConstraintHelper extends ConstraintHelper implements Animatable {

    public View[] views;
    
    @Override
    public final void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MotionHelper);
            final int indexCount = a.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = a.getIndex(i);
                // Attribute index 1 feeds enabledFirst and index 0 feeds enabledSecond; an
                // attribute that is not set leaves its field at its current value, which is false
                // unless assigned earlier.
                if (attr == 1) {
                    enabledFirst = a.getBoolean(attr, enabledFirst);
                } else if (attr == 0) {
                    enabledSecond = a.getBoolean(attr, enabledSecond);
                }
            }
            // Recycling returns the TypedArray to the framework's pool, so it must not be read
            // after this call.
            a.recycle();
        }
    }

    public float progress;

    public void setProgress(float progress) {
        this.progress = progress;
        // mCount is the number of referenced view ids; on this branch the parent must be a
        // ConstraintLayout, or the cast throws ClassCastException.
        if (this.mCount > 0) {
            final ConstraintLayout container = (ConstraintLayout) getParent();
            View[] views = getViews(container);
            this.views = views;
            for (View view : views) {
            }
        } else {
            // With no referenced ids the parent only needs to be a ViewGroup.
            final ViewGroup parent = (ViewGroup) this.getParent();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                boolean isHelper = parent.getChildAt(i) instanceof ProgressConstraintHelper;
            }
        }
    }

    public final void onStart() {
        
    }

    public final void onEnd() {
        
    }

    public boolean enabledFirst, enabledSecond;

    public float getProgress() {
        return progress;
    }

    protected ProgressConstraintHelper() {
        super(null);
    }
}
