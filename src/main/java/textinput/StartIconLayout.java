/*
 * Builds the start-side strip of a TextInputLayout, an optional checkable start icon followed by
 * optional prefix text laid out horizontally. The constructor reads icon and prefix settings from
 * the attribute array it is given, then adds both child views. The strip is visible only while the
 * icon or the prefix is, and updateVisibility works that out before calling back into the owning
 * layout. Prefix padding follows the layout's edit text and is recomputed on every measure and
 * whenever icon visibility changes.
 */
package textinput;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.seldavel.suggester.lite.R;

import resources.ResourceUtils;
import viewcompat.MarginHelper;
import viewcompat.ViewHelper;
import viewutil.TintModeParser;

@SuppressLint("ViewConstructor")
public final class StartIconLayout extends LinearLayout {
    public final CheckableImageButton startIconView;
    public final AppCompatTextView prefixTextView;
    public CharSequence prefixText;
    public ColorStateList startIconTintList;

    public PorterDuff.Mode startIconTintMode;

    public int startIconSize;

    public ImageView.ScaleType startIconScaleType;
    public View.OnLongClickListener startIconLongClickListener;

    public final TextInputLayout textInputLayout;

    public boolean prefixSuppressed;

    public StartIconLayout(TextInputLayout textInputLayout, @NonNull TintTypedArray attributes) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;

