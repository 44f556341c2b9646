package app.spinner;

import android.view.View;
import android.widget.AdapterView;

import n8.r_2;

import app.functions.l_2;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final l_2<Integer, r_2> callback;

    public ItemSelectedListener(l_2<? super Integer, r_2> callback) {
        super();
        this.callback = (l_2<Integer, r_2>)callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedIndex, long id) {
        // Only the position is passed on; the view and row id are dropped.
        this.callback.g(selectedIndex);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
