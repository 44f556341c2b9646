/*
 * Builds a button's background as a RippleDrawable and keeps it up to date. The ripple's content
 * is an InsetDrawable around a two-layer LayerDrawable, with a surface layer under a tinted,
 * stroked background layer, and its mask is a third shape drawable. updateBackground reads the
 * public style fields, builds that stack and installs it on the button. updateTint,
 * setShapeAppearanceModel and the two getters then reach into the installed stack through fixed
 * layer indices. Callers set the fields first, because the drawables read them only when they are
 * built or re-tinted.
 */
package button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.seldavel.suggester.lite.R;

import java.util.WeakHashMap;

import k0.f0_2;
import k0.s0_2;

import notation2.MusicUtilsKt;

import x3.f_2;
import x3.i_2;
import x3.m_2;

public final class MaterialButtonHelper {
    public ColorStateList backgroundTint;
    public PorterDuff.Mode backgroundTintMode;
    public int cornerRadius;
    public boolean checkable;
    public int elevation;
    public f_2 maskDrawable;
    /**
     * Null until updateBackground runs; until then both getters return null, updateTint does
     * nothing and setShapeAppearanceModel only stores its argument.
     */
    public RippleDrawable rippleDrawable;
    public ColorStateList rippleColor;
    public i_2 shapeAppearanceModel;
    public ColorStateList strokeColor;
    public int strokeWidth;
    public final MaterialButton button;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    /**
     * When true, the surface layer takes its color from the colorSurface attribute resolved on the
     * button; when false, it gets color 0.
     */
    public boolean useMaterialSurface = false;
    /**
     * While false, updateInsets rebuilds the whole background so the new insets reach the
     * InsetDrawable.
     */
    public boolean isBackgroundUpdated = false;
    public boolean isRippleEnabled = false;
    public boolean isFirstDrawn = true;

    public MaterialButtonHelper(MaterialButton materialButton, i_2 shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * Returns layer 2 of the ripple when it has more than two layers, otherwise layer 1. It
     * returns null when there is no ripple or it has at most one layer. The chosen layer is cast
     * to m_2, so a layer of another type throws ClassCastException.
     */
    public final m_2 getOutlineDrawable() {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            if (((LayerDrawable) this.rippleDrawable).getNumberOfLayers() > 2) {
                return (m_2) ((LayerDrawable) this.rippleDrawable).getDrawable(2);
            }
            return (m_2) ((LayerDrawable) this.rippleDrawable).getDrawable(1);
        }
        return null;
    }

