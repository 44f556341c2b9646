/*
 * Image button that implements Checkable with a checked flag and adds the checked state to its
 * drawable state, so state-list drawables can show it. setChecked and toggle refresh the drawable
 * state after each change.
 */
package com.seldavel.suggester.android.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import kotlin.jvm.internal.Intrinsics;

public final class CheckableImageButton extends AppCompatImageButton implements Checkable {
    public boolean checked;

    public CheckableImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public int[] onCreateDrawableState(int i) {
        // Asks for one extra slot so the checked state can be merged into the array without
        // overflowing it.
        int[] drawableState = super.onCreateDrawableState(i + 1);
        if (checked) {
            // android.R.attr.state_checked
            View.mergeDrawableStates(drawableState, new int[]{16842912});
        }
        return drawableState;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean z) {
        checked = z;
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        checked = true ^ checked;
        refreshDrawableState();
    }
}
