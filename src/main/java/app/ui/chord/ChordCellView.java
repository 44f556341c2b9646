/*
 * Android view that shows one chord as a cell: its symbol, its note list, Roman numerals for a
 * scale, an optional add button and a lock icon. chord is null until bind runs, so drags and
 * getChord need bind first. bind also calls the callback without checking, so setCallback must
 * come before it. A long press or touch through DragStartHelper starts a drag carrying the chord
 * as JSON and as local state. If that drag ends while over this same cell, the context menu opens
 * instead.
 */
package app.ui.chord;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.DragStartHelper;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;

import app.common.SongFilters;
import app.prefs.Settings;
import app.spinner.ChordTextView;
import app.ui.ClickDispatcher;
import app.ui2.ClickHandler;
import notation2.RomanNumeralRenderer;
import rendering.ChordFormatter;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

/**
 * View showing a chord as a cell that can be dragged and has a context menu.
 */
public final class ChordCellView extends FrameLayout implements DragStartHelper.OnDragStartListener {

    /**
     * Passed as the drag flags, so the drag sets no global or permission flags and stays inside
     * the app.
     */
    public static final int NONE = 0;

    /**
     * Null until bind; getChord throws if read earlier.
     */
    public Chord chord;
    public Scale scale;
    public final ChordTextView romanNumeralsView;

    /**
     * bind dereferences this without a null check, while the menu actions check it first.
     */
    public ChordCellCallback callback;

    public final DragStartHelper dragHelper;
    /**
     * True while a drag of this cell's own chord is over the cell; read when that drag ends.
     */
    public boolean draggedOnItself;

    /**
     * Assigned by bind, so it stays null until the first bind.
     */
    public Button addButton;

    public ChordCellView(Context context) {

        super(context, null, 0);

        // The helper both listens to this view's long-click and touch events and reports back to
        // onDragStart on this view.
        DragStartHelper helper = new DragStartHelper(this, this);

        setOnLongClickListener(helper::onLongClick);
        setOnTouchListener(helper::onTouch);

        dragHelper = helper;

        // Inflates cell_chord into this view itself, so the later findViewById calls find its
        // children.
        View root = LayoutInflater.from(context).inflate(R.layout.cell_chord, this);
        setSoundEffectsEnabled(false);

        setOnClickListener(new ClickDispatcher(7, this));
        ((View) this).setOnCreateContextMenuListener(new ChordCellContextMenuListener(context, this));

        ChordTextView romanNumerals = new ChordTextView(context);
        FrameLayout romanNumeralView = root.findViewById(R.id.roman_numerals);

        romanNumeralView.addView(romanNumerals);

        romanNumeralsView = romanNumerals;
    }

    public final Chord getChord() {

        Chord value = chord;

        if (value != null) {
            return value;
        } else {

            Intrinsics.throwUninitializedPropertyAccessException("chord");
            throw null;
        }
    }

    public final Scale getScale() {

        return scale;
    }

    public final ChordCellCallback getCallback() {

        return callback;
    }

    public final void setCallback(ChordCellCallback callback) {

        this.callback = callback;
    }

    // region [DRAG START LISTENER]

    @Override
    public final boolean onDragStart(View v, DragStartHelper helper) {

        Intrinsics.checkNotNullParameter(v, "v");

        ChordCellDragShadowBuilder shadow = new ChordCellDragShadowBuilder(v, this);

        // The clip holds the chord's JSON under a custom MIME type. The chord object itself goes
        // as local state, which onDragEvent compares by identity.
        ClipData data = new ClipData(
            new ClipDescription("Chord", new String[] { "application/x.com.example.music2.chord" }),
            new ClipData.Item(getChord().toJson())
        );

        // startDragAndDrop exists from API 24; older versions use startDrag with the same
        // arguments.
        if (Build.VERSION.SDK_INT >= 24) {

            v.startDragAndDrop(data, shadow, getChord(), NONE);

        } else {

            v.startDrag(data, shadow, getChord(), NONE);
        }
        return true;
    }

    // endregion

