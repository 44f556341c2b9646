/*
 * Slides a tab indicator between two tabs with each edge on its own easing curve, so the indicator
 * stretches mid-move and settles on the end tab. Only the left and right bounds change; top and
 * bottom are kept from the drawable.
 */
package app.tabindicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorStretch extends com.google.android.material.tabs.a_2 {
   @Override
   public final void b(TabLayout layout, View startTab, View endTab, float offset, Drawable indicator) {
      RectF startBounds = com.google.android.material.tabs.a_2.a(layout, startTab);
      RectF endBounds = com.google.android.material.tabs.a_2.a(layout, endTab);
      boolean movingRight;
      // Equal left edges count as moving left.
      if (startBounds.left < endBounds.left) {
         movingRight = true;
      } else {
         movingRight = false;
      }

      // The leading edge follows a sine curve, the trailing edge a cosine curve
      float leftFraction;
      float rightFraction;
      // At offset 0.5 the sine gives about 0.71 and 1 - cosine about 0.29, so when moving right
      // the right edge gets fraction 0.71 and the left edge 0.29. Both fractions are 0 at offset 0
      // and 1 at offset 1.
      if (movingRight) {
         leftFraction = (float)(1.0 - Math.cos((double)offset * Math.PI / 2.0d));
         rightFraction = (float)Math.sin((double)offset * Math.PI / 2.0d);
      } else {
         leftFraction = (float)Math.sin((double)offset * Math.PI / 2.0d);
         rightFraction = (float)(1.0 - Math.cos((double)offset * Math.PI / 2.0d));
      }

      indicator.setBounds(Interpolation.lerpInt(leftFraction, (int)startBounds.left, (int)endBounds.left), indicator.getBounds().top, Interpolation.lerpInt(rightFraction, (int)startBounds.right, (int)endBounds.right), indicator.getBounds().bottom);
   }
}
