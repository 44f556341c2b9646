/*
 * Feeds the formula editor list: row 0 shows the formatted formula and every later row shows one
 * generic interval. The mode fixed at construction picks how interval rows behave: mode 1 uses
 * SingleIntervalViewHolder with one radio button per accidental plus an Off choice, sized from the
 * extended interval list, and mode 2 uses MultiIntervalViewHolder with flat, natural and sharp
 * checkboxes, sized from the small interval list. User choices go out through the two callbacks;
 * the owner then hands back the edited formula through setFormula, which refreshes only what that
 * mode needs. Any mode other than 1 or 2 throws from getItemCount and getItemViewType.
 */
package app.interval;

import util.ChordSongs;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.interval.Interval;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;

import kotlin.NoWhenBranchMatchedException;

import app.valralor.FormulaViewHolder;
import app.valralor.IntervalViewHolder;
import app.valralor.MultiIntervalViewHolder;
import app.valralor.RadioCheckListener;
import app.valralor.SingleIntervalViewHolder;

import music.interval.GenericInterval;

import music.theory.Accidental;

import kotlin.jvm.internal.Intrinsics;

public final class IntervalAdapter extends RecyclerView.Adapter {

    public static final Companion Companion = new Companion();

    public final MultiIntervalViewHolder.MultiIntervalCallback checkboxListener;

    public final SingleIntervalViewHolder.SingleIntervalCallback intervalListener;

    /**
     * 1 or 2; the code tests mode - 1 against 0 and 1, and any other value throws when the list is
     * sized or typed.
     */
    public final int mode;

    /**
     * Replaced through setFormula; binding always reads the current value.
     */
    public Formula formula;

    /**
     * Held so that setFormula can post a refresh; it stays null until the adapter is attached to a
     * RecyclerView.
     */
    public RecyclerView recyclerView;

    public IntervalAdapter(int mode, Formula formula, SingleIntervalViewHolder.SingleIntervalCallback intervalCallback, MultiIntervalViewHolder.MultiIntervalCallback checkboxCallback) {

        super();
        Intrinsics.checkNotNull(mode, "mode");
        this.mode = mode;
        this.intervalListener = intervalCallback;
        this.checkboxListener = checkboxCallback;
        Intrinsics.checkNotNullParameter(formula, "formula");
        this.formula = formula;

    }

    /**
     * Mode 1 redraws only the header row, since the radio button the user pressed already shows
     * the choice; mode 2 schedules a full redraw once the adapter is attached, and otherwise only
     * the field is updated.
     */
    public final void setFormula(Formula formula) {

        this.formula = formula;
        int mode = this.mode - 1;
        if(mode == 0) {
            notifyItemChanged(0, null);

        } else if(mode == 1) {
            RecyclerView recyclerView = this.recyclerView;
            if(recyclerView != null)
                recyclerView.post(this::notifyDataSetChanged);
        }
    }

