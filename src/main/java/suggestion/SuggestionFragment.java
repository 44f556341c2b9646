/*
 * Shows the chords of one scale, grouped into titled sections, and lets the user add, copy or
 * audition them in the song being edited. The scale comes from a "scale" JSON argument or, without
 * one, from the document model's selected scale; loadScale must run before buildChordItems and
 * updateTitle read it. onAttach registers the fragment for document, settings and
 * primary-metronome callbacks. Editor changes resync the spinners or rebuild the chord list, and
 * playback callbacks toggle chordsLocked to disable add buttons. When shown as a dialog it hides
 * the bottom toolbar with its arpeggio and instrument spinners.
 */
package suggestion;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.tutorial.ShowStep13FromSongAction;
import app.ui.chord.AnimationEndListener;
import app.ui.chord.ChordCellView;
import app.collection.ChordCollectionView;
import app.collection.ChordSection;
import app.common.SongFilters;
import app.editor2.ArpeggiationEdit;
import app.editor2.SongEditor;
import app.editor.DocumentFragment;
import app.collection.ui.ItemViewHolder;
import app.ui.ClickDispatcher;
import app.metronome.ContextSongList;
import app.metronome.SongPlayer;
import app.palette.ScaleChordGroups;
import app.prefs.Settings;
import app.settings.SettingsListener;
import app.spinner.ItemSelectedListener;
import app.spinner.TypefaceSpinnerAdapter;
import textinput.ClickListener;
import controller.SongController;
import ui.Alerts;
import util.ChordSongs;
import app.viewmodel.ClipboardHelper;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.json.Json;

