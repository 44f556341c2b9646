package app.callbacks

import analytics.AnalyticsLogger
import android.bluetooth.BluetoothManager
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.o
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import app.bluetooth.BluetoothDevicesFragment
import app.bluetooth.DeviceListAdapter
import app.common.SongFilters
import app.nativecrash.NativeComponent
import app.nativecrash.NativeComponentProxy
import app.tasks.Continuation
import app.tasks.Task
import breadcrumbs.EventForwarder
import cct.CctBackend
import com.seldavel.music2.Instrument
import com.seldavel.suggester.android.MainActivity
import com.seldavel.suggester.android.SuggesterApplication
import com.seldavel.suggester.lite.R
import deferred.Deferred
import deferred.Provider
import encoding.EncodingException
import inappreview.InAppReviewManager
import inappreview.InAppReviewService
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
import logging.Logger
import persistence.EventStore
import persistence.StoreAction
import playtasks.CompletionListenerEntry
import playtasks.PlayTask
import playtasks.PlayTaskExecutors
import remote.RemoteRequest
import reports.SessionReport
import responses.LogResponse
import review.ReviewFlowLauncher
import settings.document.DocumentSettingsDialogFragment
import sync.SynchronizationGuard
import ui.Alerts
import util.AndroidUtils
import viewcompat.ContentInfo
import viewcompat.ViewHelpers

/**
 * Callback shared by several handlers; [kind] selects the handler and [target] is the object it works on.
 */
