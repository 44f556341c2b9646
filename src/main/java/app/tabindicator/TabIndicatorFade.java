/*
 * Moves a tab indicator between two tabs by jumping at the halfway point while fading it out and
 * back in. Only the horizontal bounds change; top and bottom are kept from the drawable.
 */
package app.tabindicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorFade extends com.google.android.material.tabs.a_2 {
   @Override
   public final void b(TabLayout layout, View startTab, View endTab, float offset, Drawable indicator) {
      View tab;
      // Below 0.5 the start tab's bounds are used, and from 0.5 on the end tab's.
      if (offset < 0.5F) {
         tab = startTab;
      } else {
         tab = endTab;
      }

      RectF bounds = com.google.android.material.tabs.a_2.a(layout, tab);
      // Fade out over the first half of the offset, fade in over the second half
      float alpha;
      if (offset < 0.5F) {
         alpha = Interpolation.lerpInRange(1.0F, 0.0F, 0.0F, 0.5F, offset);
      } else {
         alpha = Interpolation.lerpInRange(0.0F, 1.0F, 0.5F, 1.0F, offset);
      }

      indicator.setBounds((int)bounds.left, indicator.getBounds().top, (int)bounds.right, indicator.getBounds().bottom);
      // Alpha is scaled to 0–255 and truncated, so 0.5 gives 127.
      indicator.setAlpha((int)(alpha * 255.0F));
   }
}
