/*
 * Shows one chord event as a song-list row. Binding looks up the duration and alter buttons and
 * picks a note or rest icon for the duration, falling back to text when there is no icon. It
 * renders the chord symbol, member notes and Roman numeral from the current scale, then applies
 * editability. The context menu wraps the base cut, copy and paste items with play, octave-shift
 * and MIDI-trigger entries. Clicks go out through callback2, the same object the base class holds,
 * so bind must run before updateEnabled or before any menu is built.
 */
package app.songlist.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.Settings;
import app.spinner.ChordTextView;
import app.editor.DocumentViewModel;
import app.song.SongAdapter;
import app.ui.chord.ChordCellMenuItemListener;
import app.ui2.ClickHandler;
import rendering.ChordFormatter;
import com.seldavel.music2.Duration;
import com.seldavel.music2.FineDuration;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SongItem;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;
import kotlin.jvm.internal.Intrinsics;
import modulation.MenuItemAction;
import notation2.MusicUtilsKt;
import notation2.RomanNumeralRenderer;
import textinput.ClickListener;
import util.ChordSongs;
import app.menu.MenuItemsKt;
import kotlin.NoWhenBranchMatchedException;

public final class ChordEventViewHolder extends SongItemViewHolder {
    public static final ChordEventViewHolder.ChordEventCompanion Companion = new ChordEventViewHolder.ChordEventCompanion();
    /**
     * The adapter's callback seen through the chord-row interface; getCallback returns it, so
     * paste requests built by the base class reach the same object.
     */
    public final ChordEventViewHolder.ChordEventCallback callback2;
    /**
     * Looked up again in each bind; before the first bind it is null, and any use throws an
     * uninitialized-property exception.
     */
    public Button alterButton;
    public Button durationButton;
    /**
     * Created once per holder and added to the roman_numerals frame in the constructor, then
     * reused by every bind.
     */
    public final ChordTextView romanNumeralView;

    /**
     * Extra actions of a chord row; each method gets the holder so the receiver can read its chord
     * event.
     */
    public interface ChordEventCallback extends SongItemViewHolder.SongItemCallback {
        void onAlterClicked(ChordEventViewHolder chordEventViewHolder);

        void onDurationClicked(ChordEventViewHolder chordEventViewHolder);

        void onPlayFromHere(ChordEventViewHolder chordEventViewHolder);

        void onTriggerByMidi(ChordEventViewHolder chordEventViewHolder);
    }

    public static final class ChordEventCompanion {
    }