    /**
     * Walks ripple layer 0, the InsetDrawable, down to its inner LayerDrawable. It returns index
     * 0, the surface layer, when surface is true, and index 1, the background layer, when it is
     * false. It relies on the layer order that updateBackground builds.
     */
    public final f_2 getShapeDrawable(boolean surface) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            return (f_2) ((LayerDrawable) ((InsetDrawable) ((LayerDrawable) this.rippleDrawable).getDrawable(0)).getDrawable()).getDrawable(!surface ? 1 : 0);
        }
        return null;
    }

    /**
     * Stores the model so later rebuilds use it, then pushes it into whichever of the background,
     * surface and outline layers already exist.
     */
    public final void setShapeAppearanceModel(i_2 shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getOutlineDrawable() != null) {
            getOutlineDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Shifts the padding by the change in inset, so the content moves with the inset background.
     * For example, paddingTop 10, old insetTop 6 and new top 4 pass 10 + 4 - 6 = 8 as the top
     * value. The values read through f and e go back unchanged as the first and third arguments.
     */
    public final void updateInsets(int top, int bottom) {
        MaterialButton materialButton = this.button;
        WeakHashMap<View, s0_2> weakHashMap = f0_2.a;
        int paddingStart = f0_2.e_2.f(materialButton);
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = f0_2.e_2.e(materialButton);
        int paddingBottom = materialButton.getPaddingBottom();
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        // Both insets are stored before updateBackground runs, because it reads them when it
        // creates the InsetDrawable.
        this.insetBottom = bottom;
        this.insetTop = top;
        if (!this.isBackgroundUpdated) {
            updateBackground();
        }
        f0_2.e_2.k(materialButton, paddingStart, (paddingTop + top) - oldTop, paddingEnd, (paddingBottom + bottom) - oldBottom);
    }

    /**
     * Each call builds new drawables from the current fields and replaces the whole previous
     * stack. Anything set on the old layers through the getters is lost.
     */
    public final void updateBackground() {
        MaterialButton materialButton = this.button;
        f_2 backgroundDrawable = new f_2(this.shapeAppearanceModel);
        backgroundDrawable.i(materialButton.getContext());
        // backgroundTint is always passed; backgroundTintMode is passed only when it is non-null.
        e0.a_2.b_2.h(backgroundDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            e0.a_2.b_2.i(backgroundDrawable, mode);
        }
        float backgroundStrokeWidth = this.strokeWidth;
        ColorStateList colorStateList = this.strokeColor;
        f_2.b_2 backgroundState = backgroundDrawable.j;
        backgroundState.k = backgroundStrokeWidth;
        backgroundDrawable.invalidateSelf();
        f_2.b_2 backgroundState2 = backgroundDrawable.j;
        // onStateChange runs only when the stroke color list is a different reference from the
        // stored one, so the drawable re-resolves its color for the current state.
        if (backgroundState2.d != colorStateList) {
            backgroundState2.d = colorStateList;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
        }
        f_2 surfaceDrawable = new f_2(this.shapeAppearanceModel);
        // The surface layer gets tint 0 and the same stroke width. In the slot that took
        // strokeColor above, it gets a single-color list: the resolved colorSurface when
        // useMaterialSurface is true, otherwise 0.
        surfaceDrawable.setTint(0);
        float surfaceStrokeWidth = this.strokeWidth;
        int resolveViewColor = this.useMaterialSurface ? MusicUtilsKt.resolveViewColor(materialButton, R.attr.colorSurface) : 0;
        f_2.b_2 surfaceState = surfaceDrawable.j;
        surfaceState.k = surfaceStrokeWidth;
        surfaceDrawable.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(resolveViewColor);
        f_2.b_2 surfaceState2 = surfaceDrawable.j;
        if (surfaceState2.d != valueOf) {
            surfaceState2.d = valueOf;
            surfaceDrawable.onStateChange(surfaceDrawable.getState());
        }
        f_2 mask = new f_2(this.shapeAppearanceModel);
        this.maskDrawable = mask;
        e0.a_2.b_2.g(mask, -1);
        // The surface drawable comes first in the array, so it is drawn beneath the background
        // layer. The insets are fixed here, so a later change to an inset field needs another
        // rebuild.
        this.rippleDrawable = new RippleDrawable(u3.a_2.b(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{surfaceDrawable, backgroundDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.maskDrawable);
        materialButton.setInternalBackground(this.rippleDrawable);
        // Must run after rippleDrawable is assigned, because getShapeDrawable reads it. The
        // background layer gets the elevation and the button's current drawable state now, rather
        // than waiting for the next state change.
        f_2 shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.j(this.elevation);
            shapeDrawable.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Re-applies strokeWidth and strokeColor to the existing layers without rebuilding. Nothing
     * happens before the first updateBackground, and the surface layer is updated only when the
     * background layer exists.
     */
    public final void updateTint() {
        f_2 shapeDrawable = getShapeDrawable(false);
        f_2 shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float width = this.strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            f_2.b_2 state = shapeDrawable.j;
            state.k = width;
            shapeDrawable.invalidateSelf();
            f_2.b_2 state2 = shapeDrawable.j;
            if (state2.d != colorStateList) {
                state2.d = colorStateList;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }
            if (shapeDrawable2 != null) {
                float surfaceWidth = this.strokeWidth;
                int resolveViewColor = this.useMaterialSurface ? MusicUtilsKt.resolveViewColor(this.button, R.attr.colorSurface) : 0;
                f_2.b_2 surfaceState = shapeDrawable2.j;
                surfaceState.k = surfaceWidth;
                shapeDrawable2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(resolveViewColor);
                f_2.b_2 surfaceState2 = shapeDrawable2.j;
                if (surfaceState2.d != valueOf) {
                    surfaceState2.d = valueOf;
                    shapeDrawable2.onStateChange(shapeDrawable2.getState());
                }
            }
        }
    }
}
