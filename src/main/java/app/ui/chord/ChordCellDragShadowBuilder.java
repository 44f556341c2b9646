/*
 * Drag shadow for a chord cell that keeps the default shadow size but puts the touch point where
 * the drag began, as recorded by the cell's DragStartHelper.
 */
package app.ui.chord;

import android.graphics.Point;
import android.view.View;

import androidx.core.view.DragStartHelper;

import kotlin.jvm.internal.Intrinsics;

public final class ChordCellDragShadowBuilder extends View.DragShadowBuilder {

    public final ChordCellView cell;

    @Override
    public final void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {

        Intrinsics.checkNotNullParameter(shadowSize, "shadowSize");
        Intrinsics.checkNotNullParameter(shadowTouchPoint, "shadowTouchPoint");

        // super sets both points first; getTouchPosition then overwrites the touch point, so this
        // order matters.
        super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);

        DragStartHelper dragHelper = cell.dragHelper;
        dragHelper.getTouchPosition(shadowTouchPoint);
    }

    public ChordCellDragShadowBuilder(View view, ChordCellView cell) {

        super(view);
        this.cell = cell;
    }
}
