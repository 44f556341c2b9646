/*
 * Drives a numbered, bilingual tutorial over a song editor. The presenter subscribes to one
 * SongEditor at a time through setSongModel and watches item changes for chords and scale markers.
 * It then calls showStep, which builds the step's texts, picks the current language, stores a
 * dialog request on the controller and shows a TutorialDialogFragment. Button actions in this
 * package chain step 6 to 7, step 8 to 12 to 13, and step 13 to a dismissal that marks the
 * tutorial completed and clears the song model. The concrete subclass must be a SongController,
 * because showStep casts this to it.
 */
package app.tutorial;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.prefs.Settings;

import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.SongItem;

import controller.SongController;
import controller.TutorialDialogFragment;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import localization.LocalizedRichText;

import kotlin.collections.MapsKt;

import rendering.RenderedChord;
import rendering.RenderedText;

import songedit.Selection;
import songedit.SongEditor;

import text.TextFormat;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Abstract only in canSuggestChords, which chooses between the two routes through the tutorial:
 * steps 6, 7 and 8 when chords can be suggested, and steps 9 and 11 otherwise.
 */
public abstract class TutorialPresenter implements SongEditor.SongListener {

    /**
     * Read for the language code on every showStep call and for the completed flag on every item
     * change; the dismiss actions write the completed flag through it.
     */
    public final Settings settings;
    /**
     * Notified when the tutorial ends, through the dismiss actions.
     */
    public final TutorialCallback callback;

    /**
     * Set whenever a scale marker arrives before the tutorial is completed, and cleared only
     * together with awaitingScaleStep after step 6 or 9 is shown, so it stays true if a marker
     * arrives while no scale step is awaited.
     */
    public boolean scaleMarkerSeen;
    public boolean scaleSelected;
    /**
     * Must be true for a scale marker to advance the tutorial; onItemsChanged resets it to false
     * after showing the scale step, so a later marker does not show that step again.
     */
    public boolean awaitingScaleStep;
    public boolean chordsPending;
    public RenderedText.Style range;

    /** French texts of the controller's three hints. */
    public final Map<String, String> createDocumentTranslations;
    public final Map<String, String> selectScaleTranslations;
    public final Map<String, String> returnToSongTranslations;

    /**
     * The editor whose listeners include this presenter; change it only through setSongModel so
     * the subscription stays in line with it. While it is null, the chord check in onItemsChanged
     * never fires.
     */
    public SongEditor songModel;

    /**
     * Stores the settings and callback and prepares the hint maps and the shared style. It
     * subscribes to no song model, so setSongModel must run before item changes can reach the
     * presenter.
     */
    public TutorialPresenter(Settings settings, TutorialCallback callback) {

        this.settings = settings;
        this.callback = callback;

        // Each map is built from a single Pair, so it holds exactly one entry, keyed fr.
        createDocumentTranslations = MapsKt.mapOf(Arrays.copyOf(new Pair[]{new Pair<>("fr", "Pour créer un nouveau document, appuyez sur le bouton '+'.")}, 1));
        selectScaleTranslations = MapsKt.mapOf(Arrays.copyOf(new Pair[]{new Pair<>("fr", "Sélectionnez la gamme C\u00a0Majeur, puis appuyez sur le bouton 'Choisir'.")}, 1));
        returnToSongTranslations = MapsKt.mapOf(Arrays.copyOf(new Pair[]{new Pair<>("fr", "Appuyez sur OK pour retourner à la chanson.")}, 1));
        // This one style (strong) is shared by every styled hint span that showStep builds.
        this.range = new RenderedText.Style(1, 0, 0, 0);
    }

    /**
     * Moves the subscription from the current model to the new one. Removal runs before the
     * assignment, so calling this twice with the same model removes and re-adds the presenter
     * rather than adding it a second time. Passing null only unsubscribes, and a model whose
     * listeners list is null is stored but not subscribed to.
     */
    public final void setSongModel(SongEditor songModel) {

        // Unsubscribe from the previous song model, if applicable
        if (this.songModel != null && this.songModel.listeners != null) {
            this.songModel.listeners.remove(this);
        }

        this.songModel = songModel;

        // Subscribe to songs model events
        if (this.songModel != null && this.songModel.listeners != null) {
            this.songModel.listeners.add(this);
        }
    }

