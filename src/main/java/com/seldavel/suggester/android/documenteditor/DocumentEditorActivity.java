/*
 * Hosts the editor for one Suggester document. onCreate gets the DocumentViewModel, places the
 * song, suggestion and piano fragments, and builds the toolbar menus. The activity listens to the
 * primary metronome, so playback start and stop flip the shared saving flag, which disables or
 * re-enables the toolbar items. Saving goes through saveInPlace when a Uri is known, or through
 * saveWithPicker, which first asks for a location. onPause auto-saves a changed document, and
 * onBackPressed holds back leaving until the changes are saved or discarded.
 */
package com.seldavel.suggester.android.documenteditor;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.seldavel.suggester.android.SuggesterApplication;
import com.seldavel.suggester.document.SuggesterDocument;
import com.seldavel.suggester.lite.R;

import app.spinner.UndoRedoMenuController;
import app.metronome.SongPlayer;
import app.common.DocumentSaver;
import app.ui2.ClickHandler;
import app.song.SongFragment;
import suggestion.SuggestionFragment;
import ui.piano.PianoFragment;
import app.editor.DocumentViewModel;
import app.editor.CompletionClickListener;
import app.editor.DialogClickDispatcher;
import app.editor.DialogDismissListener;
import app.editor.DialogActionClickListener;
import app.editor.FeatureToggleClickListener;
import app.editor.DocumentMenuClickListener;
import app.editor.SettingsMenuClickListener;
import app.editor.FragmentMenuClickListener;
import controller.SongController;

import java.io.InputStream;

