/*
 * Feeds the classic chord patterns into a RecyclerView for one fixed scale. Each row shows the
 * pattern's title and its chords as Roman numerals relative to that scale, joined by dashes.
 * Tapping the row hands the pattern to the callback's playPattern, and the menu button opens a
 * popup whose items reach the same callback. The scale and callback are fixed when the adapter is
 * built, so showing another scale needs a new adapter.
 */
package app.cyrero;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import rendering.ChordFormatter;
import rendering.RenderedChord;

import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.scale.Scale;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;

import java.util.ArrayList;

import notation2.RomanNumeralRenderer;

import patterns.ClassicPattern;

import app.prefs.Settings;

import util.ChordSongs;

import kotlin.jvm.internal.Intrinsics;

public final class ClassicPatternAdapter extends RecyclerView.Adapter {
    public final Scale scale;
    public final PatternViewHolder.PatternCallback callback;

    public ClassicPatternAdapter(Scale scale, PatternViewHolder.PatternCallback patternCallback) {
        Intrinsics.checkNotNullParameter(scale, "scale");
        Intrinsics.checkNotNullParameter(patternCallback, "callback");
        this.scale = scale;
        this.callback = patternCallback;
    }

    @Override
    public final int getItemCount() {
        ClassicPattern.Companion.getClass();
        return ClassicPattern.COUNT;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new PatternViewHolder((RecyclerView) parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PatternViewHolder patternViewHolder = (PatternViewHolder) holder;
        ClassicPattern.Companion.getClass();
        ClassicPattern classicPattern = ClassicPattern.patterns.get(position);
        Scale scale = this.scale;
        PatternViewHolder.PatternCallback patternCallback = this.callback;
        Intrinsics.checkNotNullParameter(classicPattern, "classicPattern");
        Intrinsics.checkNotNullParameter(scale, "scale");
        Intrinsics.checkNotNullParameter(patternCallback, "callback");
        ((TextView) patternViewHolder.itemView.findViewById(R.id.title_textview)).setText(classicPattern.title.localize(null));
        Settings.Companion.getClass();
        // A new renderer is built on every bind from the adapter's scale and the settings
        // instance.
        RomanNumeralRenderer romanNumeralRenderer = new RomanNumeralRenderer(scale, Settings.InstanceHolder.getInstance());
        TextView textView = (TextView) patternViewHolder.itemView.findViewById(R.id.members_textview);
        SuggesterApplication.Companion.getClass();
        textView.setTypeface(SuggesterApplication.Companion.getInstance().fonts.getTypeface());
        ArrayList<Chord> buildChords = classicPattern.buildChords(scale);
        // Stays null when there are no chords or one of them cannot be rendered
        RenderedChord members = null;
        // All chords are rendered before any text is built, so one failure shows nothing rather
        // than a partial list.
        if (buildChords != null && !buildChords.isEmpty()) {
            ArrayList<RenderedChord> renderedChords = new ArrayList<>(buildChords.size());
            boolean allRendered = true;
            for (Chord chord : buildChords) {
                RenderedChord rendered = romanNumeralRenderer.romanNumeral(chord, false);
                if (rendered == null) {
                    allRendered = false;
                    break;
                }
                renderedChords.add(rendered);
            }
            if (allRendered) {
                // A separator goes before every chord except the first; for three chords rendering
                // as I, IV and V the result is I - IV - V.
                int index = 0;
                for (RenderedChord rendered : renderedChords) {
                    if (index != 0) {
                        RenderedChord separator = ChordSongs.text(" - ", 0, 0, 0, 0, 15);
                        if (members == null) {
                            members = separator;
                        } else {
                            members = members.plus(separator);
                        }
                    }
                    if (members == null) {
                        members = rendered;
                    } else {
                        members = members.plus(rendered);
                    }
                    index++;
                }
                if (members == null) {
                    members = ChordSongs.text("", 0, 0, 0, 0, 15);
                }
            }
        }
        // Setting null clears any text left over from the pattern that the recycled holder showed
        // before.
        textView.setText(members != null ? ChordFormatter.toSpanned(members) : null);
        // Kind 0 selects the pattern branch in both listeners, and the new listeners replace the
        // ones set for the row's previous pattern.
        patternViewHolder.itemView.setOnClickListener(new CallbackClickListener(patternCallback, 0, classicPattern));
        ((ImageButton) patternViewHolder.itemView.findViewById(R.id.menu_button)).setOnClickListener(new PopupClickListener(patternCallback, 0, classicPattern));
    }
}
