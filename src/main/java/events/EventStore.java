/*
 * Writes each session event as JSON to its own numbered file in the session's directory, then
 * prunes that session's oldest non-priority event files down to a configured limit. Numbers come
 * from an in-memory counter, and priority events get a trailing underscore, which is how the
 * pruning filter leaves them out. listEventFiles merges report files from three directories into
 * one ordered list, and static helpers read, write and delete UTF-8 text files.
 */
package events;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import comparators.ModeComparator;
import encoders.Encoder;
import model.SessionEvent;
import serialization.ReportJsonSerializer;
import settings.SettingsController;
import settings.SettingsProvider;

public final class EventStore {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final int MAX_EVENT_FILES_IN_STORAGE = 15;
    public static final ReportJsonSerializer SERIALIZER = new ReportJsonSerializer();
    public static final ReverseNameComparator LARGEST_FILE_NAME_FIRST = new ReverseNameComparator();
    public static final EventFileFilter EVENT_FILE_FILTER = new EventFileFilter(1);

    /**
     * Per-instance counter starting at 0; getAndIncrement gives each call in this instance a
     * distinct number even across threads.
     */
    public final AtomicInteger sequenceNumber = new AtomicInteger(0);
    public final FileStore fileStore;
    public final SettingsProvider settingsProvider;

    public EventStore(FileStore fileStore, SettingsController settingsProvider) {
        this.fileStore = fileStore;
        this.settingsProvider = settingsProvider;
    }

    public void persistEvent(final SessionEvent event, final String sessionId, boolean isPriority) {
        // Read on every call, so a changed limit applies from the next persisted event.
        int eventsToKeep = ((SettingsController) settingsProvider)
                .settings.get().getSessionSettings().maxEvents;

        Encoder encoder = ReportJsonSerializer.ENCODER;
        StringWriter writer = new StringWriter();
        try {
            // An IOException from encoding is swallowed, and whatever text the writer holds is
            // still written.
            encoder.encode(event, writer);
        } catch (IOException ignored) {
        }
        final String jsonString = writer.toString();

        final int thisEventNumber = sequenceNumber.getAndIncrement();

        String fileName = "event";
        // Zero-padded to ten digits so names sort numerically as strings: event 42 becomes
        // "event0000000042", or "event0000000042_" when isPriority is true.
        fileName += String.format(Locale.US, "%010d", thisEventNumber);
        fileName += isPriority ? "_" : "";

        try {
            final File eventFile = fileStore.getSessionFile(sessionId, fileName);
            writeFile(eventFile, jsonString);
        } catch (IOException ex) {
            // A failed write is only logged; pruning below still runs.
            Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, ex);
        }

        // Keep at most the configured number of non-priority event files for the session.
        final FileStore store = this.fileStore;
        EventFileFilter filter = new EventFileFilter(0);
        File sessionDir = new File(store.sessionsDir, sessionId);
        sessionDir.mkdirs();
        // Filter mode 0 lists only non-priority files, so priority files neither count toward the
        // limit nor get deleted.
        final List<File> sessionEventFiles = FileStore.toList(sessionDir.listFiles(filter));

        Collections.sort(sessionEventFiles, new ModeComparator(1));

        int remainingFiles = sessionEventFiles.size();

        // Deletes from the front of the sorted list until at most eventsToKeep remain: 18 files
        // with a limit of 15 deletes the first 3, and a limit of 0 deletes every listed file.
        for (File eventFile : sessionEventFiles) {
            if (remainingFiles <= eventsToKeep) {
                break;
            }

            FileStore.deleteFile(eventFile);
            remainingFiles--;
        }
    }

    public ArrayList<File> listEventFiles() {
        final ArrayList<File> result = new ArrayList<>();

        // Priority and native reports are merged and sorted together by descending name; regular
        // reports are sorted on their own and appended, so all of them follow every priority and
        // native file.
        result.addAll(FileStore.toList(fileStore.priorityReportsDir.listFiles()));
        result.addAll(FileStore.toList(fileStore.nativeReportsDir.listFiles()));

        Collections.sort(result, LARGEST_FILE_NAME_FIRST);
        final List<File> reports = FileStore.toList(fileStore.reportsDir.listFiles());
        Collections.sort(reports, LARGEST_FILE_NAME_FIRST);
        result.addAll(reports);
        return result;
    }

    public static void writeFile(final File file, final String value) throws IOException {
        try (OutputStreamWriter writer =
                     new OutputStreamWriter(new FileOutputStream(file), UTF_8)) {
            writer.write(value);
        }
    }

    public static String readFile(final File file) throws IOException {
        final byte[] buffer = new byte[8192];
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (FileInputStream fos = new FileInputStream(file)) {
            int read;
            // Loops until read returns -1 at end of stream; with a non-empty buffer it never
            // returns 0.
            while ((read = fos.read(buffer)) > 0) {
                bos.write(buffer, 0, read);
            }
        }
        // Bytes are decoded only after the whole file is read, so a multi-byte character split
        // across 8192-byte chunks still decodes correctly.
        return new String(bos.toByteArray(), UTF_8);
    }

    public static void deleteFiles(final List<File> files) {
        for (File f : files) {
            // A failed delete is ignored, and the remaining files are still tried.
            final boolean ignored = f.delete();
        }
    }
}