import androidx.core.view.MenuKt;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentEditorActivity extends AppCompatActivity implements SongPlayer.SongPlayerListener {

  public static final int NONE = 0;

  /**
   * Set in onCreate and stays null when the activity is finishing or loading fails, which is why
   * onPause, onDestroy and onBackPressed check it.
   */
  public DocumentViewModel document;
  public Toolbar toolbar;
  public UndoRedoMenuController undoRedoHelper;
  /**
   * Where the document is read from and passed to the document's save call. It is null for a new
   * document until a picker supplies one, and ViewModelFactory reads it when it builds the model.
   */
  public Uri documentUri;
  /**
   * Opens the location picker used by saveWithPicker when no Uri is known yet.
   */
  public final DocumentSaver fileCreator = new DocumentSaver(this);
  /**
   * True while the metronome plays, and read by IsNotSavingPredicate. Change it only through
   * setSaving, so the menu state follows it.
   */
  public boolean saving;
  public final ViewModelFactory viewModelFactory = new ViewModelFactory(this);


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A finishing or destroyed activity skips all setup, which leaves document, toolbar and
    // undoRedoHelper null.
    if (!isFinishing() && !isDestroyed()) {
      // Null when the intent carries no data; ViewModelFactory then makes an empty Untitled model.
      documentUri = getIntent().getData();
      SongController songController = SuggesterApplication.Companion.getInstance().songController;
      // The application's song controller gets a reference to this activity only when such a
      // controller exists.
      if (songController != null) {
        songController.activity = this;
      }
      try {
        document = DocumentViewModel.Companion.get(this);
      } catch (Exception exception) {
        // The OK button of the error dialog finishes the activity. The early return leaves toolbar
        // and undoRedoHelper unset.
        showError("The document cannot be loaded", exception, new FinishActivityAction(this));
        return;
      }
      // Registers for playback callbacks; onDestroy removes this listener again.
      document.controller.primaryMetronome.listeners.add(this);
      setContentView(R.layout.activity_suggester_document);

      // Each fragment is added, removed or re-attached depending on whether this layout has a container for it.
      FragmentManager songFragmentManager = getSupportFragmentManager();
      FragmentContainerView songFragmentView = findViewById(R.id.song);
      Fragment songFragment = null;
      for (Fragment fragment : songFragmentManager.getFragments()) {
        if (fragment instanceof SongFragment) {
          songFragment = fragment;
          break;
        }
      }
      // Example: if a restored song fragment exists but this layout has no song container, the
      // fragment is removed. If there is a container but no fragment, a new fragment is added. If
      // a restored fragment has a view and its container is still empty, the view is attached
      // directly.
      if (songFragment != null && songFragmentView == null) {
        androidx.fragment.app.FragmentTransaction transaction = songFragmentManager.beginTransaction();
        transaction.remove(songFragment);
        transaction.commit();
      } else if (songFragment == null && songFragmentView != null) {
        androidx.fragment.app.FragmentTransaction transaction = songFragmentManager.beginTransaction();
        transaction.add(songFragmentView.getId(), new SongFragment());
        transaction.commit();
      } else if (songFragmentView != null && (songFragment != null ? songFragment.getView() : null) != null
          && songFragmentView.getChildCount() == 0) {
        songFragmentView.addView(songFragment.getView());
      }

      // Same three cases as the song fragment, applied to the suggestion container.
      FragmentManager suggestionFragmentManager = getSupportFragmentManager();
      FragmentContainerView suggestionFragmentView = findViewById(R.id.suggestion);
      Fragment suggestionFragment = null;
      for (Fragment fragment : suggestionFragmentManager.getFragments()) {
        if (fragment instanceof SuggestionFragment) {
          suggestionFragment = fragment;
          break;
        }
      }
      if (suggestionFragment != null && suggestionFragmentView == null) {
        androidx.fragment.app.FragmentTransaction transaction = suggestionFragmentManager.beginTransaction();
        transaction.remove(suggestionFragment);
        transaction.commit();
      } else if (suggestionFragment == null && suggestionFragmentView != null) {
        androidx.fragment.app.FragmentTransaction transaction = suggestionFragmentManager.beginTransaction();
        transaction.add(suggestionFragmentView.getId(), new SuggestionFragment());
        transaction.commit();
      } else if (suggestionFragmentView != null && (suggestionFragment != null ? suggestionFragment.getView() : null) != null
          && suggestionFragmentView.getChildCount() == 0) {
        suggestionFragmentView.addView(suggestionFragment.getView());
      }

      // Same three cases again, for the piano container.
      FragmentManager pianoFragmentManager = getSupportFragmentManager();
      FragmentContainerView pianoFragmentView = findViewById(R.id.piano);
      Fragment pianoFragment = null;
      for (Fragment fragment : pianoFragmentManager.getFragments()) {
        if (fragment instanceof PianoFragment) {
          pianoFragment = fragment;
          break;
        }
      }
      if (pianoFragment != null && pianoFragmentView == null) {
        androidx.fragment.app.FragmentTransaction transaction = pianoFragmentManager.beginTransaction();
        transaction.remove(pianoFragment);
        transaction.commit();
      } else if (pianoFragment == null && pianoFragmentView != null) {
        androidx.fragment.app.FragmentTransaction transaction = pianoFragmentManager.beginTransaction();
        transaction.add(pianoFragmentView.getId(), new PianoFragment());
        transaction.commit();
      } else if (pianoFragmentView != null && (pianoFragment != null ? pianoFragment.getView() : null) != null
          && pianoFragmentView.getChildCount() == 0) {
        pianoFragmentView.addView(pianoFragment.getView());
      }

      // The controller gets a predicate that reads this activity's saving flag each time it is
      // called, so it always sees the current value.
      undoRedoHelper = new UndoRedoMenuController(document.instrumentState, new IsNotSavingPredicate(this));
      View toolbarView = findViewById(R.id.toolbar_top);
      toolbar = (Toolbar) toolbarView;
      toolbar.setTitle(document.documentModel.name);
      toolbar.setNavigationOnClickListener(new ClickHandler(4, this));
      toolbar.getMenu().add("Save Now").setOnMenuItemClickListener(
          new DocumentMenuClickListener(this, 0)
      );
      // The undo and redo items are added after Save Now and before the Settings submenu, which
      // sets their place in the toolbar.
      undoRedoHelper.addMenuItems(toolbar.getMenu(), toolbar);
      SubMenu settingsMenu = toolbar.getMenu().addSubMenu("Settings");
      settingsMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      settingsMenu.getItem().setIcon(R.drawable.ic_baseline_settings_24);
      settingsMenu.add("Application Settings").setOnMenuItemClickListener(
          new SettingsMenuClickListener(this, 0)
      );
      settingsMenu.add("Document Settings").setOnMenuItemClickListener(
          new FragmentMenuClickListener(this, 0)
      );
      SubMenu exportMenu = toolbar.getMenu().addSubMenu("Export");
      exportMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
      exportMenu.getItem().setIcon(R.drawable.ic_baseline_share_24);
      exportMenu.add("Export as text").setOnMenuItemClickListener(
          new DocumentMenuClickListener(this, 1)
      );
      exportMenu.add("Export as MIDI").setOnMenuItemClickListener(
          new SettingsMenuClickListener(this, 1)
      );
      toolbar.getMenu().add("MIDI Triggers").setOnMenuItemClickListener(
          new FragmentMenuClickListener(this, 1)
      );
      toolbar.getMenu().add("Help").setOnMenuItemClickListener(
          new DocumentMenuClickListener(this, 2)
      );
      // Matches the menu to a metronome that is already running when the activity is created.
      // setSaving does nothing if the flag already has that value.
      setSaving(document.controller.primaryMetronome.isRunning());
    }
  }

  @Override
  public final void onDestroy() {
    // If loading failed, document is null and there is nothing to unregister.
    if (document != null) {
      // The metronome listener is removed only while the document is not disposed, but the
      // undo-stack link below is dropped in either case.
      if (!document.disposed) {
        document.controller.primaryMetronome.listeners.remove(this);
      }
      undoRedoHelper.undoStack.listeners.remove(undoRedoHelper);
    }
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Auto-save runs only when the activity is not finishing, the document has changes and a Uri
    // is known, so a never-saved document is not saved here. A failure shows a dialog with no
    // dismiss action.
    if (!isFinishing() && document != null && document.changed && documentUri != null) {
      saveInPlace(
          error -> {
            if (error != null) {
              int state = NONE;
              showError("The document could not be auto-saved.", error, /*onDismiss=*/null);
            }
            return Unit.INSTANCE;
          }
      );
    }
  }

  public final void showError(
      String title, Exception exception, Function0<Unit> onDismiss
  ) {
    // Any IllegalArgumentException gets a fixed invalid-document message instead of its own text.
    // Other exceptions show getMessage, which may be null.
    String message =
        exception instanceof IllegalArgumentException ? "This is not a valid Suggester document." : exception.getMessage();
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    AlertDialog.Builder params = builder;
    params.setTitle(title);
    params.setMessage(message);
    // onDismiss goes to the OK button's listener; callers pass null when nothing should follow.
    builder.setPositiveButton("OK", new DialogActionClickListener(0, onDismiss));
    builder.create().show();
  }

  public final void saveInPlace(Function1<? super Exception, Unit> onResult) {
    // A missing Uri throws at once instead of being reported through onResult, so callers must
    // check documentUri first.
    if (!(documentUri != null)) {
      String message = "Failed requirement.".toString();
      throw new IllegalArgumentException(message);
    }
    try {
      // The document gets the content resolver and the current Uri. An exception from this call
      // reaches onResult as its argument, and a null argument means success.
      document.loadDocument(getContentResolver(), documentUri);
      onResult.invoke(/*error=*/null);
    } catch (Exception exception) {
      onResult.invoke(exception);
    }
  }

  public final void saveWithPicker(Function1<? super Exception, Unit> onResult) {
    // With no Uri yet, the picker is asked for an Untitled file of the document MIME type. The
    // chosen Uri is stored before saving, so later saves go straight to it.
    if (documentUri == null) {
      fileCreator.saveDocument(
          SuggesterDocument.mimeType,
          "Untitled",
          SuggesterDocument.prefix,
          pickedUri -> {
            // A cancelled picker gives no Uri: nothing is saved and the editor stays as it was.
            if (pickedUri == null) return Unit.INSTANCE;
            documentUri = pickedUri;
            saveInPlace(onResult);
            return Unit.INSTANCE;
          }
      );
    } else {
      saveInPlace(onResult);
    }
  }

  public final void setSaving(boolean saving) {
    // Returns early when the value is unchanged, so repeated playback callbacks leave the menu
    // alone.
    if (this.saving == saving) return;
    this.saving = saving;
    if (saving) {
      // Disables each top-level toolbar item, including the Settings and Export submenu entries,
      // so nothing can be saved or exported during playback.
      Menu menu = ((Toolbar) findViewById(R.id.toolbar_top)).getMenu();
      java.util.Iterator<MenuItem> menuItems = MenuKt.iterator(menu);
      while (menuItems.hasNext()) {
        ((MenuItem) menuItems.next()).setEnabled(false);
      }
    } else {
      Menu menu = ((Toolbar) findViewById(R.id.toolbar_top)).getMenu();
      java.util.Iterator<MenuItem> menuItems = MenuKt.iterator(menu);
      while (menuItems.hasNext()) {
        ((MenuItem) menuItems.next()).setEnabled(true);
      }
      // Enabling every item also enables undo and redo, so the controller is asked to set their
      // state again afterwards.
      undoRedoHelper.updateEnabledState();
    }
  }

  @Override
  public final void onBackPressed() {
    // An unloaded or unchanged document lets the activity leave at once.
    if (document == null || !document.changed) {
      super.onBackPressed();
      return;
    }
    // One result handler is shared by every save path. On success the back navigation completes;
    // on failure a dialog offers Retry, Lose changes or Save elsewhere.
    Function1<Exception, Unit> saveResultHandler =
        (Exception error) -> {
          if (error == null) {
            super.onBackPressed();
          } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error");
            builder.setMessage("The document could not be saved:\n" +
                (error.getMessage() != null ? error.getMessage() : "unknown") +
                "\n\nWould you like to retry?");
            builder.setPositiveButton("Retry", new DialogClickDispatcher(2, this));
            AlertDialog.Builder params = builder;
            params.setNegativeButton("Lose changes", new FeatureToggleClickListener(0, this));
            params.setNeutralButton("Save elsewhere", new DialogActionClickListener(1, this));
            builder.create().show();
          }
          return Unit.INSTANCE;
        };
    // A new document asks whether to Save As, Discard or Cancel. A document that already has a Uri
    // is saved in place without asking.
    if (documentUri == null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      AlertDialog.Builder params = builder;
      params.setTitle("Unsaved Document");
      params.setMessage("Would you like to pick a location for saving this newly created document?");
      builder.setPositiveButton("Save As", new CompletionClickListener(this, saveResultHandler));
      params.setNegativeButton("Discard", new DialogClickDispatcher(0, saveResultHandler));
      params.setNeutralButton("Cancel", new DialogDismissListener(0));
      builder.create().show();
    } else {
      saveInPlace(saveResultHandler);
    }
  }

  @Override
  public final void onPlaybackStarted() {
    // Both onPlaybackStarted and onPlay lock the menu. Only onPlaybackStopped unlocks it.
    setSaving(/*saving=*/true);
  }

  /** "Lose changes": leaves without saving, skipping this class's save prompt. */
  public static void removeBlocker(DocumentEditorActivity activity) {
    activity.leaveWithoutSaving();
  }

  /**
   * Calls the superclass back handling directly, which bypasses this class's onBackPressed
   * override and its check for unsaved changes.
   */
  private void leaveWithoutSaving() {
    super.onBackPressed();
  }

  @Override
  public final void onPlay() {
    setSaving(/*saving=*/true);
  }

  /**
   * Release, seek and end-of-track need no change to the menu.
   */
  @Override
  public final void onRelease() {
  }

  @Override
  public final void onPlaybackStopped() {
    setSaving(/*saving=*/false);
  }

  @Override
  public final void onSeek(int position) {
  }

  @Override
  public final void onEndOfTrack() {
  }

  /**
   * Builds only DocumentViewModel and fails the requirement check for any other class. It reads
   * the activity's documentUri when create runs, so that field must be set before then.
   */
  public static final class ViewModelFactory implements ViewModelProvider.Factory {

    public final DocumentEditorActivity activity;

    public ViewModelFactory(DocumentEditorActivity activity) {
      this.activity = activity;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
      try {
        if (!Intrinsics.areEqual(modelClass, DocumentViewModel.class)) {
          String message = "Failed requirement.".toString();
          throw new IllegalArgumentException(message);
        }
        // With a Uri, the model is read from the stream and named after the file's display name.
        // Without one, an empty Untitled model is made.
        Uri uri = activity.documentUri;
        String name = "Untitled";
        DocumentViewModel model;
        if (uri != null) {
          InputStream stream = activity.getContentResolver().openInputStream(uri);
          // openInputStream may return null. That case is turned into an error, which the caller
          // receives as the load failure.
          if (stream == null) {
            throw new Exception("document cannot be read from");
          }
          try {
            String displayName = DocumentSaver.Companion.getDisplayName(
                activity.getApplicationContext(),
                uri, SuggesterDocument.prefixes
            );
            if (displayName != null) {
              name = displayName;
            }
            model = new DocumentViewModel(stream, name);
          } catch (Throwable error) {
            try {
              throw error;
            } finally {
              CloseableKt.closeFinally(stream, error);
            }
          }
          CloseableKt.closeFinally(stream, null);
        } else {
          model = new DocumentViewModel(/*stream=*/null, "Untitled");
        }
        //noinspection unchecked
        T typedModel = (T) model;
        return typedModel;
      } catch (Throwable thrown) {
        // Checked exceptions, such as FileNotFoundException from openInputStream, leave create
        // unchanged, even though the Factory method declares none.
        throw sneakyThrow(thrown);
      }
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
      // The extras are ignored, so both overloads build the model the same way.
      return create(modelClass);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
