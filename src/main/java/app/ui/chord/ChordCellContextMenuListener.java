/*
 * Builds a chord cell's context menu each time it opens. A Copy item is added every time, and a
 * Trigger by MIDI item only when the cell has a callback reporting MIDI triggering available. Both
 * items use action id 0 of their click listeners, which act on the cell through its callback.
 */
package app.ui.chord;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;

import com.seldavel.suggester.lite.R;

import kotlin.jvm.internal.Intrinsics;

import app.menu.MenuItemsKt;
import util.ChordSongs;

public final class ChordCellContextMenuListener implements View.OnCreateContextMenuListener {

    public final Context context;
    public final ChordCellView cell;

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {

        Context $context = context;
        ChordCellView cell = this.cell;

        Intrinsics.checkNotNullParameter($context, "$context");
        Intrinsics.checkNotNullParameter(cell, "this$0");

        Intrinsics.checkNotNullExpressionValue(contextMenu, "menu");

        MenuItemsKt.addTextAndIcon(contextMenu, "Copy", R.drawable.ic_baseline_content_copy_24)
            .setOnMenuItemClickListener(new ChordCellMenuItemListener(0, cell));

        ChordCellView.ChordCellCallback chordCellCallback = cell.getCallback();

        // The callback is read once here; the item's click handler later checks again for a
        // callback before using it.
        if (chordCellCallback != null && chordCellCallback.isTriggerByMidiAvailable(cell)) {

            MenuItemsKt.addTextAndIcon(contextMenu, "Trigger by MIDI", R.drawable.ic_baseline_outbound_24)
                .setOnMenuItemClickListener(new AutoTriadMenuItemListener(0, cell));
        }
    }

    public ChordCellContextMenuListener(Context context, ChordCellView cell) {

        this.context = context;
        this.cell = cell;
    }
}
