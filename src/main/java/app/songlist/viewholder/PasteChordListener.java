/*
 * Handles a paste pick when the clipboard declares chord content. It reads the first clip item's
 * text and decodes it as a Chord with the default JSON settings. The chord is wrapped in a
 * ChordEvent of the default note duration, and a one-element list is handed, with the holder, to
 * the paste function, which is the above or the below wrapper.
 */
package app.songlist.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.MenuItem;

import app.viewmodel.ClipboardHelper;
import com.seldavel.music2.Duration;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.song.ChordEvent;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.json.Json;
import app.prefs.Settings;
import util.ChordSongs;
import kotlin.collections.CollectionsKt;

public final class PasteChordListener implements MenuItem.OnMenuItemClickListener {
    public final ClipboardHelper clipboard;
    /**
     * The paste-above or paste-below function, called with the holder and the new items.
     */
    public final Function2 block;
    public final SongItemViewHolder holder;

    public PasteChordListener(ClipboardHelper clipboardHelper, Function2 function2, SongItemViewHolder songItemViewHolder) {
        this.clipboard = clipboardHelper;
        this.block = function2;
        this.holder = songItemViewHolder;
    }

    // Decodes the clipboard text as a chord and pastes it as a single chord event
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ClipboardHelper clipboard = this.clipboard;
        Function2 block = this.block;
        SongItemViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(clipboard, "$clipboard");
        Intrinsics.checkNotNullParameter(block, "$block");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "it");
        // Only the first item of the primary clip is read; with no clip, the text stays null.
        ClipData primaryClip = ((ClipboardManager) clipboard.source).getPrimaryClip();
        ClipData.Item itemAt;
        CharSequence text;
        if (primaryClip != null && (itemAt = primaryClip.getItemAt(0)) != null) {
            text = itemAt.getText();
        } else {
            text = null;
        }
        // A null text becomes the string "null" here. Text that does not decode as a Chord is
        // ignored and nothing is pasted.
        String s = String.valueOf(text);
        Json json = Json.Default;
        Chord chord;
        try {
            chord = (Chord) json.decodeFromString(kotlinx.serialization.SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(Chord.class)), s);
        } catch (kotlinx.serialization.SerializationException e) {
            return true;
        }
        // The duration comes from the current default setting, not from the clipboard.
        Duration duration = Settings.Companion.getInstance().getDefaultNoteDuration();
        block.invoke(holder, CollectionsKt.listOf(new ChordEvent(chord, duration)));
        // Returns true on success and on a failed decode alike, so the menu treats the pick as
        // handled either way.
        return true;
    }
}