    public ChordEventViewHolder(android.view.ViewGroup recyclerView, SongAdapter.Callback callback) {
        // Inflates the row without attaching it (attachToRoot false), since the RecyclerView
        // attaches rows itself.
        super(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.cell_song_chordevent, recyclerView, false), callback);
        Intrinsics.checkNotNullParameter(recyclerView, "viewGroup");
        Intrinsics.checkNotNullParameter(callback, "callback");
        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "from(viewGroup.context)\n\u2026devent, viewGroup, false)");
        this.callback2 = callback;
        Context context = this.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        // Built in code and added to the placeholder frame rather than declared in the layout.
        ChordTextView chordTextView = new ChordTextView(context);
        ((FrameLayout) this.itemView.findViewById(R.id.roman_numerals)).addView(chordTextView);
        this.romanNumeralView = chordTextView;
    }

    @Override
    public final void populateContextMenu(Menu menu, Context context) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Play From Here goes first, above the base cut, copy and paste items that the super call
        // adds.
        MenuItem addMenuItem = MenuItemsKt.addTextAndIcon(menu, "Play From Here", R.drawable.ic_baseline_play_arrow_32);
        addMenuItem.setOnMenuItemClickListener(new ChordEventMenuListener(this, 0));
        super.populateContextMenu(menu, context);
        MenuItem addMenuItem2 = MenuItemsKt.addTextAndIcon(menu, "Octave Shift Up", R.drawable.ic_baseline_arrow_upward_24);
        // Up is enabled only while octaveShift is below 2, and down only while it is above -2. For
        // example, at 2 only down is offered, and at 0 both are.
        addMenuItem2.setEnabled(getChordEvent().chord.octaveShift < 2);
        addMenuItem2.setOnMenuItemClickListener(new MenuItemAction(1, this));
        MenuItem addMenuItem3 = MenuItemsKt.addTextAndIcon(menu, "Octave Shift Down", R.drawable.ic_baseline_arrow_downward_24);
        addMenuItem3.setEnabled(getChordEvent().chord.octaveShift > -2);
        addMenuItem3.setOnMenuItemClickListener(new ChordCellMenuItemListener(1, this));
        MenuItem addMenuItem4 = MenuItemsKt.addTextAndIcon(menu, "Trigger by MIDI", R.drawable.ic_baseline_outbound_24);
        addMenuItem4.setOnMenuItemClickListener(new ChordEventMenuListener(this, 1));
    }

    @Override
    public final void bind(DocumentViewModel documentViewModel, SongItem songItem, Scale scale) {
        int iconRes;
        Intrinsics.checkNotNullParameter(documentViewModel, "viewModel");
        Intrinsics.checkNotNullParameter(songItem, "songItem");
        super.bind(documentViewModel, songItem, scale);
        View findViewById = this.itemView.findViewById(R.id.alter_button);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.alter_button)");
        this.alterButton = (Button) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.duration_button);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.duration_button)");
        this.durationButton = (Button) findViewById2;
        ChordEvent chordEvent = getChordEvent();
        // Prefers the plain duration and otherwise converts the stored fine duration. One of the
        // two must be present, or checkNotNull throws, and the null check below covers a
        // conversion that yields nothing.
        Duration duration = chordEvent.internalDuration;
        if (duration == null) {
            FineDuration fineDuration2 = chordEvent.internalFineDuration;
            Intrinsics.checkNotNull(fineDuration2);
            duration = fineDuration2.findDuration();
        }
        Drawable drawable = null;
        // Rests and sounding chords use separate icon sets for the same duration; no duration sets
        // iconRes to 0, so no drawable is loaded.
        if (duration != null) {
            boolean isRest = getChordEvent().chord.type == ChordType.Rest;
            if (isRest) {
                iconRes = ChordSongs.restIconRes(duration);
            } else if (!isRest) {
                iconRes = ChordSongs.noteIconRes(duration);
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            iconRes = 0;
        }
        if (iconRes != 0) {
            drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.itemView.getContext(), iconRes);
        }
        // Without an icon the button shows the fine duration as text, preferring the stored fine
        // value and otherwise the plain duration's fine form.
        if (drawable == null) {
            TextView textView = this.durationButton;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("durationButton");
                textView = null;
            }
            ChordEvent chordEvent2 = getChordEvent();
            FineDuration fineDuration3 = chordEvent2.internalFineDuration;
            if (fineDuration3 == null) {
                Duration duration2 = chordEvent2.internalDuration;
                Intrinsics.checkNotNull(duration2);
                fineDuration3 = duration2.fineDuration;
            }
            textView.setText(MusicUtilsKt.formatFineDuration(fineDuration3));
            TextView textView2 = this.durationButton;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("durationButton");
                textView2 = null;
            }
            // The drawables are cleared because holders are recycled: a row that earlier showed an
            // icon would otherwise keep it beside the text.
            textView2.setCompoundDrawablesWithIntrinsicBounds(null, (Drawable) null, (Drawable) null, (Drawable) null);
        } else {
            TextView textView3 = this.durationButton;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("durationButton");
                textView3 = null;
            }
            // Likewise the text is blanked so a recycled row shows only the icon, placed in the
            // top slot.
            textView3.setText("");
            TextView textView4 = this.durationButton;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("durationButton");
                textView4 = null;
            }
            textView4.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        TextView textView5 = this.durationButton;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("durationButton");
            textView5 = null;
        }
        textView5.setOnClickListener(new ClickListener(10, this));
        Settings instance = Settings.Companion.getInstance();
        // One renderer, built from the scale passed to bind and the current settings, feeds the
        // title, member list and Roman numeral view so all three agree.
        RomanNumeralRenderer romanNumeralRenderer = new RomanNumeralRenderer(scale, instance);
        TextView textView6 = (TextView) this.itemView.findViewById(R.id.title);
        textView6.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        textView6.setText(ChordFormatter.toSpanned(RomanNumeralRenderer.chordSymbol(romanNumeralRenderer, getChordEvent().chord)));
        TextView textView7 = (TextView) this.itemView.findViewById(R.id.members);
        textView7.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        textView7.setText(ChordFormatter.toSpanned(romanNumeralRenderer.noteList(getChordEvent().chord)));
        this.romanNumeralView.showChord(romanNumeralRenderer, getChordEvent().chord);
        Button button = this.alterButton;
        Button button2 = null;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alterButton");
            button = null;
        }
        // Rests get INVISIBLE (4), which hides the alter button but keeps its space, so the row
        // layout does not shift; other chords get VISIBLE (0).
        boolean isRest2 = getChordEvent().chord.type == ChordType.Rest;
        int i;
        if (isRest2) {
            i = 4;
        } else if (!isRest2) {
            i = 0;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        button.setVisibility(i);
        Button button3 = this.alterButton;
        if (button3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alterButton");
        } else {
            button2 = button3;
        }
        button2.setOnClickListener(new ClickHandler(12, this));
        // Runs last so the freshly looked-up buttons get the current editability.
        updateEnabled();
    }

    @Override
    public final void updateEnabled() {
        // Asks the callback on every call instead of caching, so a change in editability shows the
        // next time this runs; both buttons share the one result.
        boolean isEditable = this.callback2.isSongItemEditable(this);
        Button button = this.alterButton;
        TextView textView = null;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alterButton");
            button = null;
        }
        button.setEnabled(isEditable);
        TextView textView2 = this.durationButton;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("durationButton");
        } else {
            textView = textView2;
        }
        textView.setEnabled(isEditable);
    }

    @Override
    public final SongItemViewHolder.SongItemCallback getCallback() {
        return this.callback2;
    }

    /**
     * Casts the bound item, so it throws ClassCastException if this holder was bound to a
     * non-ChordEvent, and the uninitialized-property exception before any bind.
     */
    public final ChordEvent getChordEvent() {
        return (ChordEvent) getSongItem();
    }
}
