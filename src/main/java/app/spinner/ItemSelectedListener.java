/*
 * Adapts an AdapterView selection listener to a Kotlin callback that receives only the selected
 * position.
 */
package app.spinner;

import android.view.View;
import android.widget.AdapterView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final Function1<Integer, Unit> callback;

    public ItemSelectedListener(Function1<? super Integer, Unit> callback) {
        super();
        this.callback = (Function1<Integer, Unit>)callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedIndex, long id) {
        this.callback.invoke(selectedIndex);
    }

    /**
     * A loss of selection is ignored: the callback runs only with a selected position, never to
     * signal that nothing is selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