    @Override
    public final int getItemCount() {

        // One extra row for the formula header; a list of five intervals gives six rows.
        int i = this.mode - 1;
        if(i == 0) {
            GenericInterval.Companion companion = GenericInterval.Companion;
            companion.getClass();
            return GenericInterval.extendedIntervals.size() + 1;
        }
        if(i == 1) {
            GenericInterval.Companion companion2 = GenericInterval.Companion;
            companion2.getClass();
            return GenericInterval.smallIntervals.size() + 1;
        }
        // Any mode other than 1 or 2 ends here.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {

        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Recorded for setFormula's posted refresh.
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder RecyclerViewViewHolder, int i) {

        IntervalViewHolder intervalViewHolder = (IntervalViewHolder) RecyclerViewViewHolder;
        GenericInterval genericInterval = null;
        if(intervalViewHolder instanceof SingleIntervalViewHolder) {
            GenericInterval.Companion companion = GenericInterval.Companion;
            // Adapter position i reads allIntervals at index i, as long as i + 1 is between 1 and
            // intervalCount; for position 3, i2 is 4 and index 3 is read.
            int i2 = i + 1;
            companion.getClass();
            if(i2 > 0 && i2 <= GenericInterval.intervalCount)
                genericInterval = GenericInterval.allIntervals.get(i2 - 1);
            // A position outside that range leaves the interval null, and this check throws.
            Intrinsics.checkNotNull(genericInterval);
            SingleIntervalViewHolder singleIntervalViewHolder = (SingleIntervalViewHolder) intervalViewHolder;
            Formula formula = this.formula;
            Interval iFirstIntervalOf = formula.firstIntervalOf(genericInterval);
            SingleIntervalViewHolder.SingleIntervalCallback intervalListener = this.intervalListener;
            Intrinsics.checkNotNull(intervalListener);
            ((TextView) singleIntervalViewHolder.itemView.findViewById(R.id.title)).setText(genericInterval.localNames.localize(null));
            Interval.Companion companion2 = Interval.Companion;
            Accidental accidental = Accidental.DoubleFlat;
            companion2.getClass();
            // Interval.of may return null for an accidental that generic interval lacks, and no
            // button is added for a null result.
            Interval iOf = companion2.of(genericInterval, accidental);
            Interval iOf2 = companion2.of(genericInterval, Accidental.Flat);
            Interval iOf3 = companion2.of(genericInterval, Accidental.Natural);
            Interval iOf4 = companion2.of(genericInterval, Accidental.Sharp);
            RadioGroup radioGroup2 = (RadioGroup) singleIntervalViewHolder.itemView.findViewById(R.id.radiogroup);
            // Recycled rows may still hold buttons and a listener from an earlier binding, so both
            // are cleared first; otherwise the check call below would report a user selection.
            radioGroup2.removeAllViews();
            radioGroup2.setOnCheckedChangeListener(null);
            if(iOf != null) {
                RadioButton radioButton = new RadioButton(radioGroup2.getContext());
                SuggesterApplication.Companion.getClass();
                radioButton.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
                radioButton.setText(iOf.symbol);
                radioGroup2.addView(radioButton);
                singleIntervalViewHolder.majorButton = radioButton;
            }
            if(iOf2 != null) {
                RadioButton radioButton2 = new RadioButton(radioGroup2.getContext());
                SuggesterApplication.Companion.getClass();
                radioButton2.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
                radioButton2.setText(iOf2.symbol);
                radioGroup2.addView(radioButton2);
                singleIntervalViewHolder.minorButton = radioButton2;
            }
            if(iOf3 != null) {
                RadioButton radioButton3 = new RadioButton(radioGroup2.getContext());
                SuggesterApplication.Companion.getClass();
                radioButton3.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
                radioButton3.setText(iOf3.symbol);
                radioGroup2.addView(radioButton3);
                singleIntervalViewHolder.augmentedButton = radioButton3;
            }
            if(iOf4 != null) {
                RadioButton radioButton4 = new RadioButton(radioGroup2.getContext());
                SuggesterApplication.Companion.getClass();
                radioButton4.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
                radioButton4.setText(iOf4.symbol);
                radioGroup2.addView(radioButton4);
                singleIntervalViewHolder.diminishedButton = radioButton4;
            }
            // The Off button is always added last, so every row has a choice that removes the
            // interval.
            RadioButton radioButton5 = new RadioButton(radioGroup2.getContext());
            radioButton5.setText("Off");
            radioGroup2.addView(radioButton5);
            singleIntervalViewHolder.genericButton = radioButton5;
            // Selects the button whose interval is the formula's first for this generic interval;
            // no entry, or one matching none of the four, selects Off. RadioGroup gives each added
            // button an id, and check uses that id.
            int id = iFirstIntervalOf == null ? singleIntervalViewHolder.genericButton.getId() : iFirstIntervalOf == iOf ? singleIntervalViewHolder.majorButton.getId() : iFirstIntervalOf == iOf2 ? singleIntervalViewHolder.minorButton.getId() : iFirstIntervalOf == iOf3 ? singleIntervalViewHolder.augmentedButton.getId() : iFirstIntervalOf == iOf4 ? singleIntervalViewHolder.diminishedButton.getId() : singleIntervalViewHolder.genericButton.getId();

            radioGroup2.check(id);
            // Attached after check so that only later user choices reach the callback.
            radioGroup2.setOnCheckedChangeListener(new RadioCheckListener(singleIntervalViewHolder, iOf, iOf2, iOf3, iOf4, intervalListener, genericInterval));

        } else if(intervalViewHolder instanceof MultiIntervalViewHolder) {
            GenericInterval.Companion companion4 = GenericInterval.Companion;
            int i3 = i + 1;
            companion4.getClass();
            if(i3 > 0 && i3 <= GenericInterval.intervalCount)
                genericInterval = GenericInterval.allIntervals.get(i3 - 1);
            Intrinsics.checkNotNull(genericInterval);
            MultiIntervalViewHolder multiIntervalViewHolder = (MultiIntervalViewHolder) intervalViewHolder;
            Formula formula2 = this.formula;
            MultiIntervalViewHolder.MultiIntervalCallback checkBoxListener = this.checkboxListener;
            Intrinsics.checkNotNull(checkBoxListener);
            Intrinsics.checkNotNullParameter(formula2, "formula");
            // The callback is set before the checkboxes are bound.
            multiIntervalViewHolder.callback = checkBoxListener;
            ((TextView) multiIntervalViewHolder.itemView.findViewById(R.id.title)).setText(genericInterval.localNames.localize(null));
            Interval.Companion companion5 = Interval.Companion;
            Accidental accidental2 = Accidental.Flat;
            companion5.getClass();
            // Each of flat, natural and sharp is bound only if that interval exists for this
            // generic interval; its checkbox is left as it was otherwise.
            Interval iOf5 = companion5.of(genericInterval, accidental2);
            if(iOf5 != null)
                multiIntervalViewHolder.bindCheckBox(iOf5, formula2, R.id.flat_checkbox);

            Interval iOf6 = companion5.of(genericInterval, Accidental.Natural);
            if(iOf6 != null)
                multiIntervalViewHolder.bindCheckBox(iOf6, formula2, R.id.natural_checkbox);

            Interval iOf7 = companion5.of(genericInterval, Accidental.Sharp);
            if(iOf7 != null)
                multiIntervalViewHolder.bindCheckBox(iOf7, formula2, R.id.sharp_checkbox);

        } else if(intervalViewHolder instanceof FormulaViewHolder) {
            FormulaViewHolder formulaViewHolder = (FormulaViewHolder) intervalViewHolder;
            Formula formula3 = this.formula;
            Intrinsics.checkNotNullParameter(formula3, "formula");
            TextView textView = (TextView) formulaViewHolder.itemView.findViewById(R.id.formula);
            SuggesterApplication.Companion.getClass();
            textView.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
            // The header uses the application's font so that the symbols in the formatted formula
            // render the same as in the interval rows.
            textView.setText(ChordSongs.formatFormula(formula3));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The cast assumes the parent passed in is the RecyclerView this adapter is attached to.
        RecyclerView recyclerView = (RecyclerView) parent;

        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        // View types come from getItemViewType: 0 is the header, 1 a radio row, 2 a checkbox row.
        if(i == 0)
            return new FormulaViewHolder(recyclerView);
        if(i == 1)
            return new SingleIntervalViewHolder(recyclerView);
        if(i == 2)
            return new MultiIntervalViewHolder(recyclerView);
        // No other view type is produced, so reaching this means the types have got out of sync.
        throw new IllegalStateException("invalid".toString());
    }

    @Override 
    public final int getItemViewType(int i) {

        // position 0 is the formula header
        if(i == 0) return 0;
        // Every row after the first has the same type, chosen by mode: 1 gives radio rows, 2 gives
        // checkbox rows.
        int i3 = this.mode - 1;
        if(i3 == 0) return 1;
        if(i3 == 1) return 2;
        throw new NoWhenBranchMatchedException();
    }

    public static final class Companion {}
}
