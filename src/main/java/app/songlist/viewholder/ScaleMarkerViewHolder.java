/*
 * Shows a scale change within the song as a list row. The title gets a short description of the
 * marker's scale, and the members line lists that scale's notes, named through a formatter built
 * on the same scale. A check mark appears only when the editor's selected scale marker is this
 * very marker. Everything is read during bind, so the check mark changes only when the row is
 * bound again.
 */
package app.songlist.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor2.SongEditor;
import app.prefs.Settings;
import app.viewmodel.ClipboardHelper;
import app.editor.DocumentViewModel;
import app.song.SongAdapter;
import com.seldavel.music2.note.CastNoteEx;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.SongItem;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import notation2.NoteFormatLambda;
import notation2.NoteNameFormatter;

import java.util.ArrayList;

public final class ScaleMarkerViewHolder extends SongItemViewHolder {
    public static final ScaleMarkerViewHolder.ScaleMarkerCompanion Companion = new ScaleMarkerViewHolder.ScaleMarkerCompanion();

    public static final class ScaleMarkerCompanion {
    }

    public ScaleMarkerViewHolder(android.view.ViewGroup recyclerView, SongAdapter.Callback callback) {
        // Inflated unattached, like the other row kinds; this row keeps the base callback and adds
        // no buttons of its own.
        super(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.cell_song_scalemarker, recyclerView, false), callback);
        Intrinsics.checkNotNullParameter(recyclerView, "viewGroup");
        Intrinsics.checkNotNullParameter(callback, "callback");
        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "view");
    }

    @Override
    public final void bind(DocumentViewModel documentViewModel, SongItem songItem, Scale scale) {
        Intrinsics.checkNotNullParameter(documentViewModel, "viewModel");
        Intrinsics.checkNotNullParameter(songItem, "songItem");
        super.bind(documentViewModel, songItem, scale);
        TextView textView = (TextView) this.itemView.findViewById(R.id.title);
        textView.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        // Built from settings rather than a context, and used here only to describe the scale.
        ClipboardHelper clipboardHelper = new ClipboardHelper(Settings.Companion.getInstance());
        textView.setText(clipboardHelper.describeScaleShort(getScaleMarker().scale));
        TextView textView2 = (TextView) this.itemView.findViewById(R.id.members);
        textView2.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        Settings instance = Settings.Companion.getInstance();
        Scale scale2 = getScaleMarker().scale;
        Intrinsics.checkNotNullParameter(scale2, "scale");
        // Notes are named with the marker's own scale, not the scale argument of bind.
        NoteNameFormatter noteNameFormatter = new NoteNameFormatter(scale2, instance);
        java.util.List castNotes = scale2.castNotes;
        // Pre-sized to the note count; collectionSizeOrDefault falls back to 10 only for iterables
        // that are not collections.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(castNotes, 10));
        for (CastNoteEx castNoteEx : (java.util.List<CastNoteEx>) castNotes) {
            arrayList.add(castNoteEx.noteEx);
        }
        // Joined with ", ", no prefix or suffix and no limit (-1), so "..." never appears. For
        // example, seven notes yield seven formatted names with six separators.
        textView2.setText(CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", new NoteFormatLambda(noteNameFormatter)));
        ImageView imageView = (ImageView) this.itemView.findViewById(R.id.check);
        Intrinsics.checkNotNullExpressionValue(imageView, "checkmarkImageView");
        SongEditor documentModel = this.documentModel;
        if (documentModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("documentModel");
            documentModel = null;
        }
        // Compares by reference: only the same marker object gives VISIBLE (0). Any other marker,
        // or none, gives INVISIBLE (4), which keeps the row's layout fixed.
        imageView.setVisibility((documentModel.state.selectedScaleMarker != getScaleMarker() ? 1 : 0) != 0 ? 4 : 0);
    }

    /**
     * Throws ClassCastException if this holder was bound to something other than a ScaleMarker.
     */
    public final ScaleMarker getScaleMarker() {
        return (ScaleMarker) getSongItem();
    }
}
