/*
 * One object implements several callback interfaces, and the kind given at construction picks
 * which branch of a shared method runs, with target cast to whatever that branch expects. apply
 * either sends a CCT upload request and turns the HTTP reply into a response record, or groups
 * metadata rows from a cursor by event id. then reports whether a session report reached
 * DataTransport, handle stores the native component once its provider resolves, and onEvent hands
 * an analytics bundle on to the forwarder's receiver.
 */
package app.callbacks

import analytics.AnalyticsLogger
import androidx.lifecycle.o
import app.nativecrash.NativeComponent
import app.nativecrash.NativeComponentProxy
import app.tasks.Continuation
import app.tasks.Task
import breadcrumbs.EventForwarder
import cct.CctBackend
import deferred.Deferred
import deferred.Provider
import encoding.EncodingException
import inappreview.InAppReviewManager
import inappreview.InAppReviewService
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
import sync.SynchronizationGuard
import util.AndroidUtils
import viewcompat.ContentInfo
import viewcompat.ViewHelpers

/**
 * The library-copy branches that [DispatchingCallback] held beside its own handlers: DataTransport's
 * CCT upload and event-store metadata, and Crashlytics' native component, report enqueueing and
 * analytics events. They cannot compile: the served DataTransport keeps these types package-private
 * and Crashlytics is not served, so this file is left out of the build (see README).
 */
class DispatchingCallbackCopies(val kind: Int, val target: Any?) :
        CommitContentListener,
        EventStore.Function<Any?, Any?>,
        AnalyticsLogger,
        Deferred.DeferredHandler<Any?>,
        Continuation<Any?, Any?> {

    /**
     * A kind of 1 expects a CctBackend target and an HttpRequest input, and every other kind
     * expects a map target and a Cursor input; a wrong pairing fails with ClassCastException at
     * the casts.
     */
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
                // The format string has one placeholder, so the header reads exactly
                // "datatransport/3.1.0 android/".
                connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"))
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                // The API key header is sent only when the request carries one, and a null key
                // leaves it out.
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
                    // Network failures while writing are mapped to a synthetic 500 rather than
                    // thrown, with no next-request delay.
                    Log.e(AndroidUtils.tagFor("CctTransportBackend"), "Couldn't open connection, returning with 500", e)
                    return CctBackend.HttpResponse(500, null, 0L)
                } catch (e: UnknownHostException) {
                    Log.e(AndroidUtils.tagFor("CctTransportBackend"), "Couldn't open connection, returning with 500", e)
                    return CctBackend.HttpResponse(500, null, 0L)
                } catch (e: EncodingException) {
                    // Encoding failures and any other IOException during the write map to 400;
                    // because ConnectException and UnknownHostException are caught first, they
                    // never reach the IOException clause.
                    Log.e(AndroidUtils.tagFor("CctTransportBackend"), "Couldn't encode request, returning with 400", e)
                    return CctBackend.HttpResponse(400, null, 0L)
                } catch (e: IOException) {
                    Log.e(AndroidUtils.tagFor("CctTransportBackend"), "Couldn't encode request, returning with 400", e)
                    return CctBackend.HttpResponse(400, null, 0L)
                }
                // Reading responseCode sends the request if needed and waits for the server's
                // reply, and the headers logged next come from that reply.
                val responseCode = connection.responseCode
                val status = androidx.activity.m_2.i("Status Code: ", responseCode)
                Log.i(AndroidUtils.tagFor("CctTransportBackend"), status)
                val contentType = "Content-Type: " + connection.getHeaderField("Content-Type")
                Log.i(AndroidUtils.tagFor("CctTransportBackend"), contentType)
                val contentEncoding = "Content-Encoding: " + connection.getHeaderField("Content-Encoding")
                Log.i(AndroidUtils.tagFor("CctTransportBackend"), contentEncoding)
                // Example: a 200 reads nextRequestMillis from the JSON body, a 503 returns (503,
                // null, 0), and a 302 returns its Location as the redirect URL.
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    // Only a 200 has its body read. Other codes return with nextRequestMillis 0.
                    if (responseCode != 200) {
                        return CctBackend.HttpResponse(responseCode, null, 0L)
                    }
                    val nextRequestMillis = connection.inputStream.use { inputStream ->
                        val stream: InputStream =
                                if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                                    // The body is unzipped only when the server says gzip, and
                                    // otherwise the raw stream is parsed.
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
                // The map is filled in place and apply returns null, so callers read the result
                // from the target map rather than the return value.
                @Suppress("UNCHECKED_CAST")
                val metadataByEvent = target as MutableMap<Long, MutableSet<EventStore.Metadata>>
                val cursor = input as Cursor
                // Column 0 is the event id and columns 1 and 2 are the two metadata strings; for
                // example rows (7,a,1), (7,b,2), (9,c,3) give 7 a set of two entries and 9 a set
                // of one.
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    var set = metadataByEvent[eventId]
                    // A set is created the first time an event id is seen, so later rows for that
                    // id join the same set.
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

    /**
     * Runs when the deferred provider resolves, and the component it yields replaces whatever the
     * proxy's availableComponent held.
     */
    override fun handle(provider: Provider<Any?>) {
        val proxy = target as NativeComponentProxy
        // Level 3 is DEBUG. The message is logged only when that level is enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        // The provider's value is cast to NativeComponent, so a provider of another type fails
        // here.
        proxy.availableComponent.set(provider.get() as NativeComponent)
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
                    // The file is deleted only on success, so a failed enqueue leaves the report
                    // file in place.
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
                    // The task's exception is passed to the log so the failure cause is kept, and
                    // false is returned instead of rethrowing.
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException())
                    succeeded = false
                }
                return succeeded
            }
            // The latch branch is compiled in DispatchingCallback.
            else -> throw IllegalStateException()
        }
    }

    /**
     * Casts target to EventForwarder on each call and hands the bundle straight to its current
     * receiver, so a receiver swapped later gets the following events.
     */
    override fun onEvent(bundle: Bundle) {
        (target as EventForwarder).receiver.onEvent(bundle)
    }
}
