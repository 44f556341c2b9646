package controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.prefs.Settings;
import app.tutorial.TutorialPresenter;

import com.seldavel.suggester.lite.R;

import kotlin.jvm.functions.Function0;

import rendering.RenderedChord;

import java.util.Map;

/**
 * The tutorial controller: the TutorialPresenter that knows the screens. It holds the hints that
 * the steps quote, the screen the next dialog is shown from, and the request that
 * TutorialDialogFragment displays.
 */
public final class SongController extends TutorialPresenter {

    /** The dialog a screen shows from; the activity is used when it is null. */
    public Fragment fragment;

    /** The current activity (the main screen, then the document editor). */
    public FragmentActivity activity;

    /** The step that TutorialDialogFragment shows; the next showStep replaces it. */
    public DialogRequest pendingDialog;

    public final Hint createDocumentHint;
    public final Hint selectScaleHint;
    public final Hint returnToSongHint;

    public SongController(Settings settings, TutorialCallback callback) {
        super(settings, callback);
        createDocumentHint = new Hint("To create a new document, press the '+' button.", createDocumentTranslations);
        selectScaleHint = new Hint("Select the C\u00a0Major scale, then press the 'Choose' button.", selectScaleTranslations);
        returnToSongHint = new Hint("Press OK to return to the song.", returnToSongTranslations);
    }

    /**
     * True when the editor shows the suggestion panel next to the song (its layout has the
     * suggestion container); otherwise chords are added through the "Chord Suggestions" dialog.
     */
    @Override
    public boolean canSuggestChords() {
        return activity != null && activity.findViewById(R.id.suggestion) != null;
    }

    /**
     * A hint sentence in English with its translations by language code.
     */
    public static final class Hint {
        public final String text;
        public final Map<String, String> translations;

        public Hint(String text, Map<String, String> translations) {
            this.text = text;
            this.translations = translations;
        }

        /** The text for the language, or the English text when there is no translation. */
        public String translated(String languageCode) {
            String translation = translations.get(languageCode);
            return translation != null ? translation : text;
        }
    }

    /**
     * One tutorial dialog: its texts, whether more steps follow, whether it can only be closed by
     * its button, and the action its button runs (may be null).
     */
    public static final class DialogRequest {
        public final RenderedChord title;
        public final RenderedChord message;
        public final boolean hasNextStep;
        public final boolean keepOpen;
        public final Function0 buttonAction;
        /** True while a TutorialDialogFragment shows this request, so that no second one shows it. */
        public boolean showing;

        public DialogRequest(RenderedChord title, RenderedChord message, boolean hasNextStep, boolean keepOpen, Function0 buttonAction) {
            this.title = title;
            this.message = message;
            this.hasNextStep = hasNextStep;
            this.keepOpen = keepOpen;
            this.buttonAction = buttonAction;
        }
    }
}
