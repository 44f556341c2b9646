package com.seldavel.suggester.android.documenteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.seldavel.music2.Duration;
import com.seldavel.music2.Instrument;
import com.seldavel.music2.chord.Chord;
import com.seldavel.music2.chord.ChordType;
import com.seldavel.music2.note.Note;
import com.seldavel.music2.phrase.Arpeggiation;
import com.seldavel.music2.phrase.ArpeggioMode;
import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.ChordEvent;
import com.seldavel.music2.song.ScaleMarker;
import com.seldavel.music2.song.Song;
import com.seldavel.music2.timesignature.TimeSignature;
import com.seldavel.music2.trigger.TriggerSet;
import com.seldavel.suggester.android.MainActivity;
import com.seldavel.suggester.document.SuggesterDocument;
import com.seldavel.suggester.document.SuggesterDocumentSerializer;
import com.seldavel.suggester.lite.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import kotlinx.serialization.json.Json;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testing.EditorTestBase;

/** The document editor driven as a user drives it: toolbar items, dialogs, the system file picker. */
public class DocumentEditorActivityTest extends EditorTestBase {

    @Before
    public void setUp() {
        // The tutorial's dialogs would cover the screens under test.
        skipTutorial();
        TestDocumentsProvider.dir = folder.getRoot();
        Robolectric.setupContentProvider(TestDocumentsProvider.class, TestDocumentsProvider.AUTHORITY);
    }

    @Test
    public void newDocumentOpensTheEditorAndComingBackBeforeTwoDaysAsksNoReview() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(find(main.get().getWindow().getDecorView(), "New Document"));
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(DocumentEditorActivity.class.getName(), started.intent.getComponent().getClassName());

