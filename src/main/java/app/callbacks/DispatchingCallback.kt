/*
 * Bundles several unrelated callbacks into one class; each method casts target to the type it
 * needs, so a target of the wrong type throws ClassCastException. onActivityResult branches on
 * kind: 8 runs a timed in-app review prompt for MainActivity, and any other value handles a
 * Bluetooth permission result for BluetoothDevicesFragment. onPreferenceChange accepts an
 * instrument only when SongFilters unlocks it, and onCommitContent hands content committed by an
 * input method to a View. then counts down a CountDownLatch, and execute runs EventStore cleanup
 * as a critical section. No state is kept beyond the two constructor values.
 */
package app.callbacks

import android.bluetooth.BluetoothManager
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import app.bluetooth.BluetoothDevicesFragment
import app.bluetooth.DeviceListAdapter
import app.common.SongFilters
import app.actions.PreferenceActionHandler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.review.ReviewManagerFactory
import com.seldavel.music2.Instrument
import com.seldavel.suggester.android.MainActivity
import com.seldavel.suggester.android.SuggesterApplication
import com.seldavel.suggester.lite.R
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Date
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import settings.document.DocumentSettingsDialogFragment
import ui.Alerts

/**
 * Callback shared by several handlers; [kind] selects the handler and [target] is the object it works on.
 */
class DispatchingCallback(val kind: Int, val target: Any?) :
        InputConnectionCompat.OnCommitContentListener,
        SynchronizationGuard.CriticalSection<Any?>,
        Continuation<Any?, Any?>,
        ActivityResultCallback<Any?>,
        Preference.OnPreferenceChangeListener {

    override fun onActivityResult(result: Any?) {
        when (kind) {
            // result is not read on this branch.
            8 -> {
                val activity = target as MainActivity
                if (SuggesterApplication.instance.getOptions().canRequestReview()) {
                    var firstLaunch: Date? = null
                    // The first launch time is kept as a string of epoch milliseconds; toLong
                    // throws if the text is not a number, and a missing value skips the prompt.
                    val string = SuggesterApplication.instance.getOptions().preferences
                            .getString("firstLaunchDate", null)
                    if (string != null) {
                        firstLaunch = Date(string.toLong())
                    }
                    // Ask for a review once at least two days have passed since the first launch
                    if (firstLaunch != null && (Date().time - firstLaunch.time) / 86400000 >= 2L) {
                        // Enables the Play Core dialog wrapper activity, with DONT_KILL_APP so the
                        // running process is kept, before the review flow is requested.
                        activity.packageManager.setComponentEnabledSetting(
                                ComponentName(
                                        activity.packageName,
                                        "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"
                                ),
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP
                        )
                        val applicationContext = activity.applicationContext
                        // Falls back to the activity if applicationContext is null.
                        val context = applicationContext ?: activity
                        // The Play In-App Review library asks the Play Store for a ReviewInfo.
                        val reviewManager = ReviewManagerFactory.create(context)
                        val reviewTask = reviewManager.requestReviewFlow()
                        val launcher = PreferenceActionHandler(activity, reviewManager)
                        val executor = TaskExecutors.MAIN_THREAD
                        // A task that already completed still reaches the launcher. It runs on the
                        // main-thread executor because the launcher works with the activity.
                        reviewTask.addOnCompleteListener(executor, launcher)
                        // The review is asked for once; canRequestReview is false from now on.
                        SuggesterApplication.instance.getOptions().markReviewRequested()
                    }
                }
                return
            }
            else -> {
                // Any other kind: result is read as a map whose values are Boolean grant flags.
                val fragment = target as BluetoothDevicesFragment
                val permissions = result as Map<*, *>
                // A single false value counts as denial; an empty map counts as granted.
                val denied = permissions.any { !(it.value as Boolean) }
                if (denied) {
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(fragment.requireContext(), "Cannot proceed, permissions were denied.", 0).show()
                    fragment.dismiss()
                } else {
                    // A device without a Bluetooth adapter leaves the screen as it is.
                    val bluetoothManager = fragment.requireContext().getSystemService("bluetooth") as BluetoothManager?
                    val adapter = bluetoothManager?.adapter
                    if (adapter != null) {
                        if (!adapter.isEnabled) {
                            // Asks the user to turn Bluetooth on, but the device list below is set
                            // up right away without waiting for that answer.
                            fragment.enableBluetoothLauncher.launch(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"))
                        }
                        // The fragment's view may be gone by the time the result arrives; then no
                        // list is shown.
                        val view = fragment.view
                        if (view != null) {
                            val recyclerView = view.findViewById<RecyclerView?>(R.id.recyclerview)
                            if (recyclerView != null) {
                                recyclerView.setAdapter(DeviceListAdapter(adapter, fragment))
                            }
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Returning false makes the preference reject newValue. newValue must be the name of an
     * Instrument constant, or valueOf throws.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val fragment = target as DocumentSettingsDialogFragment.DocumentPreferencesFragment
        val accepted: Boolean
        if (SongFilters.isInstrumentUnlocked(Instrument.valueOf(newValue as String))) {
            accepted = true
        } else {
            Alerts.show(fragment, "This instrument is locked.")
            accepted = false
        }
        return accepted
    }

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        var extras = opts
        val sdkInt = Build.VERSION.SDK_INT
        var committed = false
        // Bit 1 is INPUT_CONTENT_GRANT_READ_URI_PERMISSION; from API 25 the read permission is
        // requested first, and a failure returns false with nothing delivered.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return committed
            }
            val info = inputContentInfo.unwrap() as InputContentInfo
            if (extras == null) {
                extras = Bundle()
            } else {
                // Copies opts so the caller's bundle is not changed by the put below.
                extras = Bundle(extras)
            }
            // Carries the platform InputContentInfo along in the extras of the content.
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val clip = ClipData(inputContentInfo.getDescription(), ClipData.Item(inputContentInfo.getContentUri()))
        // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD.
        val builder: ContentInfoCompat.Builder
        if (sdkInt >= 31) {
            builder = ContentInfoCompat.Builder(clip, 2)
        } else {
            builder = ContentInfoCompat.Builder(clip, 2)
        }
        builder.setLinkUri(inputContentInfo.getLinkUri())
        builder.setExtras(extras)
        // performReceiveContent returns what the view left unconsumed; only null, meaning all of
        // it was taken, counts as committed.
        if (ViewCompat.performReceiveContent(view, builder.build()) == null) {
            committed = true
        }
        return committed
    }

    /**
     * The task's result is ignored; counting down releases a thread waiting on the latch once this
     * continuation runs.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            else -> {
                val latch = target as CountDownLatch
                latch.countDown()
                return null
            }
        }
    }

    /**
     * Runs EventStore cleanup inside the guard's critical section and returns its result to the
     * guard.
     */
    override fun execute(): Any? {
        return (target as EventStore).cleanUp()
    }
}