    /**
     * Builds step number step, from 1 to 13, localises it and shows it as a dialog. buttonAction
     * goes unchanged into the dialog request; callers pass null for steps that wait for user
     * edits, and the action classes pass the next step. Each call creates a new
     * TutorialDialogFragment and replaces the controller's pending request.
     */
    public final void showStep(int step, Function0 buttonAction) {
        // Steps are numbered from 1
        if (step == 0) {
            // throw null raises a NullPointerException, so step 0 fails here rather than at the
            // switch default.
            throw null;
        }
        TutorialStep tutorialStep;
        switch (step) {
            case 1: {
                // Steps 1, 5 and 11 read their highlighted hint from the controller; this cast
                // throws ClassCastException if the presenter is not a SongController.
                SongController controller = (SongController) this;
                // The three-argument constructor makes this first step keepOpen and keeps
                // hasNextStep true.
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("Welcome to Suggester!", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Bienvenue dans Suggester!", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("This app will help you find chords that work together.\n\nFirst, let's get familiar with the basic concepts.  "+
                                "Let's start by creating a new document.\n\n", 0, 0, 0, 0, 15)
                                .plus(new RenderedText(controller.createDocumentHint.text, range)),
                                new Pair<>("fr", TextFormat.plain("Cette appli vous aidera à trouver des accords qui vont bien ensemble.\n\nTout d'abord, familiarisons-nous avec les concepts de base.  "+
                                        "Commençons par créer un document.\n\n", 0, 0, 0, 0, 15)
                                        .plus(new RenderedText(controller.createDocumentHint.translated("fr"), range)))),
                        true);
                break;
            }
            case 2:
                // Steps built with two arguments default to hasNextStep true and keepOpen false.
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("Your document was created.", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Votre document a été créé.", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("Let's pick an instrument for your song.\n\n"+
                                "There are two instrument categories: keyboards and guitars.  Each category has its own interface.\n\n", 0, 0, 0, 0, 15)
                                .plus(new RenderedText("Touch the instruments to hear them, then pick the one you prefer.", range)),
                                new Pair<>("fr", TextFormat.plain("Choisissons un instrument pour votre chanson.\n\n"+
                                        "Il y a deux catégories d'instruments: les claviers et les guitares.  Chaque catégorie a sa propre interface.\n\n", 0, 0, 0, 0, 15)
                                        .plus(new RenderedText("Touchez les instruments pour les entendre, puis choisissez celui que vous préférez.", range)))));
                break;
            case 3:
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("Your have chosen the instrument for your song.", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Vous avez choisi un instrument pour votre chanson.", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("Now let's select the scale that your song will use.\n\n", 0, 0, 0, 0, 15)
                                .plus(new RenderedText("Press 'Select a scale'.", range)),
                                new Pair<>("fr", TextFormat.plain("Maintenant, choisissons la gamme que la chanson utilisera.\n\n", 0, 0, 0, 0, 15)
                                        .plus(new RenderedText("Appuyez sur 'Choisir une gamme'", range)))));
                break;
            case 4:
                // Step 4 pairs step 2's title with step 3's message, so it leaves out the
                // instrument paragraph.
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("Your document was created.", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Votre document a été créé.", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("Now let's select the scale that your song will use.\n\n", 0, 0, 0, 0, 15)
                                .plus(new RenderedText("Press 'Select a scale'.", range)),
                                new Pair<>("fr", TextFormat.plain("Maintenant, choisissons la gamme que la chanson utilisera.\n\n", 0, 0, 0, 0, 15)
                                        .plus(new RenderedText("Appuyez sur 'Choisir une gamme'", range)))));
                break;
            case 5: {
                SongController controller = (SongController) this;
                // The hint appears in English from its text and in French from translated with the
                // code fr.
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("Selecting a scale", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Sélection d'une gamme", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("To begin with something simple, let's use the C\u00a0Major scale.\n\n", 0, 0, 0, 0, 15)
                                .plus(new RenderedText(controller.selectScaleHint.text, range)),
                                new Pair<>("fr", TextFormat.plain("Pour commencer avec quelque chose de simple, utilisons la gamme de C\u00a0Majeur.\n\n", 0, 0, 0, 0, 15)
                                        .plus(new RenderedText(controller.selectScaleHint.translated("fr"), range)))));
                break;
            }
            case 6:
                // Shown from onItemsChanged when an awaited scale marker arrives and
                // canSuggestChords is true; its button runs ShowStep7Action.
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("Your song now has a scale.", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Votre chanson a maintenant une gamme.", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("As a result, the app shows chord suggestions on the right part of the screen.\n\n"+
                                "These chords are chosen based on the scale you have chosen earlier.", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("En conséquent, l'appli affiche maintenant des suggestions dans la partie droite de l'écran.\n\n"+
                                        "Ces accords sont choisis en fonction de de la gamme que vous venez de choisir.", 0, 0, 0, 0, 15))));
                break;
            case 7:
                // Shown by ShowStep7Action with no button action; the next step comes from
                // onItemsChanged once the song reaches five items.
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("Adding chords", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Ajouter des accords", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("Touch any of the chords to hear them.  To add chords to your song, you can press the circular '+' buttons.\n\n"+
                                "Another convenient way is to use 'drag and drop' to bring one of the suggested chords into your song.\n\n", 0, 0, 0, 0, 15)
                                .plus(new RenderedText("Add 4 chords to your song using the method of your choice.", range)),
                                new Pair<>("fr", TextFormat.plain("Touchez un accord pour l'entendre.  Pour l'ajouter à votre chanson, appuyez sur le bouton circulaire '+'.\n\n"+
                                        "Une autre façon pratique de l'ajouter est d'utiliser le glisser-déposer pour amener un des accords proposés directement dans la chanson.\n\n", 0, 0, 0, 0, 15)
                                        .plus(new RenderedText("Ajoutez 4 accords à votre chanson en utilisant la méthode de votre choix.", range)))));
                break;
            case 8:
                // Shown when a change with a chord leaves five items and chords can be suggested;
                // onItemsChanged gives it ShowStep12Action as its button.
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("Great!", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Merveilleux!", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("You now have a song with 4 chords.", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Vous avez maintenant une chanson avec 4 accords.", 0, 0, 0, 0, 15))));
                break;
            case 9:
                // The scale step used instead of step 6 when canSuggestChords is false; it is
                // shown with no button action.
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("Your song now has a scale.", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Votre chanson a maintenant une gamme.", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("Now, let's add chords.\n\nTo add chords to your song, ", 0, 0, 0, 0, 15)
                                .plus(new RenderedText("press the '+' button on the right side of the \"Song\" toolbar.\n\nIn the menu that appears, tap \"Chord\u00a0Suggestions\".", range)),
                                new Pair<>("fr", TextFormat.plain("Maintenant, ajoutons des accords.\n\nPour ajouter des accords, ", 0, 0, 0, 0, 15)
                                        .plus(new RenderedText("appuyez sur le bouton '+' dans la barre de chanson.  Dans le menu qui apparaîtra, choisissez 'Suggestions d'accords'.", range)))));
                break;
            case 10:
                // Its request for 4 chords is answered by the five-item check in onItemsChanged,
                // which shows step 11 when canSuggestChords is false.
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("Here are some suggestions.", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Voici des suggestions.", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("These chords were chosen based on the scale you have chosen earlier.\n\n"+
                                "Touch the chords to hear them, then tap the circular '+' button to add them to your song.\n\n", 0, 0, 0, 0, 15)
                                .plus(new RenderedText("Add 4 chords to your song.", range)),
                                new Pair<>("fr", TextFormat.plain("Ces accords ont été choisis en fonction de la gamme que vous avez choisie plus tôt.\n\n"+
                                        "Touchez un accord pour l'entendre, puis appuyez sur le bouton circulaire '+' pour l'ajouter à la chanson.\n\n", 0, 0, 0, 0, 15)
                                        .plus(new RenderedText("Ajoutez 4 accords à votre chanson.", range)))));
                break;
            case 11: {
                SongController controller = (SongController) this;
                // Ends the route without suggestions; it is shown with a null button action, so
                // nothing in this class chains on from it.
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("Great!", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Merveilleux!", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("You now have a song with 4 chords.\n\n", 0, 0, 0, 0, 15)
                                .plus(new RenderedText(controller.returnToSongHint.text, range)),
                                new Pair<>("fr", TextFormat.plain("Vous avez maintenant une chanson avec 4 accords.\n\n", 0, 0, 0, 0, 15)
                                        .plus(new RenderedText(controller.returnToSongHint.translated("fr"), range)))));
                break;
            }
            case 12:
                // Reached from step 8's button; ShowStep12Action passes ShowStep13Action as the
                // button for this step.
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("A few important tips", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Quelques astuces", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("You can use drag and drop to change the order of chords in your song.\n\n"+
                                "To delete a chord, swipe it with your finger from right to left.\n\n", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Vous pouvez utiliser le glisser-déposer pour changer l'ordre des accords dans la chanson.\n\n"+
                                        "Pour effacer un accord, glissez-le de droite à gauche.\n\n", 0, 0, 0, 0, 15))));
                break;
            case 13:
                // The only step with hasNextStep false; its button action is a dismiss action that
                // completes the tutorial.
                tutorialStep = new TutorialStep(
                        new LocalizedRichText(TextFormat.plain("Tutorial Complete", 0, 0, 0, 0, 15),
                                new Pair<>("fr", TextFormat.plain("Tutoriel terminé", 0, 0, 0, 0, 15))),
                        new LocalizedRichText(TextFormat.plain("This concludes the tutorial, but there is still a lot to discover!\n\n", 0, 0, 0, 0, 15)
                                .plus(new RenderedText("Experiment, don't hesitate to try all the buttons...\n\nAnd most importantly, have fun!", range)),
                                new Pair<>("fr", TextFormat.plain("Ceci conclue le tutoriel, mais il y a encore beaucoup à découvrir!\n\n", 0, 0, 0, 0, 15)
                                        .plus(new RenderedText("Expérimentez et n'hésitez pas à tester tous les boutons...\n\nL'important c'est de vous amuser!", range)))),
                        false, false);
                break;
            default:
                // Any step above 13 or below 0 ends here.
                throw new NoWhenBranchMatchedException();
        }

        // Pick the text for the current language, falling back to the default one
        LocalizedRichText titleTexts = tutorialStep.title;
        String titleLanguageCode = settings.getLanguageCode();
        RenderedChord title;
        if (titleLanguageCode == null) {
            title = titleTexts.base;
        } else {
            // Example: with code fr the French entry is used; with de, which has no entry, get
            // returns null and the base text is used; a null code skips the lookup.
            title = titleTexts.additionalLocalizations.get(titleLanguageCode);
            if (title == null) {
                title = titleTexts.base;
            }
        }
        LocalizedRichText messageTexts = tutorialStep.message;
        // The code is read again for the message, so the title and the message each apply the same
        // fallback on their own.
        String messageLanguageCode = settings.getLanguageCode();
        RenderedChord message;
        if (messageLanguageCode == null) {
            message = messageTexts.base;
        } else {
            message = messageTexts.additionalLocalizations.get(messageLanguageCode);
            if (message == null) {
                message = messageTexts.base;
            }
        }
        // Both flags come straight from the step: step 1 is the only keepOpen step and step 13 the
        // only one without a next step.
        boolean hasNextStep = tutorialStep.hasNextStep;
        boolean keepOpen = tutorialStep.keepOpen;
        // This cast runs for every step, because the dialog request, fragment and activity fields
        // belong to SongController.
        SongController controller = (SongController) this;
        // Stored on the controller before the fragment is created and shown, replacing any earlier
        // pending request.
        controller.pendingDialog = new SongController.DialogRequest(title, message, hasNextStep, keepOpen, buttonAction);
        DialogFragment dialog = new TutorialDialogFragment();

        // Prefer the fragment's manager, otherwise use the activity's
        Fragment fragment = controller.fragment;
        FragmentManager fragmentManager;
        if (fragment != null) {
            fragmentManager = fragment.getChildFragmentManager();
        } else {
            fragmentManager = null;
        }
        // Falls back to the activity only when there is no fragment; the activity must then be
        // non-null, or this call throws NullPointerException.
        if (fragmentManager == null) {
            FragmentActivity activity = controller.activity;
            fragmentManager = activity.getSupportFragmentManager();
        }
        // Each call adds a new fragment with a null tag; nothing here removes an earlier tutorial
        // dialog first.
        dialog.show(fragmentManager, null);
    }

    /**
     * Checked at the moment a scale marker or the fifth item arrives, to choose step 6 or 9 and
     * step 8 or 11 respectively.
     */
    public abstract boolean canSuggestChords();

    /**
     * Immutable description of one step: the two localised texts plus the two flags that are
     * copied into the dialog request.
     */
    public static final class TutorialStep {
        public final LocalizedRichText title;
        public final LocalizedRichText message;
        public final boolean hasNextStep;
        public final boolean keepOpen;

        /**
         * By default a next step exists and the dialog is not kept open.
         */
        public TutorialStep(LocalizedRichText title, LocalizedRichText message) {
            this(title, message, true, false);
        }

        /**
         * Sets only keepOpen; hasNextStep is always true here.
         */
        public TutorialStep(LocalizedRichText title, LocalizedRichText message, boolean keepOpen) {
            this(title, message, true, keepOpen);
        }

        public TutorialStep(LocalizedRichText title, LocalizedRichText message, boolean hasNextStep, boolean keepOpen) {
            this.title = title;
            this.message = message;
            this.hasNextStep = hasNextStep;
            this.keepOpen = keepOpen;
        }
    }

    /**
     * Moves are ignored here; only onItemsChanged advances the tutorial.
     */
    @Override
    public final void onItemsMoved(int position, SongEditor model, Selection selection, List items) {

    }

    /**
     * Removals leave tutorial state untouched, so deleting chords never re-shows a step; the chord
     * check fires again only if a change containing a chord brings the song back to exactly five
     * items.
     */
    @Override
    public final void onItemsRemoved(int position, SongEditor model, Selection selection, List items) {
    }

    /**
     * Runs two independent checks in order, chords first and then the scale, so a single change
     * carrying both can show two steps. Neither check does anything once the tutorial is marked
     * completed.
     */
    @Override
    public final void onItemsChanged(int position, SongEditor model, Selection selection, List items) {

        // Are there chords among the items?
        if (items.stream().anyMatch(i -> i instanceof ChordEvent) && !settings.isTutorialCompleted() && songModel != null && songModel.song.items.size() == 5) {
            // If true, step 8 is shown, and its button continues to 12 and 13; otherwise step 11
            // is shown with no button action.
            if (canSuggestChords()) {
                showStep(8, new ShowStep12Action(this));
            } else {
                showStep(11, null);
            }
        }

        // Is there a scale among the items?
        if (items.stream().anyMatch(i -> i instanceof ScaleMarker) && !settings.isTutorialCompleted()) {
            // The marker is remembered even when no scale step is awaited.
            scaleMarkerSeen = true;
            if (awaitingScaleStep) {
                if (canSuggestChords()) {
                    showStep(6, new ShowStep7Action(this));
                } else {
                    showStep(9, null);
                }
                // Both flags are cleared after the step is shown, so a later marker does not show
                // it again unless awaitingScaleStep is set anew.
                awaitingScaleStep = false;
                scaleMarkerSeen = false;
            }
        }
    }

    @Override
    public final void onItemReplaced(int position, SongItem item, Selection selection, SongEditor model) {
    }

    @Override
    public final void onSongLoaded(SongEditor model) {
    }

    @Override
    public final void onTempoChanged(SongEditor model) {
    }

    @Override
    public final void onTimeSignatureChanged(SongEditor model) {
    }

    /**
     * onComplete is called by the dismiss actions after they mark the tutorial completed and clear
     * the song model.
     */
    public interface TutorialCallback {
        void onComplete();
    }
}
