package app.actions

import android.content.Intent
import androidx.preference.Preference
import app.common.SongFilters
import app.editor2.SongEditor
import app.undo.NotifyCleared
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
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
    SynchronizationGuard.CriticalSection<Any?>, OnCompleteListener<ReviewInfo>, Preference.OnPreferenceChangeListener
{
    override fun onComplete(task: Task<ReviewInfo>) =
        with(this.target as MainActivity) {
            val manager = this@PreferenceActionHandler.arg as ReviewManager
            // Launch only when the task succeeded and the activity is still alive; otherwise the
            // call does nothing.
            if (task.isSuccessful && !isDestroyed && !isFinishing) {
                val reviewInfo = task.result
                // The library starts its review activity (PlayCoreDialogWrapperActivity) with the
                // review's confirmation intent and a result receiver.
                val flow = manager.launchReviewFlow(this, reviewInfo)
                // Task of the launched review flow; a no-op listener is attached on the main thread.
                flow.addOnCompleteListener { }
            }
        }

    override fun onPreferenceChange(preference: Preference, serializable: Any?): Boolean {
        val documentModel = this.target as SongEditor
        val fragment = this.arg as DocumentSettingsDialogFragment.DocumentPreferencesFragment
        // The new value must be an ArpeggioMode name; any other string makes valueOf throw, and a
        // null value fails the cast.
        val mode = ArpeggioMode.valueOf(serializable as String)
        val accepted: Boolean
        if (SongFilters.isModeUnlocked(mode)) {
            val arpeggiation = Arpeggiation(mode)
            // Changing the arpeggiation clears the undo history.
            val history = documentModel.undoStack
            history.undoStack.clear()
            history.redoStack.clear()
            // The listener is told only after both stacks are empty, so it never sees a partly
            // cleared history.
            history.listeners.broadcast(NotifyCleared.INSTANCE)
            documentModel.editorActions.setArpeggiation(arpeggiation)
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
    override fun execute(): Any? {
        // Every entry is reported once with its key and value. An empty map reports nothing, and
        // the method always returns null.
        val errors = this.arg as Map<String, Int>
        with (this.target as ClientHealthMetricsStore) {
            for (e in errors)
                recordLogEventDropped(
                    e.value.toLong(),
                    LogEventDropped.Reason.INVALID_PAYLOD,
                    e.key
                )
        }
        return null
    }
}
