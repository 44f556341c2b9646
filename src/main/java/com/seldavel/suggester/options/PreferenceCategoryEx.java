/*
 * Makes a preference category whose summary can wrap across up to ten lines instead of one,
 * leaving the rest of the binding to PreferenceCategory.
 */
package com.seldavel.suggester.options;

import androidx.preference.PreferenceViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;

public final class PreferenceCategoryEx extends PreferenceCategory {

    public PreferenceCategoryEx(Context context) {
        super(context, null);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Allow longer, multi-line summaries on category preferences.
        View summary = holder.findViewById(android.R.id.summary);
        // A layout without a summary view gives null here, which fails instanceof, so such
        // categories are left unchanged.
        if (summary instanceof TextView) {
            TextView summaryTextView = (TextView) summary;
            summaryTextView.setSingleLine(false);
            summaryTextView.setMaxLines(10);
        }
    }
}
