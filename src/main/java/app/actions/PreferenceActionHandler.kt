package app.actions

import app.actions.n_2
import android.content.Intent
import androidx.preference.Preference
import app.common.Unlocks
import app.editor2.SongEditor
import app.undo.UndoEvent
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.seldavel.music2.phrase.Arpeggiation
import com.seldavel.music2.phrase.ArpeggioMode
import com.seldavel.suggester.android.MainActivity
import java.io.Serializable
import settings.document.DocumentSettingsDialogFragment
import ui.Alerts

/**
 * Shared holder for three callbacks: the in-app review flow of [MainActivity], the arpeggio mode
 * preference change, and recording of dropped events for the uploader.
 */
class PreferenceActionHandler(val target: Any, val arg: Any) :
    c2.b_2.a_2<Any?>, n4.a_2<l4.a_2>, Preference.d
{
    override fun a(task: n4.m_2<l4.a_2>) =
        with(this.target as MainActivity) {
            val manager = this@PreferenceActionHandler.arg as l4.d
            // Launch only when the task succeeded and the activity is still alive; otherwise the
            // call does nothing.
            if (task.d() && !isDestroyed && !isFinishing) {
                val reviewInfo = task.c()
                val intent = Intent(this, PlayCoreDialogWrapperActivity::class.java)
                intent.putExtra("confirmation_intent", reviewInfo.a())
                val completion = androidx.lifecycle.o(7)
                intent.putExtra("result_receiver", l4.c_2(manager.b, completion))
                startActivity(intent)
                // Task of the launched review flow; a listener is attached on the main thread.
                val flow = completion.j as n4.m_2<*>
                flow.b.a(n4.f_2(n4.d.a, b2.l_2(8)))
                flow.b()
            }
        }

    override fun b(preference: Preference, serializable: Serializable?): Boolean {
        val documentModel = this.target as SongEditor
        val fragment = this.arg as DocumentSettingsDialogFragment.SettingsFragment
        // The new value must be an ArpeggioMode name; any other string makes valueOf throw, and a
        // null value fails the cast.
        val mode = ArpeggioMode.valueOf(serializable as String)
        val accepted: Boolean
        if (Unlocks.isUnlocked(mode)) {
            val arpeggiation = Arpeggiation(mode)
            // Changing the arpeggiation clears the undo history.
            val history = documentModel.undoHistory
            history.undoStack.clear()
            history.redoStack.clear()
            // The listener is told only after both stacks are empty, so it never sees a partly
            // cleared history.
            history.listener.onEvent(UndoEvent.CLEARED)
            documentModel.arpeggiation.setValue(arpeggiation)
            accepted = true
        } else {
            // On a locked mode nothing in the document changes.
            Alerts.show(fragment, "This arpeggio mode is locked.")
            accepted = false
        }
        // The result tells the preference whether to accept the new value.
        return accepted
    }

    @Suppress("UNCHECKED_CAST")
    override fun c(): Any? {
        // Every entry is reported once with its key and value. An empty map reports nothing, and
        // the method always returns null.
        val errors = this.arg as Map<String, Int>
        with (this.target as n_2) {
            for (e in errors)
                i.a(
                    e.value,
                    y1.c_2.a_2.INVALID_PAYLOD,
                    e.key
                )
        }
        return null
    }
}
