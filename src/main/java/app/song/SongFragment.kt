/*
 * Hosts the song editor screen: a RecyclerView of song items, a top toolbar with Scale and Add
 * submenus, and a bottom bar of playback toggles. It registers as a listener on the song editor,
 * the document model, the metronome and the MIDI event router in onAttach and removes itself in
 * onDetach; their callbacks refresh the buttons, the empty view and the menu. Row actions (copy,
 * cut, paste, alter, set duration, transpose) become undoable operations on songModel, mostly
 * through undoOps, and time signature and transpose go through history. The isPlaying flag locks
 * editing while a song plays, and pendingIndex with pressedHolder highlight the row that is
 * playing.
 */
package app.song

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import androidx.recyclerview.widget.RecyclerView
import app.alteration.AlterationFragment
import app.alteration.FragmentAttachListener
import elbefen.ElbeFenFragment
import app.beldedor.BeldeDorFragment
import app.common.SongFilters
import app.scale.ScaleDialogFragment
import app.editor2.SongEditor as DocumentModel
import app.drop.DropDestinationItemDecoration
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.appcompat.app.AlertDialog
import com.seldavel.music2.song.SongItemList.Companion.SongItemListFormat
import app.drop.ChordDropListener
import app.duration.dialog.DurationDialogFragment
import app.editor.DialogDismissListener
import app.editor.DocumentBaseFragment
import app.editor.FeatureToggleClickListener
import app.menu.addTextAndIcon
import app.metronome.SongPlayer
import app.midi3.TimeoutGuard
import modulation.ModulationDialog
import music.playback.PlaybackSequence
import app.prefs.Settings
import suggestion.SuggestionFragment
import app.sectionmenu.SectionMenuFragment
import app.settings.SettingsListener
import songedit.Selection
import songedit.SongChangeEdit
import songedit.SongEditor
import songedit.TimeSignatureChangeEdit
import app.songlist.viewholder.ChordEventViewHolder
import app.songlist.viewholder.ScaleMarkerViewHolder
import app.songlist.viewholder.SectionMarkerViewHolder
import app.songlist.viewholder.SongItemViewHolder
import ui.timesignature.TimeSignatureFragment
import app.transpose.TransposeDialog
import ui.Alerts
import app.mutex.ConfirmDialog
import app.mutex.AndroidPerformKt.performAsyncOnMainThread as runOnMainThread
import com.seldavel.music2.Duration
import com.seldavel.music2.chord.Chord
import com.seldavel.music2.chord.ChordType
import com.seldavel.music2.scale.Scale
import com.seldavel.music2.song.ChordEvent
import com.seldavel.music2.song.ScaleMarker
import com.seldavel.music2.song.SectionMarker
import com.seldavel.music2.song.Song
import com.seldavel.music2.song.SongItem
import com.seldavel.music2.song.SongItemList
import com.seldavel.music2.timesignature.TimeSignature
import com.seldavel.suggester.android.shared.CheckableImageButton
import com.seldavel.suggester.android.shared.SmoothLinearLayoutManager
import com.seldavel.suggester.lite.R
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.undo.Undoable

/**
 * Implements many listener interfaces so that child dialogs, the adapter, the player and the
 * editors can all call back into one screen; most callbacks turn into an undoable song edit or a
 * view refresh.
 */