        // Starts hidden; updateVisibility shows it later if the icon or the prefix becomes
        // visible.
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        // FrameLayout params with start gravity and parent height, since the strip is placed
        // inside a frame-based parent.
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START
        ));

        // Inflated with attachToRoot false and added explicitly at the end of the constructor, so
        // the icon comes before the prefix.
        startIconView = (CheckableImageButton) LayoutInflater.from(getContext())
                .inflate(R.layout.design_text_input_start_icon, this, false);

        prefixTextView = new AppCompatTextView(getContext(), null);

        // With a large font scale, the icon's start margin is removed.
        if (ResourceUtils.isFontScaleLarge(getContext())) {
            MarginHelper.setMarginStart(
                    (ViewGroup.MarginLayoutParams) startIconView.getLayoutParams(), 0);
        }
        // Reset the icon's click and long-click listeners
        View.OnLongClickListener iconClickListener = startIconLongClickListener;

        startIconView.setOnClickListener(null);
        IconUtils.updateIconClickable(startIconView, iconClickListener);
        startIconLongClickListener = null;

        startIconView.setOnLongClickListener(null);
        IconUtils.updateIconClickable(startIconView, null);

        if (attributes.hasValue(67)) {
            startIconTintList = ResourceUtils.getColorStateList(getContext(), attributes, 67);
        }
        if (attributes.hasValue(68)) {
            startIconTintMode = TintModeParser.parseTintMode(attributes.h(68, -1), null);
        }

        // The tint list and mode are read just above before the drawable is set, so
        // setStartIconDrawable tints it; content description and checkability apply only when a
        // drawable is given, and checkable defaults to true.
        if (attributes.hasValue(64)) {
            setStartIconDrawable(attributes.getDrawable(64));
            if (attributes.hasValue(63)) {
                CharSequence contentDescription = attributes.getText(63);
                // Compared by reference, so an unchanged description is not set again.
                if (startIconView.getContentDescription() != contentDescription) {
                    startIconView.setContentDescription(contentDescription);
                }
            }
            startIconView.setCheckable(attributes.getBoolean(62, true));
        }

        int iconSize = attributes.d(65,
                getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size));

        // A negative size throws during construction; the default is the minimum touch target
        // dimension.
        if (iconSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }

        // startIconSize starts at 0, so a size of 0 leaves the icon's minimum width and height
        // untouched.
        if (iconSize != startIconSize) {
            startIconSize = iconSize;
            startIconView.setMinimumWidth(iconSize);
            startIconView.setMinimumHeight(iconSize);
        }

        if (attributes.hasValue(66)) {
            startIconScaleType = IconUtils.toScaleType(attributes.h(66, -1));
            startIconView.setScaleType(startIconScaleType);
        }

        prefixTextView.setVisibility(GONE);
        prefixTextView.setId(R.id.textinput_prefix_text);
        prefixTextView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHelper.AccessibilityHelper.setAccessibilityLiveRegion(prefixTextView, 1);
        prefixTextView.setTextAppearance(attributes.i(58, 0));
        if (attributes.hasValue(59)) {
            prefixTextView.setTextColor(attributes.getColorStateList(59));
        }
        CharSequence text = attributes.getText(57);
        // An empty or missing prefix is stored as null, which updateVisibility treats as no
        // prefix, while the text view still gets the raw text.
        prefixText = TextUtils.isEmpty(text) ? null : text;
        prefixTextView.setText(text);
        // Runs before the children are added, because visibility depends only on the child views'
        // own state.
        updateVisibility();

        addView(startIconView);
        addView(prefixTextView);
    }

    /**
     * A non-null drawable shows the icon and tints it; null hides the icon and clears both
     * listeners and the content description.
     */
    public final void setStartIconDrawable(@Nullable Drawable startIconDrawable) {
        startIconView.setImageDrawable(startIconDrawable);

        if (startIconDrawable != null) {
            // Tint is applied after setImageDrawable, so it lands on the new drawable.
            IconUtils.applyIconTint(
                    textInputLayout,
                    startIconView,
                    startIconTintList,
                    startIconTintMode);
            setStartIconVisible(true);
            IconUtils.refreshIconDrawableState(textInputLayout, startIconView, startIconTintList);
        } else {
            setStartIconVisible(false);
            View.OnLongClickListener longClickListener = startIconLongClickListener;
            startIconView.setOnClickListener(null);
            IconUtils.updateIconClickable(startIconView, longClickListener);
            startIconLongClickListener = null;
            startIconView.setOnLongClickListener(null);
            IconUtils.updateIconClickable(startIconView, null);
            if (startIconView.getContentDescription() != null) {
                startIconView.setContentDescription(null);
            }
        }
    }

    public final void setStartIconVisible(boolean visible) {
        // Acts only on a real change, so repeated calls do not redo padding or visibility.
        if ((startIconView.getVisibility() == VISIBLE) != visible) {
            startIconView.setVisibility(visible ? VISIBLE : GONE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    /**
     * When the icon is visible the prefix's start padding is 0, otherwise it copies the edit
     * text's start padding; top and bottom follow the edit text's compound padding, and the end
     * uses a fixed dimension. Returns early while the owning layout has no edit text.
     */
    public final void updatePrefixPadding() {
        TextView editText = textInputLayout.m;
        if (editText == null) {
            return;
        }
        int startPaddingPx;
        if (startIconView.getVisibility() == VISIBLE) {
            startPaddingPx = 0;
        } else {
            startPaddingPx = ViewHelper.PaddingHelper.getPaddingStart(editText);
        }
        ViewHelper.PaddingHelper.setPaddingRelative(
                prefixTextView,
                startPaddingPx,
                editText.getCompoundPaddingTop(),
                getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding),
                editText.getCompoundPaddingBottom());
    }

    public final void updateVisibility() {
        // Example: icon GONE and prefix "$" not suppressed gives a VISIBLE strip; icon GONE with
        // prefixSuppressed true gives GONE for both the prefix and the strip.
        int prefixVisibility = (prefixText == null || prefixSuppressed) ? GONE : VISIBLE;
        setVisibility(startIconView.getVisibility() == VISIBLE || prefixVisibility == VISIBLE
                ? VISIBLE
                : GONE);
        prefixTextView.setVisibility(prefixVisibility);

        textInputLayout.p();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is refreshed after every measure, so the prefix keeps following changes to the
        // edit text's padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePrefixPadding();
    }
}