        DocumentEditorActivity editor = Robolectric.buildActivity(DocumentEditorActivity.class, started.intent).setup().get();
        assertEquals("Untitled", editor.toolbar.getTitle().toString());
        assertTrue(editor.findViewById(R.id.selectascale_button).isShown());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        shadowOf(main.get()).clearNextStartedActivities();
        main.pause();
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        main.resume();
        idle();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertNoDialog();
        android.content.ComponentName review = new android.content.ComponentName(main.get(),
                "com.google.android.play.core.common.PlayCoreDialogWrapperActivity");
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                main.get().getPackageManager().getComponentEnabledSetting(review));
    }

    // The rule behind the review request
    @Test
    public void comingBackAfterTwoDaysStartsTheReviewRequest() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("firstLaunchDate", String.valueOf(System.currentTimeMillis() - 3 * 86400000L)).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.new_document).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        android.content.ComponentName review = new android.content.ComponentName(main.get(),
                "com.google.android.play.core.common.PlayCoreDialogWrapperActivity");
        android.content.pm.PackageManager packageManager = main.get().getPackageManager();
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, packageManager.getComponentEnabledSetting(review));

        main.pause();
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_OK, null);
        main.resume();
        idle();
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(review));
        // The review is asked for once only.
        assertFalse(com.seldavel.suggester.android.SuggesterApplication.Companion.getInstance().getOptions().canRequestReview());
    }

    @Test
    public void viewIntentOpensTheDocumentTitledByItsDisplayName() throws Exception {
        Uri uri = writeDocument("My Song.sugg", songWithScale().toString().getBytes(StandardCharsets.UTF_8));
        DocumentEditorActivity editor = loaded(uri);

        assertEquals("My Song", editor.toolbar.getTitle().toString());
        assertEquals(songWithScale(), editor.document.documentModel.document);
        assertFalse(editor.document.changed);
    }

    @Test
    public void badDocumentShowsCannotBeLoadedAndOkFinishes() throws Exception {
        // An empty file is shorter than the old format's signature.
        for (String text : new String[] {"not a document", ""}) {
            DocumentEditorActivity editor = open(writeDocument("Bad.sugg", text.getBytes(StandardCharsets.UTF_8)));

            dialogView("The document cannot be loaded");
            dialogView("This is not a valid Suggester document.");
            click(alert().getButton(AlertDialog.BUTTON_POSITIVE));
            assertTrue(editor.isFinishing());
        }
    }

    @Test
    public void binaryPlistDocumentIsReportedAsOldFormat() throws Exception {
        open(writeDocument("Old.sugg", "bplist00\u00d1\u0001\u0002".getBytes(StandardCharsets.ISO_8859_1)));

        String message = texts(alert().getWindow().getDecorView()).toString();
        assertTrue(message, message.contains("The document cannot be loaded"));
        assertTrue(message, message.contains("old format which is not supported on Android"));
    }

    // A full-edition document whose arpeggio mode is locked here opens and shows its chords
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void documentWithALockedArpeggioModeOpensAndShowsItsChords() throws Exception {
        SuggesterDocument full = new SuggesterDocument(songWithScale().song, new TriggerSet(0), Instrument.Piano, new Arpeggiation(ArpeggioMode.SkipUp), false);
        DocumentEditorActivity editor = open(writeDocument("Full.sugg", full.toString().getBytes(StandardCharsets.UTF_8)));

        find(editor.findViewById(R.id.song), "G7");
        assertEquals(ArpeggioMode.SkipUp, editor.document.documentModel.document.arpeggiation.mode);
    }

    @Test
    public void saveNowOnANewDocumentPicksALocationAndWritesV3Json() throws Exception {
        DocumentEditorActivity editor = newDocument();
        addFirstSuggestedChord(editor);

        menu("Save Now");
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        assertEquals(SuggesterDocument.mimeType, picker.intent.getType());
        assertEquals("Untitled.sugg", picker.intent.getStringExtra(Intent.EXTRA_TITLE));

        File file = new File(folder.getRoot(), "Picked.sugg");
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(documentUri("Picked.sugg")));
        idle();

        assertNoDialog();
        assertEquals("Picked", editor.toolbar.getTitle().toString());
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"version\":3"));
        assertEquals(editor.document.documentModel.document, read(json));
        assertEquals(1, read(json).song.items.size());
        assertFalse(editor.document.changed);
    }

    // Cancelling the picker keeps the document as it was
    @Test
    public void cancellingTheSavePickerKeepsTheDocumentUnsaved() {
        DocumentEditorActivity editor = newDocument();
        addFirstSuggestedChord(editor);

        menu("Save Now");
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        idle();

        assertNull(editor.documentUri);
        assertTrue(editor.document.changed);
        assertEquals("Untitled", editor.toolbar.getTitle().toString());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void leavingAChangedNewDocumentAsksUnsavedDocument() {
        DocumentEditorActivity editor = newDocument();
        addFirstSuggestedChord(editor);

        editor.onBackPressed();
        idle();
        AlertDialog dialog = alert();
        dialogView("Unsaved Document");
        assertEquals("Save As", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Discard", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        click(dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        // The toolbar arrow leaves the same way.
        click(navigationButton(editor.toolbar));
        click(alert().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void leavingAChangedSavedDocumentSavesInPlace() throws Exception {
        Uri uri = writeDocument("Saved.sugg", songWithScale().toString().getBytes(StandardCharsets.UTF_8));
        DocumentEditorActivity editor = loaded(uri);
        addFirstSuggestedChord(editor);

        editor.onBackPressed();
        idle();
        assertTrue(editor.isFinishing());
        SuggesterDocument saved = read(new String(Files.readAllBytes(new File(folder.getRoot(), "Saved.sugg").toPath()), StandardCharsets.UTF_8));
        assertEquals(3, saved.song.items.size());
        assertEquals(editor.document.documentModel.document, saved);
    }

    @Test
    public void aFailedSaveOnLeavingOffersRetryLoseChangesOrSaveElsewhere() throws Exception {
        Uri uri = writeDocument("Full.sugg", songWithScale().toString().getBytes(StandardCharsets.UTF_8));
        DocumentEditorActivity editor = loaded(uri);
        addFirstSuggestedChord(editor);
        failWrites(uri);

        editor.onBackPressed();
        AlertDialog dialog = alert();
        dialogView("The document could not be saved:\ndisk full\n\nWould you like to retry?");
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Save elsewhere", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertFalse(editor.isFinishing());

        assertEquals("Lose changes", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(editor.isFinishing());
        assertEquals(songWithScale(), read(new String(Files.readAllBytes(new File(folder.getRoot(), "Full.sugg").toPath()), StandardCharsets.UTF_8)));
    }

    @Test
    public void pausingAutoSavesAChangedSavedDocument() throws Exception {
        Uri uri = writeDocument("Auto.sugg", songWithScale().toString().getBytes(StandardCharsets.UTF_8));
        DocumentEditorActivity editor = open(uri);
        addFirstSuggestedChord(editor);
        assertTrue(editor.document.changed);

        controller.pause();
        SuggesterDocument saved = read(new String(Files.readAllBytes(new File(folder.getRoot(), "Auto.sugg").toPath()), StandardCharsets.UTF_8));
        assertEquals(3, saved.song.items.size());
        assertFalse(editor.document.changed);
    }

    @Test
    public void undoAndRedoTheLastEditWithASnackbar() {
        DocumentEditorActivity editor = newDocument();
        assertFalse(menuItem("Undo").isEnabled());
        addFirstSuggestedChord(editor);
        assertTrue(menuItem("Undo").isEnabled());
        assertFalse(menuItem("Redo").isEnabled());

        menu("Undo");
        find(root(), "\"Add Item\" was undone.");
        assertTrue(editor.document.documentModel.songModel.song.items.isEmpty());
        assertTrue(menuItem("Redo").isEnabled());

        menu("Redo");
        find(root(), "\"Add Item\" was redone.");
        assertEquals(1, editor.document.documentModel.songModel.song.items.size());
    }

    @Test
    public void exportingIsLocked() {
        DocumentEditorActivity editor = newDocument();
        for (String export : new String[] {"Export as text", "Export as MIDI"}) {
            menu(export);
            dialogView("Exporting is a locked feature.");
            click(alert().getButton(AlertDialog.BUTTON_POSITIVE));
        }
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void helpShowsTheHelpPageAndCloses() throws Exception {
        DocumentEditorActivity editor = newDocument();
        menu("Help");
        app.help.HelpFragment help = (app.help.HelpFragment) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.help.HelpFragment).findFirst().orElse(null);
        assertNotNull(help);
        assertTrue(help.webView.isShown());
        String url = shadowOf(help.webView).getLastLoadedUrl();
        assertEquals("https://appassets.androidplatform.net/assets/help/help.html", url);

        // The page the WebView asks for is served from the app's assets.
        android.webkit.WebViewClient client = shadowOf(help.webView).getWebViewClient();
        android.webkit.WebResourceResponse page = client.shouldInterceptRequest(help.webView, request(url));
        assertNotNull(page);
        String html = new String(readAll(page.getData()), StandardCharsets.UTF_8);
        assertTrue(html, html.toLowerCase().contains("<html"));

        // When the page has loaded, the toolbar shows a close button, which closes the help.
        client.onPageFinished(help.webView, url);
        click(navigationButton(help.toolbar));
        assertFalse(help.isAdded());
    }

    @Test
    public void midiTriggersDialogListsAutoTriadsAndClearsThem() throws Exception {
        DocumentEditorActivity editor = loaded(writeDocument("Triggers.sugg", songWithScale().toString().getBytes(StandardCharsets.UTF_8)));
        menu("MIDI Triggers");
        app.triggerlist.TriggerListFragment list = null;
        for (androidx.fragment.app.Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.dialogs.MenuDialogFragment) {
                list = (app.triggerlist.TriggerListFragment) f.getChildFragmentManager().getFragments().get(0);
            }
        }
        assertNotNull(list);
        assertEquals("No triggers.", list.listView.getText().toString());

        menu("Auto Triads");
        assertFalse(editor.document.documentModel.triggerModel.triggerSet.triggers.isEmpty());
        // One line a trigger: the key's note and octave, then the chord symbol; the list scrolls in a full-screen dialog.
        assertTrue(list.listView.getText().toString(), list.listView.getText().toString().startsWith("C2    C ↓\nD2    Dm ↓\n"));
        assertTrue(list.listView.getParent() instanceof android.widget.ScrollView);
        assertEquals(-1, ((app.dialogs.MenuDialogFragment) list.getParentFragment()).requireDialog().getWindow().getAttributes().width);
        assertTrue(editor.document.changed);

        menu("Clear All");
        assertTrue(editor.document.documentModel.triggerModel.triggerSet.triggers.isEmpty());
        assertEquals("No triggers.", list.listView.getText().toString());

        click(find(list.requireView(), "About MIDI Triggers"));
        dialogView("MIDI Triggers");
    }

    // ---- helpers ----

    private static SuggesterDocument songWithScale() {
        Song song = new Song(120, TimeSignature.commonTime, Arrays.asList(
                new ScaleMarker(Scale.Companion.getCMajor()),
                new ChordEvent(new Chord(Note.G, ChordType.Seventh), Duration.HalfNote)));
        return new SuggesterDocument(song, new TriggerSet(0), Instrument.Piano, new Arpeggiation(ArpeggioMode.Off), false);
    }

    private static SuggesterDocument read(String json) {
        return Json.Default.decodeFromString(new SuggesterDocumentSerializer(), json);
    }

    private Uri writeDocument(String name, byte[] content) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), content);
        return documentUri(name);
    }

    /**
     * The provider's Uri of file NAME in the folder. Its streams are the file's streams: the host
     * JVM does not let ParcelFileDescriptor reach a FileDescriptor's fd.
     */
    private Uri documentUri(String name) {
        Uri uri = TestDocumentsProvider.uri(name);
        File file = new File(folder.getRoot(), name);
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(file);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        resolver.registerOutputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileOutputStream(file);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        return uri;
    }

    private static void assertNoDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) throw new AssertionError("unexpected dialog " + texts(dialog.getWindow().getDecorView()));
    }

    private DocumentEditorActivity loaded(Uri uri) {
        DocumentEditorActivity editor = open(uri);
        assertNoDialog();
        return editor;
    }

    /** Taps "Add" on the first chord of the suggestion panel and lets its animation end. */
    private static void addFirstSuggestedChord(DocumentEditorActivity editor) {
        View panel = editor.findViewById(R.id.suggestion);
        View standard = panel.findViewById(R.id.showStandardChords_button);
        if (standard != null && standard.isShown()) click(standard);
        View add = panel.findViewById(R.id.add_button);
        assertTrue(add.isShown());
        add.performClick();
        settle();
    }

    /** Writes to uri fail as on a full disk. */
    private static void failWrites(Uri uri) {
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(uri,
                () -> new java.io.OutputStream() {
                    @Override
                    public void write(int b) throws java.io.IOException {
                        throw new java.io.IOException("disk full");
                    }
                });
    }

    private static View navigationButton(androidx.appcompat.widget.Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof android.widget.ImageButton) return child;
        }
        throw new AssertionError("no navigation button");
    }

    private static android.webkit.WebResourceRequest request(String url) {
        Uri uri = Uri.parse(url);
        return new android.webkit.WebResourceRequest() {
            @Override public Uri getUrl() { return uri; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        try (in) {
            return in.readAllBytes();
        }
    }
}