class SongFragment : DocumentBaseFragment(R.layout.fragment_song), BeldeDorFragment.ChordChangeListener,
    SongAdapter.Callback,
    SectionMenuFragment.SectionMenuListener, AlterationFragment.AlterationListener,
    TransposeDialog.TransposeListener, SongPlayer.SongPlayerListener, SettingsListener.OptionsCallback,
    TimeSignatureFragment.OnTimeSignatureChangeListener, SongEditor.SongListener,
    DocumentModel.Listener, ScaleDialogFragment.OnScaleSelectedListener, ModulationDialog.ScaleSelectionListener,
    ElbeFenFragment.Listener, DurationDialogFragment.DurationListener, TimeoutGuard.Listener {
    /**
     * Created in onViewCreated; set up with the fragment as its callback, so row events arrive at
     * the SongAdapter.Callback overrides below.
     */
    lateinit var songAdapter: SongAdapter
    /**
     * Holds a SongRecyclerView built in code and added to the song_recyclerview FrameLayout, not
     * inflated from the layout; positionOf and onSeek depend on it being assigned.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Handles drops onto the list and shares highlightDecoration with the RecyclerView;
     * setEditingEnabled turns it off during playback.
     */
    lateinit var chordDropHandler: ChordDropListener

    lateinit var topToolbar: Toolbar
    lateinit var muteButton: CheckableImageButton
    lateinit var loopButton: CheckableImageButton
    lateinit var metronomeButton: CheckableImageButton
    lateinit var warningButton: CheckableImageButton
    lateinit var playButton: ImageButton
    lateinit var tempoButton: Button
    lateinit var timeSignatureButton: Button
    lateinit var emptySongViewGroup: ViewGroup
    /**
     * Shown only while editing is disabled (see setEditingEnabled); it starts hidden in
     * onViewCreated.
     */
    lateinit var clickCatcherView: View
    /**
     * These menu items are assigned in onStart while the menu is rebuilt, so updateMenuState must
     * not run before the first onStart.
     */
    lateinit var classicProgressionsMenuItem: MenuItem
    lateinit var borrowMenuItem: MenuItem
    lateinit var changeScaleMenuItem: MenuItem
    lateinit var detectScaleMenuItem: MenuItem
    lateinit var modulationMenuItem: MenuItem
    lateinit var transposeSongMenuItem: MenuItem

    /**
     * The row currently drawn as pressed to mark the playing item; null when no row is
     * highlighted.
     */
    var pressedHolder: SongItemViewHolder? = null
    /**
     * Song index of the first item passed to the last playSongItems call; onSeek adds the player's
     * offset to it to find the row to highlight.
     */
    var pendingIndex: Int = 0
    /**
     * A single instance is both added to the RecyclerView and handed to ChordDropListener, so drop
     * feedback is drawn by the same decoration the list renders.
     */
    val highlightDecoration = DropDestinationItemDecoration()

    /**
     * Registers with settings, song editor, document model, player and MIDI feedback guard. The
     * matching removals are in onDetach.
     */
    public override fun onAttach(context: Context) {
        super.onAttach(context)
        Settings.InstanceHolder.getInstance().addOptionsCallback(this)
        songModel.listeners.add(this)
        documentModel.listeners.add(this)
        viewModel.controller.primaryMetronome.listeners.add(this)
        viewModel.controller.scoreSettings.eventRouter.listeners.add(this)
        // The attach listener is registered on the child fragment manager, so it sees the dialogs
        // that the edit callbacks below add with addFragmentToChildManager.
        childFragmentManager.addFragmentOnAttachListener(FragmentAttachListener(3, this))
    }

    /**
     * Maps a playback offset to a row and marks it pressed. With pendingIndex 5 (a section
     * starting at item 5) and offset 2, row 7 is scrolled to and highlighted. If that row is not
     * laid out yet, findViewHolderForAdapterPosition returns null and nothing is highlighted; the
     * previous row is still cleared first.
     */
    override fun onSeek(offset: Int) {
        runOnMainThread {
            val index = pendingIndex + offset
            clearPressedView()
            recyclerView.smoothScrollToPosition(index)
            val holder = recyclerView.findViewHolderForAdapterPosition(index)
            if (holder is SongItemViewHolder) {
                pressedHolder = holder
                holder.itemView.isPressed = true
            }
        }
    }

    /**
     * Resets the highlighted row's pressed state and forgets it; calling it with no highlighted
     * row does nothing.
     */
    fun clearPressedView() {
        val itemView = this.pressedHolder?.itemView
        itemView?.isPressed = false
        this.pressedHolder = null
    }

    /**
     * Playback reached its end, so the last highlighted row is cleared; the work is posted to the
     * main thread because it touches views.
     */
    override fun onEndOfTrack() {
        runOnMainThread { clearPressedView() }
    }

    /**
     * Rows can be edited only while no song is playing; the holder argument is not consulted.
     */
    override fun isSongItemEditable(songItemViewHolder: SongItemViewHolder): Boolean {
        return !isPlaying
    }

    override fun onItemLongClick(holder: SongItemViewHolder): Boolean {
        // Rows are dragged, swiped or open their menu only while they are editable.
        return isSongItemEditable(holder)
    }

    /**
     * Copies one item to the clipboard as JSON, labelled with the song item list format so a paste
     * can recognise it. Locked items are refused with an alert and nothing is copied.
     */
    override fun onSongItemCopy(songItemViewHolder: SongItemViewHolder) {
        if (SongFilters.isUnlocked(songItemViewHolder.songItem)) {
            val context: Context = requireContext()
            val clipboard: ClipboardManager =
                ContextCompat.getSystemService<ClipboardManager>(context, ClipboardManager::class.java)!!
            val songItemList = SongItemList(songItemViewHolder.songItem)
            val clip: ClipData = ClipData(
                ClipDescription("Resource", arrayOf<String>(SongItemListFormat.INSTANCE.label())),
                ClipData.Item(songItemList.toJson())
            )
            clipboard.setPrimaryClip(clip)
        } else {
            Alerts.show(this, "This chord type is locked.")
        }
    }

    /**
     * Behaves as a cut: the item is put on the clipboard in the same format as onSongItemCopy,
     * then its single-element range position..position is removed as one undoable step. A locked
     * item is neither copied nor removed.
     */
    override fun onSongItemSelected(songItemViewHolder: SongItemViewHolder) {
        val songItem = songItemViewHolder.songItem
        if (SongFilters.isUnlocked(songItem)) {
            val context: Context = requireContext()
            val clipboard: ClipboardManager =
                ContextCompat.getSystemService<ClipboardManager>(context, ClipboardManager::class.java)!!
            val songItemList = SongItemList(songItem)
            val clip: ClipData = ClipData(
                ClipDescription("Resource", arrayOf<String>(SongItemListFormat.INSTANCE.label())),
                ClipData.Item(songItemList.toJson())
            )
            clipboard.setPrimaryClip(clip)

            val songEditor = songModel
            val position = positionOf(songItemViewHolder)
            songEditor.undoOps.removeItemsUndoable(position..position, "Remove Item")
        } else {
            Alerts.show(this, "This chord type is locked.")
        }
    }

    /**
     * For a chord row the chord plays in the row's scale. For a scale marker, the first tap only
     * selects it and a second tap on the already selected marker plays the scale; the check is by
     * identity, not equality.
     */
    override fun onSongItemPlay(songItemViewHolder: SongItemViewHolder) {
        if (songItemViewHolder is ChordEventViewHolder) {
            val chordEvent = songItemViewHolder.chordEvent
            viewModel.playChord(chordEvent.chord, songItemViewHolder.scale)
        } else if (songItemViewHolder is ScaleMarkerViewHolder) {
            if (documentModel.state.selectedScaleMarker === songItemViewHolder.scaleMarker) {
                viewModel.playScale(songItemViewHolder.scaleMarker.scale)
            } else {
                documentModel.setSelectedScaleMarker(songItemViewHolder.scaleMarker)
            }
        }
    }

    /**
     * Returns the adapter position of the holder's row, or -1 as a fallback when no position is
     * found.
     */
    fun positionOf(songItemViewHolder: SongItemViewHolder): Int {
        // Fails early if the view hasn't been created yet.
        recyclerView
        // Callers pass the result on as an item index, so a -1 here flows straight into dialog
        // arguments and paste indexes.
        return recyclerView.getChildViewHolder(songItemViewHolder.itemView)?.adapterPosition ?: -1
    }

    /**
     * Opens the section menu as a child fragment and passes the section's row in the "position"
     * argument.
     */
    override fun onSectionEditRequested(sectionMarkerViewHolder: SectionMarkerViewHolder) {
        val fragment = SectionMenuFragment()
        val arguments = Bundle()
        arguments.putInt("position", positionOf(sectionMarkerViewHolder))
        fragment.arguments = arguments
        fragment.addFragmentToChildManager(this)
    }

    /**
     * Opens the alteration dialog for this chord's row; the chosen chord returns through
     * onAlterationSet with that index.
     */
    override fun onAlterClicked(chordEventViewHolder: ChordEventViewHolder) {
        val fragment = AlterationFragment()
        val arguments = Bundle()
        arguments.putInt("position", positionOf(chordEventViewHolder))
        fragment.arguments = arguments
        fragment.addFragmentToChildManager(this)
    }

    /**
     * Opens the duration dialog for this chord's row; the selection returns through
     * onDurationSelected with that index.
     */
    override fun onDurationClicked(chordEventViewHolder: ChordEventViewHolder) {
        val fragment = DurationDialogFragment()
        val arguments = Bundle()
        arguments.putInt("position", positionOf(chordEventViewHolder))
        fragment.arguments = arguments
        fragment.addFragmentToChildManager(this)
    }

    /**
     * Keeps the bottom bar toggles in step with the document model state; a batch may hold several
     * changes and each is applied in turn.
     */
    override fun onEditorChanged(
        documentModel: DocumentModel,
        changes: Set<DocumentModel.EditorChange>
    ) {
        for (change in changes) {
            when (change) {
                DocumentModel.EditorChange.InstrumentMute -> muteButton.isChecked = this.documentModel.state.instrumentMute
                // The button is checked when metronomeMute is false.
                DocumentModel.EditorChange.MetronomeMute -> metronomeButton.isChecked =
                    !this.documentModel.state.metronomeMute

                DocumentModel.EditorChange.Loop -> loopButton.isChecked =
                    this.documentModel.state.loop

                // A different selected scale changes which Scale and Add menu items are enabled.
                DocumentModel.EditorChange.SelectedScaleMarker -> {
                    updateMenuState()
                }

                else -> {}
            }
        }
    }

    /**
     * A newly loaded song may be empty or have no chords, so both the empty view and the menu
     * state are recomputed.
     */
    override fun onSongLoaded(songModel: SongEditor) {
        updateEmptyView()
        updateMenuState()
    }

    /**
     * A setting can change how any row is drawn, so every row is rebound rather than only the
     * changed ones.
     */
    override fun onSettingChanged(songItems: Set<String>) {
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * The empty view and menus depend only on item count and content, which a move does not
     * change, so nothing is updated.
     */
    override fun onItemsMoved(
        changeType: Int,
        songModel: SongEditor,
        selection: Selection?,
        selectedSongItems: List<Int>
    ) {
    }

    /**
     * Inserts and changes can turn an empty song non-empty or add the first chord, so the empty
     * view and menu are refreshed.
     */
    override fun onItemsChanged(position: Int, songEditor: SongEditor, selection: Selection?, songItems: List<SongItem>) {
        updateEmptyView()
        updateMenuState()
    }

    override fun onItemReplaced(position: Int, songItem: SongItem, selection: Selection?, songEditor: SongEditor) {
    }

    /**
     * Removing items can empty the song or delete its last chord, so the same refresh runs as for
     * changes.
     */
    override fun onItemsRemoved(position: Int, songEditor: SongEditor, selection: Selection?, songItems: List<SongItem>) {
        updateEmptyView()
        updateMenuState()
    }


    /**
     * Reads the lateinit menu items, so it can only run once onStart has built the menu; earlier calls
     * throw.
     */
    fun updateMenuState() {
        // Counts any item, not just chords, when choosing the scale menu title: a song holding
        // only a section marker still reads "Select a New Scale".
        val hasChords = !songModel.song.items.isEmpty()
        var s = "Select Scale"
        if (hasChords) {
            s = "Select a New Scale"
        }
        changeScaleMenuItem.setIcon(R.drawable.ic_scale_24)
        changeScaleMenuItem.setTitle(s)

        // If there are no ChordEvents, disable transpose and detect.
        val songModel = this.songModel
        val song = songModel.song
        var contains = song.items.any { it is ChordEvent }

        transposeSongMenuItem.setEnabled(contains)
        detectScaleMenuItem.setEnabled(contains)

        // Classic progressions, borrowing and modulation all work relative to a scale, so they are
        // enabled only when the document model has a selected scale.
        classicProgressionsMenuItem.setEnabled(documentModel.getSelectedScale() != null)
        borrowMenuItem.setEnabled(documentModel.getSelectedScale() != null)
        modulationMenuItem.setEnabled(documentModel.getSelectedScale() != null)
    }

    fun updateEmptyView() {
        // The placeholder with the select-a-scale button is visible exactly when the song has no
        // items at all.
        emptySongViewGroup.setVisibility(if (songModel.song.items.isEmpty()) View.VISIBLE else View.GONE)
    }

    // Initialize the views.
    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Empty view
        emptySongViewGroup = view.findViewById(R.id.emptysong_viewgroup)
        val selectAScaleButton = emptySongViewGroup.findViewById<Button>(R.id.selectascale_button)
        // The empty view's button shares ToolbarClickListener with the loop and play buttons; the
        // integer code distinguishes them.
        selectAScaleButton.setOnClickListener(ToolbarClickListener(this, 0))
        // Runs before the adapter exists; it reads only the song model, not the list.
        updateEmptyView()
        // Click catcher view
        clickCatcherView = view.findViewById(R.id.clickcatcher_view)
        clickCatcherView.visibility = View.GONE
        // Song adapter
        songAdapter = SongAdapter(viewModel, this)
        // The drop handler writes into songModel and draws through highlightDecoration, so both
        // must exist before the RecyclerView is wired up.
        this.chordDropHandler = ChordDropListener(highlightDecoration, songModel, this)
        // Recycler view
        val context: Context = view.getContext()
        val recyclerView = SongRecyclerView(context)
        val frameLayout = view.findViewById<FrameLayout>(R.id.song_recyclerview)
        frameLayout.addView(recyclerView)
        recyclerView.setLayoutManager(SmoothLinearLayoutManager(view.context))
        recyclerView.adapter = songAdapter
        recyclerView.addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
        recyclerView.addItemDecoration(highlightDecoration)
        recyclerView.setOnDragListener(chordDropHandler)
        // Long-pressing the list background opens a context menu built by PasteMenuListener with
        // the root view and this fragment.
        recyclerView.setOnCreateContextMenuListener(PasteMenuListener(view, this))
        val itemTouchCallback = SongItemTouchCallback(songAdapter)
        // Swipe and drag gestures are routed to the adapter through SongItemTouchCallback.
        ItemTouchHelper(itemTouchCallback).attachToRecyclerView(recyclerView)

        // The field is set only after the list is fully configured; positionOf and onSeek read it
        // from here on.
        this.recyclerView = recyclerView
        this.topToolbar = view.findViewById(R.id.toolbar_top)
        val bottomBar = view.findViewById<Toolbar>(R.id.toolbar_bottom)
        this.muteButton = bottomBar.findViewById(R.id.mute_button)
        this.loopButton = bottomBar.findViewById(R.id.loop_button)
        this.metronomeButton = bottomBar.findViewById(R.id.metronome_button)
        this.warningButton = bottomBar.findViewById(R.id.warning_button)
        this.playButton = bottomBar.findViewById(R.id.button_play)
        this.tempoButton = bottomBar.findViewById(R.id.tempo_button)
        this.timeSignatureButton = bottomBar.findViewById(R.id.timesignature_button)
        // Each toggle starts from the document model state; later changes arrive through
        // onEditorChanged. The metronome button shows the inverse of metronomeMute.
        muteButton.isChecked = documentModel.state.instrumentMute
        muteButton.setOnClickListener(DisplayToggleListener(this, 0))
        loopButton.isChecked = documentModel.state.loop
        loopButton.setOnClickListener(ToolbarClickListener(this, 1))
        metronomeButton.isChecked = !documentModel.state.metronomeMute
        metronomeButton.setOnClickListener(FlagToggleListener(this, 0))
        updateWarningButton() // set visibility
        warningButton.setOnClickListener(DisplayToggleListener(this, 1))
        playButton.setSoundEffectsEnabled(false)
        playButton.setOnClickListener(ToolbarClickListener(this, 2))
        updateTimeSignatureText()
        timeSignatureButton.setOnClickListener(FlagToggleListener(this, 1))
        updateTempoText()
        tempoButton.setOnClickListener(DisplayToggleListener(this, 2))
        // Syncs with a metronome that may already be running when the view is recreated. isPlaying
        // starts false, so if the metronome is stopped this call returns early and changes
        // nothing.
        setPlaying(viewModel.controller.primaryMetronome.isRunning)
    }

    fun updateTimeSignatureText() {
        // Shows the signature as numerator/denominator, for example 6/8.
        val timeSignature = this.songModel.song.timeSignature
        val text =
            timeSignature.numerator.toString() + "/" + timeSignature.denominator.toString()
        timeSignatureButton.text = text
    }

    fun updateTempoText() {
        // Shows the tempo with a BPM suffix, for example "120 BPM".
        tempoButton.text = "${songModel.song.tempo} BPM"
    }

    fun updateWarningButton() {
        // The warning button is visible only while the MIDI event router reports input as blocked.
        val b = (viewModel.controller.scoreSettings.eventRouter.blocked)
        warningButton.setVisibility(if (b) View.VISIBLE else View.GONE)
    }

    /**
     * Explains that MIDI input was shut down; "Ok" dismisses and "Retry" goes to
     * FeatureToggleClickListener with this fragment.
     */
    fun showMidiFeedbackDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("MIDI Feedback was detected")
        builder.setMessage(
            "The MIDI input was shut down to avoid freezing and other issues.\n\nDouble-check your MIDI settings and make sure your connections are not creating a feedback loop.")
        builder.setPositiveButton("Ok", DialogDismissListener(1))
        builder.setNegativeButton("Retry", FeatureToggleClickListener(1, this))
        val alertDialog = builder.create()
        alertDialog.show()
    }

    override fun onStart() {
        super.onStart()
        // The menu is cleared first because onStart runs on every return to the foreground;
        // without it the submenus would be added again each time.
        topToolbar.menu.clear()
        val subMenu: SubMenu = topToolbar.menu.addSubMenu("Scale")
        subMenu.setIcon(R.drawable.ic_baseline_more_vert_24)
        subMenu.item.setShowAsAction(2)
        // Each let returns the next MenuItem so the following also stores it in its field; the
        // chain fills changeScaleMenuItem, detectScaleMenuItem, transposeSongMenuItem and
        // modulationMenuItem in that order.
        subMenu.add("[Change Scale]")
            .setOnMenuItemClickListener(SettingsMenuListener(this, 2))
            .also { changeScaleMenuItem = it }
            .let {
                subMenu.addTextAndIcon("Detect Scale", R.drawable.ic_baseline_search_24).setOnMenuItemClickListener(SongMenuListener(this, 3))
            }
            .also { detectScaleMenuItem = it }
            .let {
                subMenu.addTextAndIcon("Transpose Song", R.drawable.ic_baseline_swap_vert_24).setOnMenuItemClickListener(InsertMenuListener(this, 3))
            }
            .also { transposeSongMenuItem = it }
            .let {
                subMenu.addTextAndIcon("Add Modulation", R.drawable.ic_baseline_directions_24).setOnMenuItemClickListener(SettingsMenuListener(this, 3))
            }.also { modulationMenuItem = it }

        // The Add submenu holds the insert commands; only classic progressions and borrow are kept
        // in fields, because updateMenuState enables them by scale.
        val addMenu: SubMenu = topToolbar.menu.addSubMenu("Add")
        addMenu.setIcon(R.drawable.ic_baseline_add_32)
        addMenu.item.setShowAsAction(2)
        addMenu.addTextAndIcon("Chord Suggestions", R.drawable.ic_command_suggestion)
            .setOnMenuItemClickListener(SongMenuListener(this, 0))
        addMenu.addTextAndIcon("Chord Catalog", R.drawable.ic_command_catalog)
            .setOnMenuItemClickListener(InsertMenuListener(this, 0))

        addMenu.addTextAndIcon("Custom Chord", R.drawable.ic_command_custom)
            .setOnMenuItemClickListener(SettingsMenuListener(this, 0))
        addMenu.addTextAndIcon("Chord Detector", R.drawable.ic_command_detector)
            .setOnMenuItemClickListener(SongMenuListener(this, 1))

        addMenu.addTextAndIcon("Classic Progressions", R.drawable.ic_command_classic)
            .setOnMenuItemClickListener(InsertMenuListener(this, 1))
            .also { classicProgressionsMenuItem = it }
        addMenu.addTextAndIcon("Borrow from Another Scale", R.drawable.ic_command_borrow)
            .setOnMenuItemClickListener(SettingsMenuListener(this, 1))
            .also { borrowMenuItem = it }
        addMenu.addTextAndIcon("Add Section", R.drawable.ic_baseline_add_24)
            .setOnMenuItemClickListener(SongMenuListener(this, 2))
        addMenu.addTextAndIcon("Add Rest", R.drawable.ic_baseline_add_24)
            .setOnMenuItemClickListener(InsertMenuListener(this, 2))

        // Must follow the menu build because it writes to the stored menu items.
        updateMenuState()
        // Rebuilt items start enabled, so if playback is still running they are disabled again
        // here; setPlaying would return early because the flag has not changed.
        if (isPlaying) {
            setEditingEnabled(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The RecyclerView belongs to the destroyed view, so it drops its adapter here;
        // onViewCreated builds a new adapter for the next view.
        recyclerView.adapter = null
    }

    /**
     * Mirrors onAttach so that no editor, player or router keeps calling back into a detached
     * fragment.
     */
    override fun onDetach() {
        super.onDetach()
        Settings.InstanceHolder.getInstance().removeOptionsCallback(this)
        // Every listener is removed, including across a configuration change.
        songModel.listeners.remove(this)
        documentModel.listeners.remove(this)
        viewModel.controller.primaryMetronome.listeners.remove(this)
        viewModel.controller.scoreSettings.eventRouter.listeners.remove(this)
    }

    /**
     * The router's active flag drives both the warning button and the dialog; the dialog appears
     * only when feedback turns active, and the work is posted to the main thread because it
     * touches views.
     */
    override fun onActiveChanged(active: Boolean) {
        runOnMainThread {
            updateWarningButton()
            if (active) {
                showMidiFeedbackDialog()
            }
        }
    }

    /**
     * Swaps in the edited section marker at its index as one undoable replacement.
     */
    override fun replaceSection(sectionIndex: Int, song: Song, sectionMarker: SectionMarker) {
        val songModel: SongEditor = songModel
        songModel.undoOps.replaceItemUndoable(sectionMarker, sectionIndex, "Replace Item")
    }

    /**
     * Starts playback of the given items with parameters drawn from the document (instrument
     * category, arpeggiation mode) and from settings.
     */
    fun playSongItems(
        songItems: List<SongItem>,
        index: Int,
        offsetBeats: Double
    ) {
        // Recorded before playback starts so that the first onSeek offsets are already relative to
        // this index.
        this.pendingIndex = index
        val instrumentKey = documentModel.document.instrument.category
        val voiceLeading = Settings.InstanceHolder.getInstance().extendTriads()
        val humanize = Settings.InstanceHolder.getInstance().haveBass()
        val channel = documentModel.document.arpeggiation.modeCode()
        val builder = setOf(PlaybackSequence.Flow.ChordEvent, PlaybackSequence.Flow.EndOfSequence)
        val params: SongPlayer.PlayParams =
            SongPlayer.PlayParams(instrumentKey, null, voiceLeading, humanize, true, channel, builder, 0, 512)
        // offsetBeats lets playback begin part way into the list; onPlayFromHere uses it to start
        // at a chosen chord while passing the whole song.
        viewModel.controller.primaryMetronome.playSongItems(songItems, params, true, offsetBeats)
    }

    override fun onPlay() {
        setPlaying(true)
    }

    /**
     * Declared here but read throughout; it gates editing through isSongItemEditable and lets
     * setPlaying skip repeated calls.
     */
    private var isPlaying = false

    /**
     * onPlay and onPlaybackStarted both lead to the same state, and setPlaying ignores the second
     * call.
     */
    override fun onPlaybackStarted() {
        setPlaying(true)
    }

    override fun onPlaybackStopped() {
        setPlaying(false)
    }

    /**
     * Returns early when the state is unchanged, so redundant callbacks don't reload drawables or
     * walk the menu and rows again.
     */
    fun setPlaying(isPlaying: Boolean) {
        if (this.isPlaying == isPlaying) {
            return
        }
        this.isPlaying = isPlaying
        if (isPlaying) {
            playButton.setImageDrawable(ContextCompat.getDrawable(
                playButton.getContext(),
                R.drawable.ic_baseline_pause_32
            ))
            // The time signature cannot change while playing; stopping also clears the highlighted
            // row so no stale press remains.
            timeSignatureButton.setEnabled(false)
            setEditingEnabled(false)
        } else {
            playButton.setImageDrawable(ContextCompat.getDrawable(
                playButton.getContext(),
                R.drawable.ic_baseline_play_arrow_32
            ))
            clearPressedView()
            timeSignatureButton.setEnabled(true)
            setEditingEnabled(true)
        }
    }

    /**
     * Disables editing on four fronts: the click catcher covering the list, drops, every top
     * toolbar menu item and each bound row. It looks the toolbar up through requireView, so it
     * throws if no view exists.
     */
    fun setEditingEnabled(enabled: Boolean) {
        clickCatcherView.visibility = if (enabled) View.GONE else View.VISIBLE
        chordDropHandler.enabled = enabled
        val menu = requireView().findViewById<Toolbar>(R.id.toolbar_top).menu
        for (item in menu) {
            item.setEnabled(enabled)
        }
        for (holder in songAdapter.boundHolders) {
            holder.updateEnabled()
        }
    }

    /**
     * Computes how many beats precede the tapped chord, then plays the whole song from index 0
     * starting at that offset.
     */
    override fun onPlayFromHere(chordEventViewHolder: ChordEventViewHolder) {
        val song = documentModel.document.song
        val position = positionOf(chordEventViewHolder)
        var offsetBeats = 0.0
        var sectionMarker: SectionMarker? = null
        var sectionStart = offsetBeats
        // Walks items in order. Each chord adds its length times the time signature denominator,
        // and each new section marker first adds the repeats of the section just finished.
        for (i in 0 until song.items.size) {
            val item = song.items[i]
            if (item is SectionMarker) {
                // Count the repeats of the previous section.
                if (sectionMarker != null) {
                    // The section just finished spanned offsetBeats - sectionStart beats; each
                    // extra play adds that span again. An 8-beat section with playCount 2 adds 8
                    // more beats, and with playCount 1 it adds nothing.
                    offsetBeats += (offsetBeats - sectionStart) * (sectionMarker.playCount - 1)
                }
                sectionMarker = item
                sectionStart = offsetBeats
            }
            // The break comes after the marker check, so when the target row is itself a section
            // marker the previous section's repeats are already counted; the repeats of the
            // section holding the target are never added.
            if (i == position) {
                break
            }
            if (item is ChordEvent) {
                val timeSignature = song.timeSignature
                // Falls back to the coarse duration's fineDuration when no fine duration is
                // stored.
                val fineDuration = item.internalFineDuration ?: item.internalDuration!!.fineDuration
                // A fine duration with integer 1 and fraction 1/2 gives 1.5; in 4/4 that chord
                // adds 1.5 × 4 = 6 beats. With numerator 0 only the integer part is used.
                val length = if (fineDuration.numerator != 0) {
                    fineDuration.numerator.toDouble() / fineDuration.denominator + fineDuration.integer
                } else {
                    fineDuration.integer.toDouble()
                }
                offsetBeats = length * timeSignature.denominator + offsetBeats
            }
        }
        playSongItems(documentModel.document.song.items, 0, offsetBeats)
    }

    /**
     * Cuts a whole section: it finds the marker's index by indexOf, so the first equal marker in
     * the list is the one used.
     */
    override fun onSectionCutRequested(sectionMarkerViewHolder: SectionMarkerViewHolder) {
        val items = documentModel.songModel.song.items
        val sectionStartIndex: Int = items.indexOf(sectionMarkerViewHolder.songItem as SectionMarker)
        val range = SectionMarker.sectionRange(sectionStartIndex, items)
        // The copied items are taken from SongFilters.itemsInRange, while the removal below uses
        // the raw range.
        val songItems: List<SongItem> = SongFilters.itemsInRange(items, range)
        // The cut goes ahead only if every item in the section is unlocked; otherwise nothing is
        // copied or removed.
        if (SongFilters.areUnlocked(songItems)) {
            val context = requireContext()
            val clipboard = ContextCompat.getSystemService<ClipboardManager>(
                context,
                ClipboardManager::class.java
            )!!
            val songItemList = SongItemList(songItems)
            val clip = ClipData(
                ClipDescription(
                    "Resource",
                    arrayOf(SongItemListFormat.INSTANCE.label())
                ), ClipData.Item(songItemList.toJson())
            )
            clipboard.setPrimaryClip(clip)

            // The whole section range is removed as a single undo step labelled "Cut Section".
            documentModel.songModel.undoOps.removeItemsUndoable(range, "Cut Section")
        } else {
            Alerts.show(this, "This feature is locked.")
        }
    }

    /**
     * Plays only the section's items; range.first becomes pendingIndex so the player's offsets
     * still point at the right rows in the full list.
     */
    override fun onSectionPlayRequested(sectionMarkerViewHolder: SectionMarkerViewHolder) {
        val index = positionOf(sectionMarkerViewHolder)
        val items = documentModel.songModel.song.items
        val range = SectionMarker.sectionRange(index, items)
        val songItems: List<SongItem> = documentModel.songModel.song.items.slice(range)
        this.playSongItems(songItems, range.first, 0.0)
    }

    /**
     * Copies a section like onSectionCutRequested does, but leaves the song unchanged.
     */
    override fun onSectionCopyRequested(sectionMarkerViewHolder: SectionMarkerViewHolder) {
        val items = documentModel.songModel.song.items
        val index: Int = items.indexOf(sectionMarkerViewHolder.songItem as SectionMarker)
        val songItems: List<SongItem> = SongFilters.itemsInRange(items, SectionMarker.sectionRange(index, items))
        if (SongFilters.areUnlocked(songItems)) {
            val context = requireContext()
            val clipboard = ContextCompat.getSystemService<ClipboardManager>(
                context,
                ClipboardManager::class.java
            )!!
            val songItemList = SongItemList(songItems)
            val clip = ClipData(
                ClipDescription(
                    "Resource",
                    arrayOf(SongItemListFormat.INSTANCE.label())
                ), ClipData.Item(songItemList.toJson())
            )
            clipboard.setPrimaryClip(clip)
        } else {
            Alerts.show(this, "This feature is locked.")
        }
    }

    override fun onAlterationChanged(chord: Chord) {
        // Previews the altered chord in the currently selected scale, which may be null.
        viewModel.playChord(chord, documentModel.getSelectedScale())
    }

    override fun onScaleSelected(scale: Scale) {
        // Passes the scale to the song editor together with a confirmation dialog built from this
        // fragment's context.
        songModel.requestSetScale(scale, ConfirmDialog(requireContext()))
    }

    override fun onTimeSignatureSelected(timeSignature: TimeSignature) {
        val songModel = songModel
        // Goes through history rather than undoOps, wrapping the change in a
        // TimeSignatureChangeEdit so it can be undone.
        songModel.history.perform(TimeSignatureChangeEdit("Set Time Signature", songModel, timeSignature))
    }

    fun addChord(chord: Chord) {
        val songEditor = songModel
        // New chords take the default note duration from settings; addChord and onChordChanged add
        // the same item in the same way.
        val duration = Settings.InstanceHolder.getInstance().getDefaultNoteDuration()
        songEditor.undoOps.addItem(ChordEvent(chord, duration), "Add Chord")
    }

    override fun onChordChanged(chord: Chord) {
        val songEditor = songModel
        val duration = Settings.InstanceHolder.getInstance().getDefaultNoteDuration()
        songEditor.undoOps.addItem(ChordEvent(chord, duration), "Add Chord")
    }

    /**
     * Replaces the chord event at index with a copy carrying the altered chord, keeping its other
     * fields; index comes from the "position" argument given to AlterationFragment.
     */
    override fun onAlterationSet(chord: Chord, index: Int) {
        val chordEvent: ChordEvent = documentModel.songModel.song.items[index] as ChordEvent
        songModel.undoOps.replaceItemUndoable(ChordEvent.`copy$default`(chordEvent, chord, null, 14), index, "Alter")
    }

    override fun songItemViewHolderDidRequestToPasteAbove(songItemViewHolder: SongItemViewHolder, songItems: List<SongItem>) {
        // Paste Above inserts at the row's own index, pushing it down; Paste Below inserts at
        // index + 1.
        pasteItems(positionOf(songItemViewHolder), "Paste Above", songItems)
    }

    override fun songItemViewHolderDidRequestToPasteBelow(songItemViewHolder: SongItemViewHolder, songItems: List<SongItem>) {
        pasteItems(positionOf(songItemViewHolder) + 1, "Paste Below", songItems)
    }

    /**
     * Pasting is refused when the pasted items contain a scale marker and the song already has
     * one; otherwise all items go in as one undoable insert.
     */
    fun pasteItems(index: Int, text: String, songItems: List<SongItem>) {
        if (songItems.any { it is ScaleMarker } && songModel.song.findScaleMarker() != null) {
            Alerts.show(this, "This operation is locked.")
        } else {
            songModel.undoOps.insertItemsUndoable(index, text, songItems)
        }
    }

    override fun onDurationSelected(duration: Duration, index: Int) {
        val songEditor: SongEditor = songModel
        val chordEvent: ChordEvent = songEditor.song.items[index] as ChordEvent
        // Swaps in a copy of the chord event with the new duration, as a single "Set Duration"
        // undo step.
        songEditor.undoOps.replaceItemUndoable(ChordEvent.`copy$default`(chordEvent, null, duration, 9), index, "Set Duration")
    }

    override fun onRelease() {
    }

    /**
     * Tempo and time signature changes from the editor only need their button texts refreshed.
     */
    override fun onTempoChanged(songEditor: SongEditor) {
        updateTempoText()
    }

    override fun onTimeSignatureChanged(songEditor: SongEditor) {
        updateTimeSignatureText()
    }

    /**
     * The scale travels to SuggestionFragment as a JSON string under "scale", encoded with kotlinx
     * serialization.
     */
    override fun onScaleChosen(scale: Scale) {
        val scaleCatalogFragment = SuggestionFragment()
        val arguments = Bundle()
        val string = Json.encodeToString(scale)
        arguments.putString("scale", string)
        scaleCatalogFragment.arguments = arguments
        scaleCatalogFragment.addFragmentToChildManager(this)
    }

    override fun onTriggerByMidi(chordEventViewHolder: ChordEventViewHolder) {
        // Trigger by MIDI event
        Alerts.show(this, "Triggering by MIDI is a locked feature.")
    }

    /**
     * A shift of zero returns early, so no empty edit is put on the undo history.
     */
    override fun onTranspose(semitones: Int) {
        if (semitones == 0) return

        val song = documentModel.songModel.song
        var scale: Scale? = null

        // Maps items in order while tracking the latest scale marker seen, so each chord is
        // transposed against the scale in force at its place in the song.
        val items = song.items.map {
            when (it) {
                is ScaleMarker -> {
                    // scale keeps the marker's original, untransposed scale; the markers
                    // themselves are replaced by transposed ones.
                    scale = it.scale
                    val oldScale = it.scale
                    // Spelt as the dialog's list names it.
                    val newScale = oldScale.transpose(semitones)
                    ScaleMarker(newScale)
                }

                is SectionMarker -> {
                    it
                }

                is ChordEvent -> {
                    val chord = it.chord
                    // Rests have no pitch and pass through unchanged.
                    if (chord.type == ChordType.Rest) {
                        it
                    } else {
                        // addSteps returns the new note plus any octave carried over, which is
                        // added to the chord's own octaveShift; any bass note moves by the same
                        // number of semitones.
                        val octaveNote = chord.root.addSteps(semitones)
                        val currentScale = scale

                        val newChord = if (currentScale == null) {
                            Chord.`copy$default`(chord,
                                octaveNote.note, null, null,
                                chord.octaveShift + octaveNote.octaveShift, 0,
                                chord.bass?.addSteps(semitones)?.note, null, null, 214
                            )
                        } else {
                            // If a scale is set, transpose within that scale only.
                            val transposedScale = currentScale.copy(noteEx = currentScale.noteEx.fromSemitones(semitones).noteEx)
                            // With a scale in force, the octave each root falls in is measured in
                            // the original and the transposed scale, and their difference is
                            // subtracted so the chord's octave is placed relative to the
                            // transposed scale.
                            val originalNote = currentScale.octaveNoteOf(chord.root)

                            val relativeOctaveShift = transposedScale.octaveNoteOf(octaveNote.note).octaveShift - originalNote.octaveShift

                            Chord.`copy$default`(chord,
                                octaveNote.note, null, null,
                                chord.octaveShift + octaveNote.octaveShift - relativeOctaveShift, 0,
                                chord.bass?.addSteps(semitones)?.note, null, null, 214
                            )
                        }
                        ChordEvent.`copy$default`(it, newChord, null, 14)
                    }
                }
                // Other song items pass through unchanged.
                else -> it
            }
        }

        // The transposed items form a new Song, applied through history as one SongChangeEdit, so
        // the whole transpose undoes in a single step.
        val newSong = Song.copy(song, 0, null, ArrayList(items), 3)
        val songEditor = songModel
        songEditor.history.perform(SongChangeEdit("Transpose Song", songEditor, newSong))
    }

    override fun applyScale(scale: Scale) {
        // A modulation is added as a new scale marker at the point undoOps.addItem chooses, as one
        // undoable step.
        songModel.undoOps.addItem(ScaleMarker(scale), "Add Modulation")
    }
}
