/*
 * Declares what a flex container exposes: its children in plain and reordered order, direction,
 * wrap and alignment settings, paddings, the largest main size and the sum of cross sizes. It also
 * holds the list of flex lines and provides hooks for adding views and lines, measuring children
 * and getting decoration lengths.
 */
package flexbox;

import android.view.View;

import java.util.List;

public interface FlexContainer {
    int getAlignItems();

    void setFlexLines(List<FlexLine> flexLines);

    void addViewToFlexLine(View view, int index, int indexInFlexLine, FlexLine flexLine);

    void addFlexLine(FlexLine flexLine);

    int getFlexDirection();

    int getFlexWrap();

    int getFlexItemCount();

    View getFlexItemAt(int index);

    View getReorderedChildAt(int index);

    List<FlexLine> getFlexLinesInternal();

    int getLargestMainSize();

    int getMaxLine();

    int getSumOfCrossSize();

    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingTop();

    int getPaddingBottom();

    int getPaddingStart();

    int getPaddingEnd();

    int getAlignContent();

    void setMeasuredDimensionForChild(View view, int position);

    int getMainAxisDecorationLength(View view, int index, int indexInFlexLine);

    int getCrossAxisDecorationLength(View view);

    int getChildWidthMeasureSpec(int measureSpec, int padding, int childDimension);

    int getChildHeightMeasureSpec(int measureSpec, int padding, int childDimension);

    boolean isMainAxisDirectionHorizontal();
}
