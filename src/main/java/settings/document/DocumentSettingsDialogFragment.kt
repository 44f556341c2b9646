/*
 * A full-screen settings screen for the open document, hosting a nested preference fragment with
 * two list preferences, instrument and arpeggio mode. DocumentDataStore reads and writes them
 * straight from the SongEditor document instead of SharedPreferences. The outer fragment's
 * onCreateView only makes sure a DocumentPreferencesFragment sits in the settings container, and
 * that child reaches back to its parent for the document model. Each write through the store
 * empties the undo and redo stacks and broadcasts NotifyCleared before the editor action applies
 * the new value.
 */
package settings.document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView
import androidx.preference.ListPreference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceDataStore
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import app.actions.PreferenceActionHandler
import app.callbacks.DispatchingCallback
import app.editor.DocumentFragment
import app.editor2.SongEditor
import app.features.isBasic
import app.features.isFullyPolyphonic
import app.ui.ClickDispatcher
import app.undo.NotifyCleared
import com.seldavel.music2.Instrument
import com.seldavel.music2.phrase.Arpeggiation
import com.seldavel.music2.phrase.ArpeggioMode
import com.seldavel.suggester.android.SuggesterApplication
import com.seldavel.suggester.lite.R

class DocumentSettingsDialogFragment : DocumentFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_document_settings, container, false)

        with(view.findViewById<Toolbar>(R.id.toolbar)) {
            setNavigationOnClickListener(ClickDispatcher(6, this@DocumentSettingsDialogFragment))
        }

        with(childFragmentManager) {
            val preferences = view.findViewById<FragmentContainerView>(R.id.settings)
            // Picks up a preferences fragment the child manager already holds from an earlier
            // view, so that a second one is not added.
            val preferencesFragment = fragments.firstOrNull { it is DocumentPreferencesFragment }
            val preferencesView = preferencesFragment?.view
            // Only the first matching case runs; if none matches, for example when the container
            // already has children, nothing changes.
            when {
                preferencesFragment != null && preferences == null -> {
                    beginTransaction().attach(preferencesFragment).commit()
                }

                // First creation: the container exists but no fragment does yet, so a new one is
                // added into it by the container's id.
                preferencesFragment == null && preferences != null -> {
                    beginTransaction()
                        .add(preferences.id, DocumentPreferencesFragment())
                        .commit()
                }

                // Both exist but the container is empty, so the fragment's current view is put
                // into it directly.
                preferences != null && preferencesView != null
                        && preferences.childCount == 0 -> {
                    preferences.addView(preferencesView)
                }
            }
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen; this is skipped when there is no dialog
        // or window.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    /**
     * getString answers only the "instrument" and "arpeggioMode" keys, ignores defValue and
     * returns null for any other key; putString ignores other keys.
     */
    private class DocumentDataStore(
        private val documentModel: SongEditor
    ) : PreferenceDataStore() {

        override fun getString(key: String?, defValue: String?): String? =
            when (key) {
                "instrument" -> documentModel.document.instrument.name
                "arpeggioMode" -> documentModel.document.arpeggiation.mode.name
                else -> null
            }

        override fun putString(key: String, value: String?) {
            if (key == "instrument") {
                // The value is an Instrument name from the list's entryValues; a null or unknown
                // name throws here, before the history is touched.
                val instrument = Instrument.valueOf(value!!)

                // The history is emptied and listeners are told before the new value is applied,
                // so the change lands on empty undo and redo stacks.
                with(documentModel.undoStack) {
                    undoStack.clear()
                    redoStack.clear()
                    listeners.broadcast(NotifyCleared.INSTANCE)
                }

                documentModel.editorActions.setInstrument(instrument)
            } else if (key == "arpeggioMode") {
                val arpeggiation = Arpeggiation(ArpeggioMode.valueOf(value!!))

                with(documentModel.undoStack) {
                    undoStack.clear()
                    redoStack.clear()
                    listeners.broadcast(NotifyCleared.INSTANCE)
                }

                documentModel.editorActions.setArpeggiation(arpeggiation)
            }
        }
    }

    internal companion object {
        const val initialValue: Int = 0
    }

    class DocumentPreferencesFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Precondition: this fragment must be a child of DocumentSettingsDialogFragment,
            // otherwise the cast throws.
            val documentModel = (parentFragment as DocumentSettingsDialogFragment).documentModel

            // Must be set before createPreferenceScreen below, so the preferences persist to the
            // document rather than to SharedPreferences.
            preferenceManager.preferenceDataStore = DocumentDataStore(documentModel)

            val context = requireContext()

            // Created by (and attached to) the manager before children are added, so they share
            // its data store.
            val screen: PreferenceScreen = preferenceManager.createPreferenceScreen(context)
            preferenceScreen = screen

            // These are the Instrument values from the loaded sound fonts, deduplicated so that
            // each one shows once. Entries and entryValues below are both mapped from this list,
            // so their indices line up.
            val availableInstruments = SuggesterApplication.instance.soundFonts.value.instruments
                .filterIsInstance<Instrument>().distinct()

            PreferenceCategory(requireContext()).let {
                it.title = "Audio"
                preferenceScreen.addPreference(it)

                it.addPreference(
                    ListPreference(it.context).apply {
                        title = "Instrument"
                        key = "instrument"
                        // ListPreference fills %s with the entry text of the selected value.
                        summary = "%s"
                        entries = availableInstruments.map { instrument ->
                            val base = instrument.label.localize(null)
                            // Instruments that are not fully polyphonic get an extra symbol after
                            // their label, while the stored value stays the plain name.
                            val label = if (instrument.isFullyPolyphonic) {
                                base
                            } else {
                                "$base \uD83D\uDD12"
                            }
                            label
                        }.toTypedArray()
                        // These are enum names, so DocumentDataStore.putString can turn the chosen
                        // one back into an Instrument with valueOf.
                        entryValues = availableInstruments.map { it.name }.toTypedArray()

                        onPreferenceChangeListener = DispatchingCallback(10, this@DocumentPreferencesFragment)
                    }
                )
            }

            PreferenceCategory(requireContext()).let { c ->
                c.title = "Playback"
                preferenceScreen.addPreference(c)

                c.addPreference(
                    ListPreference(c.context).apply {
                        title = "Arpeggio Mode"
                        key = "arpeggioMode"
                        summary = "%s"
                        // Modes that are not basic get the same extra symbol as instruments that
                        // are not fully polyphonic.
                        entries = ArpeggioMode.allModes
                            .map { if (it.isBasic) it.title.localize(null) else "${it.title.localize(null)} \uD83D\uDD12" }
                            .toTypedArray()
                        // Names in allModes order match the entries above and are parsed by
                        // ArpeggioMode.valueOf on write.
                        entryValues = ArpeggioMode.allModes
                            .map { it.name }
                            .toTypedArray()
                        onPreferenceChangeListener = PreferenceActionHandler(documentModel, this@DocumentPreferencesFragment)
                    }
                )
            }
        }

        companion object {
            const val defaultValue = 0
        }
    }
}
