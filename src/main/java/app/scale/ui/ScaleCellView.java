/*
 * Inflates a scale cell layout and, in bind, fills in its title, a comma-separated list of member
 * note names and a lock icon whose visibility follows SongFilters.isUnlocked. Each note name is
 * styled by whether the note belongs to a context scale. bind must run before getScale, because it
 * stores the scale that getScale otherwise refuses to return. Clicks on the cell and on the select
 * button are handed to listener objects built with this view.
 */
package app.scale.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.SongFilters;
import app.prefs.Settings;
import app.ui2.ClickHandler;
import app.viewmodel.ClipboardHelper;

import com.seldavel.music2.note.CastNoteEx;
import com.seldavel.music2.note.NoteEx;
import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;

import kotlin.jvm.internal.Intrinsics;

import notation2.NotationOptions;
import notation2.NoteNameFormatter;

import kotlin.collections.CollectionsKt;

import rendering.ChordFormatter;
import rendering.RenderedChord;

import textinput.ClickListener;

import util.ChordSongs;

/**
 * Cell showing a scale with its title, its member notes and a lock icon.
 */
public final class ScaleCellView extends FrameLayout {

    public static final int DEFAULT_LEVEL = 0;

    public Scale scale;

    public ScaleCellView.Callback callback;

    public ScaleCellView(Context context) {
        super(context, null, 0);
        // Inflating with this view as root attaches the layout's views to the cell, where bind
        // later finds them by id.
        LayoutInflater.from(context).inflate(R.layout.cell_scale, this);
        setOnClickListener(new ClickListener(9, this));
    }

    //region Bind =================================================================================

    public void bind(Scale scale, Scale contextScale) {
        Intrinsics.checkNotNullParameter(scale, "scale");
        Intrinsics.checkNotNullParameter(contextScale, "contextScale");

        // The scale is stored first, so it is kept even if a later step of bind throws.
        setScale(scale);

        TextView titleTextView = findViewById(R.id.title);
        titleTextView.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getFallback());
        titleTextView.setText(new ClipboardHelper(Settings.Companion.getInstance()).describeScaleShort(scale));

        // Member notes.
        TextView membersTextView = findViewById(R.id.members);
        membersTextView.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getFallback());

        // Note name formatter.
        NotationOptions notationOptions = app.prefs.Settings.Companion.getInstance();
        NoteNameFormatter nameFormatter = new NoteNameFormatter(scale, notationOptions);

        // Member names; notes outside the context scale get a different style.
        RenderedChord notesString = null;

        int i = 0;
        for (CastNoteEx castNoteEx : scale.castNotes) {
            // Guard against index overflow; i would only pass the int range with more than
            // Integer.MAX_VALUE notes.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // A delimiter goes before every note except the first, so three notes render as name,
            // delimiter, name, delimiter, name.
            if (i != 0) {
                RenderedChord delimiter = ChordSongs.text(", ", 0, 0, 0, 0, 15);

                notesString = notesString != null ? notesString.plus(delimiter) : delimiter;
            }

            // With simplified accidentals, the enharmonic spelling is used both for the displayed
            // name and for the context-scale test below.
            NoteEx noteEx = notationOptions.isSimplifyAccidentals() ?
                castNoteEx.noteEx.enharmonic() :
                castNoteEx.noteEx;

            String noteString = nameFormatter.getNoteExName(noteEx);

            // Membership is tested on noteEx.note rather than on the spelled NoteEx. Notes outside
            // the context scale are built with the second set of ChordSongs.text arguments.
            if (contextScale.notes.contains(noteEx.note)) {
                RenderedChord noteText = ChordSongs.text(noteString, 0, 0, 0, 0, 15);

                notesString = notesString != null ? notesString.plus(noteText) : noteText;
            } else {
                RenderedChord noteText = ChordSongs.text(noteString, 0, 1, 0, 0, 13);

                notesString = notesString != null ? notesString.plus(noteText) : noteText;
            }
            i++;
        }

        // A scale with no notes leaves notesString null, so an empty text is shown instead.
        notesString = notesString != null ? notesString : ChordSongs.text("", 0, 0, 0, 0, 15);
        membersTextView.setText(ChordFormatter.toSpanned(notesString));

        // Lock icon.
        ImageView lockImageView = findViewById(R.id.lock_imageview);
        // The icon is hidden when isUnlocked returns true and shown otherwise.
        boolean locked = SongFilters.isUnlocked(scale);
        lockImageView.setVisibility(locked ? View.GONE : View.VISIBLE);

        Button selectButton = findViewById(R.id.select_button);

        selectButton.setOnClickListener(new ClickHandler(11, this));
    }

    //endregion

    //region Properties -----------------------------------------------------------------------

    public Scale getScale() {
        Scale scale = this.scale;
        if (scale == null) {
            // Reading the scale before bind or setScale throws here instead of returning null.
            Intrinsics.throwUninitializedPropertyAccessException("scale");
        }
        return scale;
    }

    public void setScale(Scale scale) {
        Intrinsics.checkNotNullParameter(scale, "<set-?>");
        this.scale = scale;
    }

    public ScaleCellView.Callback getCallback() {
        return callback;
    }

    public void setCallback(ScaleCellView.Callback callback) {
        this.callback = callback;
    }

    //endregion

    //region Events ---------------------------------------------------------------------------

    public interface Callback {

        void onSelected(ScaleCellView scaleCellView);

        void onDismissed(ScaleCellView scaleCellView);
    }

    //endregion
}
