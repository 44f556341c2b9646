package com.seldavel.suggester.android.shared;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical linear layout manager whose smoothScrollToPosition override animates to the target with a
 * LinearSmoothScroller instead of jumping.
 */
public final class SmoothLinearLayoutManager extends LinearLayoutManager {

  public final Context context;

  public SmoothLinearLayoutManager(Context context) {
    super(context, RecyclerView.VERTICAL, false);
    this.context = context;
  }

  // Smoothly scrolls to the given adapter position
  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int i) {
    // A new scroller is made on each call, since each one carries its own target position.
    LinearSmoothScroller scroller = new LinearSmoothScroller(context);
    scroller.setTargetPosition(i);
    startSmoothScroll(scroller);
  }
}