class DispatchingCallback(val kind: Int, val target: Any?) :
        CommitContentListener,
        SynchronizationGuard.CriticalSection<Any?>,
        EventStore.Function<Any?, Any?>,
        AnalyticsLogger,
        Deferred.DeferredHandler<Any?>,
        Continuation<Any?, Any?>,
        ActivityResultCallback<Any?>,
        Preference.OnPreferenceChangeListener {

    /**
     * Kind 8 treats target as MainActivity and may start the review flow. Any other kind treats
     * target as BluetoothDevicesFragment and result as a permission map.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            8 -> {
                val activity = target as MainActivity
                if (SuggesterApplication.getInstance().preferences().canRequestReview()) {
                    var firstLaunch: Date? = null
                    val string = SuggesterApplication.getInstance().preferences().sharedPreferences
                            .getString("firstLaunchDate", null)
                    if (string != null) {
                        // The stored value is epoch milliseconds as text. A non-numeric value
                        // throws NumberFormatException.
                        firstLaunch = Date(string.toLong())
                    }
                    // Ask for a review once at least two days have passed since the first launch
                    if (firstLaunch != null && (Date().time - firstLaunch.time) / 86400000 >= 2L) {
                        AndroidUtils.setComponentState(
                                activity.packageManager,
                                ComponentName(
                                        activity.packageName,
                                        "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"
                                ),
                                1
                        )
                        val applicationContext = activity.applicationContext
                        // Falls back to the activity when no application context is available.
                        val context = applicationContext ?: activity
                        val reviewManager = InAppReviewManager(InAppReviewService(context))
                        val service = reviewManager.service
                        InAppReviewService.LOGGER.log(4, "requestInAppReview (%s)", arrayOf<Any?>(service.packageName))
                        val completionSource = o(7)
                        service.connection.submit(RemoteRequest(service, completionSource, completionSource, 2))
                        val reviewTask = completionSource.j as PlayTask
                        val launcher = ReviewFlowLauncher(activity, reviewManager)
                        val executor = PlayTaskExecutors.MAIN_THREAD
                        // The listener is queued before the flush, so a task that already
                        // completed still reaches the launcher. It runs on the main-thread
                        // executor because the launcher works with the activity.
                        reviewTask.listenerQueue.add(CompletionListenerEntry(executor, launcher))
                        reviewTask.flushIfComplete()
                    }
                }
                return
            }
            else -> {
                val fragment = target as BluetoothDevicesFragment
                val permissions = result as Map<*, *>
                // Any single denial blocks the flow. An empty map counts as no denial and
                // proceeds.
                val denied = permissions.any { !(it.value as Boolean) }
                if (denied) {
                    Toast.makeText(fragment.P0(), "Cannot proceed, permissions were denied.", 0).show()
                    fragment.y1(false, false)
                } else {
                    val bluetoothManager = fragment.requireContext().getSystemService("bluetooth") as BluetoothManager?
                    val adapter = bluetoothManager?.adapter
                    // A null adapter means no Bluetooth hardware or service, and the list stays
                    // empty. The list is filled even while the enable request is pending.
                    if (adapter != null) {
                        if (!adapter.isEnabled) {
                            fragment.enableBluetoothLauncher.launch(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"))
                        }
                        val view = fragment.N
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

    override fun apply(input: Any?): Any? {
        when (kind) {
            1 -> {
                val backend = target as CctBackend
                val request = input as CctBackend.HttpRequest
                AndroidUtils.logInfo(request.url, "CctTransportBackend", "Making request to: %s")
                // POSTs a gzip-compressed JSON body. Redirects are not followed here. 301, 302 and
                // 307 come back with their Location URL so the caller can decide.
                val connection = request.url.openConnection() as HttpURLConnection
                // 30000 ms is a 30-second connect timeout. The read timeout comes from the
                // backend.
                connection.connectTimeout = 30000
                connection.readTimeout = backend.readTimeout
                connection.doOutput = true
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"))
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                val apiKey = request.apiKey
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                try {
                    // Closing the gzip stream before the connection's stream writes the gzip
                    // trailer into the body.
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            backend.dataEncoder.encode(request.requestBody, BufferedWriter(OutputStreamWriter(stream)))
                        }
                    }
                } catch (e: ConnectException) {
                    Log.e(AndroidUtils.tagFor("CctTransportBackend"), "Couldn't open connection, returning with 500", e)
                    return CctBackend.HttpResponse(500, null, 0L)
                } catch (e: UnknownHostException) {
                    Log.e(AndroidUtils.tagFor("CctTransportBackend"), "Couldn't open connection, returning with 500", e)
                    return CctBackend.HttpResponse(500, null, 0L)
                } catch (e: EncodingException) {
                    Log.e(AndroidUtils.tagFor("CctTransportBackend"), "Couldn't encode request, returning with 400", e)
                    return CctBackend.HttpResponse(400, null, 0L)
                } catch (e: IOException) {
                    Log.e(AndroidUtils.tagFor("CctTransportBackend"), "Couldn't encode request, returning with 400", e)
                    return CctBackend.HttpResponse(400, null, 0L)
                }
                val responseCode = connection.responseCode
                val status = androidx.activity.m_2.i("Status Code: ", responseCode)
                Log.i(AndroidUtils.tagFor("CctTransportBackend"), status)
                val contentType = "Content-Type: " + connection.getHeaderField("Content-Type")
                Log.i(AndroidUtils.tagFor("CctTransportBackend"), contentType)
                val contentEncoding = "Content-Encoding: " + connection.getHeaderField("Content-Encoding")
                Log.i(AndroidUtils.tagFor("CctTransportBackend"), contentEncoding)
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    // Only a 200 has its body read. Other codes return with nextRequestMillis 0.
                    if (responseCode != 200) {
                        return CctBackend.HttpResponse(responseCode, null, 0L)
                    }
                    val nextRequestMillis = connection.inputStream.use { inputStream ->
                        val stream: InputStream =
                                if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                                    GZIPInputStream(inputStream)
                                } else {
                                    inputStream
                                }
                        stream.use {
                            LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestMillis
                        }
                    }
                    return CctBackend.HttpResponse(responseCode, null, nextRequestMillis)
                }
                val location = connection.getHeaderField("Location")
                return CctBackend.HttpResponse(responseCode, URL(location), 0L)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val metadataByEvent = target as MutableMap<Long, MutableSet<EventStore.Metadata>>
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    var set = metadataByEvent[eventId]
                    if (set == null) {
                        set = HashSet()
                        metadataByEvent[eventId] = set
                    }
                    set.add(EventStore.Metadata(cursor.getString(1), cursor.getString(2)))
                }
                return null
            }
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val fragment = target as DocumentSettingsDialogFragment.PreferencesFragment
        val accepted: Boolean
        // valueOf throws IllegalArgumentException for a name with no matching Instrument.
        // Returning false rejects the change, so the preference keeps its old value.
        if (SongFilters.isInstrumentUnlocked(Instrument.valueOf(newValue as String))) {
            accepted = true
        } else {
            Alerts.show(fragment, "This instrument is locked.")
            accepted = false
        }
        return accepted
    }

    override fun handle(provider: Provider<Any?>) {
        val proxy = target as NativeComponentProxy
        // Level 3 is DEBUG. The message is logged only when that level is enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        proxy.availableComponent.set(provider.get() as NativeComponent)
    }

    override fun onCommitContent(inputContentInfo: InputContentInfoWrapper, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        var extras = opts
        val sdkInt = Build.VERSION.SDK_INT
        var committed = false
        // Bit 1 asks for read access to the content URI. From API 25 the permission is requested
        // first, and a failure returns false without delivering anything.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                inputContentInfo.impl.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return committed
            }
            val info = inputContentInfo.impl.unwrap() as InputContentInfo
            if (extras == null) {
                extras = Bundle()
            } else {
                // The bundle is copied so the caller's extras are not modified.
                extras = Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val clip = ClipData(inputContentInfo.impl.getDescription(), ClipData.Item(inputContentInfo.impl.getContentUri()))
        val builder: ContentInfo.Builder
        if (sdkInt >= 31) {
            // Source 2 is the input-method source.
            builder = ContentInfo.BuilderApi31(clip, 2)
        } else {
            builder = ContentInfo.BuilderCompat(clip, 2)
        }
        builder.setLinkUri(inputContentInfo.impl.getLinkUri())
        builder.setExtras(extras)
        // A null result means the view consumed all of the content. Only then is the commit
        // reported as done.
        if (ViewHelpers.performReceiveContent(view, builder.build()) == null) {
            committed = true
        }
        return committed
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            6 -> {
                val succeeded: Boolean
                // Returns whether the report was enqueued. A report file that cannot be deleted
                // only logs a warning and still counts as success.
                if (task.isSuccessful()) {
                    val report = task.getResult() as SessionReport
                    val logger = Logger.DEFAULT
                    logger.debug(
                            android.support.v4.media.a_2.d("Crashlytics report successfully enqueued to DataTransport: ")
                                    .append(report.sessionId()).toString()
                    )
                    val file = report.reportFile()
                    if (file.delete()) {
                        logger.debug(android.support.v4.media.a_2.d("Deleted report file: ").append(file.path).toString())
                    } else {
                        logger.warning(
                                android.support.v4.media.a_2.d("Crashlytics could not delete report file: ")
                                        .append(file.path).toString(),
                                null
                        )
                    }
                    succeeded = true
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException())
                    succeeded = false
                }
                return succeeded
            }
            else -> {
                val latch = target as CountDownLatch
                // Releases a thread waiting on this latch once the task completes, whatever its
                // outcome.
                latch.countDown()
                return null
            }
        }
    }

    override fun execute(): Any? {
        return (target as StoreAction).execute()
    }

    override fun onEvent(bundle: Bundle) {
        (target as EventForwarder).receiver.onEvent(bundle)
    }
}
