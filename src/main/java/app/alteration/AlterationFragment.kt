/*
 * Shows a full-screen set of alternatives for one chord of the song and hands the picked chord
 * back. onViewCreated reads the chord event at the "position" argument, plus the item before it
 * when that is also a chord event. It builds ChordSuggestions from those two chords, the selected
 * scale and the instrument category. A four-page ViewPager2 with tabs then shows three chord
 * collection pages, which ask groupAt for their suggestion group, and an interval page. The chord
 * callbacks report a chosen chord to listener and dismiss, copy a chord to the clipboard, or
 * forward a change, with the first two gated by SongFilters.
 */
package app.alteration

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.alteration2.ChordCollectionFragment
import app.alteration2.IntervalFragment
import app.common.SongFilters
import app.editor.DocumentFragment
import alvivio.ChordSuggestions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.seldavel.music2.chord.Chord
import com.seldavel.music2.song.ChordEvent
import com.seldavel.suggester.lite.R
import androidx.core.content.ContextCompat
import music.theory.InstrumentClass
import ui.Alerts

class AlterationFragment :
        DocumentFragment(),
        TabLayoutMediator.TabConfigurationStrategy,
        ChordCollectionFragment.SectionProvider,
        IntervalFragment.IntervalFragmentListener {

    companion object {

        /**
         * Each value is both a ViewPager2 page index and a tab index, so their order fixes the tab
         * order.
         */
        private const val TAG_CHORD: Int = 0
        private const val TAG_VOICINGS: Int = 1
        private const val TAG_LOCATION: Int = 2
        private const val TAG_INTERVALS: Int = 3
    }

    /**
     * Built in onViewCreated; groupAt reads it, so it must not run before the view is
     * created.
     */
    lateinit var alterations: ChordSuggestions

    /**
     * The event being altered; set in onViewCreated and returned by getChord.
     */
    lateinit var chordEvent: ChordEvent

    /**
     * Index of chordEvent in the song's items, passed back with onAlterationSet.
     */
    var position = 0

    @JvmField
    var listener: AlterationListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach, before onViewCreated builds the pager, so the listener is in
        // place when each page fragment attaches to the child fragment manager.
        this.getChildFragmentManager().addFragmentOnAttachListener(FragmentAttachListener(0, this))
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        // -1 is MATCH_PARENT for width and height, so the dialog fills the window; when the
        // fragment is not shown as a dialog, dialog is null and nothing changes.
        dialog?.let { it.window?.setLayout(-1, -1) }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alteration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // getInt yields 0 if the argument is missing; the cast below throws if the item at that
        // index is not a chord event.
        position = requireArguments().getInt("position")
        chordEvent = documentModel.document.song.items[position] as ChordEvent

        var previous: ChordEvent? = null
        // Example: position 0 reads index -1 and the lookup throws, and a preceding item that is
        // not a ChordEvent fails the cast; either way previous stays null.
        try {
            previous = documentModel.document.song.items[position - 1] as ChordEvent
        } catch (e: Exception) {
            // No chord event before this one: keep null
        }

        // Must be assigned before any page calls groupAt, which reads it.
        alterations =
                ChordSuggestions(
                        chordEvent.chord,
                        documentModel.selectedScale,
                        previous?.chord,
                        documentModel.document.instrument.category
                )

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener {
            this.dismiss()
        })

        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        val pager = view.findViewById<ViewPager2>(R.id.pager)

        val adapter =
                object : FragmentStateAdapter(this) {

                    override fun getItemCount(): Int {
                        // Page positions line up with TAG_CHORD..TAG_INTERVALS, which
                        // onConfigureTab and groupAt rely on.
                        return 4
                    }

                    override fun createFragment(position: Int): Fragment {
                        // Qualities, Voicings and Alt. Bass are chord collections; the last page edits intervals.
                        return if (position == TAG_INTERVALS) IntervalFragment() else ChordCollectionFragment.ChordCollectionFactory.create(position)
                    }
                }

        pager.setAdapter(adapter)

        // The mediator calls onConfigureTab once per page to title its tab.
        TabLayoutMediator(tabLayout, pager, this).attach()

        // Sets the tab strip to the pager's current page with no offset, moving the indicator and
        // the selected tab.
        tabLayout.setScrollPosition(pager.currentItem, 0f, true, true)
    }

    override fun onConfigureTab(
            tab: TabLayout.Tab,
            position: Int
    ) {

        // Example: position 3 gives "Intervals"; positions 0, 1 and 2 give the localized titles of
        // Qualities, Voicings and AltBass. Any other position would make !! throw, but
        // getItemCount keeps positions within 0..3.
        val title =
                if (position == TAG_INTERVALS) {
                    "Intervals"
                } else {
                    val category =
                            when (position) {
                                TAG_CHORD -> ChordSuggestions.SuggestionCategory.Qualities
                                TAG_VOICINGS -> ChordSuggestions.SuggestionCategory.Voicings
                                TAG_LOCATION -> ChordSuggestions.SuggestionCategory.AltBass
                                else -> null
                            }!!
                    category.title.localize(null)
                }

        tab.text = title
    }

    /**
     * Example: page 1 on a guitar gives null, so Voicings shows no group, while page 0 gives the
     * Qualities supergroup. Position 3 throws at the first !!, so the interval page must not call
     * this, and the second !! throws if alterations has no entry for the category.
     */
    override fun groupAt(position: Int): ChordSuggestions.SuggestionGroup? {

        val category =
                when (position) {
                    TAG_CHORD -> ChordSuggestions.SuggestionCategory.Qualities
                    TAG_VOICINGS -> ChordSuggestions.SuggestionCategory.Voicings
                    TAG_LOCATION -> ChordSuggestions.SuggestionCategory.AltBass
                    else -> null
                }!!

        val instrumentClass = documentModel.document.instrument.category

        val available: Boolean

        // Voicings are not offered for guitar
        available = !((category == ChordSuggestions.SuggestionCategory.Voicings) &&
                (instrumentClass == InstrumentClass.Guitar))

        return if (available) {
            alterations.supergroups[category]!! as ChordSuggestions.SuggestionGroup
        } else {
            null
        }
    }

    override fun onChordChanged(chord: Chord) {

        // Unlocked: the dialog is dismissed first, then listener gets the chord and position;
        // locked: it stays open and shows an alert.
        val isAvailable = SongFilters.isUnlocked(chord)

        if (isAvailable) {

            this.dismiss()

            listener?.onAlterationSet(chord, position)
        } else {

            Alerts.show(this, "This chord type is locked.")
        }
    }

    override fun onChordSelected(chord: Chord) {

        // Copies the chord as JSON under a custom MIME type and leaves the song and dialog
        // unchanged; locked chord types only get the alert.
        val isAvailable = SongFilters.isUnlocked(chord)

        if (isAvailable) {

            val context = requireContext()
            val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)!!
            val clip =
                    ClipData(
                            ClipDescription(
                                    "Resource",
                                    arrayOf("application/x.com.example.music2.chord")
                            ),
                            ClipData.Item(chord.toJson())
                    )

            clipboard.setPrimaryClip(clip)
        } else {

            Alerts.show(this, "This chord type is locked.")
        }
    }

    override fun onChordUnselected(chord: Chord) {
        // Forwards the chord without dismissing or checking SongFilters, unlike onChordChanged.
        listener?.onAlterationChanged(chord)
    }

    override fun getChord(): Chord {
        return chordEvent.chord
    }

    /**
     * onAlterationSet receives the final chord with its song position; onAlterationChanged
     * receives chords passed on by onChordUnselected.
     */
    interface AlterationListener {
        fun onAlterationSet(chord: Chord, position: Int)
        fun onAlterationChanged(chord: Chord)
    }
}
