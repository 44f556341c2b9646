/*
 * Holds the measurements of one line of flex items: its sizes, item counts, flex totals, first and
 * last index, and the views placed in it. It also keeps a bounding box that updatePositionFromView
 * widens one view at a time.
 */
package flexbox;

import android.view.View;

import java.util.ArrayList;

public final class FlexLine {
    public int mainSize;
    public int crossSize;
    public int itemCount;
    public int goneItemCount;
    public int dividerLength;
    public float totalFlexGrow;
    public float totalFlexShrink;
    public int maxBaseline;
    public int sumCrossSize;
    public int firstIndex;
    public int lastIndex;
    public boolean anyItemsHaveFlexGrow;
    public boolean anyItemsHaveFlexShrink;
    /**
     * The bounds start inverted, with left and top at the maximum and right and bottom at the
     * minimum, so the first updatePositionFromView call takes that view's edges. A line that never
     * gets a view keeps these extreme values.
     */
    public int left = Integer.MAX_VALUE;
    public int top = Integer.MAX_VALUE;
    public int right = Integer.MIN_VALUE;
    public int bottom = Integer.MIN_VALUE;
    public ArrayList viewsInFlexLine = new ArrayList<>();

    /** Grows the line bounds so that they enclose the view, its margins and the given offsets. */
    public final void updatePositionFromView(View view, int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
        // The view's layout params must implement FlexItem; otherwise this cast throws
        // ClassCastException.
        FlexItem flexItem = (FlexItem) view.getLayoutParams();
        this.left = Math.min(this.left, view.getLeft() - flexItem.getMarginLeft() - leftOffset);
        this.top = Math.min(this.top, view.getTop() - flexItem.getMarginTop() - topOffset);
        int currentRight = this.right;
        int viewRight = view.getRight();
        // For example, a view right of 100 with margin 8 and offset 4 pushes right to at least
        // 112.
        this.right = Math.max(currentRight, flexItem.getMarginRight() + viewRight + rightOffset);
        int currentBottom = this.bottom;
        int viewBottom = view.getBottom();
        this.bottom = Math.max(currentBottom, flexItem.getMarginBottom() + viewBottom + bottomOffset);
    }
}
