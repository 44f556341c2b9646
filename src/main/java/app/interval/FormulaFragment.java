/*
 * Shows and edits a chord formula as a list of intervals inside a host fragment. The FormulaHost,
 * assigned from outside before the view is created, supplies the mode and the current formula and
 * receives every edited formula. onCreateView builds a vertical RecyclerView backed by an
 * IntervalAdapter, passing this fragment as both its single-interval and multi-interval callback.
 * Each callback derives a new Formula from the host's current one, hands it to the host first and
 * then to the adapter, so the host always holds the latest formula and the list only redraws what
 * the host has accepted.
 */
package app.interval;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.seldavel.music2.formula.Formula;
import com.seldavel.music2.interval.Interval;

import music.interval.GenericInterval;

import app.valralor.MultiIntervalViewHolder;
import app.valralor.SingleIntervalViewHolder;

import kotlin.collections.CollectionsKt;

import app.editor.DocumentBaseFragment;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class FormulaFragment extends DocumentBaseFragment implements SingleIntervalViewHolder.SingleIntervalCallback, MultiIntervalViewHolder.MultiIntervalCallback {

    /**
     * Must be set before onCreateView or any callback; every use goes through a null check that
     * throws if it is still null.
     */
    public FormulaHost host;

    public IntervalAdapter adapter;

    public RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        FormulaHost formulaHost = this.host;
        Intrinsics.checkNotNull(formulaHost);
        // Mode 0 is taken as unset and raises an uninitialized-property error, so the host has to
        // report a mode of 1 or 2, the two values the adapter handles.
        int mode = formulaHost.getMode();
        if(mode == 0) {
            Intrinsics.throwUninitializedPropertyAccessException("mode");
            throw null;
        }
        FormulaHost formulaHost2 = this.host;
        Intrinsics.checkNotNull(formulaHost2);
        Formula formula = formulaHost2.getFormula();
        // The adapter keeps this formula and is updated through setFormula after each edit, rather
        // than reading from the host again.
        this.adapter = new IntervalAdapter(mode, formula, this, this);
        // The RecyclerView itself is the fragment's whole view, with no layout inflated around it.
        RecyclerView recyclerView = new RecyclerView(requireContext(), null);
        this.recyclerView = recyclerView;
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = this.recyclerView;
        if(recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        IntervalAdapter intervalAdapter = this.adapter;
        if(intervalAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("intervalAdapter");
            throw null;
        }
        // Setting the adapter attaches it, and its onAttachedToRecyclerView records this view for
        // its later posted refreshes.
        recyclerView2.setAdapter(intervalAdapter);
        recyclerView = this.recyclerView;
        if(recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        Context context = requireContext();
        // Orientation 1 is DividerItemDecoration.VERTICAL, matching the vertical
        // LinearLayoutManager, so separators are drawn between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        recyclerView = this.recyclerView;
        if(recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        } else return recyclerView;
    }

    @Override
    public final void onIntervalSelected(GenericInterval genericInterval, Interval interval) {

        FormulaHost formulaHost3 = this.host;
        Intrinsics.checkNotNull(formulaHost3);
        Formula formula = formulaHost3.getFormula();
        // Returns early when the chosen interval already comes first for that generic interval, so
        // a rebind that re-checks the current button does not push an identical formula.
        if(formula.firstIntervalOf(genericInterval) == interval)
            return;
        // withInterval supplies the new formula for that generic interval; the old formula object
        // is not changed here.
        Formula formulaWithInterval = formula.withInterval(genericInterval, interval);
        FormulaHost formulaHost4 = this.host;
        Intrinsics.checkNotNull(formulaHost4);
        // The host is updated before the adapter, so the host keeps the new formula even if the
        // adapter step throws.
        formulaHost4.setFormula(formulaWithInterval);
        IntervalAdapter intervalAdapter7 = this.adapter;
        if(intervalAdapter7 != null) {
            intervalAdapter7.setFormula(formulaWithInterval);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("intervalAdapter");
            throw null;
        }
    }

    @Override
    public final void onIntervalAdded(Interval interval) {

        FormulaHost formulaHost5 = this.host;
        Intrinsics.checkNotNull(formulaHost5);
        Formula formula2 = formulaHost5.getFormula();
        // toMutableSet returns an insertion-ordered set, so existing intervals keep their order
        // and a new one goes at the end; adding one already present changes nothing, yet a new
        // Formula is still built and pushed.
        Set mutableSet = CollectionsKt.toMutableSet(formula2.intervals);
        mutableSet.add(interval);
        // Going through a set also merges any duplicates the old interval list held.
        Formula formula = new Formula(CollectionsKt.toList(mutableSet));
        FormulaHost formulaHost6 = this.host;
        Intrinsics.checkNotNull(formulaHost6);
        formulaHost6.setFormula(formula);
        IntervalAdapter intervalAdapter5 = this.adapter;
        if(intervalAdapter5 != null) {
            intervalAdapter5.setFormula(formula);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("intervalAdapter");
            throw null;
        }
    }

    @Override
    public final void onIntervalRemoved(Interval interval) {

        FormulaHost formulaHost7 = this.host;
        Intrinsics.checkNotNull(formulaHost7);
        Formula formula2 = formulaHost7.getFormula();
        Set mutableSet = CollectionsKt.toMutableSet(formula2.intervals);
        // Removing an interval that is absent leaves the contents unchanged, but the host and
        // adapter are still given a new Formula.
        mutableSet.remove(interval);
        Formula formula = new Formula(CollectionsKt.toList(mutableSet));
        FormulaHost formulaHost8 = this.host;
        Intrinsics.checkNotNull(formulaHost8);
        formulaHost8.setFormula(formula);
        IntervalAdapter intervalAdapter6 = this.adapter;
        if(intervalAdapter6 != null) {
            intervalAdapter6.setFormula(formula);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("intervalAdapter");
            throw null;
        }
    }

    public FormulaFragment() {
        super(0);
    }

    /**
     * Implemented by the fragment that holds this one; it owns the formula and this fragment only
     * reads it and replaces it.
     */
    public interface FormulaHost {

        int getMode();

        Formula getFormula();

        void setFormula(Formula formula);
    }
}