import com.seldavel.music2.Instrument;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.Chord.Companion.ChordCodec;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.phrase.ArpeggioMode;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.SongItem;
import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.lite.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SuggestionFragment extends DocumentFragment implements ChordCellView.ChordCellCallback, SongEditor.Listener, SettingsListener.OptionsCallback, SongPlayer.SongPlayerListener {

    public static final Companion Companion = new Companion();
    /**
     * Hint for the no-scale case. Like chordCollectionView, it is assigned in onViewCreated, and
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    public ViewGroup noSuggestionsViewGroup;
    /**
     * Scale whose chords are listed. When it is null the list is empty and the no-suggestions hint
     * is shown.
     */
    public Scale scale;
    /**
     * True when the scale came from the "scale" argument. In that case copied and added chords
     * first go through Chord.copy$default.
     */
    public boolean hasSavedScale;
    /**
     * Tracks playback and is read by isAddEnabled; change it only through setChordsLocked so the
     * add buttons follow.
     */
    public boolean chordsLocked;
    public ChordCollectionView chordCollectionView;

    /**
     * Puts the chord on the system clipboard as a ClipData whose text is the chord's JSON and
     * whose MIME type is ChordCodec's label. A locked chord type only raises an alert.
     */
    @Override
    public final void onCopy(ChordCellView chordCell) {
        if (SongFilters.isUnlocked(chordCell.getChord())) {
            Chord chordToCopy = chordCell.getChord();
            if (hasSavedScale) {
                // Copy of the chord with its chord role cleared
                chordToCopy = Chord.copy$default(chordToCopy, null, null, null, 0, 0, null, null, null, 191);
            }
            ClipboardManager manager = ContextCompat.getSystemService(requireContext(), ClipboardManager.class);
            // Throws if the clipboard service is unavailable rather than dropping the copy.
            Intrinsics.checkNotNull(manager);
            manager.setPrimaryClip(new ClipData(new ClipDescription("Resource", new String[]{ChordCodec.INSTANCE.label()}), new ClipData.Item(chordToCopy.toJson())));
        } else {
            Alerts.Companion.show(this, "This chord type is locked.");
        }
    }

    /**
     * Returns one ChordSection per chord category in the scale's degree info, ordered by enum
     * ordinal through OrderComparator, or an empty list when there is no scale. Example: groups
     * keyed by categories with ordinals 3 and 0 yield the section for 0 first, then the one for 3.
     */
    public final List<ChordSection> buildChordItems() {
        Scale scale = this.scale;
        List chords;
        if (scale == null) {
            chords = CollectionsKt.emptyList();
        } else {
            ScaleChordGroups chordGroups = (ScaleChordGroups) scale.getDegreeInfo();
            Iterable sortedCategories = CollectionsKt.sortedWith(chordGroups.groups.keySet(), new OrderComparator());
            // This is only a capacity hint; sortedWith returns a List, so its real size is used
            // instead of 10.
            ArrayList<ChordSection> sections = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedCategories, 10));
            for (ScaleChordGroups.ChordCategory category : (Iterable<ScaleChordGroups.ChordCategory>) sortedCategories) {
                ScaleChordGroups.ChordGroup chordGroup = (ScaleChordGroups.ChordGroup) chordGroups.groups.get(category);
                // Keys come from the same map, so null here means the map stores a null group,
                // which is treated as a broken invariant.
                if (chordGroup == null) {
                    throw new IllegalStateException("unexpected");
                }
                sections.add(new ChordSection(chordGroup.category.title, chordGroup.items, true));
            }
            chords = sections;
        }
        return chords;
    }

    /**
     * Sets the top toolbar title to "Suggestions" without a scale, or to "Chords in " plus the
     * scale as ClipboardHelper describes it under the current settings. It uses requireView, so
     * call it only while the view exists.
     */
    public final void updateTitle() {
        Toolbar toolbar = (Toolbar) requireView().findViewById(R.id.toolbar_top);
        String title;
        if (this.scale == null) {
            title = "Suggestions";
        } else {
            StringBuilder builder = new StringBuilder("Chords in ");
            Settings settings = Settings.Companion.getInstance();
            ClipboardHelper helper = new ClipboardHelper(settings);
            Scale scale = this.scale;
            Intrinsics.checkNotNull(scale);
            title = builder.append(helper.describeScale(scale)).toString();
        }
        toolbar.setTitle(title);
    }

    /**
     * Chooses the scale source. A non-null "scale" argument is decoded as JSON and marks the scale
     * as saved; otherwise the document model's selected scale is taken. This also runs on editor
     * changes of ordinal 5, so with an argument the same saved scale is decoded again and the
     * document's selection never replaces it.
     */
    public final void loadScale() {
        Bundle arguments = getArguments();
        String arg;
        if (arguments != null) {
            arg = arguments.getString("scale");
        } else {
            arg = null;
        }
        if (arg == null) {
            scale = getDocumentModel().getSelectedScale();
            hasSavedScale = false;
        } else {
            Json json = Json.Default;
            // Malformed JSON makes decodeFromString throw, and nothing here catches it.
            scale = (Scale) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(Scale.class)), arg);
            hasSavedScale = true;
        }
    }

    /**
     * Stores the new lock state and re-evaluates the enabled state of every add button among the
     * chord view holders the collection view reports. Returns early when the value is unchanged,
     * so repeated play callbacks do no work.
     */
    public final void setChordsLocked(boolean locked) {
        if (chordsLocked == locked) {
            return;
        }
        // Assigned before the loop because this fragment's isAddEnabled reads this field.
        chordsLocked = locked;
        ChordCollectionView chordCollectionView = this.chordCollectionView;
        if (chordCollectionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chordCollectionView");
            throw null;
        }
        for (Iterator<ItemViewHolder> iterator = chordCollectionView.getAllChordViewHolders().iterator(); iterator.hasNext();) {
            ItemViewHolder holder = iterator.next();
            ChordCellView cell = holder.view;
            View addButton = cell.addButton;
            if (addButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            ChordCellView.ChordCellCallback callback = cell.callback;
            // A cell without a callback makes this throw.
            Intrinsics.checkNotNull(callback);
            // The enabled state is asked of each cell's own callback; when that callback is this
            // fragment the answer is !chordsLocked.
            addButton.setEnabled(callback.isAddEnabled(cell));
        }
    }

    /**
     * For an unlocked chord, runs a slide-out and fade-back animation on the cell. It then hands
     * over an action that appends the chord, with the default note duration from Settings, to the
     * song model's undoable operations. Locked chord types only raise an alert.
     */
    @Override
    public final void onChordClicked(ChordCellView chordCell) {
        if (SongFilters.isUnlocked(chordCell.getChord())) {
            // An ObjectRef lets the local class read the chord even though the variable may be
            // reassigned below.
            final Ref.ObjectRef<Chord> chordToAdd = new Ref.ObjectRef<>();
            Chord chord = chordCell.getChord();
            chordToAdd.element = chord;
            if (hasSavedScale) {
                // Copy of the chord with its chord role cleared
                chordToAdd.element = Chord.copy$default(chord, null, null, null, 0, 0, null, null, null, 191);
            }
            // Performs the insertion itself, labelled "Add Item" for undo.
            final class AddChordFunction extends Lambda implements Function0 {
                @Override
                public final Object invoke() {
                    songedit.SongEditor.UndoableOps edits = SuggestionFragment.this.getSongModel().undoOps;
                    Chord chordToInsert = chordToAdd.element;
                    edits.addItem(new ChordEvent(chordToInsert, Settings.Companion.getInstance().getDefaultNoteDuration()), "Add Item");
                    return Unit.INSTANCE;
                }

                public AddChordFunction() {
                    super(0);
                }
            }
            AddChordFunction addChord = new AddChordFunction();
            // Z drops to -1 at once while the cell slides left by its own width and fades out.
            // When the fade ends, it fades back in while X and Z jump back to 0. Example: a 200 px
            // wide cell moves to translationX -200, then returns to 0. The slide and both fades
            // keep ObjectAnimator's default duration.
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator setPhase2 = ObjectAnimator.ofFloat(chordCell, View.TRANSLATION_Z, new float[]{-1f});
            setPhase2.setDuration(0L);
            ObjectAnimator setPhase3 = ObjectAnimator.ofFloat(chordCell, View.TRANSLATION_X, new float[]{-(float) chordCell.getWidth()});
            ObjectAnimator setPhase1 = ObjectAnimator.ofFloat(chordCell, View.ALPHA, new float[]{0f});
            ObjectAnimator setPhase4 = ObjectAnimator.ofFloat(chordCell, View.TRANSLATION_X, new float[]{0f});
            setPhase4.setDuration(0L);
            ObjectAnimator setPhase5 = ObjectAnimator.ofFloat(chordCell, View.TRANSLATION_Z, new float[]{0f});
            setPhase5.setDuration(0L);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(chordCell, View.ALPHA, new float[]{1f});
            set.play(setPhase2).with(setPhase3).with(setPhase1);
            set.play(objectAnimator).after(setPhase1).with(setPhase4).with(setPhase5);
            // addChord goes to the set's listener instead of running here, so the song changes
            // only through that listener.
            set.addListener(new AnimationEndListener(addChord));
            set.start();
        } else {
            Alerts.Companion.show(this, "This chord type is locked.");
        }
    }

    /**
     * Loads the scale before any view is built, then registers for document, settings and
     * primary-metronome callbacks. It also hands itself to the tutorial controller. Step 10 is
     * shown when the tutorial is unfinished, chords cannot yet be suggested, and the tutorial song
     * holds fewer than 4 chord events.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        loadScale();
        getDocumentModel().listeners.add(this);
        Settings.Companion.getInstance().addOptionsCallback(this);
        getViewModel().controller.primaryMetronome.listeners.add(this);
        SongController tutorial = SuggesterApplication.Companion.getInstance().songController;
        if (tutorial != null) {
            tutorial.fragment = this;
            if (!tutorial.settings.isTutorialCompleted() && !tutorial.canSuggestChords()) {
                songedit.SongEditor songModel = tutorial.songModel;
                if (songModel != null && songModel.song != null) {
                    songedit.SongEditor tutorialSong = tutorial.songModel;
                    Intrinsics.checkNotNull(tutorialSong);
                    List<SongItem> items = tutorialSong.song.items;
                    // Count the chord events in the tutorial song
                    int chordCount = 0;
                    if (!items.isEmpty()) {
                        Iterator<SongItem> iterator = items.iterator();
                        while (iterator.hasNext()) {
                            // ++chordCount < 0 is only true after int overflow, where
                            // throwCountOverflow throws; otherwise the loop just counts ChordEvent
                            // items. Example: [ChordEvent, other item, ChordEvent] gives 2, which
                            // is below 4.
                            if (iterator.next() instanceof ChordEvent && ++chordCount < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    if (chordCount < 4) {
                        tutorial.showStep(10, null);
                    }
                }
            }
        }
    }

    /**
     * Releases this fragment from the tutorial controller and from its callbacks. On an unfinished
     * tutorial whose song has 4 or more chord events, it shows step 12 with a
     * ShowStep13FromSongAction; with fewer it shows nothing.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        // The settings listener is always removed. Document and player listeners stay
        // registered when the view model is finishing.
        Settings.Companion.getInstance().removeOptionsCallback(this);
        // The tutorial always lets go of this fragment, so that the next editor's steps are not
        // shown from a detached one.
        SongController tutorial = SuggesterApplication.Companion.getInstance().songController;
        if (tutorial != null) {
            tutorial.fragment = null;
        }
        // The tutorial step check sits on this branch too, so a disposed view model shows no step.
        if (!getViewModel().disposed) {
            getDocumentModel().listeners.remove(this);
            getViewModel().controller.primaryMetronome.listeners.remove(this);
            if (tutorial != null) {
                if (!tutorial.settings.isTutorialCompleted() && !tutorial.canSuggestChords()) {
                    songedit.SongEditor songModel = tutorial.songModel;
                    if (songModel != null && songModel.song != null) {
                        songedit.SongEditor tutorialSong = tutorial.songModel;
                        Intrinsics.checkNotNull(tutorialSong);
                        List<SongItem> items = tutorialSong.song.items;
                        // Count the chord events in the tutorial song
                        int chordCount = 0;
                        if (!items.isEmpty()) {
                            Iterator<SongItem> iterator = items.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next() instanceof ChordEvent && ++chordCount < 0) {
                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        // Mirrors onAttach's test: that one shows step 10 below 4 chords, this one
                        // shows step 12 at 4 or more.
                        if (chordCount >= 4) {
                            tutorial.showStep(12, new ShowStep13FromSongAction(tutorial));
                        }
                    }
                }
            }
        }
    }

    /**
     * When shown as a dialog, stretches its window to MATCH_PARENT (-1) in both directions. As an
     * embedded fragment getDialog is null and nothing changes.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(-1, -1);
            }
        }
    }

    /**
     * Acts on each change by its enum ordinal. Ordinal 2 resyncs the arpeggio spinner and 3 the
     * instrument spinner; 5 reloads the scale and rebuilds the title, chords and hint. Other
     * ordinals are ignored. The spinner cases skip quietly when there is no view or no spinner.
     */
    @Override
    public final void onEditorChanged(SongEditor documentModel, Set<? extends SongEditor.EditorChange> changes) {
        Iterator<? extends SongEditor.EditorChange> iterator = changes.iterator();
        while (iterator.hasNext()) {
            SongEditor.EditorChange change = iterator.next();
            switch (change.ordinal()) {
                case 2: {
                    // An allModes index equals a spinner position because onViewCreated fills the
                    // spinner in that order.
                    int index = ArpeggioMode.allModes.indexOf(documentModel.document.arpeggiation.mode);
                    View view = getView();
                    if (view != null) {
                        Spinner spinner = (Spinner) view.findViewById(R.id.arpeggiomode_spinner);
                        if (spinner != null) {
                            spinner.setSelection(index);
                        }
                    }
                    break;
                }
                case 3: {
                    // Indexes the same ContextSongList that fills the instrument spinner in
                    // onViewCreated.
                    int index = ((ContextSongList) SuggesterApplication.Companion.getInstance().soundFonts.getValue()).instruments.indexOf(documentModel.document.instrument);
                    View view = getView();
                    if (view != null) {
                        Spinner spinner = (Spinner) view.findViewById(R.id.instrument_spinner);
                        if (spinner != null) {
                            spinner.setSelection(index);
                        }
                    }
                    break;
                }
                case 5: {
                    loadScale();
                    updateTitle();
                    ChordCollectionView chordCollectionView = this.chordCollectionView;
                    if (chordCollectionView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chordCollectionView");
                        throw null;
                    }
                    List<ChordSection> chords = buildChordItems();
                    chordCollectionView.setScaleAndChords(this.scale, chords);
                    // The hint's visibility uses 0 (View.VISIBLE) and 8 (View.GONE).
                    ViewGroup noSuggestionsViewGroup = this.noSuggestionsViewGroup;
                    if (noSuggestionsViewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("noSuggestionsViewGroup");
                        throw null;
                    }
                    // The hint is shown only when there is no scale
                    noSuggestionsViewGroup.setVisibility(this.scale == null ? 0 : 8);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Adds a new ChordCollectionView into its frame and wires the standard-chords button, then
     * sets the hint, title and chords. It then picks dialog mode (close icon, no bottom toolbar)
     * or inline mode (arpeggio and instrument spinners). It ends by matching chordsLocked to
     * whether the primary metronome is running.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        Context context = view.getContext();
        ChordCollectionView chordCollectionView = new ChordCollectionView(context);
        ((FrameLayout) view.findViewById(R.id.suggestion_chordcollectionview)).addView(chordCollectionView);
        this.chordCollectionView = chordCollectionView;
        View viewById = view.findViewById(R.id.nosuggestions_linearlayout);
        this.noSuggestionsViewGroup = (ViewGroup) viewById;
        ((Button) view.findViewById(R.id.showStandardChords_button)).setOnClickListener(new ClickDispatcher(10, this));
        ViewGroup noSuggestionsViewGroup = this.noSuggestionsViewGroup;
        if (noSuggestionsViewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noSuggestionsViewGroup");
            throw null;
        }
        // The hint is shown only when there is no scale
        noSuggestionsViewGroup.setVisibility(this.scale == null ? 0 : 8);
        updateTitle();
        ChordCollectionView collectionView = this.chordCollectionView;
        if (collectionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chordCollectionView");
            throw null;
        }
        collectionView.showChords(buildChordItems(), this.scale, this);
        // A non-null dialog means the fragment is shown as one, so the toolbar gets a close icon.
        // The bottom toolbar is hidden and its spinners are never populated.
        if (getDialog() != null) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_top);
            Resources resources = getResources();
            toolbar.setNavigationIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_close_24, null));
            toolbar.setNavigationOnClickListener(new ClickListener(12, this));
            Toolbar bottomToolbar = (Toolbar) view.findViewById(R.id.toolbar_bottom);
            // 8 is View.GONE.
            bottomToolbar.setVisibility(8);
        } else {
            Toolbar bottomToolbar = (Toolbar) view.findViewById(R.id.toolbar_bottom);
            final Spinner arpeggioModeSpinner = (Spinner) bottomToolbar.findViewById(R.id.arpeggiomode_spinner);
            List<ArpeggioMode> allModes = ArpeggioMode.allModes;
            ArrayList<String> modeTitles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allModes, 10));
            // Locked modes keep their place with a lock suffix, so spinner positions stay equal to
            // allModes indices.
            for (ArpeggioMode mode : allModes) {
                String arpeggioColumn;
                if (SongFilters.isModeUnlocked(mode)) {
                    arpeggioColumn = mode.title.localize(null);
                } else {
                    arpeggioColumn = mode.title.localize(null) + " 🔒";
                }
                modeTitles.add(arpeggioColumn);
            }
            int selectedArpeggioModeIndex = ArpeggioMode.allModes.indexOf(getDocumentModel().document.arpeggiation.mode);
            Context spinnerContext = arpeggioModeSpinner.getContext();
            ArrayAdapter adapter = new TypefaceSpinnerAdapter(spinnerContext, null);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapter.addAll(modeTitles);
            arpeggioModeSpinner.setAdapter(adapter);
            arpeggioModeSpinner.setSelection(selectedArpeggioModeIndex);
            // Maps a picked spinner position back to an ArpeggioMode. Unlocked picks that differ
            // from the document's arpeggiation become an undoable ArpeggiationEdit. Locked picks
            // move the spinner back to the document's mode and raise an alert.
            final class ArpeggioModeSelectListener extends Lambda implements Function1 {
                @Override
                public final Object invoke(Object p1) {
                    int itemIndex = ((Number) p1).intValue();
                    List<ArpeggioMode> modes = ArpeggioMode.allModes;
                    ArpeggioMode arpeggioMode = modes.get(itemIndex);
                    if (SongFilters.isModeUnlocked(arpeggioMode)) {
                        SongEditor documentModel = SuggestionFragment.this.getDocumentModel();
                        Arpeggiation arpeggiation = new Arpeggiation(arpeggioMode);
                        // An equal arpeggiation pushes no edit, so repeat picks leave the undo
                        // stack alone.
                        if (!Intrinsics.areEqual(documentModel.document.arpeggiation, arpeggiation)) {
                            documentModel.undoStack.perform(new ArpeggiationEdit("Set Arpeggiation", documentModel, arpeggiation));
                        }
                    } else {
                        int index = modes.indexOf(SuggestionFragment.this.getDocumentModel().document.arpeggiation.mode);
                        // A document whose own mode is locked has nothing to revert to; selecting
                        // it again would report the same locked mode once more.
                        if (index != itemIndex)
                        arpeggioModeSpinner.setSelection(index);
                        Alerts.Companion.show(SuggestionFragment.this, "This arpeggio mode is locked.");
                    }
                    return Unit.INSTANCE;
                }

                public ArpeggioModeSelectListener() {
                    super(1);
                }
            }
            ArpeggioModeSelectListener arpeggioModeListener = new ArpeggioModeSelectListener();
            arpeggioModeSpinner.setOnItemSelectedListener(new ItemSelectedListener(arpeggioModeListener));
            // The instruments list of this ContextSongList fixes the spinner order, which
            // InstrumentSelectListener and the editor-change resync both rely on.
            ContextSongList songList = (ContextSongList) SuggesterApplication.Companion.getInstance().soundFonts.getValue();
            Spinner spinner = (Spinner) bottomToolbar.findViewById(R.id.instrument_spinner);
            ArrayList instruments = songList.instruments;
            ArrayList<String> instrumentLabels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(instruments, 10));
            for (Instrument instrument : (ArrayList<Instrument>) instruments) {
                String label = instrument.label.localize(null);
                // Locked instruments stay listed with a lock suffix, so positions keep matching
                // the list.
                if (!SongFilters.isInstrumentUnlocked(instrument)) {
                    label = label + " 🔒";
                }
                instrumentLabels.add(label);
            }
            int selectedInstrumentIndex = songList.instruments.indexOf(getDocumentModel().document.instrument);
            Context instrumentSpinnerContext = spinner.getContext();
            ArrayAdapter instrumentAdapter = new TypefaceSpinnerAdapter(instrumentSpinnerContext, null);
            instrumentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            instrumentAdapter.addAll(instrumentLabels);
            spinner.setAdapter(instrumentAdapter);
            spinner.setSelection(selectedInstrumentIndex);
            // The listener receives the list and this spinner so it can map positions and revert
            // locked picks.
            InstrumentSelectListener instrumentSelectListener = new InstrumentSelectListener(songList, this, spinner);
            spinner.setOnItemSelectedListener(new ItemSelectedListener(instrumentSelectListener));
        }
        // chordsLocked starts false, so the cells are only walked when playback is already
        // running.
        setChordsLocked(getViewModel().controller.primaryMetronome.isRunning());
    }

    /**
     * Playback start and onPlay both lock adding, and only onPlaybackStopped unlocks; onSeek,
     * onRelease and onEndOfTrack leave the lock unchanged.
     */
    @Override
    public final void onPlaybackStarted() {
        setChordsLocked(true);
    }

    @Override
    public final int getMembership(ChordCellView chordCell) {
        return 1;
    }

    @Override
    public final void onSeek(int position) {
    }

    /**
     * Reports MIDI triggering as available for every cell, while onTriggerByMidi only answers with
     * a locked-feature alert.
     */
    @Override
    public final boolean isTriggerByMidiAvailable(ChordCellView chordCell) {
        return true;
    }

    /**
     * Auditions the dragged chord through the view model with the current scale, which may be
     * null.
     */
    @Override
    public final void onDragEnded(ChordCellView chordCell) {
        getViewModel().playChord(chordCell.getChord(), scale);
    }

    /**
     * Disables adding while chordsLocked is set, that is, between a play or playback-start
     * callback and playback stopping.
     */
    @Override
    public final boolean isAddEnabled(ChordCellView chordCell) {
        return !chordsLocked;
    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final void onPlay() {
        setChordsLocked(true);
    }

    /**
     * Inflates with the fragment's own inflater and attachToRoot false; the fragment framework
     * then adds the returned view to the parent itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        return getLayoutInflater().inflate(R.layout.fragment_suggestion, parent, false);
    }

    @Override
    public final void onPlaybackStopped() {
        setChordsLocked(false);
    }

    @Override
    public final void onTriggerByMidi(ChordCellView chordCell) {
        Alerts.Companion.show(this, "Triggering by MIDI is a locked feature.");
    }

    @Override
    public final void onEndOfTrack() {
    }

    /**
     * Rebinds every chord cell through notifyDataSetChanged whatever keys changed, since
     * changedKeys is not inspected; nothing happens without an adapter. The getView guard keeps
     * updateTitle's requireView from throwing when no view exists.
     */
    @Override
    public final void onSettingChanged(Set<String> changedKeys) {
        RecyclerView chordCollectionView = this.chordCollectionView;
        if (chordCollectionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chordCollectionView");
            throw null;
        }
        RecyclerView.Adapter adapter = chordCollectionView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The title names the scale's tonic, so it follows the notation and spelling settings too.
        if (getView() != null) updateTitle();
    }

    public static final class Companion {
    }
}