    public final void bind(Chord chord, Scale scale, boolean addButtonVisible) {

        Intrinsics.checkNotNullParameter(chord, "chord");
        this.chord = chord;
        this.scale = scale;

        // A fresh renderer for each bind, built from this scale and the shared settings.
        RomanNumeralRenderer renderer = new RomanNumeralRenderer(scale, Settings.Companion.getInstance());

        TextView titleView = findViewById(R.id.title);
        titleView.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        titleView.setText(ChordFormatter.toSpanned(RomanNumeralRenderer.chordSymbol(renderer, chord)));

        TextView membersView = findViewById(R.id.members);
        membersView.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        CharSequence notesText = ChordFormatter.toSpanned(renderer.noteList(chord));
        // An empty note list shows the text No Notes instead of a blank line.
        membersView.setText(notesText.length() == 0 ? "No Notes" : notesText);

        romanNumeralsView.showChord(renderer, chord);

        View addButtonHolder = findViewById(R.id.add_button);
        Intrinsics.checkNotNullExpressionValue(addButtonHolder, "findViewById(R.id.add_button)");
        Button button = (Button) addButtonHolder;
        addButton = button;

        // INVISIBLE rather than GONE keeps the button's space, so cells with and without it lay
        // out the same.
        button.setVisibility(addButtonVisible ? View.VISIBLE : View.INVISIBLE);

        if (addButtonVisible) {

            // The callback is asked for membership only when the button shows; checkNotNull throws
            // if no callback is set.
            ChordCellCallback chordCellCallback = callback;
            Intrinsics.checkNotNull(chordCellCallback);

            int membershipType = chordCellCallback.getMembership(this);

            Drawable addButtonImage;
            // getMembership answers the membership ordinal plus one: 1 shows the add icon and 2
            // the check icon; any other value throws.
            switch (membershipType - 1) {
                case 0: {

                    addButtonImage = AppCompatResources.getDrawable(button.getContext(), R.drawable.ic_baseline_add_circle_outline_24);
                    break;
                }
                case 1: {

                    addButtonImage = AppCompatResources.getDrawable(button.getContext(), R.drawable.ic_baseline_check_circle_outline_24);
                    break;
                }
                default: {

                    throw new NoWhenBranchMatchedException();
                }
            }
            button.setCompoundDrawablesWithIntrinsicBounds(null, addButtonImage, null, null);

            button.setOnClickListener(new ClickHandler(10, this));
        }

        ImageView lockImageView = findViewById(R.id.lock_imageview);
        boolean addUnsupportedChord = SongFilters.isUnlocked(chord);
        // Hidden for chords that SongFilters reports unlocked, shown for all others.
        lockImageView.setVisibility(addUnsupportedChord ? View.GONE : View.VISIBLE);

        View boxedAddButton = this.addButton;
        if (boxedAddButton == null) {

            Intrinsics.throwUninitializedPropertyAccessException("addButton");
            throw null;
        }

        // Needed even when the button is hidden: bind throws without a callback, and the button's
        // enabled state always comes from isAddEnabled.
        ChordCellCallback chordCellCallback = callback;
        Intrinsics.checkNotNull(chordCellCallback);

        boxedAddButton.setEnabled(chordCellCallback.isAddEnabled(this));
    }

    // region [VIEW EVENTS]

    @Override
    public final boolean onDragEvent(DragEvent event) {

        // Only drags whose local state is this cell's own chord object, compared by identity
        // rather than equality, are handled here; all others go to the default handling.
        if (event != null && event.getLocalState() == getChord()) {

            switch (event.getAction()) {

                case DragEvent.ACTION_DRAG_ENTERED:
                // DRAG_STARTED is sent when the drag begins, so a drag that never leaves the cell
                // still counts as over itself.
                case DragEvent.ACTION_DRAG_STARTED: {

                    draggedOnItself = true;
                    break;
                }
                case DragEvent.ACTION_DRAG_EXITED: {

                    draggedOnItself = false;
                    break;
                }
                case DragEvent.ACTION_DRAG_ENDED: {

                    // A drag that ends over its own cell is treated like a long press and opens
                    // the context menu. The flag is not cleared here, but the next drag's start
                    // sets it again.
                    if (draggedOnItself) {

                        showContextMenu();
                    }

                    break;
                }
            }

            // Returning true keeps this view receiving the rest of the drag's events.
            return true;

        } else {

            return super.onDragEvent(event);
        }
    }

    // endregion

    public final boolean getDraggedOnItself() {
        return draggedOnItself;
    }

    public final void setDraggedOnItself(boolean b) {
        this.draggedOnItself = b;
    }

    /**
     * Interface for the {@link ChordCellView} listener.
     */
    public interface ChordCellCallback {

        void onChordClicked(ChordCellView chordCellView);
        void onDragEnded(ChordCellView chordCellView);
        void onCopy(ChordCellView chordCellView);
        /**
         * Asked on every bind, whether or not the add button is visible.
         */
        boolean isAddEnabled(ChordCellView chordCellView);
        /**
         * Asked each time the context menu is built, to decide whether Trigger by MIDI appears.
         */
        boolean isTriggerByMidiAvailable(ChordCellView chordCellView);
        void onTriggerByMidi(ChordCellView chordCellView);
        int getMembership(ChordCellView chordCellView);
    }
}
