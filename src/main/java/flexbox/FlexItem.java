/*
 * The per-item layout values a flex item exposes: alignment, grow, shrink, basis percent, margins,
 * size bounds, order and a wrap-before flag. It is Parcelable, so it can be written to a Parcel.
 */
package flexbox;

import android.os.Parcelable;

public interface FlexItem extends Parcelable {
    int getAlignSelf();

    float getFlexBasisPercent();

    float getFlexGrow();

    float getFlexShrink();

    int getHeight();

    int getMarginBottom();

    int getMarginLeft();

    int getMarginRight();

    int getMarginTop();

    int getMaxHeight();

    int getMaxWidth();

    int getMinHeight();

    int getMinWidth();

    void setMinWidth(int minWidth);

    void setMinHeight(int minHeight);

    int getOrder();

    int getWidth();

    boolean isWrapBefore();
}
